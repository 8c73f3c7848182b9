package Cvt;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * class to manage a <code>JComponent content</code> content as external
 * Parent Container can be : <code>JDialog</code>, <code>JFrame</code> or
 * <code>JWindow</code>.
 */
public class ExternalPane {

	/**
	 * Reference parent object
	 */
	public Window _parent;

	/**
	 * The external content component
	 */
	public JComponent _content;

	/**
	 * The external content title
	 */
	public String _title;

	private final LockGlassPane _glassPane;

	/**
	 * The listener methods are empty on purpose. Once the pane is registered as its own mouse
	 * listener, Swing routes mouse events to it, so components underneath receive none.
	 */
	static class LockGlassPane extends JComponent implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * @param win
	 *            : The parent reference
	 * @param content
	 *            : The content to manage
	 * @param title
	 *            : The title
	 */
	public ExternalPane(Window win, JComponent content, String title) {
		_parent = win;
		_glassPane = new LockGlassPane();
		// Only a JFrame, JDialog or JWindow gets the glass pane. For any other Window it is
		// created but never installed, so setGlassVisible does not block input.
		if (_parent instanceof JFrame) {
			((JFrame) _parent).setGlassPane(_glassPane);
		} else if (_parent instanceof JDialog) {
			((JDialog) _parent).setGlassPane(_glassPane);
		} else if (_parent instanceof JWindow) {
			((JWindow) _parent).setGlassPane(_glassPane);
		}
		_content = content;
		_title = title;
	}

	/**
	 * @param visible
	 *            : true to show the glass pane and swallow mouse events
	 */
	public void setGlassVisible(boolean visible) {
		// A visible glass pane with no mouse listener lets clicks pass through to the components
		// below. The listener is therefore added when showing and removed when hiding.
		if (visible) {
			_glassPane.addMouseListener(_glassPane);
		} else {
			_glassPane.removeMouseListener(_glassPane);
		}
		_glassPane.setVisible(visible);
	}
}
