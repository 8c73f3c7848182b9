/*
 * Checks the page view over the Drawings fixture. Presses and band selection update the graph
 * manager's selection. The right-click menu removes the drawing under the pointer, together with
 * its lines, in one undoable step. Each page has its own tab that follows the current page, and
 * pages come back from a saved file with their drawings, groups and zoom.
 */
package Cvt.Graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Document;
import Cvt.Graphic.GraphView.PageCanvas;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphViewTest {

	@TempDir
	Path _dir;

	@Test
	void clickAndBandSelectAndTheRightClickMenuRemovesTheSelectionUndoably() throws Exception {
		Drawings d = new Drawings();
		GraphView view = new GraphView();
		view.setDocument(d.doc);
		PageCanvas canvas = view.getCanvas(0);
		GraphManager mng = d.doc.getGraphicManager();
		// Resizing to the bounds it already has changes nothing, so undo must stay unavailable.
		canvas.resize(d.e1, d.e1.getBounds());
		assertFalse(d.doc.isCommandUndoPossible(), "a corner drag that changes no bounds records nothing");

		// (310, 50) lies inside the gate, whose corner is at 300, 40 and which is 80 by 40.
		canvas.press(new Point2D.Double(310, 50), false);
		assertEquals(List.of(d.top), mng.getSelection());
		// A press with true adds e1, hit at (110, 210), to the gate already selected.
		canvas.press(new Point2D.Double(110, 210), true);
		assertEquals(List.of(d.top, d.e1), mng.getSelection());
		canvas.press(new Point2D.Double(5, 5), false);
		// The band from (50, 150) to (650, 270) holds e1 at 100, 200 and e2 at 500, 200, but not
		// the gate or the group at y 400.
		canvas.selectIn(new Rectangle2D.Double(50, 150, 600, 120), false);
		assertEquals(List.of(d.e1, d.e2), mng.getSelection());

		// Right-clicking on the gate selects it alone before the menu is built.
		JPopupMenu popup = canvas.popupAt(new Point2D.Double(310, 50));
		assertEquals(List.of(d.top), mng.getSelection());
		JMenuItem remove = (JMenuItem) popup.getComponent(0);
		assertEquals("Remove", remove.getText());
		remove.doClick();
		// Removing the gate also takes away both lines attached to it; undo brings all six back in
		// their first order.
		assertEquals(List.of(d.e1, d.e2, d.group), d.page.getGraphs());
		d.doc.undo();
		assertEquals(List.of(d.top, d.e1, d.e2, d.line1, d.line2, d.group), d.page.getGraphs());
	}

	@Test
	void oneTabPerPageFollowsTheCurrentPage() throws Exception {
		Drawings d = new Drawings();
		GraphView view = new GraphView();
		view.setDocument(d.doc);
		Page second = new Page(d.doc);
		d.doc.getGraphicManager().addPage(second);
		d.doc.setCurrentPage(second);
		// The second page, once current, is shown by the canvas of the second tab.
		assertSame(second, view.getCanvas(1).getPage());
		d.doc.getGraphicManager().removePage(second);
		// Removing the current page makes the first page current again.
		assertSame(d.page, d.doc.getCurrentPage());
	}

	@Test
	void pagesAndDrawingsAreSavedAndOpenedWithTheDocument() throws Exception {
		Drawings d = new Drawings();
		d.page.setZoom(1.5);
		File file = _dir.resolve("d.tree").toFile();
		assertTrue(d.appl.save(d.doc, file));
		Document opened = d.appl.open(file);

		Page page = opened.getCurrentPage();
		assertEquals("Page-1", page.getName());
		assertEquals(1.5, page.getZoom());
		List<ToolGraph> graphs = page.getGraphs();
		assertEquals(6, graphs.size());
		// Indices follow the saved order: 1 is the pump event, 4 is the line from the gate at 0 to
		// the valve at 2, and 5 is the group.
		assertEquals("pump", ((ToolNode) graphs.get(1)).getLogical().toString());
		assertEquals(d.e1.getBounds(), graphs.get(1).getBounds());
		ToolLine line = (ToolLine) graphs.get(4);
		assertSame(graphs.get(0), line.getSrc());
		assertSame(graphs.get(2), line.getDst());
		ToolGroup group = (ToolGroup) graphs.get(5);
		assertEquals("sub", group.getGroup().getName());
		// The group's drawing maps through the mediator to the reopened inner event, found by name
		// under type 10.
		assertSame(opened.getLogicalManager().findByName(10, "inner"), opened.getMediator().getLogical(group.getGroup().getGraphs().get(0)));
		// A freshly opened document is not marked as modified.
		assertFalse(opened.isModified());
	}
}
