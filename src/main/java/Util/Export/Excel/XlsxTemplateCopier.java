/*
 * Copies a template sheet into a destination sheet cell by cell, then its merged regions and
 * column widths, then overwrites the chosen cells with texts. Opened templates are kept by file
 * and reused by later copies until clearCache closes and forgets them.
 */
package Util.Export.Excel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Copies sheets of .xlsx templates (texts, numbers, styles, merged cells, widths), the templates
 * staying open until {@link #clearCache()}.
 */
public class XlsxTemplateCopier {

	private final Map<File, XSSFWorkbook> _templates = new HashMap<>();

	public void copySheet(File template, int sheetIndex, Sheet dest, Map<String, String> cellModifiers) throws IOException {
		if (!_templates.containsKey(template)) _templates.put(template, new XSSFWorkbook(java.nio.file.Files.newInputStream(template.toPath())));
		Sheet sheet = _templates.get(template).getSheetAt(sheetIndex);
		// A style belongs to one workbook, so each template style is cloned into the destination
		// workbook once per copy and shared by every cell that uses it.
		Map<CellStyle, CellStyle> styles = new HashMap<>();
		for (Row row : sheet) {
			for (Cell cell : row) {
				Cell c = cell(dest, row.getRowNum(), cell.getColumnIndex());
				c.setCellStyle(styles.computeIfAbsent(cell.getCellStyle(), s -> {
					CellStyle style = dest.getWorkbook().createCellStyle();
					style.cloneStyleFrom(s);
					return style;
				}));
				// Only numeric and text values are copied; formulas, booleans and blanks keep just
				// their style.
				switch (cell.getCellType()) {
				case NUMERIC -> c.setCellValue(cell.getNumericCellValue());
				case STRING -> c.setCellValue(cell.getStringCellValue());
				default -> { }
				}
			}
		}
		sheet.getMergedRegions().forEach(dest::addMergedRegion);
		// Only the first 16 columns get the template's widths.
		for (int i = 0; i < 16; i++) dest.setColumnWidth(i, sheet.getColumnWidth(i));
		// The modifiers run last, so they replace any value copied into those cells.
		cellModifiers.forEach((ref, text) -> cell(dest, new CellReference(ref).getRow(), new CellReference(ref).getCol()).setCellValue(text));
	}

	private static Cell cell(Sheet sheet, int r, int c) {
		Row row = sheet.getRow(r) != null ? sheet.getRow(r) : sheet.createRow(r);
		return row.getCell(c) != null ? row.getCell(c) : row.createCell(c);
	}

	public void clearCache() {
		for (XSSFWorkbook wb : _templates.values()) {
			try {
				wb.close();
			} catch (IOException e) {
				// read only
			}
		}
		_templates.clear();
	}
}
