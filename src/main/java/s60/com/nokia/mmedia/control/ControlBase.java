package s60.com.nokia.mmedia.control;

public abstract class ControlBase {
	// constants
	protected static final String EMPTY = "";
	
	// state variables
	protected int controlId;
	public static int flowFlag;
	
	public ControlBase(int controlId){
		this.controlId = controlId;
	}
	
} // end of ControlBase
