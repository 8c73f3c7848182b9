package Cvt.Graphic;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.tree.TreeNode;

import lombok.SneakyThrows;

import org.xml.sax.Attributes;

/**
 * The drawings of a document: its pages, the current page and the selection, with the
 * notification of their changes. It is the root of the tree of pages.
 */
public class GraphManager implements CvtTreeNode, Cvt.Logical.LogicalListener {

	private final Document _doc;
	private final Mediator _mediator = new Mediator(this);
	private final List<Page> _pages = new ArrayList<>();
	private final List<GraphListener> _listeners = new ArrayList<>();
	private Page _currentPage;
	private List<ToolGraph> _selection = List.of();
	/** while a file is read: the pages and groups being filled, and the drawings by number */
	private final Deque<Page> _xmlContainers = new ArrayDeque<>();
	private final Map<String, ToolGraph> _xmlIds = new LinkedHashMap<>();

	public GraphManager(Document doc) {
		_doc = doc;
	}

	public Document getDocument() {
		return _doc;
	}

	/** A changed logical is drawn again. */
	@Override
	public void modified(Cvt.Logical.Event.LogEvent... events) {
		if (_doc.getAppl() != null && _doc.getAppl().getFrame() != null) _doc.getAppl().getFrame().repaint();
	}

	public Mediator getMediator() {
		return _mediator;
	}

	public List<Page> getPages() {
		return Collections.unmodifiableList(_pages);
	}

	public void addGraphListener(GraphListener l) {
		_listeners.add(l);
	}

	public void removeGraphListener(GraphListener l) {
		_listeners.remove(l);
	}

	private void fire(Consumer<GraphListener> call) {
		new ArrayList<>(_listeners).forEach(call);
	}

	// ---------------------------------------------------------------
	// pages
	// ---------------------------------------------------------------

	public void addPage(Page page) {
		_pages.add(page);
		if (_currentPage == null) _currentPage = page;
		fireBoundsChange(page);
	}

	/**
	 * Removes the page; when it was the current page, the first page becomes current.
	 */
	public void removePage(Page page) {
		_pages.remove(page);
		if (_currentPage == page) {
			_currentPage = _pages.isEmpty() ? null : _pages.get(0);
			_selection = List.of();
		}
		fireBoundsChange(page);
	}

	public Page getCurrentPage() {
		return _currentPage;
	}

	public void setCurrentPage(Page page) {
		if (page == _currentPage) return;
		_currentPage = page;
		_selection = List.of();
		fireBoundsChange(page);
	}

	/**
	 * Tells the listeners that the page changed (size, zoom, name, added or removed).
	 */
	public void fireBoundsChange(Page page) {
		GraphEvent evt = new GraphEvent(this, page, null);
		fire(l -> l.pageChange(evt));
	}

	/**
	 * @return the page named <code>name</code> other than <code>except</code>, null when none
	 */
	public Page findPageByName(Page except, String name) {
		for (Page page : _pages) {
			if (page != except && page.getName().equals(name)) return page;
		}
		return null;
	}

	/**
	 * Gives the type of a new page; the managers here have one type of page, so the user has
	 * nothing to choose.
	 *
	 * @return the type as first element, null when the user cancels
	 */
	public Object[] choosePageType(int mngType) {
		return new Object[] { Page.TYPE_DEFAULT };
	}

	// ---------------------------------------------------------------
	// drawings
	// ---------------------------------------------------------------

	/**
	 * Puts the drawing on the page (or group) at <code>index</code>, -1 for on top.
	 */
	public void addGraph(Page page, ToolGraph graph, int index) {
		page._graphs.add(index < 0 ? page._graphs.size() : index, graph);
		graph.setPage(page);
		GraphEvent evt = new GraphEvent(this, page, graph);
		fire(l -> l.addGraph(evt));
	}

	/**
	 * Takes the drawing off its page and off the selection.
	 *
	 * @return its index on the page, -1 when it was on none
	 */
	public int removeGraph(ToolGraph graph) {
		Page page = graph.getPage();
		int index = page == null ? -1 : page._graphs.indexOf(graph);
		if (index < 0) return -1;
		page._graphs.remove(index);
		if (_selection.contains(graph)) {
			List<ToolGraph> selection = new ArrayList<>(_selection);
			selection.remove(graph);
			setSelection(selection);
		}
		GraphEvent evt = new GraphEvent(this, page, graph);
		fire(l -> l.removeGraph(evt));
		return index;
	}

	public List<ToolGraph> getSelection() {
		return _selection;
	}

	public void setSelection(Collection<ToolGraph> selection) {
		_selection = List.copyOf(selection);
		GraphEvent evt = new GraphEvent(this, _currentPage, null);
		fire(l -> l.selectionChange(evt));
	}

	/**
	 * @return the first selected drawing, null when none
	 */
	public ToolGraph getSelectedGraph() {
		return _selection.isEmpty() ? null : _selection.get(0);
	}

