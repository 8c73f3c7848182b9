package Wind.Ui.Computation.ResultPanel.ChartUtil;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Wind.Doc.WDoc;
import Wind.Ui.Computation.ChartConfig;
import Wind.Ui.Computation.WResultHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A tile of the result dashboard: its title and controls above its view (of type X) of the
 * results of a case; a click selects it, and the selected tile is framed.
 */
public abstract class WResultChartPanel<X extends JComponent> extends JPanel {

	protected final WResultHelper ca;
	protected final WDoc doc;
	protected final Logical _logTarget;
	protected final JToolBar _bar = new JToolBar();
	private final Predicate<WResultChartPanel<?>> _selectPredicate;
	private Component _view;

	protected WResultChartPanel(WResultHelper ca, Logical logTarget, WDoc doc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate) {
		super(new BorderLayout());
		this.ca = ca;
		this.doc = doc;
		_logTarget = logTarget;
		_selectPredicate = selectPredicate;
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		_bar.setFloatable(false);
		_bar.add(new JLabel(ResCvt.getString(getGraphTitleKey())));
		_bar.addSeparator();
		add(_bar, BorderLayout.NORTH);
		MouseAdapter select = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				selectAction.accept(WResultChartPanel.this);
				if (getParent() != null) getParent().repaint();
			}
		};
		addMouseListener(select);
		_bar.addMouseListener(select);
	}

	/** Shows the results again, as the controls say. */
	protected void refreshView() {
		if (_view != null) remove(_view);
		_view = wrap(createView());
		add(_view, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	protected abstract X createView();

	/** @return the component holding the view */
	protected JComponent wrap(X view) {
		return view;
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		if (!_selectPredicate.test(this)) return;
		Color focus = UIManager.getColor("Component.focusColor"); //$NON-NLS-1$
		g.setColor(focus == null ? Color.BLUE : focus);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
	}

	public abstract String getGraphTitleKey();

	/** @return the base name of the export file, null or empty for none */
	protected abstract String getExportFileNameKey();

	/** @return the kind of the tile, null for none of the configured kinds */
	public abstract ChartConfig.ChartType getChartType();
}
