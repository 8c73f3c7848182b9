package Cvt.Graphic;

import Cvt.Cmd.CmdGraphEdit;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.Draw.StrokeUtils;

import Util.Event.CvtEvent;
import Util.Swing.CvtJScrollPane;
import Util.Swing.CvtOptionPane;
import Util.Txt.TextWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * The drawing view of a document: one tab per page, the current page drawn in the selected tab,
 * and the page commands.
 */
public class GraphView extends JPanel implements GraphListener {

	private final JTabbedPane _tabs = new JTabbedPane();
	private Document _doc;
	private boolean _syncing;

	public GraphView() {
		super(new BorderLayout());
		add(_tabs, BorderLayout.CENTER);
		_tabs.addChangeListener(e -> {
			if (!_syncing && _doc != null && _tabs.getSelectedIndex() >= 0) _doc.setCurrentPage(getCanvas(_tabs.getSelectedIndex()).getPage());
		});
	}

	/**
	 * Shows <code>doc</code>; the same document is drawn again, its logicals may have changed.
	 */
	public void setDocument(Document doc) {
		if (doc == _doc) {
			repaint();
			return;
		}
		if (_doc != null) _doc.getGraphicManager().removeGraphListener(this);
		_doc = doc;
		if (doc != null) doc.getGraphicManager().addGraphListener(this);
		sync();
	}

	/**
	 * @return the view of the page of tab <code>index</code>
	 */
	public PageCanvas getCanvas(int index) {
		return (PageCanvas) ((JScrollPane) _tabs.getComponentAt(index)).getViewport().getView();
	}

	/**
	 * Makes one tab per page and selects the tab of the current page.
	 */
	private void sync() {
		_syncing = true;
		List<Page> pages = _doc == null ? List.of() : _doc.getGraphicManager().getPages();
		boolean same = _tabs.getTabCount() == pages.size();
		for (int i = 0; same && i < pages.size(); i++) {
			same = getCanvas(i).getPage() == pages.get(i);
		}
		if (!same) {
			_tabs.removeAll();
			pages.forEach(page -> _tabs.addTab(page.getName(), new CvtJScrollPane(new PageCanvas(page))));
		}
		for (int i = 0; i < pages.size(); i++) {
			_tabs.setTitleAt(i, pages.get(i).getName());
			getCanvas(i).revalidate();
		}
		if (_doc != null && _doc.getCurrentPage() != null) _tabs.setSelectedIndex(pages.indexOf(_doc.getCurrentPage()));
		_syncing = false;
		repaint();
	}

	@Override
	public void pageChange(GraphEvent evt) {
		sync();
	}

	@Override
	public void addGraph(GraphEvent evt) {
		repaint();
	}

	@Override
	public void removeGraph(GraphEvent evt) {
		repaint();
	}

	@Override
	public void selectionChange(GraphEvent evt) {
		repaint();
	}

	// ---------------------------------------------------------------
	// page commands
	// ---------------------------------------------------------------

	private static void run(Command cmd) {
		cmd.firstdo();
		cmd.getDoc().addCommandUndo(cmd);
	}

	public void pageNew() {
		run(new CmdPageNew(_doc, true));
	}

	public void pageFit() {
		if (_doc.getCurrentPage() != null) run(new CmdPageResize(_doc, _doc.getCurrentPage()));
	}

	public void pageSize() {
		Page page = _doc.getCurrentPage();
		if (page == null) return;
		JSpinner w = new JSpinner(new SpinnerNumberModel(page.getSize().width, 1, 100000, 50));
		JSpinner h = new JSpinner(new SpinnerNumberModel(page.getSize().height, 1, 100000, 50));
		JSpinner zoom = new JSpinner(new SpinnerNumberModel((int) Math.round(page.getZoom() * 100), 10, 1000, 10));
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		for (Object[] row : new Object[][] { { "DLG_PAGE_WIDTH", w }, { "DLG_PAGE_HEIGHT", h }, { "DLG_PAGE_ZOOM", zoom } }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			panel.add(new JLabel(ResCvt.getString((String) row[0])));
			panel.add((JComponent) row[1]);
		}
		if (ask(panel, "MENU_PAGE_SIZE")) { //$NON-NLS-1$
			run(new CmdPageResize(_doc, page, new Dimension((Integer) w.getValue(), (Integer) h.getValue()), (Integer) zoom.getValue() / 100.0));
		}
	}

	public void pageScale() {
		Page page = _doc.getCurrentPage();
		JSpinner percent = new JSpinner(new SpinnerNumberModel(100, 1, 1000, 10));
		if (page != null && ask(percent, "MENU_PAGE_SCALE")) run(new CmdPageResize(_doc, page, (Integer) percent.getValue() / 100.0)); //$NON-NLS-1$
	}

