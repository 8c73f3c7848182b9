/*
 * Shared fixture that starts a fault-tree application and fills its current page. The page gets a
 * gate above two events, a line from the gate to each event, and a named group holding a third
 * event. Every piece is kept in a field so tests can find rows, select, delete and compare orders.
 * Drawings are added with index -1, which gives the page order top, e1, e2, line1, line2, group
 * that the tests check.
 */
package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.TAppl;

/**
 * A started fault-tree application whose page holds a gate linked to two events, and a group
 * holding a third event.
 */
public class Drawings {

	public final Appl appl = new TAppl();
	public final Document doc;
	public final Page page;
	/**
	 * Nodes of the page, except inner, which lives inside the group rather than on the page.
	 */
	public final ToolNode top, e1, e2, inner;
	public final ToolLine line1, line2;
	public final ToolGroup group = new ToolGroup();

	public Drawings() throws Exception {
		appl.start();
		doc = appl.getDocument();
		page = doc.getCurrentPage();
		GraphManager mng = doc.getGraphicManager();
		top = node(new LogGate(), "top", 300, 40);
		e1 = node(new LogEvt(), "pump", 100, 200);
		e2 = node(new LogEvt(), "valve", 500, 200);
		// Lines are built after both of their end nodes, since they take the nodes themselves.
		mng.addGraph(page, line1 = new ToolLine(top, e1), -1);
		mng.addGraph(page, line2 = new ToolLine(top, e2), -1);
		group.getGroup().setName("sub");
		group.setBounds(300, 400, 120, 60);
		mng.addGraph(page, group, -1);
		inner = new ToolNode(log(new LogEvt(), "inner"));
		mng.addGraph(group.getGroup(), inner, -1);
	}

	/**
	 * Names the logical and registers it with the logical manager, outside any undo command.
	 */
	private Logical log(Logical log, String name) {
		log.setProperty(Logical.PROP_NAME, name);
		doc.getLogicalManager().addLogical(log);
		return log;
	}

	private ToolNode node(Logical log, String name, double x, double y) {
		ToolNode node = new ToolNode(log(log, name));
		// Every node is 80 by 40 with its corner at the given point.
		node.setBounds(x, y, 80, 40);
		doc.getGraphicManager().addGraph(page, node, -1);
		return node;
	}
}
