package Wind.Ui;

import Cvt.Document;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A mini-map of the farm showing the drawings it targets: the region around them (the whole page
 * when none), with the targets framed. It targets the drawings last selected in the main view.
 */
public class WMiniMapTargeted extends JComponent implements GraphListener {

	private static final int WIDTH = 200, MARGIN = 20;
	private List<ToolGraph> _selectedTools = new ArrayList<>();
	private Document _doc;

	public WMiniMapTargeted() {
		updateMiniMapSize();
	}

	/** Follows the drawings of that document, targets none of them yet. */
	public void setDocument(Document doc) {
		if (_doc == doc) return;
		if (_doc != null) _doc.getGraphicManager().removeGraphListener(this);
		_doc = doc;
		if (doc != null) doc.getGraphicManager().addGraphListener(this);
		setSelectedTools(List.of());
		updateMiniMapSize();
	}

	public List<ToolGraph> getSelectedTools() {
		return _selectedTools;
	}

	public void setSelectedTools(List<ToolGraph> tools) {
		_selectedTools = new ArrayList<>(tools);
		repaint();
	}

	@Override
	public void selectionChange(GraphEvent evt) {
		List<ToolGraph> selection = _doc.getGraphicManager().getSelection();
		if (selection.isEmpty()) return;
		setSelectedTools(selection);
		updateMiniMapSize();
	}

	@Override
	public void addGraph(GraphEvent evt) {
		repaint();
	}

	@Override
	public void pageChange(GraphEvent evt) {
		repaint();
	}

	private Page getPage() {
		return _selectedTools.isEmpty() ? _doc == null ? null : _doc.getCurrentPage() : _selectedTools.get(0).getPage();
	}

	/** @return the region shown, in the coordinates of the page */
	private Rectangle2D getRegion() {
		Page page = getPage();
		Rectangle2D region = page == null ? new Rectangle2D.Double() : page.getBounds(g -> _selectedTools.isEmpty() || _selectedTools.contains(g), ToolGraph::getBounds);
		region.setRect(region.getX() - MARGIN, region.getY() - MARGIN, region.getWidth() + 2 * MARGIN, region.getHeight() + 2 * MARGIN);
		return region;
	}

	/** Fits the size of the map to what it targets. */
	public void updateMiniMapSize() {
		Rectangle2D region = getRegion();
		setPreferredSize(new Dimension(WIDTH, (int) Math.max(60, Math.min(300, WIDTH * region.getHeight() / region.getWidth()))));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		Page page = getPage();
		if (page != null) {
			Rectangle2D region = getRegion();
			double scale = Math.min(getWidth() / region.getWidth(), getHeight() / region.getHeight());
			g.scale(scale, scale);
			g.translate(-region.getX(), -region.getY());
			for (ToolGraph graph : page.getGraphs()) graph.draw(g);
			g.setColor(Color.RED);
			g.setStroke(new BasicStroke((float) (2 / scale)));
			for (ToolGraph graph : _selectedTools) g.draw(graph.getBounds());
		}
		g.dispose();
	}
}
