/*
 * These tests cover the fault-tree application's right-click menus and tree commands, run the way
 * a user runs them. act() selects graphs, builds the popup for them and fires a named action.
 * tree() draws a top AND gate over an event and a second gate. The tests check menu IDs and
 * contents, structure commands with their layout and undo/redo, shared editing actions,
 * option-driven node texts and default laws, and save/reopen. JUnit builds a new instance for each
 * test, so every test starts its own TAppl.
 */
package Tree;

import static org.junit.jupiter.api.Assertions.*;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import Tree.Cmd.TCmdAddExistingSon;
import Tree.Cmd.TCmdTree;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTreeNode;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The right-click menus of a fault tree and the tree commands, run as a user runs them. */
class TContextualActionsManagerTest {

	final TAppl appl = new TAppl();
	final Document doc;
	final TContextualActionsManager cam;

	/**
	 * The application is started in the constructor, which JUnit runs once per test method.
	 */
	TContextualActionsManagerTest() throws Exception {
		appl.start();
		doc = appl.getDocument();
		cam = (TContextualActionsManager) doc.getContextualActionsManager();
	}

	/** Runs the action of the menu of the selection. */
	void act(String name, ToolGraph... sel) {
		doc.getGraphicManager().setSelection(List.of(sel));
		cam.getPopup(List.of(sel));
		cam.getAction(name).actionPerformed(null);
	}

	List<ToolGraph> graphs() {
		return doc.getCurrentPage().getGraphs();
	}

	<T> T last(Class<T> cl) {
		// Returns the last graph of the class in page order, or null if there is none.
		return graphs().stream().filter(cl::isInstance).map(cl::cast).reduce((a, b) -> b).orElse(null);
	}

	/** gate1 (AND) over event1 and gate2 (AND) */
	ToolGate tree() {
		act("newTopGate");
		ToolGate top = last(ToolGate.class);
		act("addNewSonEvt", top);
		act("addNewSonGate", top);
		return top;
	}

	Logical log(String name) {
		// Names starting with "g" are looked up in data type 11 and the others in 10.
		return doc.getLogicalManager().findByName(name.startsWith("g") ? 11 : 10, name);
	}

	List<String> sons(String gate) {
		return TCmdTree.sonsOf(log(gate)).stream().map(Logical::toString).toList();
	}

	@Test
	void eachSelectionGetsItsMenu() throws Exception {
		ToolGate top = tree();
		ToolNode evt = last(ToolEvent.class), gate2 = last(ToolGate.class);
		AbstractToolLine l1 = last(AbstractToolLine.class);
		// event1 is added as an existing son of gate2 through a report node, so gate2 gets a son
		// before it is grouped.
		TCmdAddExistingSon add = new TCmdAddExistingSon(doc, new int[] { 10 }, new ToolNode[] { new TReportEvent() });
		add.setSelected(List.of(gate2));
		add.setChosen(evt.getLogical());
		add.firstdo();
		act("groupSubSystem", gate2);
		List<ToolGraph> subSystem = List.of(last(ToolGroup.class), last(ToolGlueSubTree.class), last(TReportGate.class));
		assertEquals(List.of("event1"), sons("gate2"), "the sub-system keeps the structure");

		// Each selection is paired with the menu ID it must produce; a graph listed twice counts
		// as a separate selection.
		Object[][] cases = { { List.of(), 0 }, { List.of(top), 13 }, { List.of(top, top), 14 }, { List.of(last(TReportGate.class)), 15 }, { subSystem, 16 },
				{ List.of(evt), 17 }, { List.of(evt, evt), 18 }, { List.of(new TReportEvent()), 19 }, { List.of(l1), 5 }, { List.of(l1, l1), 6 }, { List.of(top, evt), 9 } };
		// The expected ID is the failure message.
		for (Object[] c : cases) assertEquals(c[1], cam.getContextMenuID((List<ToolGraph>) c[0]), c[1].toString());
		// Component 18 of the top gate's popup is a submenu of 9 items, the last being "If then
		// else".
		JMenu insert = (JMenu) cam.getPopup(List.of(top)).getComponent(18);
		assertEquals(9, insert.getItemCount());
		assertEquals("If then else", insert.getItem(8).getText());
		assertEquals("Remove", ((javax.swing.JMenuItem) cam.getPopup(List.of(l1)).getComponent(3)).getText());
		cam.getPopup(List.of(top));
		// The menu is built after getPopup, for the top gate's selection.
		assertEquals(8, cam.createMenuItem("menuObservedGate").getItemCount(), "4 flags, separator, then the three sub-tree items");
	}

