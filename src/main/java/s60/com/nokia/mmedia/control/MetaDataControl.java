package s60.com.nokia.mmedia.control;

import s60.javax.microedition.media.Control;

/**
 * Meta data control of a player.
 */
public class MetaDataControl extends ControlBase implements Control {

    public MetaDataControl(int controlId) {
        super(controlId);
    }
}
