package Cvt.TableLog;

import Cvt.TableLog.Delegates.ModelTableLogDelegate;

import Util.Swing.Table.Renderer.CvtTableCellRendererDisableable;

/**
 * Shows a law as its text, a hidden law as "-".
 */
public class CvtLawTableCellRenderer extends CvtTableCellRendererDisableable {

	public CvtLawTableCellRenderer(ModelTableLogDelegate delegate) {
	}
}
