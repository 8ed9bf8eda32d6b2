/*
 * Edits an Image property in a designer, backed either by another subcomponent's live Image
 * (currentImage set) or by an image file named in the custom editor (currentImage null).
 * setFwSubcomponent must run before setValue, getJavaInitializationString, getAsText and
 * setAsText, since they read subcomponent without checking it. setValue and setAsText choose the
 * mode. getValue loads a fresh Image from sourcePath plus the file name when one is set, and
 * otherwise returns currentImage. getJavaInitializationString and getAsText render the same choice
 * as a subcomponent name or a file-based expression.
 */
package s60.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwMethodCall;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;
import com.nokia.phone.tools.designer.uidesigner.editors.ImageCustomEditor;
import com.nokia.phone.tools.nds.component.java.model.IExpression;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import s60.javax.microedition.lcdui.Image;

public class ImageEditor implements com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor
{

	public ImageEditor()
	{
		customEditor = new ImageCustomEditor();
	}

	public void setValue(Object value)
	{
		if (value instanceof Image)
		{
			Image image = (Image) value;
			boolean isImageField = false;
			// Matching is by identity (==), so only the exact live instance of a subcomponent
			// counts as a field reference; values that are not Image are ignored.
			FwSubcomponent fwcomponents[] = subcomponent.getFwComponent().getFwSubcomponents();
			for (int i = 0; i < fwcomponents.length; i++)
				if (fwcomponents[i].getLiveInstance() == image)
				{
					isImageField = true;
					break;
				}

			if (isImageField)
			{
				currentImage = image;
				customEditor.setFileName(image.getName());
			} else
			{
				// File mode: the file name is recovered from the text of the first argument of a
				// matching method call on this subcomponent.
				FwMethodCall mc[] = subcomponent.getMethodCalls();
				for (int i = 0; i < mc.length; i++)
					if (mc[i].getIMethodInvocationExpression().getMethodName().equals(decodeString("")))
					{
						IExpression args[] = mc[i].getIMethodInvocationExpression().getArguments();
						if (args != null && args.length > 0 && args[0] != null && args[0].getText().startsWith(decodeString("")))
						{
							String arg1_text;

							String file_name;

							arg1_text = args[0].getText();
							// Drops the prefix plus one character and the last two characters;
							// e.g. a 10-character prefix and 25-character text give substring(11,
							// 23), 12 characters.
							file_name = arg1_text.substring(decodeString("").length() + 1, arg1_text.length() - 2);
							customEditor.setFileName(file_name);
							image.setName(file_name);
						}
					}

				// A null currentImage makes getJavaInitializationString build an expression from
				// the file name.
				currentImage = null;
			}
			subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
			return;
		}
	}

	public Object getValue()
	{
		String file_name;

		file_name = customEditor.getFileName();
		if (file_name != null && file_name.length() > 0)
		{
			try
			{
				// sourcePath and file_name are joined with no separator added.
				FileInputStream stream = new FileInputStream(new File(sourcePath + file_name));
				Image image;
				try
				{
					image = Image.createImage(stream);
				} finally
				{
					// The finally block closes the stream even when createImage throws.
					stream.close();
				}
				image.setName(file_name);
				return image;
			} catch (Exception e)
			{
				// Any load failure falls through to currentImage, which may be null.
				e.printStackTrace();
			}
		}

		return currentImage;
	}

	public boolean isPaintable()
	{
		return false;
	}

	public void paintValue(Graphics graphics, Rectangle rect)
	{
	}

	public String getJavaInitializationString()
	{
		if (currentImage == null)
			return decodeString("") + customEditor.getFileName() + decodeString("");

		FwSubcomponent fscs[] = subcomponent.getFwComponent().getFwSubcomponents();
		for (int i = 0; i < fscs.length; i++)
			if (fscs[i].getLiveInstance() == currentImage)
				return fscs[i].getName();

		// Null when the referenced instance is no longer among the subcomponents.
		return null;
	}

	public String getAsText()
	{
		if (currentImage != null)
		{
			FwSubcomponent fscs[] = subcomponent.getFwComponent().getFwSubcomponents();
			for (int i = 0; i < fscs.length; i++)
				if (fscs[i].getLiveInstance() == currentImage)
					return fscs[i].getName();

		}
		return customEditor.getFileName();
	}

