package Cvt.Util.Swing.table;

/**
 * Marks a table model whose rows the user may filter in a {@link CvtJXTable} (text typed in
 * the filter field of its panel).
 */
public interface TableModelWithRowFilter {
}
