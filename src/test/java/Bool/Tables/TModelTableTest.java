/*
 * Edits the gates table and the laws table through their TableModel methods and checks the
 * logicals, undo, redo, rendering and saving. The static helpers col and add are shared with other
 * tests. col finds a column by its resource text, and add creates a logical and adds it by running
 * CmdLogDataAdd. The application overrides showMessages so that messages meant for the user are
 * kept in _msgs for assertions.
 */
package Bool.Tables;

import static org.junit.jupiter.api.Assertions.*;

import Bool.Doc.ComputeBehavior;
import Bool.Doc.GateType;
import Bool.Tables.Delegates.ModelTableScriptDelegate;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;
import Cvt.Util.Swing.table.CvtJXTable;

import Tree.TAppl;

import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import com.total.grif.messages.GRIFMessages;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The gates and laws tables, edited, undone, redone. */
public class TModelTableTest {

	@TempDir
	Path _dir;
	private TAppl _appl;
	private Document _doc;
	private GRIFMessages _msgs;

	@BeforeEach
	void start() throws Exception {
		_appl = new TAppl() {
			@Override
			public void showMessages(GRIFMessages msgs) {
				_msgs = msgs;
			}
		};
		_appl.start();
		_doc = _appl.getDocument();
	}

	/**
	 * Returns the first column whose name equals ResCvt.getString(key), so callers pass the
	 * resource key and not the shown title; an AssertionError naming the key fails the test when
	 * no column matches.
	 */
	public static int col(TableModel m, String key) {
		for (int c = 0; c < m.getColumnCount(); c++) {
			if (m.getColumnName(c).equals(ResCvt.getString(key))) return c;
		}
		throw new AssertionError(key);
	}

	/** a new logical added as the user adds it */
	public static Logical add(Document doc, int type, String name) throws ReflectiveOperationException {
		Logical log = doc.getLogicalManager().createLogical(type);
		log.setProperty(Logical.PROP_NAME, name);
		// firstdo runs the same command that adding from the user interface runs.
		new CmdLogDataAdd(doc, doc.getLogicalManager(), log).firstdo();
		return log;
	}

	@Test
	void gatesTableEditsEachKindOfColumnUndoably() throws Exception {
		Logical gate = add(_doc, 11, "g1");
		PanelEditLog panel = _appl.createPanelEditLog(11);
		panel.init();
		TModelTableGate m = (TModelTableGate) panel.getTable().getModel();
		int k = col(m, "DLG_KOON_K");
		// On the new gate, which is an AND gate as the message below says, K is read-only and At
		// most is rendered as "-".
		assertFalse(m.isCellEditable(0, k));
		CvtJXTable t = panel.getTable();
		int atMost = t.convertColumnIndexToView(col(m, "DLG_AT_MOST"));
		assertEquals("-", ((JLabel) t.prepareRenderer(t.getCellRenderer(0, atMost), 0, atMost)).getText(), "At most K of an AND gate is hidden");
		m.setValueAt(GateType.KOFN, 0, col(m, "DLG_GATE_TYPE"));
		// Once the type is KOFN, the same cell renders as an enabled check box.
		assertTrue(t.prepareRenderer(t.getCellRenderer(0, atMost), 0, atMost) instanceof JCheckBox c && c.isEnabled());
		// K accepts an expression: 1+2 is stored as CvtLong 3, which is checked after the redo.
		m.setValueAt("1+2", 0, k);
		for (String key : new String[] { "DLG_AT_MOST", "DLG_INITIATOR", "DLG_EDIT_OBSERVED_CUTS_COLUMN_TITLE", "ACTION_CONFIDENTIALITY" }) m.setValueAt(true, 0, col(m, key));
		m.setValueAt("1e-4", 0, col(m, "DLG_TARGET_VALUE"));
		m.setValueAt(ComputeBehavior.FALSE, 0, col(m, "DLG_BEHAVIOR"));
		assertEquals(List.of(new CvtFloat(1e-4), ComputeBehavior.FALSE), List.of(gate.getProperty("TargetValue"), gate.getProperty("Behavior")));
		for (String p : new String[] { "AtMost", "Initiator", "ObservedCuts", "Confidentiality" }) assertTrue(gate.isBoolProperty(p), p);
		// Eight edits were made, so seven undos leave only the gate type change, and one redo
		// brings back K.
		for (int i = 0; i < 7; i++) _doc.undo();
		assertEquals(GateType.KOFN, gate.getProperty("GateType"));
		assertFalse(gate.isBoolProperty("Initiator"));
		_doc.redo();
		assertEquals(new CvtLong(3), gate.getProperty("K"));
		// The script columns are served by a delegate found under this key.
		assertInstanceOf(ModelTableScriptDelegate.class, m.getDelegate("ScriptTableModel"));

		Attribut att = (Attribut) add(_doc, Attribut.TYPE, "Zone");
		att.setProperty(Logical.PROP_ID, new CvtLong(4));
		// Linking the attribute to types 10 and 11 gives the gates table a Zone column; the
		// attribute's id is set before the link.
		new CmdLogChgDataProperty(_doc, att, "LinkedTypes", NumberListOption.valueOf("10, 11")).firstdo();
		assertTrue(panel.getTable().convertColumnIndexToView(col(m, "Zone")) >= 0);
		// -1 from convertColumnIndexToView means the model column has no view column, so the
		// confidentiality column is hidden while Zone shows.
		assertEquals(-1, panel.getTable().convertColumnIndexToView(col(m, "ACTION_CONFIDENTIALITY")));
		m.setValueAt("north", 0, col(m, "Zone"));
		assertTrue(_appl.save(_doc, _dir.resolve("a.tree").toFile()));
		Document opened = _appl.open(_dir.resolve("a.tree").toFile());
		// The attribute value survives save and open and is read back by names on the opened
		// document.
		assertEquals("north", opened.getLogicalManager().findByName(11, "g1").getAttValueStr((Attribut) opened.getLogicalManager().findByName(Attribut.TYPE, "Zone")));
	}

