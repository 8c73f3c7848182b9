package Computation.Export.SheetExport;

import Util.Export.TableWriter;

import java.util.List;

/**
 * One sheet of a table export; the writer given decides the format.
 */
public abstract class SheetModel {

	protected String title;

	protected SheetModel(String title) {
		this.title = title;
	}

	protected abstract void write(TableWriter writer) throws Exception;

	/**
	 * Writes the sheets with the writer, then closes it.
	 */
	public static void writeSheets(List<? extends SheetModel> sheets, TableWriter writer) throws Exception {
		try (writer) {
			for (SheetModel sheet : sheets) sheet.write(writer);
		}
	}
}
