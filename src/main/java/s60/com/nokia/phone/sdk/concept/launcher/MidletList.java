/*
 * List that also stores the launcher that built it, and otherwise is the base List with the given
 * title and type.
 */
package s60.com.nokia.phone.sdk.concept.launcher;

import s60.javax.microedition.lcdui.List;

public class MidletList extends List {
	private final MidletLauncher owner;

    public MidletList(MidletLauncher owner, String title, int type) {
		super(title, type);
		this.owner = owner;
	}

}
