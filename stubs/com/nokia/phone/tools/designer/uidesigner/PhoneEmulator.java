/*
 * Stand-in for the UI designer's phone emulator interface (the designer program is not
 * available here). It declares what the designer calls on
 * s60.com.nokia.phone.tools.designer.uidesigner.emulator.PhoneEmulatorImpl.
 */
package com.nokia.phone.tools.designer.uidesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import javax.swing.JComponent;

public interface PhoneEmulator {

    public void reset();

    public Class mapTypeToClass(String classname);

    public BeanInfo getBeanInfo(String className);

    public PropertyDescriptor[] getPropertyDescriptors(String className);

    public Object getLiveInstance(String classname, Object[] parms);

    public JComponent getEmulatorComponent();

    public Dimension getDisplaySize();

    public void setLocation(int x, int y);

    public Point getLocation();

    public void insert(Object parent, Object child, Object constraint);

    public void remove(Object parent, Object child);

    public void refresh();

    public Rectangle getViewportBounds();

    public Rectangle getViewBounds();

    public Object getElementAt(int x, int y);

    public Rectangle getElementBounds(Object element);

    public String getPackagePrefix();

    public void scrollDown();

    public void scrollUp();

    public void startup();

    public void shutdown();
}
