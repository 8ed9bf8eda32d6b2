package s60.javax.microedition.lcdui;

/**
 * Low-level screen: the MIDlet paints it and gets its key and pointer
 * events. The tree uses its key codes and game actions.
 */
public abstract class Canvas extends Displayable {

    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;
    public static final int GAME_A = 9;
    public static final int GAME_B = 10;
    public static final int GAME_C = 11;
    public static final int GAME_D = 12;

    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;

    protected Canvas() {
    }

    protected abstract void paint(Graphics g);

    public final void repaint() {
        callRepaint();
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    void callPaint(Graphics g, Object target) {
        paint(g);
    }

    void callKeyPressed(int keyCode) {
        keyPressed(keyCode);
    }

    void callKeyReleased(int keyCode) {
        keyReleased(keyCode);
    }

    void callKeyRepeated(int keyCode) {
        keyRepeated(keyCode);
    }

    void callPointerPressed(int x, int y) {
        pointerPressed(x, y);
    }

    void callPointerReleased(int x, int y) {
        pointerReleased(x, y);
    }

    void callPointerDragged(int x, int y) {
        pointerDragged(x, y);
    }
}
