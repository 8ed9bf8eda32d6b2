/*
 * Stand-in for the UI designer host's BeanInfo base class (the designer program is not
 * available here). The *BeanInfo classes in s60.javax.microedition.lcdui fill its four
 * tables in their constructors; it builds the bean descriptor and the property list from
 * them for the subclasses that do not override getPropertyDescriptors().
 *
 * propertyDescriptors rows: name, short description, read method name, write method name,
 * editor class name, expert flag text, hidden flag text (the last four may be left out or null).
 * propertyDescriptorAttributes[i]: { attribute name, value } set on row i.
 * namedAttributes: { name, value } pairs set on the bean descriptor.
 */
package com.nokia.phone.tools.designer.framework.util;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DesignerBeanInfo extends SimpleBeanInfo {

    protected Class beanClass;
    protected Object[][] namedAttributes;
    protected String[][] propertyDescriptors;
    protected Object[][] propertyDescriptorAttributes;

    public BeanDescriptor getBeanDescriptor() {
        if (beanClass == null) {
            return null;
        }
        BeanDescriptor descriptor = new BeanDescriptor(beanClass);
        if (namedAttributes != null) {
            for (int i = 0; i < namedAttributes.length; i++) {
                descriptor.setValue(namedAttributes[i][0].toString(), namedAttributes[i][1]);
            }
        }
        return descriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            return null;
        }
        try {
            PropertyDescriptor[] descriptors = new PropertyDescriptor[propertyDescriptors.length];
            for (int i = 0; i < descriptors.length; i++) {
                String[] row = propertyDescriptors[i];
                if (row[2] != null && row[2].length() == 0 && row[3] != null && row[3].length() == 0) {
                    descriptors[i] = new PropertyDescriptor(row[0], beanClass);
                } else {
                    descriptors[i] = new PropertyDescriptor(row[0], beanClass, row[2], row[3]);
                }
                if (row[1] != null) {
                    descriptors[i].setShortDescription(row[1]);
                }
                if (row.length > 4 && row[4] != null) {
                    descriptors[i].setPropertyEditorClass(Class.forName(row[4]));
                }
                if (row.length > 5 && row[5] != null) {
                    descriptors[i].setExpert(Boolean.valueOf(row[5]).booleanValue());
                }
                if (row.length > 6 && row[6] != null) {
                    descriptors[i].setHidden(Boolean.valueOf(row[6]).booleanValue());
                }
                if (propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length
                        && propertyDescriptorAttributes[i] != null) {
                    descriptors[i].setValue(propertyDescriptorAttributes[i][0].toString(),
                            propertyDescriptorAttributes[i][1]);
                }
            }
            return descriptors;
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IntrospectionException ie) {
            ie.printStackTrace();
        }
        return null;
    }
}