	@Test
	void treeCommandsChangeTheStructureAndItsDrawingUndoably() throws Exception {
		ToolGate top = tree();
		ToolNode evt = last(ToolEvent.class);
		assertEquals(List.of("event1", "gate2"), sons("gate1"));
		double mid = (evt.getBounds().getCenterX() + last(ToolGate.class).getBounds().getCenterX()) / 2;
		// The gate is centred over the midpoint of its two sons, and the sons lie below its
		// bottom.
		assertEquals(mid, top.getBounds().getCenterX(), 0.01, "the gate is above the middle of its sons");
		assertTrue(evt.getBounds().getY() > top.getBounds().getMaxY());

		// Inserting an OR gate at event1 puts gate3 in event1's place, first among gate1's sons,
		// with event1 under it.
		act("insertGateOr", evt);
		assertEquals(List.of("gate3", "gate2"), sons("gate1"));
		assertEquals(List.of("event1"), sons("gate3"));
		assertEquals("OR", log("gate3").getProperty("GateType").toString());
		doc.undo();
		assertEquals(List.of("event1", "gate2"), sons("gate1"));
		// After undo no node for gate3 is left on the page.
		assertFalse(graphs().stream().anyMatch(g -> g instanceof ToolNode n && n.getLogical().toString().equals("gate3")));
		doc.redo();
		assertEquals(List.of("gate3", "gate2"), sons("gate1"));

		act("switchEvt2Gate", evt);
		// The switch turns event1 into a gate of data type 11, which is still gate3's son and is
		// drawn as a ToolGate.
		assertTrue(doc.getLogicalManager().findByName(11, "event1") instanceof LogGate);
		assertEquals(List.of("event1"), sons("gate3"));
		assertTrue(doc.getMediator().getGraph(log("gate3")) instanceof ToolGate g && TCmdTree.sons(g).get(0) instanceof ToolGate);
		doc.undo();
		assertNull(doc.getLogicalManager().findByName(11, "event1"));

		ToolNode gate3 = (ToolNode) doc.getMediator().getGraph(log("gate3"));
		// gate3 is moved far down so the organise action has something to correct.
		gate3.setBounds(0, 500, 0, 0);
		act("organiseSubTree", top);
		// Organising puts gate3 exactly VGAP above event1: y = event y − VGAP − gate3 height.
		assertEquals(evt.getBounds().getY() - TCmdTree.VGAP - gate3.getBounds().getHeight(), gate3.getBounds().getY(), 0.01);

		int pages = doc.getGraphicManager().getPages().size();
		act("gateCutSubTree", top);
		// Cutting the top's subtree adds one page per son gate, and the top's drawn sons become
		// gate reports, while the logical structure stays the same.
		assertEquals(pages + 2, doc.getGraphicManager().getPages().size(), "a page for gate3 and one for gate2");
		assertEquals(List.of("gate3", "gate2"), sons("gate1"));
		assertTrue(TCmdTree.sons(top).stream().allMatch(TReportGate.class::isInstance));
		ToolNode report = TCmdTree.sons(top).get(0);
		act("reportNavigate", report);
		// Navigating from the report selects gate3 and makes its page current.
		assertSame(gate3, doc.getGraphicManager().getSelectedGraph());
		assertEquals("gate3", doc.getCurrentPage().getName());
		act("permuteAction", report);
		// Permuting moves gate3 onto the first page and makes it the top's drawn son again.
		assertSame(doc.getGraphicManager().getPages().get(0), gate3.getPage());
		assertSame(gate3, TCmdTree.sons(top).get(0));
		doc.undo();
		// Two undos take back the permutation and the cut, and the page count returns to its
		// earlier value.
		doc.undo();
		assertEquals(pages, doc.getGraphicManager().getPages().size());
		assertSame(gate3, TCmdTree.sons(top).get(0));

		act("add-observed-sub-tree", top);
		// The subtree action marks gate1 and gate3 as observed; the "only" variant, run after
		// removal, marks gate1 alone.
		assertTrue(log("gate1").getBoolProperty("Observed") && log("gate3").getBoolProperty("Observed"));
		act("remove-observed-sub-tree", top);
		act("add-observed-sub-tree-only", top);
		assertTrue(log("gate1").getBoolProperty("Observed") && !log("gate3").getBoolProperty("Observed"));

		act("groupSubSystem", gate3);
		// Developing the shortcut put back gate3 under the top and removes both the group and the
		// report.
		act("gateShortcutDevelop", last(TReportGate.class));
		assertSame(gate3, TCmdTree.sons(top).get(0));
		assertFalse(graphs().stream().anyMatch(g -> g instanceof ToolGroup || g instanceof TReportGate));

		int logs = doc.getLogicalManager().size();
		act("cloneGateActionSameEvts", gate3);
		// Cloning with the same events adds exactly one logical and leaves nothing to undo.
		assertEquals(logs + 1, doc.getLogicalManager().size(), "a new gate over the same event");
		assertFalse(doc.isCommandUndoPossible());
		int n = graphs().size();
		// The right edge of everything drawn so far, used to check where the clone lands.
		double right = doc.getCurrentPage().getBounds(g -> true, ToolGraph::getBounds).getMaxX();
		act("cloneGateAction", top);
		// Cloning the whole top adds four more logicals, and the new graphs land right of the old
		// drawings while staying within the page width.
		assertEquals(logs + 1 + 4, doc.getLogicalManager().size());
		assertTrue(graphs().subList(n, graphs().size()).stream().allMatch(g -> g.getBounds().getX() > right && g.getBounds().getMaxX() < doc.getCurrentPage().getSize().width), "right of the drawings, on the page");
	}