	@Test
	void lawsTableListsSeveralTypesWithItsParameterColumnsAndChecksNames() throws Exception {
		Logical evt = add(_doc, 10, "pump");
		add(_doc, 10, "valve");
		Logical gate = add(_doc, 11, "top");
		evt.setProperty("Law", new Law(2, 1e-5));
		// Rows follow the types given, 10 then 11: pump, valve, then the gate top at row 2.
		ModelTableLaw m = new ModelTableLaw(_appl, true, true, 10, 11);
		assertEquals(_doc.getLogicalManager().getTypeName(11), m.getValueAt(2, ModelTableLaw.IDX_TYPE));
		int lambda = col(m, "PARAM_LAMBDA");
		assertEquals(1e-5, m.getValueAt(0, lambda));
		// An exponential law has no Q, the gate row has no lambda, and the type column of row 0 is
		// not editable.
		assertFalse(m.isCellEditable(0, col(m, "PARAM_Q")) || m.isCellEditable(2, lambda) || m.isCellEditable(0, ModelTableLaw.IDX_TYPE));
		m.setValueAt("2e-5", 0, lambda);
		// A refused value is not thrown: the message goes to showMessages and is kept in _msgs,
		// while the law keeps 2e-5.
		m.setValueAt("-1", 0, lambda);
		assertEquals(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", "Failure rate", -1.0), _msgs.getMessages());
		// valve is already taken, so this rename is refused and pump2 then succeeds; only law,
		// name and description record commands, so three undos revert them all.
		m.setValueAt("valve", 0, ModelTableLaw.IDX_NAME);
		m.setValueAt("pump2", 0, ModelTableLaw.IDX_NAME);
		m.setValueAt("fails", 2, ModelTableLaw.IDX_DESC);
		assertEquals(List.of(new Law(2, 2e-5), "pump2", "fails"), List.of(evt.getProperty("Law"), evt.getProperty("Name"), gate.getProperty("Desc")));
		assertThrows(GrifException.class, () -> m.getNodeNameModificationCommand("valve", evt));
		for (int i = 0; i < 3; i++) _doc.undo();
		assertEquals(List.of(new Law(2, 1e-5), "pump"), List.of(evt.getProperty("Law"), evt.getProperty("Name")));

		CvtJXTable t = new CvtJXTable(m);
		// The renderer writes the parameter in scientific form with three decimals.
		assertEquals("1.000E-05", ((JLabel) t.prepareRenderer(t.getCellRenderer(0, lambda), 0, lambda)).getText());

		ModelTableLaw single = new ModelTableLaw(_appl, false, false, 10, 11);
		int law = col(single, "GLOBAL_LAW");
		// In this configuration the table has a GLOBAL_LAW column, editable for the event in row 0
		// but not for the gate in row 2.
		assertTrue(single.isCellEditable(0, law) && !single.isCellEditable(2, law) && !single.isDefault(law));
	}
}
