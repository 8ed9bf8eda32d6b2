package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    private final MemoryPanel target;

    ForwardingActionListener(MemoryPanel dialog) {
        target = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        target.refresh(e);
    }

}
