package Util.Swing.Table.Renderer;

/**
 * A table model's policy for its cells that are not editable.
 */
public interface PolicyRendererDisableable {

	/**
	 * @return true to hide the value of the cell (model coordinates) when it is not editable
	 */
	boolean hideIfDisable(int rowIndex, int columnIndex);
}
