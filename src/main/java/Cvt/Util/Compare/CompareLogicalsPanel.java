package Cvt.Util.Compare;

import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Logging.Loggeur;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The comparison of the logicals of two documents: a row for each differing property of a
 * logical (one row for a logical identical, added or missing), and a filter of the properties.
 * Logicals are matched by data type and ID (by name for a type without ID).
 */
@SuppressWarnings("serial")
public class CompareLogicalsPanel extends JPanel implements ComparableDocumentPanel {

	private final int _mngIndex;
	private final DefaultTableModel _model;
	private final JButton _filterButton = new JButton();
	private Document _doc1;
	private Document _doc2;
	/** all the differences, and those left by the filter */
	private List<CvtDifferences> _diffs = List.of();
	private List<CvtDifferences> _shown = List.of();
	/** the filter the user chose, null until one is */
	private PropertiesFilterPanel _filter;

	/**
	 * @param mngIndex the logical manager compared: 0 for the document's, i for its sub-manager i-1
	 */
	public CompareLogicalsPanel(int mngIndex) {
		super(new BorderLayout());
		_mngIndex = mngIndex;
		String[] cols = { "DLG_COMPARE_STATUS", "DLG_COMPARE_TYPE_DATA", "DLG_COMPARE_LOGICAL", "GLOBAL_PROPERTIES", "DLG_COMPARE_DOC_1", "DLG_COMPARE_DOC_2" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		_model = new DefaultTableModel(Arrays.stream(cols).map(ResCvt::getString).toArray(), 0) {
			@Override
			public Class<?> getColumnClass(int column) {
				return column == 0 ? CompareStatus.class : Object.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(_model);
		table.setAutoCreateRowSorter(true);
		table.setPreferredScrollableViewportSize(new Dimension(800, 250));
		table.setDefaultRenderer(CompareStatus.class, new DefaultTableCellRenderer() {
			@Override
			protected void setValue(Object value) {
				setIcon(((CompareStatus) value).getIcon());
				setText(((CompareStatus) value).getDesc());
			}
		});
		_filterButton.addActionListener(e -> selectedFilter());
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(_filterButton);
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		fill();
	}

	private DataManager getManager(Document doc) {
		return _mngIndex == 0 ? doc.getLogicalManager() : doc.getLogicalManager().getSubManagers().get(_mngIndex - 1);
	}

	@Override
	public String getTitle() {
		return ResCvt.getString("DLG_COMPARE_LOGICALS"); //$NON-NLS-1$
	}

	/**
	 * Compares the documents with the trim option, then applies the filter the user chose.
	 */
	@Override
	public void compare(Document doc1, Document doc2) {
		_doc1 = doc1;
		_doc2 = doc2;
		boolean trim = Appl.getAppl().getApplOptions().isProperty("Options", "CompareTrim"); //$NON-NLS-1$ //$NON-NLS-2$
		_diffs = doc1 == null || doc2 == null ? List.of() : getDifferences(getManager(doc1), getManager(doc2), trim);
		_shown = _diffs;
		if (_filter != null) {
			_filter.logDiffs = _diffs;
			try {
				_filter.copyFromCtrl();
			} catch (DialogException e) {
				Loggeur.log(e);
			}
			_shown = _filter.logDiffsFiltered;
		}
		fill();
	}

	/**
	 * @return the differences of each logical of the first manager with its match in the second,
	 *         then the logicals of the second that have none
	 */
	static List<CvtDifferences> getDifferences(DataManager mng1, DataManager mng2, boolean trim) {
		Map<String, Logical> right = new LinkedHashMap<>();
		mng2.stream(Logical.class).forEach(log -> right.putIfAbsent(getMatchKey(log), log));
		List<CvtDifferences> diffs = new ArrayList<>();
		mng1.stream(Logical.class).forEach(log -> diffs.add(new CvtDifferences(log, right.remove(getMatchKey(log)), trim)));
		right.values().forEach(log -> diffs.add(new CvtDifferences(null, log, trim)));
		return diffs;
	}

	private static String getMatchKey(Logical log) {
		Object id = log.getProperty(Logical.PROP_ID);
		return log.getDataType() + (id != null ? "#" + id : "/" + log.getProperty(Logical.PROP_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Shows the differences left by the filter, without the identical logicals when the option
	 * CompareHideSame is set.
	 */
	private void fill() {
		_model.setRowCount(0);
		boolean hideSame = Appl.getAppl().getApplOptions().isProperty("Options", "CompareHideSame"); //$NON-NLS-1$ //$NON-NLS-2$
		for (CvtDifferences dif : _shown) {
			CompareStatus status = dif.getStatus();
			if (hideSame && status == CompareStatus.EQUAL) continue;
			Logical log = (Logical) (dif.getLogicalLeft() != null ? dif.getLogicalLeft() : dif.getLogicalRight());
			String type = getManager(log.getDoc()).getTypeName(log.getDataType());
			Map<String, Object[]> props = dif.getLabelledDiffs();
			if (props.isEmpty()) _model.addRow(new Object[] { status, type, log, "", "", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			props.forEach((label, values) -> _model.addRow(new Object[] { status, type, log, label, values[0], values[1] }));
		}
		_filterButton.setText(ResCvt.msgFormat("DLG_COMPARE_FILTER_MF", _filter == null ? 0 : _filter.nbfiltered)); //$NON-NLS-1$
	}

	/**
	 * The filter box: on OK its choices are kept for the user and the comparison is made again.
	 */
	private void selectedFilter() {
		PropertiesFilterPanel panel = new PropertiesFilterPanel();
		panel.logDiffs = _diffs;
		if (!new DefaultBoxDialogEx(SwingUtilities.getWindowAncestor(this), panel).DoModal()) return;
		_filter = panel;
		Appl.getAppl().saveApplOptions();
		compare(_doc1, _doc2);
	}

	/**
	 * @return EQUAL without difference, the status of the differences when they all have the same,
	 *         MODIFIED otherwise
	 */
	@Override
	public CompareStatus getStatus() {
		Set<CompareStatus> found = _shown.stream().map(CvtDifferences::getStatus).filter(s -> s != CompareStatus.EQUAL).collect(Collectors.toSet());
		if (found.isEmpty()) return CompareStatus.EQUAL;
		return found.size() == 1 ? found.iterator().next() : CompareStatus.MODIFIED;
	}
}
