package Plugins.TE;

import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Launcher.GRIFSetup;
import Cvt.Update.PluginUpdateManager;
import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.io.File;

/**
 * The predefined barrier attributes of the TE plug-in, offered when the plug-in is installed.
 */
public class TEAttributes {

	/** the jar of the plug-in in the folder of the installed plug-ins */
	public static final String PLUGIN_JAR = "TE.jar"; //$NON-NLS-1$

	public static final ShapePaintConfiguration ATT_CRITICALITY_SHAPE_CONF = new ShapePaintConfiguration(AttConstraintEnumValue.__DEFAULT_RECT).setBgColor(Color.RED).setRoundedRect(true);
	public static final TextPaintConfiguration ATT_CRITICALITY_TEXT_CONF = AttConstraintEnumValue.__DEFAULT_FONT.clone().setFontBold(true).setColor(Color.WHITE);

	private TEAttributes() {
	}

	/**
	 * @return true when the TE plug-in is installed
	 */
	public static boolean withTEAttributes() {
		return new File(new File(GRIFSetup.getInstance().getInstallDir(), PluginUpdateManager.PLUGINS_DIR), PLUGIN_JAR).isFile();
	}
}
