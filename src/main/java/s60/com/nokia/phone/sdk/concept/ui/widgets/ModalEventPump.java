package s60.com.nokia.phone.sdk.concept.ui.widgets;

/**
 * The condition under which events are pumped while a ModalAlert is shown.
 */
public class ModalEventPump
{
    private ModalAlert alert;

    public ModalEventPump(ModalAlert alert)
    {
        this.alert = alert;
    }

    /**
     * @return true as long as the alert is shown
     */
    public boolean isPumping()
    {
        return ModalAlert.isShowing(alert);
    }
}
