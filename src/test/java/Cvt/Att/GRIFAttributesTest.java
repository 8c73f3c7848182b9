/*
 * Exercises the predefined attributes on a started application. It checks where each attribute may
 * be used, and that one can be created only once unless debug mode is on. Creating it again
 * restores its linked types after a user change, and undo, redo, save and open all keep it. The
 * second test checks enumerated and data-type constraints on their own and through the edit table.
 * There, a value outside the enumeration leaves the logical without a value, while an accepted
 * value is undoable.
 */
package Cvt.Att;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Tables.TModelTableTest;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.GRIFAttributes.PredefinedAttr;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.TableLog.PanelEditLog;

import Tree.TAppl;

import Wind.Doc.WDoc;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The predefined attributes, created, refused again, updated, undone; their constraints. */
class GRIFAttributesTest {

	@TempDir
	Path _dir;
	private TAppl _appl;
	private Document _doc;

	@BeforeEach
	void start() throws Exception {
		_appl = new TAppl();
		_appl.start();
		_doc = _appl.getDocument();
	}

	/**
	 * Reads the attribute's linked types as a list from its number-list property; in these tests
	 * they are data types 11 and 10.
	 */
	private static List<?> types(Attribut att) {
		return ((NumberListOption<?>) att.getProperty("LinkedTypes")).getList();
	}

	@Test
	void createdOnceRefusedAgainOutsideDebugUpdatedWhenPresentUndoable() throws Exception {
		PredefinedAttr stop = PredefinedAttr.ATT_DEVSUBTREE_STOP;
		assertTrue(stop.canBeUsedInDoc(_doc) && stop.canBeCreatedByUserInDoc(_doc));
		assertFalse(PredefinedAttr.ATTR_TAB_TYPE.canBeUsedInDoc(_doc));
		WDoc wind = new WDoc();
		wind.initDoc();
		wind.initNewDoc();
		// The tab-type attribute is refused in the fault-tree document but accepted once a fresh
		// document of the other kind is initialised.
		assertTrue(PredefinedAttr.ATTR_TAB_TYPE.canBeUsedInDoc(wind));

		GRIFAttributes.create(_doc, stop);
		Attribut att = stop.get(_doc);
		assertEquals(List.of(AttDomain.BOOL, "enum:true;false", List.of(11, 10)), List.of(att.getProperty("Domain"), att.getProperty("Constraint").toString(), types(att)));
		// Once the attribute exists the user may no longer create it, until debug mode is switched
		// on in the application options.
		assertFalse(stop.canBeCreatedByUserInDoc(_doc));
		_appl.getApplOptions().setProperty("Options", "DebugMode", true);
		assertTrue(stop.canBeCreatedByUserInDoc(_doc));

		CmdLogChgDataProperty chg = new CmdLogChgDataProperty(_doc, att, "LinkedTypes", new NumberListOption<>(List.of(11)));
		chg.firstdo();
		_doc.addCommandUndo(chg);
		// Creating it again adds no second attribute, but it brings back both linked types, 11 and
		// 10, which the change just recorded had cut to 11.
		GRIFAttributes.create(_doc, stop);
		assertEquals(1L, _doc.getLogicalManager().stream(Attribut.class, Attribut.TYPE).count());
		assertEquals(List.of(11, 10), types(stop.get(_doc)));
		// The first undo takes back the re-creation and leaves [11]. The next two take back the
		// linked-type change and then the first creation, which leaves no attribute.
		_doc.undo();
		assertEquals(List.of(11), types(stop.get(_doc)));
		_doc.undo();
		_doc.undo();
		assertNull(stop.get(_doc));
		_doc.redo();
		assertEquals(att, stop.get(_doc));

		File file = _dir.resolve("a.tree").toFile();
		assertTrue(_appl.save(_doc, file));
		Attribut read = stop.get(_appl.open(file));
		assertEquals(List.of("enum:true;false", List.of(11, 10)), List.of(read.getProperty("Constraint").toString(), types(read)));
	}

	@Test
	void constraintsAcceptTheirValuesOnlyAndTheTablesRefuseTheOthers() throws Exception {
		AttConstraintEnumerate bool = (AttConstraintEnumerate) AttConstraint.BOOL_CONSTRAINT.clone();
		bool.addPossibleVal("maybe");
		assertTrue(bool.accept(_doc, "maybe"));
		assertFalse(AttConstraint.BOOL_CONSTRAINT.accept(_doc, "maybe"));
		assertTrue(AttConstraint.BOOL_CONSTRAINT.accept(_doc, "false"));

		Logical gate = TModelTableTest.add(_doc, 11, "top");
		// Builds a constraint from the text of a data-type constraint for type 11; it accepts the
		// name of the existing gate and refuses an unknown name.
		AttConstraint gates = AttConstraint.valueOf(new AttConstraintDataType(11).toString());
		assertTrue(gates.accept(_doc, "top"));
		assertFalse(gates.accept(_doc, "bottom"));

		GRIFAttributes.create(_doc, PredefinedAttr.ATT_DEVSUBTREE_STOP);
		Attribut att = PredefinedAttr.ATT_DEVSUBTREE_STOP.get(_doc);
		PanelEditLog panel = _appl.createPanelEditLog(11);
		panel.init();
		TableModel m = panel.getTable().getModel();
		int col = -1;
		// Finds the attribute's column by matching each header to the attribute's text; col stays
		// -1 if no header matches.
		for (int c = 0; c < m.getColumnCount(); c++) if (m.getColumnName(c).equals(att.toString())) col = c;
		// "yes" is outside the true/false enumeration, so after this call the gate still has no
		// value for the attribute.
		m.setValueAt("yes", 0, col);
		assertNull(gate.getAttValueStr(att));
		m.setValueAt("true", 0, col);
		assertEquals("true", m.getValueAt(0, col));
		assertEquals("true", GRIFAttributes.getEnumValue(gate, PredefinedAttr.ATT_DEVSUBTREE_STOP).toString());
		_doc.undo();
		assertNull(gate.getAttValueStr(att));
	}
}
