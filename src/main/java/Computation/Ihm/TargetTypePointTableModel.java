/*
 * Builds a results table whose rows each pair a first element, which gives a target and a compute
 * type, with a point that gives the remaining values. Three delegate models each add a group of
 * columns, and the order of the addDelegate calls sets the column order: target name and
 * description, then result type, then the point columns. The point columns are shaped from the
 * first row only, so they are added only when there is at least one row.
 */
package Computation.Ihm;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;

import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Swing.Table.ModelTableDelegate;

/**
 * Result table: the target, its description and the result type of each point, then the
 * columns of the points.
 */
public class TargetTypePointTableModel extends ResultsUnionsTableModel {

	/** The target and its description. */
	public static class TargetDescModel extends ModelTableDelegate {

		public TargetDescModel(ResultsUnionsTableModel base) {
			super(base);
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return ResCvt.getString(column == 0 ? "DLG_RESULT_TARGET" : "GLOBAL_DESCRIPTION");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return String.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Both columns come from the target of the row's first element: column 0 shows its
			// name and any other index shows its description.
			CATarget tgt = ((ResultsUnionsTableModel) getBaseModel()).getRow(rowIndex).getE1().getTarget();
			return columnIndex == 0 ? tgt.getName() : tgt.getDesc();
		}
	}

	/** The compute type. */
	public static class ResultTypeModel extends ModelTableDelegate {

		public ResultTypeModel(ResultsUnionsTableModel base) {
			super(base);
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public String getColumnName(int column) {
			return ResCvt.getString("DLG_RESULT_TYPE");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return String.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((ResultsUnionsTableModel) getBaseModel()).getRow(rowIndex).getE1().getComputeType().getLabel();
		}
	}

	private final OptionsToolsInterface _options;

	/** @param options the options of the case, formatting its headers */
	public TargetTypePointTableModel(OptionsToolsInterface options) {
		_options = options;
	}

	@Override
	protected void addDelegates() {
		addDelegate("Target", new TargetDescModel(this));
		addDelegate("Type", new ResultTypeModel(this));
		// With no rows there is no point to shape the columns from, so the table keeps only the
		// target, description and type columns.
		if (getRowCount() == 0) return;
		// The first row's point sets the count, names and classes of the point columns for every
		// row, while each cell value is read from that row's own point at the same column index.
		CAPoint model = getRow(0).getE2();
		addDelegate("Point", new ModelTableDelegate(this) {
			@Override
			public int getColumnCount() {
				return model.size();
			}

			@Override
			public String getColumnName(int column) {
				return model.getColumnName(column, _options);
			}

			@Override
			public Class<?> getColumnClass(int column) {
				return model.getColumnClass(column);
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				return getRow(rowIndex).getE2().getValue(columnIndex, _options);
			}
		});
	}
}
