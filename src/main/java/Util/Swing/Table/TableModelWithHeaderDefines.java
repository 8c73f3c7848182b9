package Util.Swing.Table;

/**
 * A table model that gives the tooltips of its column headers.
 */
public interface TableModelWithHeaderDefines {

	String getHeaderToolTip(int column);
}
