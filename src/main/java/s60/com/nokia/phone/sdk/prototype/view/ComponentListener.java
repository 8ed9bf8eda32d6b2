package s60.com.nokia.phone.sdk.prototype.view;

/**
 * Told of the events of a component.
 */
public interface ComponentListener {
	public void onComponentEvent(Component2 component, int event);
}
