package Cvt.TableLog;

import Cvt.Appl;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * A table whose rows are the logicals of several data types; subclasses give the columns.
 */
public abstract class ModelTableLogMulti extends ModelTableLogAbstract {

	public ModelTableLogMulti(Appl mother, int... dataTypes) {
		super(mother, dataTypes);
	}

	/**
	 * @return the columns shown when the table opens
	 */
	public int[] getDefaultCols() {
		return IntStream.range(0, getColumnCount()).toArray();
	}

	/** @return the key the layout of the table is kept under, null for none */
	public String getFullSavingProperty() {
		return null;
	}

	@Override
	public boolean isDefault(int column) {
		return Arrays.stream(getDefaultCols()).anyMatch(c -> c == column);
	}
}
