/*
 * Runs the soft-key bar and the options menu of an emulated S60 phone screen. setCommands sorts
 * the screen's item and screen commands, picks the right soft-key command first and then the left
 * one, and collects the rest into menuCommands when the left key must open a menu. processKeyEvent
 * turns soft-key presses into Command.select calls or menu actions. The inner Menu window lists
 * menuCommands above the soft-key strip. While it is open, paintMenu and dismissMenu swap the soft
 * keys to Select/Cancel and back, and dismissMenu restores them by calling setCommands again with
 * the stored arrays.
 */
package s60.com.nokia.phone.sdk.concept.cmp;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.deviceview.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.TextBreaker;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.Window;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.ScrollbarMirror;

public class CommandHandlerImpl extends CommandHandler {

	/**
	 * Areas are {x, y, width, height}: the left key covers x 0–87 and the right key covers x
	 * 88–175, both on the 20-pixel strip starting at y 188.
	 */
	private static final short[] lskArea = {0, 188, 88, 20};
	private static final short[] rskArea = {88, 188, 88, 20};
	private static final String[] defaultLabels = { "Select", "Back", "Cancel", "", "Help", "Stop", "Close", "Select" };

	private Command lskCmd;
	private Command rskCmd;
	private Command forcedRightCmd;
	private Command itemCommands[];
	private Command commands[];
	/**
	 * The negative type and priority mark these built-in commands apart from application commands,
	 * and the identity checks below detect them.
	 */
	private Command invokeMenuCmd = new Command("Options", null, -1, 0, -1, false, false);
	private Command selectMenuCmd = new Command("Select", null, -2, 0, -2, false, false);
	private Command cancelMenuCmd = new Command("Cancel", null, -2, 0, -2, false, false);
	private Command exitMenuCmd = new Command("Exit", null, 0, 0, 0, false, false);
	private CommandHandlerImpl.Menu menu = new CommandHandlerImpl.Menu();
	/**
	 * Entries in the order the menu shows them, so Menu.selectedIndex indexes straight into this
	 * vector.
	 */
	private Vector menuCommands = new Vector();

	private int commandfont = s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font.createFont2("command")[0];

	private Rectangle unionedSoftkeyArea = new Rectangle(lskArea[0], lskArea[1], lskArea[2], lskArea[3]);
	/**
	 * Static, so every instance writes the same values here; the constructor fills it with the
	 * union of the two key areas, (0, 188, 176, 20).
	 */
	private static short[] unionArea = new short[4];

	private boolean useSystemExitCommand;
	/**
	 * Orders by type rank and then by ascending priority, except that two commands which both
	 * order by priority skip the type rank.
	 */
	private static Comparator commandComparator = new Comparator() {
		private int typeRanks[] = {0, 1, 2, 3, 4, 5, 6, 7, 8};

		// The rank table is the identity, so any type outside 0–8 ranks like type 0; for example,
		// a type-9 command sorts with type-0 commands.
		private int rankOf(int x) {
			try {
				return typeRanks[x];
			} catch (ArrayIndexOutOfBoundsException e) {
				return typeRanks[0];
			}
		}

		public int compare(Object o1, Object o2) {
            Command c1 = (Command)o1;
            Command c2 = (Command)o2;
            int rankDifference = rankOf(c1.type) - rankOf(c2.type);
            // when both commands order by priority, the type rank is ignored
            if (rankDifference != 0 && !(c1.orderByPriority && c2.orderByPriority)) {
                return rankDifference;
            }
			  return c1.priority - c2.priority;
		}
	};

