/*
 * Runs full computations of a small fault tree with CmdCompute and checks what reaches the
 * document's result bank and where it is shown. Before each test a fresh TAppl document gets three
 * events and three gates giving top = (e1 AND e3) OR (e2 AND e3). The results go to the bank's
 * default CaseAnalysis, kept in _ca. The compute helper runs the command and registers it for
 * undo, so tests can undo and redo it. The tests then follow the results into the result tables,
 * the gates' script columns, text beside a drawn gate, bank commands, bank tree actions, a
 * reopened file and the Excel and CSV exports.
 */
package Computation;

import static org.junit.jupiter.api.Assertions.*;

import Bool.Doc.GateType;
import Bool.Tables.Delegates.ModelTableScriptDelegate;
import Bool.Tables.TModelTableGate;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;
import Computation.Bank.CmdChgDisplayedCase;
import Computation.Bank.CmdCreateNewCAInBank;
import Computation.Bank.CmdDuplicateBankNode;
import Computation.Bank.CmdEraseResultOfCase;
import Computation.Bank.CmdRemoveBankObject;
import Computation.Bank.CmdRenameBankObject;
import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.Export.BankTreeExportActionCreator;

import Cvt.Appl;
import Cvt.Cmd.CmdCompute;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Script.ScriptResultEvaluator;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.ToolGate;
import Tree.TAppl;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Compute a fault tree into the bank, the bank and its commands, the quantiles, the exports. */
class ComputationTest {

	@TempDir
	Path _dir;
	Appl _appl = new TAppl();
	Document _doc;
	ResultBank _bank;
	CaseAnalysis _ca;

	/** top = (e1 and e3) or (e2 and e3), e3 being repeated */
	@BeforeEach
	void tree() throws Exception {
		_appl.start();
		_doc = _appl.getDocument();
		_bank = _doc.getResultBank();
		_ca = _bank.getDefaultCaseAnalysis();
		// Rates 1e-4 and 2e-4 and a constant 0.01 give the closed forms that the tests check.
		Logical e1 = log(new LogEvt(), "e1", "Law", Law.valueOf("exponential(1e-4)")), e2 = log(new LogEvt(), "e2", "Law", Law.valueOf("exponential(2e-4)"));
		Logical e3 = log(new LogEvt(), "e3", "Law", Law.valueOf("constant(0.01)"));
		Logical g1 = log(new LogGate(), "g1", "Logicals", new FormatLogicals(List.of(e1, e3))), g2 = log(new LogGate(), "g2", "Logicals", new FormatLogicals(List.of(e2, e3)));
		// Only top is set to OR; g1 and g2 keep the type a new gate gets, which the expected
		// values treat as AND.
		log(new LogGate(), "top", "Logicals", new FormatLogicals(List.of(g1, g2))).setProperty("GateType", GateType.OR);
	}

	/**
	 * Sets the name and one property, then adds the logical directly, with no command.
	 */
	private Logical log(Logical log, String name, String prop, Object value) {
		log.setProperty("Name", name);
		log.setProperty(prop, value);
		_doc.getLogicalManager().addLogical(log);
		return log;
	}

	/**
	 * firstdo runs the computation and addCommandUndo then registers it, so _doc.undo reverts it.
	 */
	private CmdCompute compute() {
		CmdCompute cmd = new CmdCompute(_doc);
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
		return cmd;
	}

