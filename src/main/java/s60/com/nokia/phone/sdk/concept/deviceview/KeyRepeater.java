/*
 * Repeats one held key on a daemon thread that starts as soon as the repeater is built and runs
 * until stop() clears the running flag. Each pass sleeps, then either types the key as a character
 * into the view's text input or calls the view's repeatKey.
 */
package s60.com.nokia.phone.sdk.concept.deviceview;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;

/**
 * Thread class for repeating key presses on the keys if required.
 *
 */
class KeyRepeater implements Runnable {

    
    private int keyCode;
    private Thread thread;
    private boolean running;
    private final DeviceView view;

    /**
     * @param   final int keyCode key code to repeat
     */
    public KeyRepeater(final DeviceView v, final int keyCode) {
        view = v;
        running = false;
        this.keyCode = keyCode;
        thread = new Thread(this);
        thread.setDaemon(true);
        // The flag is set before start() so the loop's first check passes.
        running = true;
        thread.start();
    }

    public void stop() {
        // Takes effect after the current sleep, and the pending repeat is then skipped because
        // running is checked again after waking.
        running = false;
    }

    public void run() {
        // Read once, so later changes to the counter do not affect this thread.
        int guard = DeviceDisplay.guardCounter;

        while (running) {
            try {
                int repeatInterval;
                if (guard != 0 || running) {
                    // Key codes -7 and -8 repeat at a fixed 100 ms rate, the others at the view's delay
                    if (guard == 0 && (keyCode == -7 || keyCode == -8)) {
                        repeatInterval = 100;
                    } else {
                        repeatInterval = view.repeatDelay;
                    }

                    // An interrupted sleep falls through to the catch below and the key still
                    // repeats.
                    Thread.sleep(repeatInterval);
                }
            } catch (final Exception ex) {
            }
            
            
            if (running) {
                if (guard==0){
                    if(DeviceView.getInputMode(view)==1 && ConceptSimulator.getInstance().getDeviceDisplay().isShowingTextBox()) {
                        
                        if(view.textInput!=null) {
                            if(!view.textInput.handlesKeys()){
                                // The cast keeps the low 16 bits of the key code, and continue
                                // skips repeatKey for this pass.
                                view.typeChar((char)keyCode);
                                continue;
                            }
                            
                        }
                    }
                view.repeatKey(keyCode);
                }else{
                view.repeatKey(keyCode);
                // When the guard is nonzero, the key repeats once and the thread ends.
                break;
                }
            }
        }
    }
}
