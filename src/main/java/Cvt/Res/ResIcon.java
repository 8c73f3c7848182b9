package Cvt.Res;

import Cvt.ApplFrame;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The application icons, read from the folder Cvt/Res/Icons of the resources by file name or by
 * key; a missing icon is a blank placeholder of the menu size.
 */
public class ResIcon {

	private static final Map<String, Icon> __icons = new HashMap<>();

	private ResIcon() {
	}

	public static synchronized Icon getIcon(String name) {
		return __icons.computeIfAbsent(name, n -> {
			URL url = ResIcon.class.getResource("Icons/" + n); //$NON-NLS-1$
			if (url != null) return new ImageIcon(url);
			int size = ApplFrame.getIconSize();
			return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
		});
	}
}
