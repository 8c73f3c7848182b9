/*
 * Collects tables in an in-memory workbook that reaches the file only when close is called. In
 * one-sheet mode every table goes into one sheet named Results, each with a title row and a blank
 * row before the next; otherwise each table gets its own sheet named from its title. Template
 * sheets go through the copier into the same workbook.
 */
package Util.Export.Excel;

import Util.Export.TableWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes an .xlsx workbook: a sheet per table, or all the tables in one sheet; sheets may be
 * copied from templates.
 */
public class XlsWriter implements TableWriter {

	private final File _file;
	private final boolean _oneSheet;
	private final XSSFWorkbook _wb = new XSSFWorkbook();

	public XlsWriter(File file, boolean oneSheet) {
		_file = file;
		_oneSheet = oneSheet;
	}

	private Sheet createSheet(String title) {
		String name = WorkbookUtil.createSafeSheetName(title);
		// Sheet names must be unique, so a taken name gets " 2", " 3" and so on: a second "Costs"
		// becomes "Costs 2".
		for (int i = 2; _wb.getSheet(name) != null; i++) name = WorkbookUtil.createSafeSheetName(title + " " + i);
		return _wb.createSheet(name);
	}

	@Override
	public void writeSheet(String title, List<String> header, List<List<Object>> rows) {
		Sheet sheet = _oneSheet && _wb.getSheet("Results") != null ? _wb.getSheet("Results") : createSheet(_oneSheet ? "Results" : title);
		// An empty sheet starts at row 0; otherwise the last row number plus 2 leaves one blank
		// row, so a last row of 5 gives 7.
		int r = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 2;
		if (_oneSheet) sheet.createRow(r++).createCell(0).setCellValue(title);
		row(sheet, r++, header);
		for (List<Object> values : rows) row(sheet, r++, values);
	}

	private static void row(Sheet sheet, int r, List<?> values) {
		Row row = sheet.createRow(r);
		for (int c = 0; c < values.size(); c++) {
			// Numbers become numeric cells and other values become text; a null value leaves the
			// cell out.
			if (values.get(c) instanceof Number n) row.createCell(c).setCellValue(n.doubleValue());
			else if (values.get(c) != null) row.createCell(c).setCellValue(values.get(c).toString());
		}
	}

	/** Adds a sheet copied from a sheet of a template, with texts put in some cells ("B2"). */
	public void writeXLSXSheet(String sheetTitle, File template, int templateSheetIndex, Map<String, String> cellModifiers, XlsxTemplateCopier copier) throws IOException {
		copier.copySheet(template, templateSheetIndex, createSheet(sheetTitle), cellModifiers);
	}

	@Override
	public void close() throws IOException {
		try (_wb; OutputStream out = new FileOutputStream(_file)) {
			_wb.write(out);
		}
	}
}
