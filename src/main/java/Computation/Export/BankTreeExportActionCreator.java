/*
 * Creates one action per export key, and each action runs export with its key. export gathers the
 * cases with results under the selected tree nodes and asks for a file. It then writes one sheet
 * per result table of each case, or one sheet per case with the synthesis table, through an Excel
 * or CSV writer. The report and CSV variants put a cover sheet, copied from a template, before the
 * tables. The static export needs no tree, only the cases, a file and a document name.
 */
package Computation.Export;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;
import Computation.Case.CaseAnalysis;
import Computation.Export.SheetExport.SheetModel;
import Computation.Export.SheetExport.SheetTableModel;
import Computation.Export.SheetExport.SheetXLSXModel;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResCvt;

import Util.Export.Csv.CsvTableWriter;
import Util.Export.Excel.XlsWriter;
import Util.Export.Excel.XlsxTemplateCopier;
import Util.Swing.CvtOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Exports the results of the cases selected in a bank tree: Excel (a sheet per table, every
 * table in one sheet, or a report with a cover page), CSV, or the synthesis of a case.
 */
public class BankTreeExportActionCreator implements ResultExportActionCreator {

	/**
	 * These keys name the actions in the map, and export chooses the cover, the tables and the
	 * writer by comparing against them.
	 */
	public static final String MULTI = "ACTION_EXPORT_XLSX_MULTI", SINGLE = "ACTION_EXPORT_XLSX_SINGLE", REPORT = "ACTION_EXPORT_XLSX_REPORT", CSV = "ACTION_EXPORT_CSV",
			SIMPLIFIED = "ACTION_EXPORT_SIMPLIFIED";
	private final BankTree _tree;

	public BankTreeExportActionCreator(BankTree tree) {
		_tree = tree;
	}

	/**
	 * A subclass returns true to add the SIMPLIFIED action to the export menu.
	 */
	protected boolean withSynthActions() {
		return false;
	}

	/** Also the actions the tree enables but that are not offered (XML spreadsheet, 3D model). */
	@Override
	public void createActions(Map<String, GrifAbstractAction> actionsMap) {
		for (String key : new String[] { "ACTION_EXPORT", MULTI, SINGLE, REPORT, CSV, SIMPLIFIED, "ACTION_EXPORT_ITEM", "ACTION_EXPORT_XLSX_ITEM", "ACTION_EXPORT_XMLSS",
				"ACTION_EXPORT_3D_MODEL_EXCEL", "ACTION_EXPORT_3D_MODEL_CSV" }) {
			actionsMap.put(key, new GrifAbstractAction(key, null, null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The generic ACTION_EXPORT key runs the same export as MULTI.
					export(key.equals("ACTION_EXPORT") ? MULTI : key);
				}
			});
		}
	}

	@Override
	public void fillPopupExportXls(JMenu menu, Map<String, GrifAbstractAction> actionsMap) {
		// The map must already hold the actions from createActions, because the menu items are
		// looked up by key.
		JMenu xlsx = new JMenu(actionsMap.get("ACTION_EXPORT_XLSX_ITEM"));
		for (String key : new String[] { MULTI, SINGLE, REPORT }) xlsx.add(actionsMap.get(key));
		menu.add(xlsx);
		menu.add(actionsMap.get(CSV));
		if (withSynthActions()) menu.add(actionsMap.get(SIMPLIFIED));
	}

	private void export(String key) {
		List<CaseAnalysis> cases = new ArrayList<>();
		// Each selected node adds its cases to the list.
		_tree.getSelectedNodes().forEach(n -> ((BankNode) n).fillAllCA_Rec(cases));
		// Cases without results are dropped, so they get no sheet.
		cases.removeIf(ca -> !ca.isWithResult());
		JFileChooser chooser = new JFileChooser();
		// Nothing happens when no selected case has results, or when the key does not match the
		// pattern: MULTI matches through XLSX_, CSV through CSV and SIMPLIFIED through SIMPL,
		// while ACTION_EXPORT_XMLSS matches nothing. The chooser is shown only when both checks
		// pass.
		if (cases.isEmpty() || !key.matches(".*(XLSX_|CSV|SIMPL).*") || chooser.showSaveDialog(_tree) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		try {
			// A name without a dot gets an extension: "res" becomes "res.csv" for CSV and
			// "res.xlsx" for the other keys. A name with any dot, such as "res.v2", is kept as
			// typed.
			export(key, cases, file.getName().contains(".") ? file : new File(file + (key.equals(CSV) ? ".csv" : ".xlsx")), _tree.getDoc().getFileName());
		} catch (Exception e) {
			// Any failure while writing is shown in a message dialog over the tree.
			CvtOptionPane.showMessageDialog(_tree, e);
		}
	}

	/** Writes the tables of the cases; the report and CSV begin with the cover page of the template. */
	public static void export(String key, List<CaseAnalysis> cases, File file, String docName) throws Exception {
		List<SheetModel> sheets = new ArrayList<>();
		XlsxTemplateCopier copier = new XlsxTemplateCopier();
		// The cover sheet is added first, so it comes before every table. Cells B3, B4 and B5
		// receive the document name, the export time and the list of cases as text.
		if (key.equals(REPORT) || key.equals(CSV)) {
			sheets.add(new SheetXLSXModel(ResCvt.getString("DLG_EXPORT_COVER"), "Xls/ResultExportModel/cover_page_results.xlsx", BankTreeExportActionCreator.class,
					Map.of("B3", docName, "B4", new Date().toString(), "B5", cases.toString()), copier));
		}
		for (CaseAnalysis ca : cases) {
			// The synthesis table has an empty title, so its sheet is named by the case name
			// followed by a space.
			Map<String, TableModel> tables = key.equals(SIMPLIFIED) ? Map.of("", ca.getSynthesisTable()) : ca.getResultTables();
			tables.forEach((title, model) -> sheets.add(new SheetTableModel(new JTable(model), ca.getName() + " " + title)));
		}
		// SINGLE passes true to the Excel writer to put every table in one sheet. writeSheets
		// closes the writer even when a sheet fails.
		SheetModel.writeSheets(sheets, key.equals(CSV) ? new CsvTableWriter(file) : new XlsWriter(file, key.equals(SINGLE)));
		// The cover sheet reads its template through the copier while the sheets are written, so
		// its cache is cleared only after writeSheets.
		copier.clearCache();
	}
}