	private boolean ask(JComponent content, String titleKey) {
		return CvtOptionPane.showConfirmDialog(this, content, ResCvt.getString(titleKey), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/**
	 * Draws a page: a click selects the drawing under the mouse (shift or control adds or takes it
	 * off), a drag from an empty place selects the drawings of a rectangle, a right click opens
	 * the menu of the selection.
	 */
	public static class PageCanvas extends JComponent {

		private final Page _page;
		private Point2D _bandStart;
		private Rectangle2D _band;
		/** the selected node whose bottom-right corner is dragged, and its new bounds */
		private ToolNode _resized;
		private Rectangle2D _resizeTo;

		public PageCanvas(Page page) {
			_page = page;
			setToolTipText(""); //$NON-NLS-1$
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (CvtEvent.isPopupTrigger(e)) showPopup(e);
					else if (!CvtEvent.isRightClic(e)) press(toPage(e), e.isShiftDown() || e.isControlDown());
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					if (_resized != null) {
						_resizeTo = resizedBounds(_resized, toPage(e));
						repaint();
					}
					if (_bandStart == null) return;
					_band = new Rectangle2D.Double(_bandStart.getX(), _bandStart.getY(), 0, 0);
					_band.add(toPage(e));
					repaint();
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if (CvtEvent.isPopupTrigger(e)) showPopup(e);
					else if (_band != null) selectIn(_band, e.isShiftDown() || e.isControlDown());
					else if (_resizeTo != null) resize(_resized, _resizeTo);
					_resized = null;
					_resizeTo = null;
					_bandStart = null;
					_band = null;
					repaint();
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		public Page getPage() {
			return _page;
		}

		private GraphManager mng() {
			return _page.getDocument().getGraphicManager();
		}

		private Point2D toPage(MouseEvent e) {
			return new Point2D.Double(e.getX() / _page.getZoom(), e.getY() / _page.getZoom());
		}

		/**
		 * A click at <code>p</code> (page coordinates).
		 *
		 * @param extend true to add the drawing to the selection or take it off
		 */
		public void press(Point2D p, boolean extend) {
			for (ToolGraph graph : mng().getSelection()) {
				Rectangle2D r = graph.getBounds();
				if (graph instanceof ToolNode node && graph.getPage() == _page && p.distance(r.getMaxX(), r.getMaxY()) <= 6 / _page.getZoom()) {
					_resized = node;
					return;
				}
			}
			ToolGraph hit = _page.getGraphAt(p);
			List<ToolGraph> selection = new ArrayList<>(extend ? mng().getSelection() : List.of());
			if (hit == null) _bandStart = p;
			else if (!selection.remove(hit)) selection.add(hit);
			mng().setSelection(selection);
		}

		/**
		 * @return the bounds of <code>node</code> with its bottom-right corner at <code>p</code>; a
		 *         node drawn by a symbol keeps the symbol's width/height ratio
		 */
		public static Rectangle2D resizedBounds(ToolNode node, Point2D p) {
			Rectangle2D r = node.getBounds();
			double w = Math.max(8, p.getX() - r.getX());
			double h = Math.max(8, p.getY() - r.getY());
			if (node.getToolIcon() != null) {
				Dimension pref = node.getToolIcon().getPreferedSize();
				h = w * pref.height / pref.width;
			}
			return new Rectangle2D.Double(r.getX(), r.getY(), w, h);
		}

		/**
		 * Gives <code>node</code> the bounds <code>to</code>, undoably; nothing is recorded when its
		 * bounds stay the same.
		 */
		public void resize(ToolNode node, Rectangle2D to) {
			Document doc = _page.getDocument();
			Rectangle2D from = node.getBounds();
			CmdGraphEdit cmd = new CmdGraphEdit(doc, c -> {
				node.setBounds(to.getX(), to.getY(), to.getWidth(), to.getHeight());
				return !from.equals(node.getBounds());
			});
			cmd.firstdo();
			doc.addCommandUndo(cmd);
		}

		/**
		 * Selects the drawings lying in <code>band</code>.
		 */
		public void selectIn(Rectangle2D band, boolean extend) {
			List<ToolGraph> selection = new ArrayList<>(extend ? mng().getSelection() : List.of());
			for (ToolGraph graph : _page.getGraphs()) {
				Rectangle2D r = graph.getBounds();
				if (band.contains(r.getMinX(), r.getMinY()) && band.contains(r.getMaxX(), r.getMaxY()) && !selection.contains(graph)) selection.add(graph);
			}
			mng().setSelection(selection);
		}

		/**
		 * A right click at <code>p</code>: the drawing there is selected unless it already is.
		 *
		 * @return the menu the contextual actions manager of the document builds for the selection
		 */
		public JPopupMenu popupAt(Point2D p) {
			ToolGraph hit = _page.getGraphAt(p);
			if (hit == null) mng().setSelection(List.of());
			else if (!mng().getSelection().contains(hit)) mng().setSelection(List.of(hit));
			return _page.getDocument().getContextualActionsManager().getPopup(mng().getSelection());
		}

		private void showPopup(MouseEvent e) {
			JPopupMenu popup = popupAt(toPage(e));
			if (isShowing()) popup.show(this, e.getX(), e.getY());
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension((int) (_page.getSize().width * _page.getZoom()), (int) (_page.getSize().height * _page.getZoom()));
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			ToolGraph graph = _page.getGraphAt(toPage(e));
			String tip = graph == null ? null : graph.getToolTip(e);
			return tip == null ? null : TextWrapper.wrapToHtml(tip, 40);
		}

		@Override
		protected void paintComponent(Graphics g0) {
			Graphics2D g = (Graphics2D) g0.create();
			g.setColor(Color.GRAY);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.scale(_page.getZoom(), _page.getZoom());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, _page.getSize().width, _page.getSize().height);
			for (ToolGraph graph : _page.getGraphs()) {
				graph.draw(g);
			}
			g.setColor(Color.BLUE);
			g.setStroke(StrokeUtils.DASHED_5);
			for (ToolGraph graph : mng().getSelection()) {
				Rectangle2D r = graph.getBounds();
				if (graph.getPage() == _page) g.draw(new Rectangle2D.Double(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6));
			}
			if (_band != null) g.draw(_band);
			if (_resizeTo != null) g.draw(_resizeTo);
			g.dispose();
		}
	}
}
