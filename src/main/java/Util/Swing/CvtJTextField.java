package Util.Swing;

import javax.swing.JTextField;

/**
 * The application's text field.
 */
public class CvtJTextField extends JTextField {
}
