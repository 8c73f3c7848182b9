package Cvt.Graphic;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Font;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.swing.tree.TreeNode;

/**
 * Any object drawn on a page (node, link, group), a node of the tree of pages.
 */
public abstract class ToolGraph implements CvtTreeNode, Cloneable {

	/** Font and colour of the information texts written beside the drawn nodes. */
	public static final TextPaintConfiguration DEFAULT_INFO_FONT_CFG = new TextPaintConfiguration(new Font(Font.DIALOG, Font.PLAIN, 10), Color.DARK_GRAY);

	public static final String ID_XML = "graph"; //$NON-NLS-1$

	/** the page (or group) holding the drawing, null when it is on none */
	protected Page _page;
	protected double _x;
	protected double _y;
	protected double _w = 80;
	protected double _h = 40;

	public Page getPage() {
		return _page;
	}

	void setPage(Page page) {
		_page = page;
	}

	public Document getDocument() {
		return _page == null ? null : _page.getDocument();
	}

	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(_x, _y, _w, _h);
	}

	public void setBounds(double x, double y, double w, double h) {
		_x = x;
		_y = y;
		_w = w;
		_h = h;
	}

	public boolean contains(Point2D p) {
		return getBounds().contains(p);
	}

	public abstract void draw(Graphics2D g);

	/** @return a shallow copy: the state of the drawing, or the start of a copy */
	public ToolGraph copyState() {
		try {
			return (ToolGraph) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts the attributes of the drawing in its XML element.
	 *
	 * @param idOf gives the number of a drawing in the file
	 */
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		attrs.put("x", Double.toString(_x)); //$NON-NLS-1$
		attrs.put("y", Double.toString(_y)); //$NON-NLS-1$
		attrs.put("w", Double.toString(_w)); //$NON-NLS-1$
		attrs.put("h", Double.toString(_h)); //$NON-NLS-1$
	}

	protected void readXML(Map<String, String> attrs, Document doc) throws ReflectiveOperationException {
		setBounds(Double.parseDouble(attrs.get("x")), Double.parseDouble(attrs.get("y")), Double.parseDouble(attrs.get("w")), Double.parseDouble(attrs.get("h"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Links the drawing to the others once the whole file is read.
	 *
	 * @param ids the drawings by their number in the file
	 */
	protected void connectXML(Map<String, ToolGraph> ids) {
	}

	@Override
	public String toString() {
		return getDisplayedName();
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		throw new IndexOutOfBoundsException(childIndex);
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public TreeNode getParent() {
		return _page instanceof Group group ? group.getToolGroup() : _page;
	}

	@Override
	public int getIndex(TreeNode node) {
		return -1;
	}

	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return Collections.emptyEnumeration();
	}
}
