/*
 * Empty type whose only use here is as an extra parameter type in the package-visible constructors
 * of Line and TextLine.
 */
package s60.javax.microedition.lcdui;

class ChoiceGroup$1 {
}