	@Test
	void computingRecordsTheTopProbabilityAndItsQuantilesInTheDefaultCaseUndoably() throws Exception {
		assertFalse(compute().noEffect());
		TableModel values = _ca.getResultTables().get("Values");
		// q1 and q2 are the probabilities of e1 and e2 at t=8760: 1e-4*8760 = 0.876 and 2e-4*8760
		// = 1.752.
		double q1 = 1 - Math.exp(-0.876), q2 = 1 - Math.exp(-1.752);
		// Row 10 is top at 8760, the last of its time points.
		assertEquals(11, values.getRowCount());
		assertEquals(List.of("top", "PR", 8760.0), List.of(values.getValueAt(10, 0), values.getValueAt(10, 2), values.getValueAt(10, 3)));
		// top = e3 AND (e1 OR e2) = 0.01 * (1 - (1-q1)(1-q2)); with q1 ≈ 0.5836 and q2 ≈ 0.8266
		// this gives about 0.009278.
		assertEquals(0.01 * (1 - (1 - q1) * (1 - q2)), (Double) values.getValueAt(10, 4), 1e-12);
		TableModel q = _ca.getResultTables().get("Quantiles");
		assertEquals("Value at t=8760", q.getColumnName(4));
		assertEquals(List.of("Level (%)", "Mean", "Sum", "Min", "Max"), List.of(q.getColumnName(3), q.getColumnName(5), q.getColumnName(6), q.getColumnName(7), q.getColumnName(8)));
		// Levels 5, 50 and 95 each have a row, and the value rises with the level; for the 95% row
		// the Max equals the value at 8760.
		assertEquals(List.of(5, 50, 95), List.of(q.getValueAt(0, 3), q.getValueAt(1, 3), q.getValueAt(2, 3)));
		assertTrue((Double) q.getValueAt(0, 4) < (Double) q.getValueAt(1, 4) && (Double) q.getValueAt(1, 4) < (Double) q.getValueAt(2, 4));
		assertEquals(q.getValueAt(2, 4), q.getValueAt(2, 8));
		_doc.undo();
		// Undo erases the case's result; redo restores it, with one synthesis row.
		assertFalse(_ca.isWithResult());
		_doc.redo();
		assertEquals(1, _ca.getSynthesisTable().getRowCount());
	}

	@Test
	void theScriptColumnsOfTheGatesGiveTheLastAndMeanValuesOfTheCaseAndNothingForAnotherForm() throws Exception {
		compute();
		ModelTableScriptDelegate scripts = (ModelTableScriptDelegate) new TModelTableGate(_appl).getDelegate("ScriptTableModel");
		// Row 2 of the script delegate is top, the third gate added.
		Logical top = scripts.getLogical(2);
		// pr[i] is top at t = 876*i: e1 OR e2 has the summed rate 3e-4, so pr[10] equals the value
		// built from q1 and q2 above.
		double[] pr = IntStream.rangeClosed(0, 10).mapToDouble(i -> 0.01 * (1 - Math.exp(-3e-4 * 876 * i))).toArray();
		assertEquals("top", top.toString());
		assertEquals(pr[10], (Double) scripts.getValueAt(2, 0), 1e-15);
		// Column 1 is the mean over the 11 time points.
		assertEquals(Arrays.stream(pr).average().getAsDouble(), (Double) scripts.getValueAt(2, 1), 1e-15);
		assertEquals("Probability of failure (PR): mean over time (case default)", scripts.getColumnName(1));
		// A bank path naming a missing case and a max value both give null; the title of the max
		// script comes back as the script text itself.
		for (String s : new String[] { "$result.bank(/other).target(/nodes/PR/default).value.last", "$result.bank(/default).target(/nodes/PR/default).value.max" }) {
			assertNull(ScriptResultEvaluator.evaluate(_doc, top, s));
			assertEquals(s.contains("max") ? s : "Probability of failure (PR): last value (case other)", ScriptResultEvaluator.getTitle(s));
		}
		// Erasing the case's result empties the script column.
		new CmdEraseResultOfCase(_doc, _ca).firstdo();
		assertNull(scripts.getValueAt(2, 0));
	}