	@Test
	void sharedActionsWorkOnTheSelection() throws Exception {
		ToolGate top = tree();
		ToolTreeNode evt = last(ToolEvent.class), gate2 = last(ToolGate.class);
		act("copy", top, evt, gate2);
		act("pasteAndRenum");
		// The pasted copy is renumbered, so the pasted top becomes gate3 over event2 and gate4.
		assertEquals(List.of("event2", "gate4"), sons("gate3"));
		doc.undo();

		act("remove", evt);
		assertEquals(List.of("gate2"), sons("gate1"));
		doc.undo();
		assertEquals(List.of("event1", "gate2"), sons("gate1"));

		act("MENU_FONT_BIGGER", evt);
		// A larger font makes the event's font size 14.
		assertEquals(14, evt.getFont().getSize());
		act("rmkHide", evt);
		// Hiding remarks shrinks the box to the bare symbol height.
		assertEquals(ToolTreeNode.SYMBOL, evt.getBounds().getHeight());
		act("MENU_ALIGN_TOP", gate2, evt);
		assertEquals(gate2.getBounds().getY(), evt.getBounds().getY());
		act("rmkShow", evt);
		act("rmkDimAdjustMax", evt, gate2);
		// After showing remarks again, adjusting to the maximum gives both nodes the same remark
		// sizes.
		assertArrayEquals(gate2.getRmk(), evt.getRmk());
		act("MENU_TO_BACK", evt);
		// Sending to back moves the event to the start of the page's graph list.
		assertSame(evt, graphs().get(0));
		assertEquals(List.of(log("event1")), List.copyOf(((LogGate) log("gate1")).getSubEvent()));
		// Drawing-order changes leave the logical links untouched: gate1 over event1, and event1's
		// only parent gate1.
		assertEquals(List.of(log("gate1")), List.copyOf(((LogEvt) log("event1")).getParents(p -> p.getDataType() == 11)));
		act("makeGateConfidential", top, gate2);
		assertTrue(log("gate2").getBoolProperty("Confidentiality"));
		act("flag:Observed", evt);
		assertTrue(log("event1").getBoolProperty("Observed"));
		act("behavior:TRUE", evt);
		assertEquals("TRUE", log("event1").getProperty("Behavior").toString());
		act("MENU_CCF_NEW", evt, evt);
		// A CCF needs two events or more, so the same event selected twice creates none.
		assertEquals(0, doc.getLogicalManager().stream(Logical.class, 12).count(), "a common cause failure groups two events or more");
		act("addNewSonEvt", top);
		act("MENU_CCF_NEW", evt, last(ToolEvent.class));
		Logical ccf = doc.getLogicalManager().stream(Logical.class, 12).findFirst().get();
		assertEquals(List.of("event1", "event2"), TCmdTree.sonsOf(ccf).stream().map(Logical::toString).toList());
		act("MENU_CCF_REMOVE", evt);
		// Removing event1 from the CCF leaves only event2 in it.
		assertEquals(List.of("event2"), TCmdTree.sonsOf(ccf).stream().map(Logical::toString).toList());
	}