	public CommandHandlerImpl()
	{
		unionedSoftkeyArea = unionedSoftkeyArea.union(new Rectangle(rskArea[0], rskArea[1], rskArea[2], rskArea[3]));
		unionArea[0] = (short)unionedSoftkeyArea.x;
		unionArea[1] = (short)unionedSoftkeyArea.y;
		unionArea[2] = (short)unionedSoftkeyArea.width;
		unionArea[3] = (short)unionedSoftkeyArea.height;

	}

//id = 401, keyCode = -6 = lsk
	public boolean processKeyEvent(KeyEvent keyevent) {
		if (keyevent.getID() == KeyEvent.KEY_PRESSED) {
			if (keyevent.getKeyCode() == DEVICE_LEFT_SOFTKEY) {
				if (lskCmd != null)
				{
					if (lskCmd == selectMenuCmd) {
						dismissMenu();
						// selectedIndex survives dismissMenu because Menu.setVisible(false) leaves
						// it alone, and setCommands rebuilds menuCommands from the same arrays in
						// the same order.
						Command command = (Command)menuCommands.elementAt(menu.selectedIndex);
						if (command == exitMenuCmd)
							s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway.getInstance().sendEvent(0, 4, 6);
						else
							command.select();
					} else {
						lskCmd.select();
					}
					return true;
				}
			} else
			if (keyevent.getKeyCode() == DEVICE_RIGHT_SOFTKEY) {
				if (rskCmd != null) {
					// dismissMenu() recomputes the soft keys, so keep the pressed command
					Command command = rskCmd;
					if (command == cancelMenuCmd)
						dismissMenu();
					command.select();
					return true;
				}
			}
		}
		return false;
	}

	public boolean processMouseEvent(MouseEvent mouseevent) {
		return false;
	}

	public synchronized void setCommands(Command[] itemCommands, Command[] commands, boolean useSystemExitCommand) {
		if (menu.isVisible())
			menu.setVisible(false);
		this.useSystemExitCommand = useSystemExitCommand;
		lskCmd = null;
		rskCmd = null;
		// Arrays.sort reorders the caller's arrays in place.
		Arrays.sort(commands, commandComparator);
		Arrays.sort(itemCommands, commandComparator);
		this.commands = commands;
		this.itemCommands = itemCommands;
		// The right key must be chosen first, because findLeftCommand and the menu loop below both
		// exclude rskCmd.
		findRightCommand();
		findLeftCommand();
		int j;
		if (lskCmd == invokeMenuCmd) {
			menuCommands.removeAllElements();
			for (int i = 0; i < itemCommands.length; i++)
				if (itemCommands[i] != rskCmd)
					menuCommands.addElement(itemCommands[i]);

			for (j = 0; j < commands.length; j++)
				if (commands[j] != rskCmd)
					menuCommands.addElement(commands[j]);

			// The system exit entry always goes last, after item commands and then screen
			// commands.
			if (useSystemExitCommand)
				menuCommands.addElement(exitMenuCmd);
		}
		drawSoftKeys();
	}

	public void setLeftCommand(Command command) {
		lskCmd = command;
	}

	public void setRightCommand(Command command) {
		rskCmd = command;
	}

	public void repaintSoftKeys() {
		drawSoftKeys();
	}

	private void drawSoftKeys() {
		// Clears the whole soft-key strip with -1 (opaque white in ARGB) before either label is
		// drawn, so a key with no command ends up blank.
		s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics.fillRect(-1, -1, unionArea, unionArea[0], unionArea[1], unionArea[2], unionArea[3]);

		if (lskCmd != null && lskCmd.label != null)
		{
			String lskText = TextBreaker.getTruncatedString(lskCmd.label.toCharArray(), commandfont, lskArea[2]);
			// The label is truncated to the 88-pixel key width first, and then a type-7 command's
			// text is replaced outright.
			if (lskCmd.type == 7)
				lskText = "Close";

			// In MIDP terms, anchor 68 is LEFT|BASELINE, so the text starts at x 0 with its
			// baseline at y 203.
			s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics.drawChars(-1, commandfont, 0, 0xff000000, lskArea, lskText.toCharArray(), (short)0, (short)lskText.length(), lskArea[0], (short)(lskArea[1] + 15), 68);

		}

		if (rskCmd != null && rskCmd.label != null)
		{
			String rskText = TextBreaker.getTruncatedString(rskCmd.label.toCharArray(), commandfont, rskArea[2]);
			if (rskCmd.type == 7)
				rskText = "Close";

			// Anchor 72 is RIGHT|BASELINE, with x set to 176 (the key's right edge), so the text
			// ends flush right.
			s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics.drawChars(-1, commandfont, 0, 0xff000000, rskArea, rskText.toCharArray(), (short)0, (short)rskText.length(), (short)(rskArea[0] + rskArea[2]), (short)(rskArea[1] + 15), 72);
		}
		s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics.refresh(unionArea[0], unionArea[1], unionArea[2], unionArea[3]);
	}

