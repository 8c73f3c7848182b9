/*
 * Draws one logical, either as the inherited box with its text centred or, when a symbol is set,
 * as that symbol with the text written below it; the symbol also gives the points where links
 * attach. The logical is saved by its data type and its position among the logicals of that type,
 * and read back by skipping that many of them, so the manager's order must match between writing
 * and reading. The symbol is saved as a class name and rebuilt through its no-argument
 * constructor.
 */
package Cvt.Graphic;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.Icon.ToolIcon;
import Cvt.Res.ResCvt;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.swing.Icon;

/**
 * The drawing of one logical: a box with its name, or its symbol with the name below.
 */
public class ToolNode extends ToolDraw {

	private Logical _logical;
	private ToolIcon _toolIcon;

	public ToolNode() {
	}

	public ToolNode(Logical log) {
		_logical = log;
	}

	public Logical getLogical() {
		return _logical;
	}

	public void setLogical(Logical log) {
		_logical = log;
	}

	public ToolIcon getToolIcon() {
		return _toolIcon;
	}

	public void setToolIcon(ToolIcon toolIcon) {
		_toolIcon = toolIcon;
	}

	@Override
	protected String getText() {
		return _logical == null ? "" : _logical.toString(); //$NON-NLS-1$
	}

	@Override
	public void draw(Graphics2D g) {
		if (_toolIcon == null) {
			super.draw(g);
			return;
		}
		Rectangle2D rect = getBounds();
		_toolIcon.draw(g, _shapeCfg, rect);
		// Width of the text band is three node widths plus the text width, centred on the node, so
		// the name may run wider than the symbol; with _w 80 and text 50 wide it is 290, starting
		// at centerX - 145.
		double w = 3 * _w + g.getFontMetrics().stringWidth(getText());
		// The y passed is half a line below the bottom of the symbol, and drawText clips to one
		// line height above and below it.
		drawText(g, rect.getMaxY() + g.getFontMetrics().getHeight() / 2.0, new Rectangle2D.Double(rect.getCenterX() - w / 2, rect.getY(), w, _h));
	}

	/**
	 * @return where links leave (<code>src</code>) or arrive: a point of the symbol, null
	 *         without symbol
	 */
	public Point2D getLinkPoint(boolean src) {
		if (_toolIcon == null) return null;
		// The symbol is resized to the node before its relative points are read, so they follow
		// the current width and height; the point is then offset by the node's origin.
		_toolIcon.setSize(_w, _h);
		Point2D rel = src ? _toolIcon.getSrcRelativePoint() : _toolIcon.getDstRelativePoint();
		return new Point2D.Double(_x + rel.getX(), _y + rel.getY());
	}

	@Override
	public Icon getDisplayedIcon() {
		return _logical == null || getDocument() == null ? null : getDocument().getIcon(_logical.getDataType(), 0);
	}

	@Override
	public String getToolTip(MouseEvent e) {
		if (_logical == null || _logical.getLogTypeDefine() == null) return null;
		Object desc = _logical.getProperty(Logical.PROP_DESC);
		return ResCvt.getString(_logical.getLogTypeDefine().getTypeNameKey()) + " : " + _logical + (desc == null || desc.toString().isEmpty() ? "" : "\n" + desc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		super.writeXML(attrs, idOf);
		if (_logical != null) {
			int type = _logical.getDataType();
			// Saved as type:index, e.g. "3:2" for the third logical of data type 3, which readXML
			// resolves by skipping two of that type.
			attrs.put("log", type + ":" + _logical.getDoc().getLogicalManager().stream(Logical.class, type).toList().indexOf(_logical)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (_toolIcon != null) attrs.put("icon", _toolIcon.getClass().getName()); //$NON-NLS-1$
	}

	@Override
	protected void readXML(Map<String, String> attrs, Document doc) throws ReflectiveOperationException {
		super.readXML(attrs, doc);
		String log = attrs.get("log"); //$NON-NLS-1$
		if (log != null) {
			String[] typeIndex = log.split(":"); //$NON-NLS-1$
			// When fewer logicals of that type exist than the index skips, the node is left with
			// no logical.
			_logical = doc.getLogicalManager().stream(Logical.class, Integer.parseInt(typeIndex[0])).skip(Long.parseLong(typeIndex[1])).findFirst().orElse(null);
		}
		String icon = attrs.get("icon"); //$NON-NLS-1$
		// The class named must have a no-argument constructor the reader can call; reflection
		// failures pass out as ReflectiveOperationException.
		if (icon != null) _toolIcon = (ToolIcon) Class.forName(icon).getDeclaredConstructor().newInstance();
	}
}
