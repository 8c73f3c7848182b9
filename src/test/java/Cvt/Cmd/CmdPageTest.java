/*
 * Checks page commands through undo and redo. A new page takes the next free name and may become
 * current. A resize fits the page to its drawings, sets a given size and zoom, or scales it, and a
 * shrink that would cut drawings has no effect. A separate test pins the name generator's
 * numbering.
 */
package Cvt.Cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Document;
import Cvt.Graphic.Drawings;
import Cvt.Graphic.Page;

import Util.NameGenerator;

import java.awt.Dimension;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CmdPageTest {

	/**
	 * Does the command first, then records it, so the document's undo and redo can reach it.
	 */
	private static void run(Command cmd) {
		cmd.firstdo();
		cmd.getDoc().addCommandUndo(cmd);
	}

	@Test
	void newPageTakesAFreeNameBecomesCurrentAndUndoRestoresThePreviousPage() throws Exception {
		Drawings d = new Drawings();
		Document doc = d.doc;
		// Renaming the only page to Page-2 makes Page-3 the next free name.
		d.page.setName("Page-2");
		CmdPageNew cmd = new CmdPageNew(doc, true);
		run(cmd);

		Page created = cmd.getNewPage();
		assertEquals("Page-3", created.getName());
		assertEquals(2, doc.getGraphicManager().getPages().size());
		assertSame(created, doc.getCurrentPage());
		doc.undo();
		assertEquals(1, doc.getGraphicManager().getPages().size());
		assertSame(d.page, doc.getCurrentPage());
		doc.redo();
		assertSame(created, doc.getCurrentPage());

		// Without the flag a new page is added as Page-4, while the current page stays the one
		// created before.
		run(new CmdPageNew(doc));
		assertSame(created, doc.getCurrentPage());
		assertEquals("Page-4", doc.getGraphicManager().getPages().get(2).getName());
	}

	@Test
	void nameGeneratorRaisesOrAddsANumberUntilTheNameIsFree() {
		Set<String> used = Set.of("Page-1", "Page-2", "Top", "Top2");
		NameGenerator gen = new NameGenerator() {
			@Override
			public Object findByName(String name) {
				return used.contains(name) ? name : null;
			}
		};
		assertEquals("Free", gen.getNewName("Free"));
		// Page-1 becomes Page-3 because Page-2 is taken too. Top, with no number, gets a 2 that is
		// raised to 3 because Top2 is used.
		assertEquals("Page-3", gen.getNewName("Page-1"));
		assertEquals("Top3", gen.getNewName("Top"));
	}

	@Test
	void resizeFitsTheContentSetsSizeAndZoomOrScalesWithUndo() throws Exception {
		Drawings d = new Drawings();
		Page page = d.page;
		d.e2.setBounds(500, 700, 80, 40);
		run(new CmdPageResize(d.doc, page));
		// The valve now reaches down to 700 + 40 = 740, so the page grows from 800 by 600 to 800
		// by 760; its width already holds the valve's right edge at 580.
		assertEquals(new Dimension(800, 760), page.getSize());
		d.doc.undo();
		assertEquals(new Dimension(800, 600), page.getSize());
		d.doc.redo();
		assertEquals(new Dimension(800, 760), page.getSize());

		run(new CmdPageResize(d.doc, page, new Dimension(2000, 900), 2.0));
		assertEquals(new Dimension(2000, 900), page.getSize());
		assertEquals(2.0, page.getZoom());

		d.e2.setBounds(500, 200, 80, 40);
		run(new CmdPageResize(d.doc, page, 0.5));
		// Halving turns the width of 2000 into 1000, while the height ends at 600 rather than 450.
		assertEquals(new Dimension(1000, 600), page.getSize());
		d.doc.undo();
		assertEquals(new Dimension(2000, 900), page.getSize());
	}

	@Test
	void aShrinkThatWouldCutTheDrawingsIsRefused() throws Exception {
		Drawings d = new Drawings();
		d.page.setSize(new Dimension(1200, 800));
		d.e2.setBounds(1000, 200, 80, 40);
		CmdPageResize cmd = new CmdPageResize(d.doc, d.page, 0.5);
		cmd.setSilent(true);
		// Halving 1200 gives 600, which would leave the valve, starting at x 1000, outside the
		// page. So the size stays and nothing is recorded for undo.
		run(cmd);

		assertTrue(cmd.noEffect());
		assertEquals(new Dimension(1200, 800), d.page.getSize());
		assertFalse(d.doc.isCommandUndoPossible());
	}
}