	@Test
	void nodesShowWhatTheDocumentOptionsSayAndNewEventsTakeTheDefaultLaw() {
		ToolGate top = tree();
		ToolTreeNode evt = last(ToolEvent.class);
		log("event1").setProperty(Logical.PROP_DESC, "pump fails");
		assertArrayEquals(new String[] { "1", "event1" }, evt.getTexts());
		// By default the box shows the ID and name, and the tooltip lists everything, including
		// the undefined law with code −1.
		assertEquals("Basic events\nID : 1\nName : event1\nDescription : pump fails\nLaw : undefined()\nLaw code : -1", evt.getToolTip(null));
		double h = evt.getBounds().getHeight();
		CmdArray cmds = new CmdArray(doc);
		// Both option changes go into one CmdArray, run once and added to undo as a single step.
		for (String key : new String[] { "Desc", "Law" }) cmds.add(new CmdChgOptionDoc(doc, "Event", key, new ViewOrToolTipOption(true, false)));
		cmds.firstdo();
		doc.addCommandUndo(cmds);
		// The description and the law move into the box and out of the tooltip, and the box grows
		// to hold them.
		assertArrayEquals(new String[] { "1", "event1", "pump fails", "undefined()" }, evt.getTexts());
		assertTrue(evt.getBounds().getHeight() > h, "the box holds its texts");
		assertEquals("Basic events\nID : 1\nName : event1\nLaw code : -1", evt.getToolTip(null));
		doc.undo();
		// One undo restores the previous height.
		assertEquals(h, evt.getBounds().getHeight());

		doc.getDocOptions().setProperty("Event", "Law.Default", new Law(2, 1e-3));
		doc.getDocOptions().setProperty("Event", "Law.Default.Used", false);
		act("addNewSonEvt", top);
		// A default law is set but not used, so the new event keeps an undefined law with ID −1.
		assertEquals(-1, ((Law) log("event2").getProperty("Law")).getID());
		doc.getDocOptions().setProperty("Event", "Law.Default.Used", true);
		act("addNewSonEvt", top);
		// Once the default law is used, the next event gets a law equal to it.
		assertEquals(new Law(2, 1e-3), log("event3").getProperty("Law"));
	}

	@Test
	void aSavedTreeOpensWithItsStructureAndDrawings(@TempDir Path dir) throws Exception {
		ToolGate top = tree();
		act("MENU_FONT_BOLD", top);
		File file = dir.resolve("t.tree").toFile();
		assertTrue(appl.save(doc, file));
		Document opened = appl.open(file);
		assertEquals(List.of("event1", "gate2"), TCmdTree.sonsOf(opened.getLogicalManager().findByName(11, "gate1")).stream().map(Logical::toString).toList());
		// The top gate is the first graph on the reopened page, and its bold font is kept.
		ToolTreeNode gate1 = (ToolTreeNode) opened.getCurrentPage().getGraphs().get(0);
		assertTrue(gate1.getFont().isBold());
		assertEquals(List.of(ToolEvent.class, ToolGate.class), TCmdTree.sons(gate1).stream().map(Object::getClass).toList());
	}
}
