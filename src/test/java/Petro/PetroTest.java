/*
 * These tests drive the Petro application through its document and drawing code. They check that
 * every block symbol renders only inside its bounds and that link points follow each block's
 * shape. They also place all blocks from OAppl.BLOCS, link two of them, resize one with dispatched
 * mouse events, save and reopen, and walk back with undo. Each test gets a fresh OAppl and its
 * PetroDoc.
 */
package Petro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Res.Icon.ToolIcon;
import Cvt.Util.Draw.ShapePaintConfiguration;

import Cvt.Logical.Logical;

import Petro.Doc.OLogFlow;
import Petro.Doc.PetroDoc;
import Petro.Res.Blocs.Misc.SourceUtility;
import Petro.Res.Blocs.Valves.ControlValve;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Petro module, as a user runs it. */
public class PetroTest {

	/**
	 * JUnit gives each test its own temporary directory; the saved diagram goes here.
	 */
	@TempDir
	Path _dir;
	private OAppl _appl;
	private PetroDoc _doc;

	@BeforeEach
	void start() throws Exception {
		_appl = new OAppl();
		_appl.start();
		_doc = (PetroDoc) _appl.getDocument();
	}

	/** Each symbol draws something, inside its bounds (a margin of the stroke), at its preferred size. */
	@Test
	void eachSymbolIsDrawnInsideItsBounds() throws Exception {
		// Each block class is built through its no-argument constructor.
		for (Class<? extends ToolIcon> kind : OAppl.BLOCS) {
			ToolIcon icon = kind.getDeclaredConstructor().newInstance();
			int w = icon.getPreferedSize().width, h = icon.getPreferedSize().height;
			// The image is 20 px larger and the icon is drawn at offset 10, so any ink spilling
			// past the bounds lands on the canvas where it can be counted.
			BufferedImage img = new BufferedImage(w + 20, h + 20, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			icon.draw(g, new ShapePaintConfiguration(), new Rectangle2D.Double(10, 10, w, h));
			g.dispose();
			int inside = 0, outside = 0;
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					// A new ARGB image starts at 0 everywhere, so 0 marks a pixel the icon never
					// touched.
					if (img.getRGB(x, y) == 0) continue;
					// The window runs from 8 to w+11, a 2 px stroke margin around the 10..w+10
					// area; for a 22 px wide icon x may run from 8 to 33.
					if (x >= 8 && y >= 8 && x <= w + 11 && y <= h + 11) inside++;
					else outside++;
				}
			}
			// The class name is the failure message, so a failing symbol is named.
			assertTrue(inside > 0, kind.getSimpleName());
			assertEquals(0, outside, kind.getSimpleName());
		}
	}

	/** The control valve and the source utility link at their own points, the others mid-side. */
	@Test
	void linkPoints() {
		ControlValve valve = new ControlValve();
		valve.setSize(22, 33);
		// At 22×33 the valve links on its right edge at height 27.5 and receives on its left edge
		// at the same height.
		assertEquals(new Point2D.Double(22, 27.5), valve.getSrcRelativePoint());
		assertEquals(new Point2D.Double(0, 27.5), valve.getDstRelativePoint());
		SourceUtility src = new SourceUtility();
		src.setSize(15, 39);
		// At 15×39 the source links on its right edge at height 7.5, and its align bounds are only
		// the top 15×15 square.
		assertEquals(new Point2D.Double(15, 7.5), src.getSrcRelativePoint());
		assertEquals(new Rectangle2D.Double(0, 0, 15, 15), src.getAlignBounds());
	}

	/** The palette places every block at its preferred size; a link joins two of them at their link points; all is saved and reopened; undo takes a block off. */
	@Test
	void blocksPlacedLinkedSavedAndReopened() throws Exception {
		OAppl.BLOCS.forEach(_doc::addBlock);
		List<ToolGraph> nodes = List.copyOf(_doc.getCurrentPage().getGraphs());
		// One node is expected per class in BLOCS: seven.
		assertEquals(7, nodes.size());
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Rectangle2D b = nodes.get(6).getBounds();
		// The last block is translated so that its centre sits at x=200 and its top at y=50.
		g.translate(200 - b.getCenterX(), 50 - b.getY());
		nodes.get(6).draw(g);
		// This collects the columns with ink in any row from 2 px below the block down to the
		// bottom, which is where the name is drawn.
		int[] ink = IntStream.range(0, 400).filter(x -> IntStream.range(52 + (int) b.getHeight(), 200).anyMatch(y -> img.getRGB(x, y) != 0)).toArray();
		double half = g.getFontMetrics().stringWidth(((ToolNode) nodes.get(6)).getLogical().toString()) / 2.0;
		// The ink must reach past half the name's width on each side of x=200, with 3 px of slack,
		// so the whole name is drawn and centred.
		assertTrue(ink[0] < 203 - half && ink[ink.length - 1] > 197 + half, "the whole name, centred under the block");
		ToolNode valve = (ToolNode) nodes.get(5);
		assertEquals(List.of(22.0, 33.0), List.of(valve.getBounds().getWidth(), valve.getBounds().getHeight()));
		_doc.getGraphicManager().setSelection(List.of(nodes.get(5), nodes.get(6)));
		_doc.addLink();
		// dragging the corner of the selected valve makes it twice as wide, with its shape kept
		Cvt.Graphic.GraphView.PageCanvas canvas = new Cvt.Graphic.GraphView.PageCanvas(_doc.getCurrentPage());
		java.awt.geom.Rectangle2D r = valve.getBounds();
		_doc.getGraphicManager().setSelection(List.of(valve));
		double zoom = _doc.getCurrentPage().getZoom();
		// A press on the valve's bottom-right corner, a drag 44 px right of its left edge on the
		// same line, and a release; screen coordinates are scaled by the page zoom.
		int[][] moves = { { java.awt.event.MouseEvent.MOUSE_PRESSED, (int) (r.getMaxX() * zoom), (int) (r.getMaxY() * zoom) },
				{ java.awt.event.MouseEvent.MOUSE_DRAGGED, (int) ((r.getX() + 44) * zoom), (int) (r.getMaxY() * zoom) },
				{ java.awt.event.MouseEvent.MOUSE_RELEASED, (int) ((r.getX() + 44) * zoom), (int) (r.getMaxY() * zoom) } };
		for (int[] m : moves) canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, m[0], 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, m[1], m[2], 1, false, java.awt.event.MouseEvent.BUTTON1));
		// The width doubles from 22 to 44 and the height follows from 33 to 66, so the proportions
		// are kept.
		assertEquals(List.of(44.0, 66.0), List.of(valve.getBounds().getWidth(), valve.getBounds().getHeight()));
		_doc.undo();
		assertEquals(List.of(22.0, 33.0), List.of(valve.getBounds().getWidth(), valve.getBounds().getHeight()));
		_doc.getGraphicManager().setSelection(List.of(nodes.get(5), nodes.get(6)));
		ToolNode util = (ToolNode) nodes.get(6);
		assertNotEquals(valve.getLinkPoint(true), valve.getLinkPoint(false));
		// The utility's link point lies 7.5 below its top, matching getSrcRelativePoint.
		assertEquals(util.getBounds().getY() + 7.5, util.getLinkPoint(false).getY());
		// A gas flow logical is added directly to the manager so its Type can be checked after
		// reopening.
		Logical flow = _doc.getLogicalManager().createLogical(OLogFlow.TYPE);
		flow.setProperty(Logical.PROP_NAME, "f1");
		flow.setProperty("Type", OLogFlow.FlowType.GAS);
		_doc.getLogicalManager().addLogical(flow);
		File file = _dir.resolve("d.jpo").toFile();
		assertTrue(_appl.save(_doc, file));
		Document doc = _appl.open(file);
		List<ToolGraph> graphs = doc.getCurrentPage().getGraphs();
		// Eight graphs: the seven blocks plus the one link.
		assertEquals(8, graphs.size());
		assertEquals(1, graphs.stream().filter(ToolLine.class::isInstance).count());
		// The reopened blocks keep the class order of BLOCS.
		assertEquals(OAppl.BLOCS, graphs.stream().filter(ToolNode.class::isInstance).map(n -> ((ToolNode) n).getToolIcon().getClass()).toList());
		assertEquals("ControlValve", doc.getLogicalManager().findByName(120, valve.getLogical().toString()).getProperty("Kind"));
		assertEquals(OLogFlow.FlowType.GAS, doc.getLogicalManager().findByName(OLogFlow.TYPE, "f1").getProperty("Type"));
		_doc.undo();
		_doc.undo();
		// The two undos take back the link and one block, leaving 6 graphs.
		assertEquals(6, _doc.getCurrentPage().getGraphs().size());
	}
}