	private void findRightCommand()
	{
		if (commands == null || commands.length == 0)
			return;
		for (int i = 0; i < commands.length; i++)
		{
			// A forced-right command wins at once and stops the scan, so commands after it are not
			// examined.
			if (commands[i].isForcedRight)
			{
				rskCmd = commands[i];
				break;
			}
			int j = commands[i].type;
			// Only types 2, 3, 6 and 7 can take the right key; the branches give a later type 6
			// precedence over 3, 3 over 2, and 7 lowest.
			if (j == 2 || j == 3 || j == 6 || j == 7)
			{
				 if (rskCmd == null)
				 {
					  rskCmd = commands[i];
				 } 
				 else 
			    if (j == rskCmd.type && commands[i].priority < rskCmd.priority)
				 {
					 rskCmd = commands[i];
				 } 
				 else
			    if (j == 6)
				 {
					 rskCmd = commands[i];
				 } 
				 else
				 if (j == 3 && rskCmd.type != 6)
				 {
					 rskCmd = commands[i];
				 } 
				 else
				 if (j == 2 && rskCmd.type != 6 && rskCmd.type != 3)
				 {
					 rskCmd = commands[i];
				 } 
				 else
				 if (j == 7 && rskCmd.type != 6 && rskCmd.type != 3 && rskCmd.type != 7)
				 {
					 rskCmd = commands[i];
				 }
			}
		}
	}

	private void findLeftCommand() {
		if (!useSystemExitCommand) {
			// Counts the commands left over once the right-key command is set aside. For example,
			// types [2, 4] put the type-2 command on the right key, leaving 1, so the type-4
			// command goes straight to the left key.
			int i = commands.length + itemCommands.length;
			if (rskCmd != null && rskCmd != forcedRightCmd)
				i--;
			if (i == 0)
				lskCmd = null;
			else
				if (i == 1) {
					// Item commands take precedence for the single left-key slot; otherwise the
					// remaining screen command is whichever of the first two is not on the right
					// key.
					if (itemCommands.length != 0)
						lskCmd = itemCommands[0];
					else
					if (commands[0] != rskCmd)
						lskCmd = commands[0];
					else
						lskCmd = commands[1];
				} else
					lskCmd = invokeMenuCmd;
		} else
		if (commands != null && commands.length > 0 || itemCommands != null && itemCommands.length > 0)
			lskCmd = invokeMenuCmd;
	}

	public void paintMenu() {
		if (!menu.isVisible()) {
			menu.setVisible(true);
			// These overrides last until dismissMenu runs setCommands, which recomputes both keys.
			lskCmd = selectMenuCmd;
			rskCmd = cancelMenuCmd;
			drawSoftKeys();
		}
	}

	public void dismissMenu() {
		if (menu.isVisible()) {
			menu.setVisible(false);
			setCommands(itemCommands, commands, useSystemExitCommand);
		}
	}

