/*
 * Exercises the event-tree application through its document, its edit tables and its commands.
 * start opens a new application and records the page of every pageChange event, so tests can count
 * redraws. table builds the edit panel for a type and returns its model, and first returns the
 * first logical of a type. prop finds a column by property key, and addBarrier runs the
 * add-barrier command, then pushes it for undo.
 */
package ETree;

import static Bool.Tables.TModelTableTest.add;
import static Bool.Tables.TModelTableTest.col;
import static org.junit.jupiter.api.Assertions.*;

import Bool.Doc.ComputeBehavior;
import Bool.Law.ParameterMathTypeArl;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.Page;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.TableLog.ModelTableLogWithDelegates;

import ETree.Cmd.ECmdAddBarrier;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogInitEvt;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolBarrier;
import ETree.Doc.StateCharacter;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;

import com.total.grif.messages.GRIFMessages;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The event-tree module, as a user runs it from the data area. */
public class ETreeTest {

	@TempDir
	Path _dir;
	private EAppl _appl;
	private Document _doc;
	/** the pages redrawn, one entry a refresh */
	private final List<Page> _refreshed = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		_appl = new EAppl();
		_appl.start();
		_doc = _appl.getDocument();
		_doc.getGraphicManager().addGraphListener(new GraphListener() {
			@Override
			public void pageChange(GraphEvent evt) {
				_refreshed.add(evt.getPage());
			}
		});
	}

	private ModelTableLogWithDelegates table(int type) {
		var panel = _appl.createPanelEditLog(type);
		panel.init();
		return (ModelTableLogWithDelegates) panel.getTable().getModel();
	}

	private Logical first(int type) {
		return _doc.getLogicalManager().stream(Logical.class, type).findFirst().orElseThrow();
	}

	private static int prop(ModelTableLogWithDelegates m, String key) {
		for (int c = 0; c < m.getColumnCount(); c++) {
			if (key.equals(m.getProperty(c))) return c;
		}
		// A key with no column fails the test with the key as its message.
		throw new AssertionError(key);
	}

	private void addBarrier() {
		Command cmd = new ECmdAddBarrier(_doc);
		// firstdo performs the command, and pushing it onto the undo stack afterwards makes it
		// undoable like a user action.
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
	}

	@Test
	void newDocumentHasTheTypesTheirDefaultsAndATreeOfOneBarrier() {
		var mng = _doc.getLogicalManager();
		assertEquals(10, mng.getType());
		List<Integer> types = StreamSupport.stream(mng.getLogTypeDefines().spliterator(), false).map(LogTypeDefine::getDataType).toList();
		// The type defines must come in exactly this order.
		assertEquals(List.of(10, 11, 108, 40, 41, 42, 43, 44, 45, 48, 46, 47, 49, 50, 12), types);
		assertNotNull(mng.getLogTypeDefine(44).getProperty(Logical.PROP_ATTRIBUTS));
		Logical init = first(40);
		assertEquals(LawManager.getManager("Aralia").createLaw(23), init.getProperty("Law"));
		assertEquals(ParameterMathTypeArl.W.getDefaultValue(), ((Law) init.getProperty("Law")).getParam(ParameterMathTypeArl.W));
		assertEquals(CvtBool.False, init.getProperty("Initiator"));
		assertEquals(StateCharacter.NONE, first(43).getProperty("Character"));
		Page page = _doc.getCurrentPage();
		// The new tree's page holds one initial event node, one barrier node and two sequence
		// nodes.
		assertEquals(List.of(1, 1, 2), List.of(EToolBarrier.getNodes(page, ELogInitEvt.class).size(), EToolBarrier.getNodes(page, ELogBarrier.class).size(), EToolBarrier.getNodes(page, ELogSequence.class).size()));
		// The first barrier's delegate is the same object as the first logical of type 48, not a
		// copy.
		assertSame(first(48), ((ELogBarrier) first(45)).getLogDelegate());
	}

	/** Add in the barriers table: each branch splits, the old sequence keeps the success, a new one follows. */
	@Test
	void addingABarrierDoublesTheSequencesUndoably() {
		Page page = _doc.getCurrentPage();
		List<Logical> before = EToolBarrier.getNodes(page, ELogSequence.class).stream().map(n -> n.getLogical()).toList();
		var panel = _appl.createPanelEditLog(45);
		panel.init();
		((AbstractButton) ((JToolBar) panel.getComponent(0)).getComponent(0)).doClick();
		var seqs = EToolBarrier.getNodes(page, ELogSequence.class);
		assertEquals(4, seqs.size());
		// The old sequences end up at indexes 0 and 2, and the new fourth one is drawn below the
		// third.
		assertEquals(before, List.of(seqs.get(0).getLogical(), seqs.get(2).getLogical()));
		assertTrue(seqs.get(3).getBounds().getY() > seqs.get(2).getBounds().getY());
		assertEquals(2, _doc.getLogicalManager().stream(ELogBarrier.class, 45).count());
		_doc.undo();
		assertEquals(2, EToolBarrier.getNodes(page, ELogSequence.class).size());
		// Undo also removes the new sequences' logicals, back to two of type 43.
		assertEquals(2, _doc.getLogicalManager().stream(Logical.class, 43).count());
		_doc.redo();
		// Redo brings back a node list equal to the one before undo.
		assertEquals(seqs, EToolBarrier.getNodes(page, ELogSequence.class));
	}

	@Test
	void namesMustBeNodeIdentifiers() {
		GRIFMessages msgs = new GRIFMessages();
		// A name with a comma and space is refused, a blank name is refused with the message
		// shown, and dots and underscores are accepted.
		assertFalse(_doc.getLogicalManager().verifyName(msgs, 43, "a, b"));
		GRIFMessages empty = new GRIFMessages();
		assertFalse(_doc.getLogicalManager().verifyName(empty, 43, " "));
		assertEquals("A name can't be empty.", empty.getMessages());
		assertTrue(_doc.getLogicalManager().verifyName(new GRIFMessages(), 43, "seq_2.b"));
	}

	@Test
	void initialEventTableEditsLawAndBehaviorAndRedrawsThePage() {
		var m = table(40);
		_refreshed.clear();
		// The law is given as text that is parsed into a Law, and each of the two edits fires one
		// page change for the current page.
		m.setValueAt("frequency(0.02)", 0, prop(m, "Law"));
		m.setValueAt(ComputeBehavior.FALSE, 0, prop(m, "Behavior"));
		assertEquals(new Law(23, 0.02), first(40).getProperty("Law"));
		assertEquals(ComputeBehavior.FALSE, first(40).getProperty("Behavior"));
		assertEquals(List.of(_doc.getCurrentPage(), _doc.getCurrentPage()), _refreshed);
	}

	@Test
	void sequenceTableChoosesConsequencesUndoably() throws Exception {
		Logical c1 = add(_doc, 44, "c1");
		Logical c2 = add(_doc, 44, "c2");
		var m = table(43);
		int conseq = col(m, "MENU_NET_CONSEQUENCE");
		// The consequence column takes a logical and shows its name. null clears it to an empty
		// text with one redraw, and undo brings c2 back. A list set straight on the property shows
		// as names joined by comma and space.
		m.setValueAt(c2, 0, conseq);
		assertEquals("c2", m.getValueAt(0, conseq));
		_refreshed.clear();
		m.setValueAt(null, 0, conseq);
		assertEquals("", m.getValueAt(0, conseq));
		assertEquals(1, _refreshed.size());
		_doc.undo();
		assertEquals("c2", m.getValueAt(0, conseq));
		first(43).setProperty("Consequence", new FormatLogicals(List.of(c1, c2)));
		assertEquals("c1, c2", m.getValueAt(0, conseq));
		assertNotNull(m.getDelegate("ScriptTableModel"));
		m.setValueAt(true, 0, prop(m, "ObservedQuantile"));
		assertTrue(first(43).isBoolProperty("ObservedQuantile"));
	}

	@Test
	void consequenceTableEditsFlagsColourAndAttributes() throws Exception {
		Logical att = add(_doc, Attribut.TYPE, "severity");
		// Linking the attribute to type 44 gives the consequence table a column named after it,
		// and edits in that column become the attribute's value.
		att.setProperty("LinkedTypes", NumberListOption.valueOf("44"));
		Logical c = add(_doc, 44, "c1");
		var m = table(44);
		m.setValueAt(Color.RED, 0, prop(m, "Color"));
		m.setValueAt(true, 0, prop(m, "Observed"));
		m.setValueAt("high", 0, col(m, "severity"));
		assertEquals(new CvtColor(Color.RED), c.getProperty("Color"));
		assertTrue(c.isBoolProperty("Observed"));
		assertEquals("high", c.getAttValueStr((Attribut) att));
	}

	/** A law shared by two barriers of one page and one of another redraws each page once. */
	@Test
	void barrierLawEditRedrawsEachPageOfItsBarriersOnce() {
		addBarrier();
		Page page1 = _doc.getCurrentPage();
		var barriers = _doc.getLogicalManager().stream(ELogBarrier.class, 45).toList();
		var law = barriers.get(0).getLogDelegate();
		var barrierTable = table(45);
		// Row 1 is the barrier added by addBarrier; giving it the first barrier's law makes both
		// share one delegate.
		barrierTable.setValueAt(law, 1, prop(barrierTable, ELogBarrier.PROP_BARRIER_LAW));
		assertSame(law, barriers.get(1).getLogDelegate());
		new CmdPageNew(_doc, true).firstdo();
		Page page2 = _doc.getCurrentPage();
		addBarrier();
		var other = _doc.getLogicalManager().stream(ELogBarrier.class, 45).toList().get(2);
		// The third barrier, on the second page, gets the same law property set directly rather
		// than through the table.
		other.setProperty(ELogBarrier.PROP_BARRIER_LAW, barriers.get(0).getProperty(ELogBarrier.PROP_BARRIER_LAW));
		var m = table(48);
		int row = m.getRow(law);
		_refreshed.clear();
		// Each of the two edits redraws page1 and page2 once, even though page1 holds two barriers
		// with that law: four events in all. The final law is Law(2, 3e-4), and its columns
		// include no PARAM_Q.
		m.setValueAt("exponential(2e-4)", row, prop(m, "Law"));
		m.setValueAt("3e-4", row, col(m, "PARAM_LAMBDA"));
		assertEquals(new Law(2, 3e-4), law.getProperty("Law"));
		assertEquals(List.of(page1, page2, page1, page2), _refreshed);
		assertThrows(AssertionError.class, () -> col(m, "PARAM_Q"));
	}

	@Test
	void savedDocumentReopensWithItsTreesAndLists() throws Exception {
		Logical c = add(_doc, 44, "c1");
		var m = table(43);
		// Row 1 is the second of the two sequences; once the barrier doubles them, it sits at
		// index 2, which is where the reopened file must still show c1.
		m.setValueAt(c, 1, col(m, "MENU_NET_CONSEQUENCE"));
		addBarrier();
		File file = _dir.resolve("t.etree").toFile();
		assertTrue(_appl.save(_doc, file));
		Document doc = _appl.open(file);
		var seqs = EToolBarrier.getNodes(doc.getCurrentPage(), ELogSequence.class);
		assertEquals(4, seqs.size());
		assertEquals(List.of(doc.getLogicalManager().findByName(44, "c1")), seqs.get(2).getLogical().getFLProperty("Consequence").getAttachedLogicals());
		var barrier = doc.getLogicalManager().stream(ELogBarrier.class, 45).findFirst().orElseThrow();
		// The reopened barrier's delegate is the reopened document's logical named barrierLaw1.
		assertSame(doc.getLogicalManager().findByName(48, "barrierLaw1"), barrier.getLogDelegate());
		assertEquals(LawManager.getManager("Aralia").createLaw(23), doc.getLogicalManager().stream(Logical.class, 40).findFirst().orElseThrow().getProperty("Law"));
	}
}
