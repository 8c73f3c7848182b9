package Cvt.Graphic;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Font;

/**
 * An object drawn on a page.
 */
public class ToolGraph {

	/** Font and colour of the information texts written beside the drawn nodes. */
	public static final TextPaintConfiguration DEFAULT_INFO_FONT_CFG = new TextPaintConfiguration(new Font(Font.DIALOG, Font.PLAIN, 10), Color.DARK_GRAY);
}
