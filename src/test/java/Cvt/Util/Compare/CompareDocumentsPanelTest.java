/*
 * Tests the document comparison. getDifferences pairs the logicals of two documents and reports
 * what changed; CompareDocumentsPanel shows the result, and PropertiesFilterPanel narrows it by
 * property. Each test starts a tree application with two documents and the hide-same option off,
 * then fills both through add. all and find walk a component tree depth-first to reach the tabs,
 * tables and labels the panels build.
 */
package Cvt.Util.Compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Option.StringListOption;
import Cvt.Util.Compare.ComparablePanel.CompareStatus;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.TAppl;

import Util.Bean.CvtLong;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompareDocumentsPanelTest {

	private OptionsTools _options;
	private Document _doc1;
	private Document _doc2;

	@BeforeEach
	void start() throws Exception {
		Appl appl = new TAppl();
		appl.start();
		_options = appl.getApplOptions();
		_options.setProperty("Options", "CompareHideSame", false);
		_doc1 = appl.getDocument();
		_doc2 = appl.newDocument();
	}

	private static void add(Document doc, Logical log, long id, String name, String desc) {
		doc.getLogicalManager().addLogical(log);
		log.setProperty("ID", new CvtLong(id));
		log.setProperty("Name", name);
		log.setProperty("Desc", desc);
	}

	private List<CvtDifferences> diffs(boolean trim) {
		return CompareLogicalsPanel.getDifferences(_doc1.getLogicalManager(), _doc2.getLogicalManager(), trim);
	}

	private static Stream<Component> all(Component c) {
		return Stream.concat(Stream.of(c), c instanceof Container k ? Stream.of(k.getComponents()).flatMap(CompareDocumentsPanelTest::all) : Stream.empty());
	}

	private static <T> T find(Component c, Class<T> cls) {
		return all(c).filter(cls::isInstance).map(cls::cast).findFirst().get();
	}

	@Test
	void logicalsAreMatchedByTypeAndIdAndComparedAsTexts() {
		// Events 1 differ only by a trailing space in Desc, and events 2 by Name. Gate 1 has no
		// match in the second document and gate 3 none in the first. That gives modified,
		// modified, removed and added, in that order; with trimming, the first pair compares
		// equal.
		add(_doc1, new LogEvt(), 1, "pump", "worn ");
		add(_doc2, new LogEvt(), 1, "pump", "worn");
		add(_doc1, new LogEvt(), 2, "valve", "");
		add(_doc2, new LogEvt(), 2, "valve2", "");
		add(_doc1, new LogGate(), 1, "top", "");
		add(_doc2, new LogGate(), 3, "top", "");

		assertEquals("[MODIFIED [Desc], MODIFIED [Name], REMOVED [], ADDED []]", diffs(false).stream().map(d -> d.getStatus() + " " + d.getKeys()).toList().toString());
		assertEquals(CompareStatus.EQUAL, diffs(true).get(0).getStatus());
	}

	@Test
	void comparisonSetsTheTabIconAndTheRowsAndTheLegendFollowsTheHideSameOption() {
		add(_doc1, new LogEvt(), 1, "pump", "");
		add(_doc2, new LogEvt(), 1, "pump", "");
		add(_doc1, new LogEvt(), 2, "valve", "");
		CompareDocumentsPanel panel = new CompareDocumentsPanel();
		panel.doCreate();
		panel.copyToCtrl();
		// valve exists only in the first document, so the tab shows the removed icon and two rows
		// are listed: pump, equal, and valve, removed.
		panel.compare(_doc1, _doc2);

		assertSame(CompareStatus.REMOVED.getIcon(), find(panel, JTabbedPane.class).getIconAt(0));
		JTable rows = find(find(panel, CompareLogicalsPanel.class), JTable.class);
		assertEquals(2, rows.getRowCount());
		Component equal = all(panel).filter(l -> l instanceof JLabel j && CompareStatus.EQUAL.getDesc().equals(j.getText())).findFirst().get();
		assertTrue(equal.isVisible());
		// The legend label follows the option at once, but the rows only change on the next
		// compare; after onClosing, the label no longer follows the option.
		_options.setProperty("Options", "CompareHideSame", true);
		assertFalse(equal.isVisible());
		panel.compare(_doc1, _doc2);
		assertEquals(1, rows.getRowCount());
		panel.onClosing();
		_options.setProperty("Options", "CompareHideSame", false);
		assertFalse(equal.isVisible());
	}

	@Test
	void filterLeavesOutTheUntickedPairsOnCopiesAndSavesItsChoices() throws Exception {
		add(_doc1, new LogEvt(), 1, "pump", "x");
		add(_doc2, new LogEvt(), 1, "pump2", "y");
		add(_doc1, new LogGate(), 1, "top", "x");
		add(_doc2, new LogGate(), 1, "top", "y");
		// Name is ignored by default, so its rows start unticked.
		_options.setProperty("Options", "CompareDefaultIgnoredProps", new StringListOption(List.of("Name")));
		PropertiesFilterPanel panel = new PropertiesFilterPanel();
		panel.logDiffs = diffs(false);
		panel.doCreate();
		panel.copyToCtrl();
		TableModel model = find(panel, JTable.class).getModel();
		// There are three rows: the event pair differs on Name and Desc and the gate pair on Desc.
		// Column 3 holds the property key and column 1 the type, and the loop unticks the rows of
		// type 11.
		assertEquals(3, model.getRowCount());
		for (int row = 0; row < 3; row++) {
			assertEquals(!"Name".equals(model.getValueAt(row, 3)), model.getValueAt(row, 0));
			if (Integer.valueOf(11).equals(model.getValueAt(row, 1))) model.setValueAt(false, row, 0);
		}
		// Unticked rows become excluded keys per type, 10 to Name and 11 to Desc. The filtered
		// copies keep [Desc] and [], while the original differences keep their keys. Every
		// unticked key is saved back to the default ignored list.
		panel.copyFromCtrl();

		assertEquals(Map.of(10, Set.of("Name"), 11, Set.of("Desc")), panel.propKeysToExclude);
		assertEquals(2, panel.nbfiltered);
		assertEquals("[[Desc], []]", panel.logDiffsFiltered.stream().map(CvtDifferences::getKeys).toList().toString());
		assertEquals("[Name, Desc]", panel.logDiffs.get(0).getKeys().toString());
		assertEquals(Set.of("Name", "Desc"), Set.copyOf(((StringListOption) _options.getProperty("Options", "CompareDefaultIgnoredProps")).getList()));
	}
}
