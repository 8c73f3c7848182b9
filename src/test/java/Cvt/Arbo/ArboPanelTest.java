/*
 * Drives the fault-tree panel over the shared Drawings fixture and checks that its tree mirrors
 * the page and that the tree's actions reach the document. The test counts rows after a collapse
 * and an expand, reads the HTML tooltip of a drawing's row, and selects that drawing through the
 * enter action. It then checks that deletion is refused while the document is read-only. Once the
 * document is writable, one undoable delete removes the drawing, its link and the parent-son
 * relation.
 */
package Cvt.Arbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Cmd.CmdAttachLog;

import Cvt.Graphic.Drawings;

import Tree.Cmd.TCmdTree;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArboPanelTest {

	@Test
	void theTreeFollowsTheDrawingsAndItsKeysReachTheHooks() throws Exception {
		Drawings d = new Drawings();
		ArboPanel panel = new ArboPanel();
		panel.setDocument(d.doc);
		CvtTree tree = panel.getTree();
		// Nine rows: the root, the page, the six drawings of the page (three nodes, two lines and
		// the group), and the event inside the group, which starts expanded.
		assertEquals(9, tree.getRowCount(), "root, page, 6 drawings, the event in the group");

		tree.setSelectionPath(tree.getPath(d.group));
		tree.getAction(CvtTree.ACTION_COLLAPSE).actionPerformed(null);
		assertEquals(8, tree.getRowCount());
		tree.getAction(CvtTree.ACTION_EXPAND).actionPerformed(null);
		assertEquals(9, tree.getRowCount());

		tree.setSelectionPath(tree.getPath(d.e2));
		Rectangle row = tree.getPathBounds(tree.getPath(d.e2));
		String tip = tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 2, row.y + 2, 0, false));
		assertTrue(tip.startsWith("<html>") && tip.contains("valve"), tip);
		tree.getAction(CvtTree.ACTION_ENTER).actionPerformed(null);
		assertEquals(List.of(d.e2), d.doc.getGraphicManager().getSelection());

		d.doc.setReadOnly(true);
		// The panel is handed the document again after read-only is switched on, and the delete
		// that follows must leave e2 on its page.
		panel.setDocument(d.doc);
		tree.setSelectionPath(tree.getPath(d.e2));
		tree.getAction(CvtTree.ACTION_DEL).actionPerformed(null);
		assertSame(d.page, d.e2.getPage());
		assertTrue(d.page.getGraphs().contains(d.e2));

		d.doc.setReadOnly(false);
		panel.setDocument(d.doc);
		// Makes the valve event a son of the gate, so the later delete has a logical link to
		// remove and undo has one to restore.
		new CmdAttachLog(d.doc, d.top.getLogical(), "Logicals", d.e2.getLogical()).firstdo();
		tree.setSelectionPath(tree.getPath(d.e2));
		tree.getAction(CvtTree.ACTION_DEL).actionPerformed(null);
		assertFalse(d.page.getGraphs().contains(d.e2));
		// Seven rows: the nine from before, minus the event and the line linking it to the gate.
		assertEquals(7, tree.getRowCount(), "the event and its link are gone from the tree");
		assertEquals(List.of(), TCmdTree.sonsOf(d.top.getLogical()), "and from the sons of the gate");
		d.doc.undo();
		assertEquals(List.of(d.e2.getLogical()), TCmdTree.sonsOf(d.top.getLogical()));
	}
}
