/*
 * Checks on a shared Drawings fixture that the initiator menu and CmdSetInitiator set and clear
 * the Initiator property through delegates and undo, and that CmdAttachLog and CmdDetachLog edit
 * the Logicals lists of gates in order and undoably.
 */
package Bool.Cmd;

import static org.junit.jupiter.api.Assertions.*;

import Cvt.Document;
import Cvt.Graphic.Drawings;
import Cvt.Graphic.GraphView;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Logical.WithLogDelegate;

import Risk.Doc.DLogState;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;

import Util.Bean.CvtBool;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Initiators of the selection, sons of the gates. */
class BoolCmdTest {

	/** a state, or a node carrying the properties of another */
	static class State extends LogEvt implements DLogState, WithLogDelegate {
		/**
		 * A plain State delegates to itself; the shortcut points its target at e2's logical.
		 */
		Logical _target = this;

		@Override
		public Logical getLogDelegate() {
			return _target;
		}
	}

	@Test
	void theMenuOfTheSelectionSetsAndClearsInitiatorUndoably() throws Exception {
		Drawings d = new Drawings();
		Document doc = d.doc;
		State shortcut = new State();
		shortcut._target = d.e2.getLogical();
		ToolNode report = new ToolNode(shortcut);
		doc.getGraphicManager().addGraph(d.page, report, -1);
		// The selection mixes gate and event nodes, a line and the shortcut node.
		doc.getGraphicManager().setSelection(List.of(d.top, d.e1, d.line1, report));
		GraphView view = new GraphView();
		view.setDocument(doc);
		view.getCanvas(0).popupAt(new Point2D.Double(310, 50));
		doc.getContextualActionsManager().createMenuItem("initiator").getItem(0).doClick();
		// e2 becomes an initiator though only its shortcut was selected, while the shortcut itself
		// stays unset.
		for (ToolNode n : new ToolNode[] { d.top, d.e1, d.e2 }) assertTrue(n.getLogical().getBoolProperty("Initiator"));
		assertFalse(shortcut.isBoolProperty("Initiator"));
		doc.undo();
		// Redo afterwards puts the initiators back for the rest of the test.
		assertFalse(d.top.getLogical().getBoolProperty("Initiator") || d.e2.getLogical().getBoolProperty("Initiator"));
		doc.redo();

		doc.getGraphicManager().setSelection(List.of(d.line1));
		CmdSetInitiator none = new CmdSetInitiator(doc, true);
		none.firstdo();
		// A selection holding only a line leaves the command with no effect.
		assertTrue(none.noEffect());

		State state = new State();
		state.setProperty("Initiator", CvtBool.True);
		doc.getLogicalManager().addLogical(state);
		ToolNode stateNode = new ToolNode(state);
		doc.getGraphicManager().addGraph(d.page, stateNode, -1);
		// With the auto option on, clearing a selection that holds a state changes nothing, not
		// even e1; with e1 alone it is cleared.
		doc.getDocOptions().setProperty("ComputeResults", "InitiatorAuto", true);
		doc.getGraphicManager().setSelection(List.of(d.e1, stateNode));
		none = new CmdSetInitiator(doc, false);
		none.firstdo();
		assertTrue(none.noEffect() && state.getBoolProperty("Initiator") && d.e1.getLogical().getBoolProperty("Initiator"));
		doc.getGraphicManager().setSelection(List.of(d.e1));
		new CmdSetInitiator(doc, false).firstdo();
		assertFalse(d.e1.getLogical().getBoolProperty("Initiator"));
	}

	@Test
	void childrenAreAttachedToAParentAndDetachedFromAllTheirParentsUndoably() throws Exception {
		Drawings d = new Drawings();
		Document doc = d.doc;
		Logical top = d.top.getLogical(), e1 = d.e1.getLogical(), e2 = d.e2.getLogical();
		LogGate other = new LogGate();
		doc.getLogicalManager().addLogical(other);

		new CmdAttachLog(doc, top, "Logicals", e1).firstdo();
		// Appending with false keeps e1 once and adds e2 after it: [e1] becomes [e1, e2].
		new CmdAttachLog(doc, top, "Logicals", List.of(e2, e1), false).firstdo();
		assertEquals(List.of(e1, e2), top.getFLProperty("Logicals").getAttachedLogicals());
		// Without the flag the list is replaced; the undo brings [e1, e2] back.
		CmdAttachLog replace = new CmdAttachLog(doc, top, "Logicals", List.of(d.inner.getLogical()));
		replace.firstdo();
		assertEquals(List.of(d.inner.getLogical()), top.getFLProperty("Logicals").getAttachedLogicals());
		replace.undo();

		// The overridden prompt supplies other as the new parent, so e1 keeps top and gains other.
		new CmdAttachLog(doc, List.of(d.e1, d.line1)) {
			@Override
			public void askUserForParents() {
				_newParentsOfLogs = List.of(other);
			}
		}.firstdo();
		assertEquals(List.of(top, other), e1.getParentUsers(LogGate.class, "Logicals"));

		// top's list becomes [e1, e2, inner, other] before the detach.
		new CmdAttachLog(doc, top, "Logicals", List.of(d.inner.getLogical(), other), false).firstdo();
		CmdDetachLog detach = new CmdDetachLog(doc, List.of(d.e1)) {
			@Override
			public Class[] getLogSetClasses() {
				return new Class[] { LogGate.class };
			}
		};
		// Detaching removes e1 from every gate parent, and undo restores both parents.
		detach.firstdo();
		assertEquals(List.of(e2, d.inner.getLogical(), other), top.getFLProperty("Logicals").getAttachedLogicals(), "the other sons keep their order");
		assertTrue(e1.getParentUsers(LogGate.class, "Logicals").isEmpty());
		detach.undo();
		assertEquals(List.of(top, other), e1.getParentUsers(LogGate.class, "Logicals"));
	}
}
