/*
 * Checks the drawing chooser panel with a filter that allows data type 10 only. Its tree lists
 * just the page's events and preselects the allowed drawing among the given logicals. A search
 * narrows the list, and the panel copies a tree selection back into drawings and logicals.
 * Selecting the page instead makes the copy throw and keeps the previous choice.
 */
package Cvt.Box.SelectLogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Graphic.Drawings;
import Cvt.Logical.Logical;

import Util.Exception.DialogException;

import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class CvtPanelSelectObjectsTest {

	@Test
	void picksAllowedDrawingsFoundBySearchAndRefusesWhatIsNotADrawing() throws Exception {
		Drawings d = new Drawings();
		CvtPanelSelectObjects panel = new CvtPanelSelectObjects(d.doc.getGraphicManager());
		panel.setIsAllowed(log -> log.getDataType() == 10);
		// The gate is given too but is not allowed by the filter, so only e1 ends up selected in
		// the tree.
		panel.setSelectedLogical(List.of(d.e1.getLogical(), d.top.getLogical()));
		panel.doCreate();
		panel.copyToCtrl();
		GraphicalTreeModel model = (GraphicalTreeModel) panel._tree.getModel();

		assertEquals(2, model.getChildCount(d.page), "only the events of the page, not the gate, links or group");
		assertEquals(List.of(panel._tree.getPath(d.e1)), List.of(panel._tree.getSelectionPaths()));
		// "VAL" finds the "valve" event, so the search here does not depend on case; clearing the
		// text brings both events back.
		model.getFilter().setSearchText("VAL");
		assertEquals(List.of(d.e2), List.of(model.getChild(d.page, 0)));
		model.getFilter().setSearchText("");

		panel._tree.setSelectionPaths(new TreePath[] { panel._tree.getPath(d.e1), panel._tree.getPath(d.e2) });
		panel.copyFromCtrl();
		assertEquals(List.of(d.e1, d.e2), panel.getSelectedGraphs());
		assertEquals(List.<Logical>of(d.e1.getLogical(), d.e2.getLogical()), panel.getSelectedLogicals());

		panel._tree.setSelectionPath(panel._tree.getPath(d.page));
		// A page is not a drawing, so copying it out throws, and the selection copied before stays
		// as it was.
		assertThrows(DialogException.class, panel::copyFromCtrl);
		assertEquals(List.of(d.e1, d.e2), panel.getSelectedGraphs());
		assertEquals("Pages", panel.getTitle(), "the title its box shows");
	}
}