	private static String decodeString(String s) {
		// An empty string is returned unchanged; the do-while would otherwise read chars[0].
		if (s.length() == 0) return s;
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// applying this twice returns the input.
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 92;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

	class Menu extends Window {

		/**
		 * Window height for showing 1 to 6 rows: 14 pixels of border plus 20 per row.
		 */
		private final int visibleHeights[] = {
			34, 54, 74, 94, 114, 134
		};
		public final int itemHeight = 20;
		private final int backgroundColor = 0xffffffff;
		private final int borderColor = 0xff000000;
		private final int midBorderColor = 0xff999999;
		private final int outerBorderColor = 0xff777777;
		private final int selectionColor = 0xff88bbff;
		private final int selectionBorderColor = 0xff555555;
		private GDIFont font;
		int itemCount;
		int scrollStart;
		int scrollTop;
		int visibleSpan;
		int contentHeight;
		int menuHeight;
		int selectedIndex;
		private boolean dirty;

		public Menu() {
			font = new GDIFont(decodeString(""));
		}

		public void setVisible(boolean show) {
			// The scrollbar is cleared on both show and hide; paint draws it again while the menu
			// is open.
			ScrollbarMirror.clear();
			if (show) {
				selectedIndex = 0;
				scrollTop = 0;
				scrollStart = 0;
				itemCount = menuCommands.size();
				contentHeight = itemCount * itemHeight;
				if (contentHeight > 120)
					menuHeight = 120;
				else
					menuHeight = contentHeight;
				// visibleSpan is the last row offset on screen. For example, 3 items give span 2
				// and height 74, so the window sits at y 114 and ends at the soft-key strip at
				// 188; 10 items cap at span 5.
				if (itemCount < visibleHeights.length)
					visibleSpan = itemCount - 1;
				else
					visibleSpan = visibleHeights.length - 1;
				super.setBounds(0, 188 - visibleHeights[visibleSpan], 176, visibleHeights[visibleSpan]);
				WindowManager.getInstance().registerWindow(this);
				super.setVisible(true);
			} else {
				WindowManager.getInstance().unregisterWindow(this);
				super.setVisible(false);
			}
		}

		public boolean handleKeyPress(int keyCode) {
			// -1 and -2 move the highlight up and down; any key other than these and the middle
			// soft key is left unhandled and returns false.
			if (keyCode == -1) {
				moveUp();
				return true;
			}
			if (keyCode == -2) {
				moveDown();
				return true;
			}
			if (keyCode == DEVICE_MIDDLE_SOFTKEY) {
				dismissMenu();
				Command command = (Command)menuCommands.elementAt(menu.selectedIndex);
				if (command == exitMenuCmd)
					s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway.getInstance().sendEvent(0, 4, 6);
				else
					command.select();
				repaint();
				return true;
			} else {
				return false;
			}
		}

		void moveDown() {
			if (selectedIndex >= itemCount - 1) {
				return;
			}
			selectedIndex++;
			// Scrolls one row once the highlight passes the bottom row. For example, with 8 items,
			// span 5 and scrollTop 0, selecting index 6 makes scrollTop 1, showing rows 1–6.
			if (selectedIndex > scrollTop + visibleSpan && scrollTop + visibleSpan < itemCount - 1) {
				scrollTop++;
			}
			repaint();
		}

		void moveUp() {
			if (selectedIndex <= 0) {
				return;
			}
			selectedIndex--;
			if (selectedIndex < scrollTop) {
				scrollTop--;
			}
			repaint();
		}

		public void paint(GDIGraphics g) {
			Rectangle rect = getBounds();
			g.setColor(backgroundColor);
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
			g.setColor(outerBorderColor);
			// Three nested frames at insets 6, 4 and 2, darkest innermost, and then the interior
			// is refilled white.
			g.drawRect(rect.x + 6, rect.y + 6, 167, rect.height - 10 - 1);
			g.setColor(midBorderColor);
			g.drawRect(rect.x + 4, rect.y + 4, 168, rect.height - 9 - 1);
			g.setColor(borderColor);
			g.drawRect(rect.x + 2, rect.y + 2, 169, rect.height - 8 - 1);
			g.setColor(backgroundColor);
			g.fillRect(rect.x + 3, rect.y + 3, 168, rect.height - 10);
			int x = rect.x + 3;
			int y = rect.y + 5;
			int w = 168;
			int h = 20;
			int textWidth = 155;
			int row = 0;
			for (int i = scrollTop; i <= scrollTop + visibleSpan; i++) {
				Command cmd = (Command)menuCommands.elementAt(i);
				String label = null;
				// The long label is used only when it fits in 155 pixels; otherwise the short
				// label is truncated to that width.
				if (cmd.longLabel != null && cmd.longLabel.length() != 0 && font.stringWidth(cmd.longLabel) < textWidth) {
					label = cmd.longLabel;
				}

				if (label == null && cmd.label != null) {
					label = TextBreaker.getTruncatedString(cmd.label.toCharArray(), font, textWidth);
				}
				if (cmd.type == 7)
					label = decodeString("");
				if (i == selectedIndex) {
					g.setColor(selectionBorderColor);
					g.drawRect(x + 3, y + 2 + row * h, w - 4 - 1, h - 3);
					g.setColor(selectionColor);
					g.fillRect(x + 1, y + row * h, w - 3, h - 1);
				}
				g.setColor(borderColor);
				g.setFont(font);
				g.drawString(label, x + 8, y + 14 + row * h, 68);
				row++;
			}

			// Passes the item height, the total content height, the highlighted item's offset and
			// the largest offset, all in pixels of 20 per item.
			ScrollbarMirror.paint(false, false, itemHeight, menuCommands.size()*itemHeight, itemHeight*selectedIndex, menuCommands.size()*itemHeight - itemHeight + 1);
		}
	}
}
