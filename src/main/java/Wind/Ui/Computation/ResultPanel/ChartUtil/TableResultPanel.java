package Wind.Ui.Computation.ResultPanel.ChartUtil;

import Computation.CAExportType;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import Wind.Doc.WDoc;
import Wind.Ui.Computation.WResultHelper;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A tile showing a result table, computed for the granularity chosen (one of the ONSS of the
 * targeted farm, or all), with its exports.
 */
public abstract class TableResultPanel extends WResultChartPanel<CvtJXTable> {

	private final Logical[] _granularityChoices;
	private JComboBox<Object> _granularity;

	/** @param granularityChoices the ONSS to choose from, null for no choice */
	protected TableResultPanel(WResultHelper ca, Logical[] granularityChoices, Logical target, WDoc doc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate) {
		super(ca, target, doc, selectAction, selectPredicate);
		_granularityChoices = granularityChoices;
	}

	/** Builds the controls and the table. */
	public void doCreate() {
		if (_granularityChoices != null) {
			_granularity = new JComboBox<>();
			_granularity.addItem(ResCvt.getString("RESULT_ALL_ONSS")); //$NON-NLS-1$
			for (Logical onss : _granularityChoices) _granularity.addItem(onss);
			_granularity.addActionListener(e -> refreshView());
			_bar.add(_granularity);
		}
		if (getExportFileNameKey() != null && !getExportFileNameKey().isEmpty()) {
			for (CAExportType type : CAExportType.values()) {
				JButton export = new JButton(ResCvt.msgFormat("RESULT_EXPORT_MF", type.getExt())); //$NON-NLS-1$
				export.addActionListener(e -> export(type));
				_bar.add(export);
			}
		}
		refreshView();
	}

	/** @return the ONSS chosen, null for all */
	public Logical getSelectGranularity() {
		return _granularity != null && _granularity.getSelectedItem() instanceof Logical log ? log : null;
	}

	public abstract CvtJXTable getTable();

	@Override
	protected CvtJXTable createView() {
		return getTable();
	}

	@Override
	protected JComponent wrap(CvtJXTable view) {
		view.setPreferredScrollableViewportSize(view.getPreferredSize());
		return new JScrollPane(view);
	}

	/** Exports the results to a file of that type. */
	protected void export(CAExportType type) {
	}
}
