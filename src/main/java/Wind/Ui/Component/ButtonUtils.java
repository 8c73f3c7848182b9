package Wind.Ui.Component;

import java.awt.Insets;

import javax.swing.JButton;

/** Looks of the small buttons of title bars. */
public class ButtonUtils {

	private ButtonUtils() {
	}

	/** A flat button fitting its icon, with no frame nor focus mark. */
	public static void configureInlineButton(JButton button) {
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
	}
}
