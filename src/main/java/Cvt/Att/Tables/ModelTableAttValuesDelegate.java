/*
 * Shows the attribute values of each row's logical as text, one column per attribute linked to any
 * of the table's data types. The column list is rebuilt from the data manager on every call, so
 * column indices follow the manager's current attributes. Adding, removing or changing an
 * attribute fires a structure change of the base table. Edits are checked against the attribute's
 * constraint and written as one undoable change of the logical's attribute list.
 */
package Cvt.Att.Tables;

import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.GRIFAttributes;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalListener;
import Cvt.Option.StringListOption;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * A column per attribute linked to a data type of the table, its values as text; the columns
 * follow the attributes.
 */
public class ModelTableAttValuesDelegate extends ModelTableLogDelegate implements LogicalListener {

	private final int[] _dataTypes;

	public ModelTableAttValuesDelegate(ModelTableLogAbstract baseTableModel) {
		// Uses the data types of the base table itself.
		this(baseTableModel, 0, baseTableModel.getDataTypes());
	}

	public ModelTableAttValuesDelegate(ModelTableLogAbstract baseTableModel, int firstColumnIdx, int... dataTypes) {
		super(baseTableModel);
		_dataTypes = dataTypes;
		// Passing the manager already held, if any, makes this delegate its logical listener.
		setDataManager(_dataManager);
	}

	/** follows the attributes of the logical manager */
	@Override
	public void setDataManager(DataManager mng) {
		// Leaving the old manager first keeps the delegate from hearing the events of a document
		// it no longer shows.
		if (_dataManager != null) _dataManager.removeLogicalListener(this);
		super.setDataManager(mng);
		if (mng != null) mng.addLogicalListener(this);
	}

	private Attribut att(int column) {
		return atts().get(column);
	}

	private List<Attribut> atts() {
		if (_dataManager == null) return List.of();
		// An attribute is kept when it is linked to at least one of the data types: with types {3,
		// 5}, one linked to 5 only is kept. Predefined attributes whose definition turns off
		// delegate visibility are dropped, while attributes with no predefined definition always
		// stay.
		return _dataManager.stream(Attribut.class, Attribut.TYPE).filter(a -> IntStream.of(_dataTypes).anyMatch(a::isLinkedTo))
				.filter(a -> GRIFAttributes.valueOf(a) == null || GRIFAttributes.valueOf(a).getDefine().isDelegateVisible()).toList();
	}

	public void changeDoc(Document doc) {
		setDataManager(doc == null ? null : doc.getLogicalManager());
	}

	@Override
	public int getColumnCount() {
		return atts().size();
	}

	@Override
	public String getColumnName(int column) {
		return att(column).toString();
	}

	/**
	 * Only the logicals whose type keeps attribute values.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getLogTypeDefine().getProperty(Logical.PROP_ATTRIBUTS) != null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getAttValueStr(att(columnIndex));
	}

	/**
	 * The values of an enumerated attribute are chosen in a list.
	 */
	@Override
	public TableCellEditor getColumnCellEditor(int column) {
		if (!(att(column).getProperty("Constraint") instanceof AttConstraintEnumerate c)) return null; //$NON-NLS-1$
		return new DefaultCellEditor(new JComboBox<>(c.getPossibleVals().stream().map(Object::toString).toArray(String[]::new)));
	}

	/**
	 * @throws GrifException when the constraint of the attribute refuses the value
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) throws GrifException {
		// Null or empty input skips the check, because it clears the value.
		if (item != null && !item.toString().isEmpty() && att(column).getProperty("Constraint") instanceof AttConstraint c && !c.accept(getDoc(), item.toString())) { //$NON-NLS-1$
			throw new GrifException(ResCvt.msgFormat("MSG_ATT_VALUE_REFUSED_MF", item, att(column), c)); //$NON-NLS-1$
		}
		String prefix = att(column).getValuePrefix();
		List<String> values = new ArrayList<>();
		// Keeps the stored entries of other attributes and drops this attribute's own, which start
		// with its prefix: with prefix P, the old list [Pa, Qb] and the input c give [Qb, Pc].
		if (log.getProperty(Logical.PROP_ATTRIBUTS) instanceof StringListOption old) old.getList().stream().filter(v -> !v.startsWith(prefix)).forEach(values::add);
		if (item != null && !item.toString().isEmpty()) values.add(prefix + item);
		return new CmdLogChgDataProperty(getDoc(), log, Logical.PROP_ATTRIBUTS, new StringListOption(values));
	}

	@Override
	public void added(LogEvent... events) {
		modified(events);
	}

	@Override
	public void removed(LogEvent... events) {
		modified(events);
	}

	@Override
	public void modified(LogEvent... events) {
		// Only attribute events change the column list, so only they refire the table structure.
		if (Stream.of(events).anyMatch(e -> e.getLogical() instanceof Attribut)) _baseTableModel.fireTableStructureChanged();
	}
}
