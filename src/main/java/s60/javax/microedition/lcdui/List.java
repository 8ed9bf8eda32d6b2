package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

/**
 * A screen holding a list of choices. It shows them through a full-width
 * ChoiceGroup; an IMPLICIT list reports a select with SELECT_COMMAND.
 */
public class List extends Screen implements Choice {

    public static final Command SELECT_COMMAND = new Command("", 1, 0);

    private ChoiceGroup choiceGroup;

    private int[] visRect = new int[4];

    public List(String title, int listType) {
        super(title);
        if (listType != 3 && listType != 1 && listType != 2) {
            throw new IllegalArgumentException();
        }
        choiceGroup = new ChoiceGroup(null, listType, new String[0], null, true);
        choiceGroup.wide = true;
    }

    public int size() {
        return choiceGroup.size();
    }

    public String getString(int elementNum) {
        return choiceGroup.getString(elementNum);
    }

    public Image getImage(int elementNum) {
        return choiceGroup.getImage(elementNum);
    }

    public int append(String stringPart, Image imagePart) {
        int index = choiceGroup.append(stringPart, imagePart);
        callRepaint();
        return index;
    }

    public void insert(int elementNum, String stringPart, Image imagePart) {
        choiceGroup.insert(elementNum, stringPart, imagePart);
        callRepaint();
    }

    public void delete(int elementNum) {
        choiceGroup.delete(elementNum);
        callRepaint();
    }

    public void deleteAll() {
        choiceGroup.deleteAll();
        callRepaint();
    }

    public void set(int elementNum, String stringPart, Image imagePart) {
        choiceGroup.set(elementNum, stringPart, imagePart);
        callRepaint();
    }

    public boolean isSelected(int elementNum) {
        return choiceGroup.isSelected(elementNum);
    }

    public int getSelectedIndex() {
        return choiceGroup.getSelectedIndex();
    }

    public int getSelectedFlags(boolean[] selectedArray) {
        return choiceGroup.getSelectedFlags(selectedArray);
    }

    public void setSelectedIndex(int elementNum, boolean selected) {
        choiceGroup.setSelectedIndex(elementNum, selected);
        callRepaint();
    }

    public void setSelectedFlags(boolean[] selectedArray) {
        choiceGroup.setSelectedFlags(selectedArray);
        callRepaint();
    }

    public void setFitPolicy(int fitPolicy) {
        choiceGroup.setFitPolicy(fitPolicy);
    }

    public int getFitPolicy() {
        return choiceGroup.getFitPolicy();
    }

    public void setFont(int elementNum, Font font) {
        choiceGroup.setFont(elementNum, font);
    }

    public Font getFont(int elementNum) {
        return choiceGroup.getFont(elementNum);
    }

    void callShowNotify(Display display) {
        super.callShowNotify(display);
        choiceGroup.callShowNotify();
        choiceGroup.callTraverse(6, getWidth(), getHeight(), visRect);
    }

    void callHideNotify(Display display) {
        choiceGroup.callTraverseOut();
        choiceGroup.callHideNotify();
        super.callHideNotify(display);
    }

    void callPaint(Graphics g, Object target) {
        StatusZone.paintTitle(getTitle());
        choiceGroup.callPreferredHeight(getWidth());
        choiceGroup.callPaint(g, getWidth(), getHeight());
    }

    /**
     * Up and down move the focus; select toggles the focused element, or
     * in an IMPLICIT list sends SELECT_COMMAND to the listener.
     */
    void callKeyPressed(int keyCode) {
        choiceGroup.callPreferredHeight(getWidth());
        if (keyCode == -1) {
            choiceGroup.callTraverse(1, getWidth(), getHeight(), visRect);
        } else if (keyCode == -2) {
            choiceGroup.callTraverse(6, getWidth(), getHeight(), visRect);
        } else if (keyCode == -5) {
            if (choiceGroup.getType() == 3) {
                if (choiceGroup.size() > 0 && listener != null) {
                    listener.commandAction(SELECT_COMMAND, this);
                }
                return;
            }
            choiceGroup.callKeyPressed(keyCode);
        }
        callRepaint();
    }
}
