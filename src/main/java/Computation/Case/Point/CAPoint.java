package Computation.Case.Point;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * One result point (a row), described column by column for result tables and scripts.
 */
public interface CAPoint {

	Object getValue(int columnIndex, OptionsToolsInterface options);

	int size();

	Class<?> getColumnClass(int columnIndex);

	String getColumnName(int columnIndex, OptionsToolsInterface options);

	String getScriptName(int columnIndex);
}
