package ETree.Doc;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The column of a barrier in an event tree: a header with the barrier and the law of its barrier
 * law, then the branches. Each branch reaching the column goes on straight for the success of the
 * barrier and splits downwards for its failure, so that n barriers lead to 2^n sequences, one a
 * row, in the order of the page.
 */
public class EToolBarrier extends EToolNode {

	private static final int X0 = 20;
	private static final int Y0 = 20;
	private static final int COL = 180;
	private static final int HEAD = 40;
	private static final int ROW = 50;

	public EToolBarrier() {
	}

	public EToolBarrier(Logical barrier) {
		super(barrier);
	}

	public Page getParentPage() {
		return getPage();
	}

	/**
	 * @return the nodes of the page drawing logicals of class <code>cl</code>, in the order of the
	 *         page
	 */
	public static List<ToolNode> getNodes(Page page, Class<?> cl) {
		return page.getGraphs().stream().filter(g -> g instanceof ToolNode n && cl.isInstance(n.getLogical())).map(ToolNode.class::cast).toList();
	}

	private static double rowY(int row) {
		return Y0 + HEAD + 20 + ROW * row + ROW / 2.0;
	}

	/**
	 * Places the initial event, the barrier columns and the sequences of the tree of the page,
	 * enlarges the page to hold them, and tells the views.
	 */
	public static void layout(Page page) {
		List<ToolNode> barriers = getNodes(page, ELogBarrier.class);
		List<ToolNode> seqs = getNodes(page, ELogSequence.class);
		getNodes(page, ELogInitEvt.class).forEach(n -> n.setBounds(X0, rowY(0) - 20, COL - 30, HEAD));
		for (int j = 0; j < barriers.size(); j++) {
			barriers.get(j).setBounds(X0 + COL * (j + 1), Y0, COL, HEAD + 20 + ROW * seqs.size());
		}
		for (int i = 0; i < seqs.size(); i++) {
			seqs.get(i).setBounds(X0 + COL * (barriers.size() + 1), rowY(i) - 20, COL - 30, HEAD);
		}
		Dimension size = page.getSize();
		page.setSize(new Dimension(Math.max(size.width, X0 + COL * (barriers.size() + 2)), Math.max(size.height, (int) rowY(seqs.size()))));
		page.getDocument().getGraphicManager().fireBoundsChange(page);
	}

	@Override
	protected Rectangle2D getBox() {
		return new Rectangle2D.Double(_x, _y, _w, HEAD);
	}

	private Logical getBarrierLaw() {
		return getLogical() instanceof ELogBarrier barrier ? barrier.getLogDelegate() : null;
	}

	/**
	 * @return the name of the barrier and of its barrier law
	 */
	@Override
	protected String getText() {
		return getBarrierLaw() == null ? super.getText() : super.getText() + " (" + getBarrierLaw() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the law of the barrier law
	 */
	@Override
	protected String getInfo() {
		return getBarrierLaw() == null ? "" : String.valueOf(getBarrierLaw().getProperty("Law")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Draws the header, then the branches.
	 */
	@Override
	public void draw(Graphics2D g) {
		super.draw(g);
		g.setColor(Color.BLACK);
		int n = getNodes(_page, ELogSequence.class).size();
		int span = Math.max(1, n >> getNodes(_page, ELogBarrier.class).indexOf(this));
		double xs = _x + _w / 2;
		for (int top = 0; top < n; top += span) {
			double yS = rowY(top);
			double yF = rowY(top + span / 2);
			g.draw(new Line2D.Double(_x - 30, yS, _x + _w, yS));
			if (span == 1) continue;
			g.draw(new Line2D.Double(xs, yS, xs, yF));
			g.draw(new Line2D.Double(xs, yF, _x + _w, yF));
		}
	}
}
