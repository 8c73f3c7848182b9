/*
 * Base of the fault-tree drawing commands and their shared helpers: a caller gives the selection
 * through setSelected, and each subclass does its work in edit. The helpers change two things
 * together: the logicals, where sons lists and new logicals are run through cmd.exec, and the
 * drawing, where nodes, ToolLines and pages go straight through the graphic manager. The sons of a
 * drawn node are the nodes its lines lead to on the same page, ordered by the gate's SONS list.
 * layout places a sub-tree top-down and then grows the page to fit. A logical drawn more than once
 * shows as a report node (shortcut), and others lists the plain drawings before the reports.
 */
package Tree.Cmd;

import Bool.Cmd.CmdAttachLog;
import Bool.Doc.DagVariable;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.SelectLogs.CvtPanelSelectObjects;
import Cvt.Cmd.CmdGraphEdit;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.WithAnchorRelative;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Tree.Doc.LogGate;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;

import Util.Bean.CvtLong;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import lombok.SneakyThrows;

/**
 * A command on the drawn fault tree, and the rules of that drawing: a gate is linked to its sons
 * below it; a node drawn once more is drawn as a shortcut (report).
 */
public abstract class TCmdTree extends CmdGraphEdit {

	/**
	 * GAP is the space between sibling sub-trees and the margin kept to the page edges; VGAP is
	 * the space between a gate and the row of its sons.
	 */
	public static final double GAP = 20;
	public static final double VGAP = 40;

	/**
	 * Never null: setSelected turns null into an empty list.
	 */
	protected List<ToolGraph> _selected = List.of();

	protected TCmdTree(Document doc) {
		super(doc, null);
	}

	public void setSelected(List<ToolGraph> selected) {
		_selected = selected == null ? List.of() : selected;
	}

	protected <T> T first(Class<T> cl) {
		return _selected.stream().filter(cl::isInstance).map(cl::cast).findFirst().orElse(null);
	}

	@Override
	protected abstract boolean edit();

	/**
	 * Gives a new mutable copy, empty when log or its SONS are null, so callers can change it
	 * before setSons.
	 */
	public static List<Logical> sonsOf(Logical log) {
		return log == null || log.getFLProperty(DagVariable.SONS) == null ? new ArrayList<>() : new ArrayList<>(log.getFLProperty(DagVariable.SONS).getLogicals());
	}

	public static void setSons(CmdGraphEdit cmd, Logical gate, List<Logical> sons) {
		cmd.exec(new CmdAttachLog(cmd.getDoc(), gate, DagVariable.SONS, sons));
	}

	/**
	 * Every occurrence of old is matched by identity and replaced in place, so the order of sons
	 * is kept; the whole list is then attached again as one command.
	 */
	public static void replaceSon(CmdGraphEdit cmd, Logical gate, Logical old, Logical log) {
		List<Logical> sons = sonsOf(gate);
		sons.replaceAll(son -> son == old ? log : son);
		setSons(cmd, gate, sons);
	}

	/** Adds a copy of <code>src</code> (a new logical when null), renamed when <code>renum</code>. */
	@SneakyThrows
	public static Logical copyLogical(CmdGraphEdit cmd, int type, Logical src, boolean renum) {
		DataManager mng = cmd.getDoc().getLogicalManager();
		Logical log = mng.createLogical(type);
		// Laws are copied, so the new logical does not share a Law object with the source; other
		// values are set as they are.
		if (src != null) src.getPropertiesKeys().forEach(key -> log.setProperty(key, src.getProperty(key) instanceof Law law ? law.copy() : src.getProperty(key)));
		// Without renumbering, the copy keeps the id and name of the source.
		if (renum) {
			long id = mng.getLastID(type) + 1;
			log.setProperty(Logical.PROP_ID, new CvtLong(id));
			log.setProperty(Logical.PROP_NAME, mng.findAvailableNamespace(log.getBaseName(), type, id, null));
		}
		cmd.exec(new CmdLogDataAdd(cmd.getDoc(), mng, log));
		return log;
	}

	public static Logical newLogical(CmdGraphEdit cmd, int type) {
		return copyLogical(cmd, type, null, true);
	}

