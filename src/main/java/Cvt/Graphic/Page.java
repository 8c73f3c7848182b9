package Cvt.Graphic;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A page of drawings: its name, the type of the manager and of the page, its size and zoom.
 */
public class Page implements CvtTreeNode {

	public static final String ID_XML = "page"; //$NON-NLS-1$
	public static final int TYPE_DEFAULT = 0;

	protected Document _doc;
	private String _name = ""; //$NON-NLS-1$
	private int _mngType;
	private int _pageType = TYPE_DEFAULT;
	private Dimension _size;
	private double _zoom = 1.0;
	/** the drawings, the last one drawn above the others; changed by the graphic manager */
	final List<ToolGraph> _graphs = new ArrayList<>();

	public Page(Document doc) {
		_doc = doc;
		_size = new Dimension(doc == null ? Document.STANDARD_SIZE_PAGE : doc.getStandardSizePage());
	}

	public Document getDocument() {
		return _doc;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public int getMngType() {
		return _mngType;
	}

	public void setMngType(int mngType) {
		_mngType = mngType;
	}

	public int getPageType() {
		return _pageType;
	}

	public void setPageType(int pageType) {
		_pageType = pageType;
	}

	public Dimension getSize() {
		return _size;
	}

	public void setSize(Dimension size) {
		_size = new Dimension(size);
	}

	public double getZoom() {
		return _zoom;
	}

	public void setZoom(double zoom) {
		_zoom = zoom;
	}

	public List<ToolGraph> getGraphs() {
		return Collections.unmodifiableList(_graphs);
	}

	/**
	 * @return the envelope, from the origin of the page, of the drawings <code>include</code>
	 *         accepts, each taken with <code>boundsOf</code>
	 */
	public Rectangle2D getBounds(Predicate<ToolGraph> include, Function<ToolGraph, Rectangle2D> boundsOf) {
		Rectangle2D envelope = new Rectangle2D.Double();
		for (ToolGraph graph : _graphs) {
			if (include.test(graph)) envelope.add(boundsOf.apply(graph));
		}
		return envelope;
	}

	/**
	 * @return the drawing drawn on top at <code>p</code>, null when none
	 */
	public ToolGraph getGraphAt(Point2D p) {
		for (int i = _graphs.size() - 1; i >= 0; i--) {
			if (_graphs.get(i).contains(p)) return _graphs.get(i);
		}
		return null;
	}

	void writeXML(Map<String, String> attrs) {
		attrs.put("name", _name); //$NON-NLS-1$
		attrs.put("mng", Integer.toString(_mngType)); //$NON-NLS-1$
		attrs.put("type", Integer.toString(_pageType)); //$NON-NLS-1$
		attrs.put("w", Integer.toString(_size.width)); //$NON-NLS-1$
		attrs.put("h", Integer.toString(_size.height)); //$NON-NLS-1$
		attrs.put("zoom", Double.toString(_zoom)); //$NON-NLS-1$
	}

	void readXML(Map<String, String> attrs) {
		_name = attrs.getOrDefault("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		_mngType = Integer.parseInt(attrs.getOrDefault("mng", "0")); //$NON-NLS-1$ //$NON-NLS-2$
		_pageType = Integer.parseInt(attrs.getOrDefault("type", "0")); //$NON-NLS-1$ //$NON-NLS-2$
		_size = new Dimension(Integer.parseInt(attrs.getOrDefault("w", "" + _size.width)), Integer.parseInt(attrs.getOrDefault("h", "" + _size.height))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		_zoom = Double.parseDouble(attrs.getOrDefault("zoom", "1")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDisplayedName() {
		return _name;
	}

	@Override
	public Icon getDisplayedIcon() {
		return ResIcon.getIcon("page.gif"); //$NON-NLS-1$
	}

	@Override
	public String getToolTip(MouseEvent e) {
		return ResCvt.msgFormat("DLG_PAGE_TOOLTIP_MF", _name, _size.width, _size.height, Math.round(_zoom * 100)); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return _name;
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return _graphs.get(childIndex);
	}

	@Override
	public int getChildCount() {
		return _graphs.size();
	}

	@Override
	public TreeNode getParent() {
		return getDocument() == null ? null : getDocument().getGraphicManager();
	}

	@Override
	public int getIndex(TreeNode node) {
		return _graphs.indexOf(node);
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
		return Collections.enumeration(_graphs);
	}
}
