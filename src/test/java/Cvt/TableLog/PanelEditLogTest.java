/*
 * Drives the log-editing panel of a fresh tree application the way a user would: through its
 * table's setValueAt, row selection and the add and delete methods. It then checks the document's
 * logicals and its undo and redo stack. start gives each test a new application, panel and table.
 * log(row) converts a view row to a model row before reading the logical, so sorting or filtering
 * in the table cannot point it at the wrong logical.
 */
package Cvt.TableLog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Util.Swing.table.CvtJXTable;

import Tree.TAppl;

import Util.Bean.CvtLong;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The table of the events of a fault tree, edited as a user does, every step undoable.
 */
class PanelEditLogTest {

	private Document _doc;
	private PanelEditLog _panel;
	private CvtJXTable _table;

	@BeforeEach
	void start() throws Exception {
		Appl appl = new TAppl();
		appl.start();
		_doc = appl.getDocument();
		_panel = appl.createPanelEditLog(10);
		_panel.init();
		_table = _panel.getTable();
	}

	private Logical log(int row) {
		return _panel.m_modelLog.getLogical(_table.convertRowIndexToModel(row));
	}

	@Test
	void addEditDeleteThenUndoRedoEachStep() {
		_panel.selectedAdd();
		_panel.selectedAdd();
		assertEquals(2, _table.getRowCount());
		assertEquals("event2", log(1).getProperty(Logical.PROP_NAME));

		_table.setValueAt("pump fails", 1, 1);
		// Column 0 accepts an arithmetic expression, so 2*5+1 is stored as the ID 11.
		_table.setValueAt("2*5+1", 1, 0);
		assertEquals("pump fails", log(1).getProperty(Logical.PROP_NAME));
		assertEquals(new CvtLong(11), log(1).getProperty(Logical.PROP_ID));

		// Undo goes back in reverse order: first the ID edit, back to 2, then the rename, back to
		// event2.
		_doc.undo();
		_panel.doUpdateActions(false);
		assertEquals(new CvtLong(2), log(1).getProperty(Logical.PROP_ID));
		_doc.undo();
		assertEquals("event2", log(1).getProperty(Logical.PROP_NAME));
		_doc.redo();
		_doc.redo();
		assertEquals(new CvtLong(11), log(1).getProperty(Logical.PROP_ID));

		_table.setRowSelectionInterval(0, 0);
		_panel.selectedDelete();
		_panel.doUpdateActions(false);
		assertEquals(1, _table.getRowCount());
		_doc.undo();
		_panel.doUpdateActions(false);
		assertEquals(2, _table.getRowCount());
		// With the delete undone, four undos remain on the stack: the ID edit, the rename and the
		// two adds, in that order, which leaves no rows.
		_doc.undo();
		_doc.undo();
		_doc.undo();
		_doc.undo();
		_panel.doUpdateActions(false);
		assertEquals(0, _table.getRowCount());
	}

	@Test
	void refusedValuesChangeNothing() {
		_panel.selectedAdd();
		_panel.selectedAdd();
		// Every edit here is refused: a name already used (event1), a blank name, an ID already
		// taken (1), a non-integer (1.5) and an incomplete expression (2*). Since none of them
		// changes the row or pushes an undo step, one undo removes the second added row.
		_table.setValueAt("event1", 1, 1);
		_table.setValueAt(" ", 1, 1);
		_table.setValueAt("1", 1, 0);
		_table.setValueAt("1.5", 1, 0);
		_table.setValueAt("2*", 1, 0);
		assertEquals("event2", log(1).getProperty(Logical.PROP_NAME));
		assertEquals(new CvtLong(2), log(1).getProperty(Logical.PROP_ID));
		_doc.undo();
		_panel.doUpdateActions(false);
		assertEquals(1, _table.getRowCount());
	}

	@Test
	void aReadOnlyPanelEditsNothingAndTheFiltersKeepRows() {
		_panel.selectedAdd();
		_panel.selectedAdd();
		PanelEditLog view = new PanelEditLog(_doc.getAppl(), 10);
		view.setEditable(false);
		view.init();
		assertFalse(view.getTable().isCellEditable(0, 1));
		// The developer filter keeps only rows whose ID is above 1, which leaves event2; the user
		// filter EVENT1 then applies on top and leaves nothing.
		view.getTable().setDevRowFilter(new javax.swing.RowFilter<>() {
			@Override
			public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
				return entry.getModel().getLogical(entry.getIdentifier()).getLongProperty(Logical.PROP_ID) > 1;
			}
		});
		assertEquals(1, view.getTable().getRowCount());
		view.getTable().setUserRowFilter("EVENT1");
		assertEquals(0, view.getTable().getRowCount());
	}

	@Test
	void deletingADrawnSonTakesItsDrawingsAndReferencesAndTheTreeStillReopens() throws Exception {
		Appl appl = _doc.getAppl();
		Tree.TContextualActionsManager cam = (Tree.TContextualActionsManager) _doc.getContextualActionsManager();
		// Each time, the popup is built for the current selection before its named action is
		// fetched and fired: first with no selection, then with the top gate selected.
		cam.getPopup(List.of());
		cam.getAction("newTopGate").actionPerformed(null);
		Cvt.Graphic.ToolGraph top = _doc.getCurrentPage().getGraphs().get(0);
		_doc.getGraphicManager().setSelection(List.of(top));
		cam.getPopup(List.of(top));
		cam.getAction("addNewSonEvt").actionPerformed(null);
		_panel.doUpdateActions(false);
		_table.setRowSelectionInterval(0, 0);
		// Deleting the son event must also remove its two drawings and leave only the top gate, as
		// the three graphs counted after undo confirm.
		_panel.selectedDelete();
		assertEquals(List.of(top), _doc.getCurrentPage().getGraphs());
		File file = File.createTempFile("tree", ".tree");
		file.deleteOnExit();
		// After save and reopen, the gate's list of sons in the file must be empty; undo then
		// brings back both drawings and event1 as the gate's son.
		assertTrue(appl.save(_doc, file));
		Document opened = appl.open(file);
		assertTrue(opened.getLogicalManager().findByName(11, "gate1").getFLProperty("Logicals").getLogicals().isEmpty());
		_doc.undo();
		assertEquals(3, _doc.getCurrentPage().getGraphs().size());
		assertEquals(List.of("event1"), Tree.Cmd.TCmdTree.sonsOf(_doc.getLogicalManager().findByName(11, "gate1")).stream().map(Logical::toString).toList());
	}
}