	public static Logical choose(Document doc, Predicate<Logical> allowed) {
		CvtPanelSelectObjects panel = new CvtPanelSelectObjects(doc.getGraphicManager());
		panel.setIsAllowed(allowed);
		panel.setMultiSelectionAllowed(false);
		// Null when the dialog is cancelled or nothing was chosen; only one logical can be chosen.
		if (!new DefaultBoxDialogEx(doc.getAppl() == null ? null : doc.getAppl().getFrame(), panel).DoModal() || panel.getSelectedLogicals().isEmpty()) return null;
		return panel.getSelectedLogicals().get(0);
	}

	public static List<ToolGraph> allGraphs(GraphManager mng) {
		List<ToolGraph> all = new ArrayList<>();
		mng.getPages().forEach(page -> addGraphs(page, all));
		return all;
	}

	/**
	 * Recurses into the inner page of each group, so nodes drawn inside groups are found too.
	 */
	private static void addGraphs(Page page, List<ToolGraph> all) {
		for (ToolGraph graph : page.getGraphs()) {
			all.add(graph);
			if (graph instanceof ToolGroup group) addGraphs(group.getGroup(), all);
		}
	}

	/**
	 * Sorting on isReport puts false first, so get(0) is a plain drawing whenever one exists;
	 * callers test isReport(get(0)) to learn that only shortcuts remain.
	 */
	public static List<ToolNode> others(ToolNode node) {
		return allGraphs(node.getDocument().getGraphicManager()).stream().filter(g -> g != node && g instanceof ToolNode n && n.getLogical() == node.getLogical()).map(ToolNode.class::cast)
				.sorted(Comparator.comparing(TCmdTree::isReport)).toList();
	}

	/**
	 * Only lines on the node's own page are searched, so links must be read before a node is moved
	 * to another page.
	 */
	public static List<AbstractToolLine> links(ToolGraph node) {
		return node.getPage().getGraphs().stream().filter(g -> g instanceof AbstractToolLine l && (l.getSrc() == node || l.getDst() == node)).map(AbstractToolLine.class::cast).toList();
	}

	public static List<ToolLine> parentLinks(ToolGraph node) {
		return links(node).stream().filter(l -> l instanceof ToolLine && l.getDst() == node).map(ToolLine.class::cast).toList();
	}

	/**
	 * Sons follow their index in SONS, and sons not in that list go last. Example: SONS [A, B] and
	 * lines to B, X, A give A, B, X; the sort is stable, so ties keep page order.
	 */
	public static List<ToolNode> sons(ToolGraph node) {
		List<Logical> order = node instanceof ToolNode n ? sonsOf(n.getLogical()) : List.of();
		return links(node).stream().filter(l -> l instanceof ToolLine && l.getSrc() == node && l.getDst() instanceof ToolNode).map(l -> (ToolNode) l.getDst())
				.sorted(Comparator.comparingInt(son -> order.contains(son.getLogical()) ? order.indexOf(son.getLogical()) : order.size())).toList();
	}

	/**
	 * The nodes come first, in depth-first order, and then the lines with both ends in the
	 * sub-tree; copy relies on this order to find both ends of a line already copied.
	 */
	public static List<ToolGraph> subtree(ToolGraph root) {
		Set<ToolGraph> nodes = new LinkedHashSet<>();
		addSubtree(root, nodes);
		List<ToolGraph> all = new ArrayList<>(nodes);
		root.getPage().getGraphs().stream().filter(g -> g instanceof ToolLine l && nodes.contains(l.getSrc()) && nodes.contains(l.getDst())).forEach(all::add);
		return all;
	}

	private static void addSubtree(ToolGraph node, Set<ToolGraph> nodes) {
		// The set stops a node reached twice, from a shared son or a loop, from being walked
		// again.
		if (nodes.add(node)) sons(node).forEach(son -> addSubtree(son, nodes));
	}

	public static ToolNode node(Logical log, boolean report) {
		// Gate logicals get gate drawings and any other logical an event drawing.
		ToolNode node = log instanceof LogGate ? report ? new TReportGate() : new ToolGate() : report ? new TReportEvent() : new ToolEvent();
		node.setLogical(log);
		return node;
	}

	public static boolean isReport(ToolGraph graph) {
		return graph instanceof TReportGate || graph instanceof TReportEvent;
	}

	public static void place(ToolGraph graph, Page page, double cx, double y) {
		Rectangle2D b = graph.getBounds();
		graph.setBounds(cx - b.getWidth() / 2, y, b.getWidth(), b.getHeight());
		// Appended last on the page.
		page.getDocument().getGraphicManager().addGraph(page, graph, -1);
	}