	/** @return the pages, the names and drawings of pages and groups, the drawings' state */
	public Object saveState() {
		Map<Object, Object> state = new LinkedHashMap<>();
		state.put(this, new ArrayList<>(_pages));
		_pages.forEach(page -> saveState(page, state));
		return state;
	}

	private static void saveState(Page page, Map<Object, Object> state) {
		state.put(page, new Object[] { new ArrayList<>(page._graphs), page.getName() });
		for (ToolGraph graph : page._graphs) {
			state.put(graph, graph.copyState());
			if (graph instanceof ToolGroup group) saveState(group.getGroup(), state);
		}
	}

	/** Puts back a state given by {@link #saveState()}. */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public void restoreState(Object state) {
		for (Map.Entry<Object, Object> e : ((Map<Object, Object>) state).entrySet()) {
			Object key = e.getKey(), value = e.getValue();
			if (key == this) {
				_pages.clear();
				_pages.addAll((List<Page>) value);
			} else if (key instanceof Page page) {
				page._graphs.clear();
				page._graphs.addAll((List<ToolGraph>) ((Object[]) value)[0]);
				page.setName((String) ((Object[]) value)[1]);
			} else {
				for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
						f.setAccessible(true);
						f.set(key, f.get(value));
					}
				}
			}
		}
		if (!_pages.contains(_currentPage)) _currentPage = _pages.isEmpty() ? null : _pages.get(0);
		_selection = _selection.stream().filter(g -> g.getPage() != null && g.getPage()._graphs.contains(g)).toList();
		fireBoundsChange(_currentPage);
	}

	// ---------------------------------------------------------------
	// file
	// ---------------------------------------------------------------

	/**
	 * Writes the pages and their drawings; the links refer to the drawings by number.
	 */
	public void writeXML(IndentWriter out) throws IOException {
		Map<ToolGraph, Integer> ids = new HashMap<>();
		for (Page page : _pages) {
			Map<String, String> attrs = new LinkedHashMap<>();
			page.writeXML(attrs);
			out.write("\n<" + Page.ID_XML + toXML(attrs) + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
			writeGraphsXML(out, page, ids);
			out.write("</" + Page.ID_XML + ">"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void writeGraphsXML(IndentWriter out, Page page, Map<ToolGraph, Integer> ids) throws IOException {
		out.addIndent(1);
		for (ToolGraph graph : page._graphs) {
			Map<String, String> attrs = new LinkedHashMap<>();
			attrs.put("class", graph.getClass().getName()); //$NON-NLS-1$
			attrs.put("id", Integer.toString(ids.computeIfAbsent(graph, g -> ids.size() + 1))); //$NON-NLS-1$
			graph.writeXML(attrs, g -> ids.computeIfAbsent(g, k -> ids.size() + 1));
			if (graph instanceof ToolGroup group) {
				out.write("<" + ToolGraph.ID_XML + toXML(attrs) + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
				writeGraphsXML(out, group.getGroup(), ids);
				out.write("</" + ToolGraph.ID_XML + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				out.write("<" + ToolGraph.ID_XML + toXML(attrs) + "/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		out.addIndent(-1);
	}

	private static String toXML(Map<String, String> attrs) {
		StringBuilder sb = new StringBuilder();
		attrs.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(XMLUtils.escape(v)).append('"')); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Reads the start of a page or drawing element of a file.
	 */
	public void startXML(String qName, Attributes attributes) throws ReflectiveOperationException {
		Map<String, String> attrs = new HashMap<>();
		for (int i = 0; i < attributes.getLength(); i++) {
			attrs.put(attributes.getQName(i), attributes.getValue(i));
		}
		if (Page.ID_XML.equals(qName)) {
			Page page = new Page(_doc);
			page.readXML(attrs);
			addPage(page);
			_xmlContainers.push(page);
		} else {
			ToolGraph graph = (ToolGraph) Class.forName(attrs.get("class")).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
			graph.readXML(attrs, _doc);
			addGraph(_xmlContainers.peek(), graph, -1);
			_xmlIds.put(attrs.get("id"), graph); //$NON-NLS-1$
			_xmlContainers.push(graph instanceof ToolGroup group ? group.getGroup() : _xmlContainers.peek());
		}
	}

	public void endXML(String qName) {
		_xmlContainers.pop();
	}

	/**
	 * Links the drawings read, once the whole file is read.
	 */
	public void connectXML() {
		_xmlIds.values().forEach(g -> g.connectXML(_xmlIds));
		_xmlIds.clear();
	}

	// ---------------------------------------------------------------
	// tree
	// ---------------------------------------------------------------

	@Override
	public String getDisplayedName() {
		return _doc.getFileName();
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return _pages.get(childIndex);
	}

	@Override
	public int getChildCount() {
		return _pages.size();
	}

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public int getIndex(TreeNode node) {
		return _pages.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(_pages);
	}

	@Override
	public String toString() {
		return getDisplayedName();
	}
}
