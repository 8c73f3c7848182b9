package Util.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.border.LineBorder;

/**
 * The border of a group whose title is a component (a radio button): the content of the group is
 * enabled with the state of its title.
 */
public class ComponentTitledBorder extends LineBorder {

	private final Container _content;

	public ComponentTitledBorder(Container content) {
		super(Color.GRAY);
		_content = content;
	}

	/** Enables the content of the group, or not. */
	public void stateChanged(boolean enabled) {
		for (Component c : _content.getComponents()) c.setEnabled(enabled);
	}
}