	public void setAsText(String as_text) throws IllegalArgumentException
	{
		if (as_text == null)
			customEditor.setFileName("");
		else
		if (as_text.indexOf('/') != -1 || as_text.indexOf(decodeString("")) != -1)
		{
			try
			{
				customEditor.setFileName(as_text);
			} catch (Exception e)
			{
			}
			// currentImage is cleared even if setFileName threw, since that exception is
			// swallowed.
			currentImage = null;
		} else
		{
			FwSubcomponent fscs[] = subcomponent.getFwComponent().getFwSubcomponents();
			for (int i = 0; i < fscs.length; i++)
				if (fscs[i].getName().equals(as_text))
				{
					currentImage = (Image) fscs[i].getLiveInstance();
					currentImage.setName(as_text);
					break;
				}

			// Clearing the file name makes getValue return currentImage instead of loading a file.
			customEditor.setFileName("");
		}
		subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
	}

	public String[] getTags()
	{
		ArrayList tag_list = new ArrayList();
		if (subcomponent != null)
		{
			FwSubcomponent fscs[] = subcomponent.getFwComponent().getFwSubcomponents();
			// The class is loaded through the project's class manager, so isAssignableFrom
			// compares against the class the live instances use; if it can't be loaded, no tags
			// are offered.
			Class img_class = subcomponent.getFwComponent().getFwSourceFile().getPackageManager().getClassManager().loadClass(decodeString(""));
			if (img_class == null)
				return new String[0];
			for (int i = 0; i < fscs.length; i++)
			{
				Object iobj = fscs[i].getLiveInstance();
				// Subcomponents without a live instance cannot be offered as tags.
				if (iobj == null)
					continue;
				Class iclass = iobj.getClass();
				if (iclass == null)
					continue;
				if (img_class.isAssignableFrom(iclass))
					tag_list.add(fscs[i].getName());
			}

		}
		return (String[]) tag_list.toArray(new String[tag_list.size()]);
	}

	public Component getCustomEditor()
	{
		return customEditor;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public void setFwSubcomponent(FwSubcomponent fwsubcomponent)
	{
		subcomponent = fwsubcomponent;
		// The absolute project source path is the prefix getValue uses to open image files.
		sourcePath = subcomponent.getFwComponent().getFwSourceFile().getProjectManager().getSourcePath().getAbsolutePath();
		customEditor.setSourcePath(sourcePath);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		throw new UnsupportedOperationException(decodeString(""));
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		throw new UnsupportedOperationException(decodeString(""));
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(final String par)
	{
		// Empty input is returned unchanged.
		if (par.length() == 0) return par;
		char par_chars[] = par.toCharArray();
		int par_chars_length = par_chars.length;
		int i = 0;
		boolean checkEnd;

		if (par_chars_length <= 1)
			checkEnd = false;
		else
			checkEnd = true;

		while (true)
		{
			if (checkEnd)
			{
				if (i >= par_chars_length)
					return new String(par_chars);
				checkEnd = false;
				continue;
			}
			char ac[] = par_chars;
			int index = i;
			while (true)
			{
				char c = ac[index];
				int key;
				// The key depends on the position: e.g. index 7 gives 7 % 5 = 2, key 3.
				switch (i % 5)
				{
				case 0:
					key = 76;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 49;
					break;
				}
				ac[index] = (char) (c ^ key);
				i++;
				// After each character, checkEnd makes the outer loop return once i reaches the
				// length; a one-character input gets its single character XORed before the return.
				if (par_chars_length != 0)
				{
					checkEnd = true;
					break;
				}
				ac = par_chars;
				index = par_chars_length;
			}
		}
	}

	/**
	 * Holds the file-name state read by getValue, getAsText and getJavaInitializationString.
	 */
	private ImageCustomEditor customEditor;
	private FwSubcomponent subcomponent;
	private String sourcePath;
	/**
	 * Non-null means the property refers to a live subcomponent image by name.
	 */
	private Image currentImage;
}