	@Test
	void theValuesOfTheScriptsAreWrittenBesideTheGateInTheFontOfTheOptions() throws Exception {
		// A graphic node for top on the current page lists nothing while there is no result.
		ToolGate node = new ToolGate();
		node.setLogical(_doc.getLogicalManager().findByName(11, "top"));
		_doc.getGraphicManager().addGraph(_doc.getCurrentPage(), node, -1);
		assertEquals(List.of(), node.getResults());
		compute();
		assertEquals(List.of("0.009278", "0.006285"), node.getResults());
		_doc.getDocOptions().setProperty("Gate", "TxtPaintCfg", new TextPaintConfiguration(new Font(Font.DIALOG, Font.BOLD, 14), Color.RED));
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		node.draw(img.createGraphics());
		// Red pixels on row 50, to the right of x=70, show the values drawn in the font and colour
		// of TxtPaintCfg.
		assertTrue(IntStream.range(70, 200).anyMatch(x -> img.getRGB(x, 50) == Color.RED.getRGB()), "red beside the symbol");
	}

	@Test
	void aRunThatFailsHasNoEffectAndTellsWhy() throws Exception {
		// An engine command of "false" makes the run end with no effect.
		_doc.getDocOptions().setProperty("Computation", "EngineCommand", "false");
		assertTrue(compute().noEffect());
		_doc.getDocOptions().setProperty("Computation", "EngineCommand", "");
		_doc.getDocOptions().setProperty("Computation", "PR_GRIF", false);
		// An empty command with PR_GRIF off also has no effect; neither run leaves a result or an
		// undoable command, although compute registers each command.
		assertTrue(compute().noEffect());
		assertFalse(_ca.isWithResult() || _doc.isCommandUndoPossible());
	}

	@Test
	void bankCommandsChangeTheBankUndoably() throws Exception {
		compute();
		// Adds a second case named bdd; the commands below act on it and on the default case.
		CmdCreateNewCAInBank add = new CmdCreateNewCAInBank(_doc, "bdd");
		add.firstdo();
		CaseAnalysis ca = add.getCaseAnalysis();
		// askName is overridden so that the rename needs no dialog.
		Command[] cmds = { new CmdRenameBankObject(_doc, ca) {
			@Override
			protected String askName(String old) {
				return "renamed";
			}
		}, new CmdDuplicateBankNode(_doc, _ca, null), new CmdChgDisplayedCase(_doc, ca), new CmdEraseResultOfCase(_doc, _ca), new CmdRemoveBankObject(_doc, ca) };
		// Applied in order: rename the new case, duplicate the default case, display the new case,
		// erase the default case's result, remove the new case.
		for (Command c : cmds) c.firstdo();
		// The copy keeps the result, the erased default case has none, and after the displayed
		// case is removed the display is back on the default case.
		assertEquals("[default, Copy of default]", List.of(_bank.getChildAt(0), _bank.getChildAt(1)).toString());
		assertTrue(_bank.getChildCount() == 2 && _bank.getDisplayedCase() == _ca && !_ca.isWithResult() && _bank.getChildAt(1) instanceof CaseAnalysis c && c.isWithResult());
		// Undoing in reverse order restores the result, the name and the displayed case; the add
		// is not undone, so default and bdd remain.
		for (int i = cmds.length - 1; i >= 0; i--) cmds[i].undo();
		assertTrue(_ca.isWithResult() && _bank.getChildCount() == 2 && ca.getName().equals(ca.getDisplayedName()) && _bank.getDisplayedCase() == _ca);
		// Removing the default case runs but has no effect.
		Command removeDefault = new CmdRemoveBankObject(_doc, _ca);
		removeDefault.firstdo();
		assertTrue(removeDefault.noEffect());
	}