	public static void link(ToolGraph gate, ToolGraph son) {
		gate.getDocument().getGraphicManager().addGraph(gate.getPage(), new ToolLine(gate, son), -1);
	}

	/**
	 * Each graph is removed and added again on the given page, so the same call moves graphs to
	 * another page.
	 */
	public static void move(Collection<ToolGraph> graphs, Page page, double dx, double dy) {
		GraphManager mng = page.getDocument().getGraphicManager();
		for (ToolGraph graph : graphs) {
			Rectangle2D b = graph.getBounds();
			mng.removeGraph(graph);
			graph.setBounds(b.getX() + dx, b.getY() + dy, b.getWidth(), b.getHeight());
			mng.addGraph(page, graph, -1);
		}
	}

	public static void replace(ToolGraph old, ToolGraph repl) {
		Rectangle2D b = old.getBounds();
		Rectangle2D r = repl.getBounds();
		GraphManager mng = old.getDocument().getGraphicManager();
		// The links are read before old leaves its page, since links searches the page.
		List<AbstractToolLine> links = links(old);
		repl.setBounds(b.getCenterX() - r.getWidth() / 2, b.getY(), r.getWidth(), r.getHeight());
		// repl is added at the position that removeGraph returns for old, centred on old's centre
		// with old's top.
		mng.addGraph(old.getPage(), repl, mng.removeGraph(old));
		links.forEach(l -> l.setEnds(l.getSrc() == old ? repl : l.getSrc(), l.getDst() == old ? repl : l.getDst()));
	}

	public static List<ToolGraph> copy(CmdGraphEdit cmd, List<ToolGraph> graphs, Page page, double dx, double dy, boolean renum, Predicate<ToolNode> same) {
		// Maps both each source graph to its copy and each source logical to its copy, so a
		// logical drawn several times is copied once.
		Map<Object, Object> copies = new HashMap<>();
		for (ToolGraph g : graphs) {
			Logical log = g instanceof ToolNode n ? n.getLogical() : null;
			// When same holds, the node is drawn as a shortcut and keeps its logical instead of
			// getting a copy.
			ToolGraph copy = g instanceof ToolLine l ? new ToolLine((ToolGraph) copies.get(l.getSrc()), (ToolGraph) copies.get(l.getDst())) : same.test((ToolNode) g) ? node(log, true) : g.copyState();
			if (log != null) ((ToolNode) copy).setLogical((Logical) copies.computeIfAbsent(log, k -> same.test((ToolNode) g) ? log : copyLogical(cmd, log.getDataType(), log, renum)));
			copies.put(g, copy);
			place(copy, page, g.getBounds().getCenterX() + dx, g.getBounds().getY() + dy);
		}
		copies.forEach((log, copy) -> {
			// Each copied gate gets only those sons that were copied too, mapped to their copies;
			// kept logicals, where copy equals the source, are left alone.
			if (log instanceof Logical gate && copy != gate && !sonsOf(gate).isEmpty()) setSons(cmd, (Logical) copy, sonsOf(gate).stream().filter(copies::containsKey).map(son -> (Logical) copies.get(son)).toList());
		});
		return graphs.stream().map(g -> (ToolGraph) copies.get(g)).toList();
	}

	/** Moves the sub-tree of <code>node</code> onto <code>page</code>, leaving a shortcut in its place. */
	public static ToolNode cut(ToolNode node, Page page) {
		// The shortcut takes the node's place and its parent lines, then the sub-tree moves so
		// that the node's top-left lands at (2*GAP, 2*GAP). Example: a node at x=300, y=100 gives
		// dx=-260 and dy=-60.
		ToolNode report = node(node.getLogical(), true);
		Rectangle2D b = node.getBounds();
		place(report, node.getPage(), b.getCenterX(), b.getY());
		parentLinks(node).forEach(l -> l.setEnds(l.getSrc(), report));
		move(subtree(node), page, 2 * GAP - b.getX(), 2 * GAP - b.getY());
		layout(node);
		return report;
	}

	/** The node and its sub-tree take the place of the shortcut, the shortcut the place of the node. */
	public static void permute(ToolNode node, ToolNode report) {
		Rectangle2D g = node.getBounds();
		Rectangle2D r = report.getBounds();
		Page page = node.getPage();
		// Parent lines are read before the moves, since links only searches each graph's current
		// page.
		List<ToolLine> toNode = parentLinks(node);
		List<ToolLine> toReport = parentLinks(report);
		// The node's top centre goes to the shortcut's top centre, and the shortcut to the node's
		// old top centre, pages swapped as well.
		move(subtree(node), report.getPage(), r.getCenterX() - g.getCenterX(), r.getY() - g.getY());
		move(List.of(report), page, g.getCenterX() - r.getCenterX(), g.getY() - r.getY());
		toNode.forEach(line -> line.setEnds(line.getSrc(), report));
		toReport.forEach(line -> line.setEnds(line.getSrc(), node));
		layout(node);
	}

	public static Page newPage(Document doc, String name) {
		Page page = new Page(doc);
		page.setMngType(doc.getLogicalManager().getType());
		page.setName(name);
		// Adds -2, -3 and so on until no page has the name.
		for (int i = 2; doc.getGraphicManager().findPageByName(page, page.getName()) != null; i++) page.setName(name + "-" + i);
		doc.getGraphicManager().addPage(page);
		return page;
	}

	public static void addSon(CmdGraphEdit cmd, ToolNode gate, ToolNode son) {
		// Placed under the gate for now; layout then sets its final place among the other sons.
		place(son, gate.getPage(), gate.getBounds().getCenterX(), gate.getBounds().getMaxY() + VGAP);
		link(gate, son);
		List<Logical> sons = sonsOf(gate.getLogical());
		sons.add(son.getLogical());
		setSons(cmd, gate.getLogical(), sons);
		layout(gate);
	}

	public static void layout(ToolGraph root) {
		Map<ToolGraph, List<ToolNode>> kids = new HashMap<>();
		Map<ToolGraph, Double> widths = new HashMap<>();
		// Two passes: width sizes each sub-tree bottom-up, then place sets positions top-down.
		width(root, kids, widths);
		Rectangle2D b = root.getBounds();
		// The root stays centred where it was, but its sub-tree's left edge is kept at GAP or
		// more.
		place(root, Math.max(GAP, b.getCenterX() - widths.get(root) / 2), b.getY(), kids, widths);
		fitPage(root.getPage());
	}

	private static double width(ToolGraph node, Map<ToolGraph, List<ToolNode>> kids, Map<ToolGraph, Double> widths) {
		List<ToolNode> sons = new ArrayList<>();
		kids.put(node, sons);
		// Starting at -GAP makes n sons add n-1 gaps. Example: sons of width 60 and 80 give
		// -20+20+60+20+80 = 160; the sub-tree is never narrower than the node itself.
		double w = -GAP;
		for (ToolNode son : sons(node)) {
			// A son already sized, shared or on a loop, is laid out only under the first parent
			// that reached it.
			if (kids.containsKey(son)) continue;
			sons.add(son);
			w += GAP + width(son, kids, widths);
		}
		widths.put(node, Math.max(node.getBounds().getWidth(), w));
		return widths.get(node);
	}

	private static void place(ToolGraph node, double left, double top, Map<ToolGraph, List<ToolNode>> kids, Map<ToolGraph, Double> widths) {
		Rectangle2D b = node.getBounds();
		double w = widths.get(node);
		node.setBounds(left + (w - b.getWidth()) / 2, top, b.getWidth(), b.getHeight());
		List<ToolNode> sons = kids.get(node);
		// Centres the row of sons within w. Example: w=160, sons 60 and 80: x = left +
		// (160-140-20)/2 = left, and the node itself sits at left+55 when 50 wide.
		double x = left + (w - sons.stream().mapToDouble(widths::get).sum() - GAP * (sons.size() - 1)) / 2;
		for (ToolNode son : sons) {
			place(son, x, top + b.getHeight() + VGAP, kids, widths);
			x += widths.get(son) + GAP;
		}
	}

	public static void fitPage(Page page) {
		// Bounds skip anchor-relative graphs; the page only grows, each side to the drawing's far
		// edge plus GAP, and the change is fired only when it grows.
		Rectangle2D r = page.getBounds(g -> !(g instanceof WithAnchorRelative a && a.isAnchorRelative()), ToolGraph::getBounds);
		Dimension size = page.getSize();
		if (r.getMaxX() + GAP <= size.width && r.getMaxY() + GAP <= size.height) return;
		page.setSize(new Dimension((int) Math.max(size.width, r.getMaxX() + GAP), (int) Math.max(size.height, r.getMaxY() + GAP)));
		page.getDocument().getGraphicManager().fireBoundsChange(page);
	}
}