	@Test
	void theTreeEnablesItsActionsByNodeTypeReadOnlyAndComputingState() throws Exception {
		BankTreeModel model = new BankTreeModel();
		model.setRoot(_bank);
		BankTree tree = new BankTreeWithSynthesis(_appl, model);
		tree.init();
		tree.setSelectionPath(new TreePath(new Object[] { _bank, _ca }));
		// Before any computation, neither synthesis display nor delete is enabled for the default
		// case, but compute is.
		assertFalse(tree.getAction("ACTION_DISPLAY_SYNTHESIS").isEnabled() || tree.getAction("ACTION_DEL").isEnabled());
		assertTrue(tree.getAction("ACTION_COMPUTE").isEnabled());
		compute();
		tree.setSelectionPath(new TreePath(new Object[] { _bank, _ca }));
		assertTrue(tree.getAction("ACTION_DISPLAY_SYNTHESIS").isEnabled() && tree.getAction("ACTION_EXPORT_SIMPLIFIED").isEnabled());
		// Clicks the popup item bound to ACTION_ADD_CA, as a user would, which adds a second case.
		for (java.awt.Component c : tree.getComponentPopupMenu().getComponents()) if (c instanceof javax.swing.JMenuItem m && m.getAction() == tree.getAction("ACTION_ADD_CA")) m.doClick();
		assertEquals(2, _bank.getChildCount());
		_doc.setReadOnly(true);
		// Selecting the bank and then the case makes the selection really change before the
		// actions are checked again.
		tree.setSelectionPath(new TreePath(_bank));
		tree.setSelectionPath(new TreePath(new Object[] { _bank, _ca }));
		assertFalse(tree.getAction("ACTION_COMPUTE").isEnabled());
		_doc.setReadOnly(false);
		// While the case is flagged as computing, its popup holds a single item.
		_ca.setFlag(BankNode.FLAG_COMPUTING);
		tree.setSelectionPath(new TreePath(_bank));
		tree.setSelectionPath(new TreePath(new Object[] { _bank, _ca }));
		assertEquals(1, tree.getComponentPopupMenu().getComponentCount());
	}

	@Test
	void theBankIsSavedWithTheDocumentItsResultsReadWhenLoaded() throws Exception {
		compute();
		File file = _dir.resolve("t.tree").toFile();
		_doc.save(file);
		CaseAnalysis ca = _appl.open(file).getResultBank().getDefaultCaseAnalysis();
		// After open, the case knows it has a result, but its tables are read only by load().
		assertTrue(ca.isWithResult() && !ca.isLoaded());
		// Parameters are available without loading.
		assertEquals(8760.0, ca.getParams().getProperty("Computation", "MissionTime"));
		ca.load();
		assertEquals(_ca.getResultTables().get("Quantiles").getValueAt(2, 4), ca.getResultTables().get("Quantiles").getValueAt(2, 4));
	}

	@Test
	void resultsExportToExcelWithTheCoverOfTheTemplateAndToCsvWithoutIt() throws Exception {
		compute();
		File xlsx = _dir.resolve("r.xlsx").toFile(), csv = _dir.resolve("r.csv").toFile();
		// REPORT writes a workbook with a cover sheet naming the document, and CSV writes only the
		// tables.
		BankTreeExportActionCreator.export(BankTreeExportActionCreator.REPORT, List.of(_ca), xlsx, "doc.tree");
		BankTreeExportActionCreator.export(BankTreeExportActionCreator.CSV, List.of(_ca), csv, "doc.tree");
		try (XSSFWorkbook wb = new XSSFWorkbook(xlsx)) {
			assertEquals(List.of("Cover", "default Values", "default Quantiles"), List.of(wb.getSheetName(0), wb.getSheetName(1), wb.getSheetName(2)));
			assertEquals("Document doc.tree", wb.getSheetAt(0).getRow(2).getCell(0) + " " + wb.getSheetAt(0).getRow(2).getCell(1));
			// Row 11 of the Values sheet is the header plus 11 data rows down, i.e. top at 8760
			// with the 0.009278 computed above.
			assertEquals(0.0092777723658368, wb.getSheetAt(1).getRow(11).getCell(4).getNumericCellValue(), 1e-12);
		}
		String text = Files.readString(csv.toPath());
		// In the CSV each table starts with its title line and a header, fields are separated by
		// ';', and the first row is top at t=0 with value 0.0.
		assertTrue(text.startsWith("default Values\nTarget;Description;Type;Time;Value\ntop;;PR;0.0;0.0\n") && text.contains("default Quantiles") && !text.contains("doc.tree"));
	}
}
