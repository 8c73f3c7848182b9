package Cvt.Att.Tables;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalListener;
import Cvt.Option.StringListOption;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A column per attribute linked to a data type of the table, its values as text; the columns
 * follow the attributes.
 */
public class ModelTableAttValuesDelegate extends ModelTableLogDelegate implements LogicalListener {

	private final int[] _dataTypes;

	public ModelTableAttValuesDelegate(ModelTableLogAbstract baseTableModel) {
		this(baseTableModel, 0, baseTableModel.getDataTypes());
	}

	public ModelTableAttValuesDelegate(ModelTableLogAbstract baseTableModel, int firstColumnIdx, int... dataTypes) {
		super(baseTableModel);
		_dataTypes = dataTypes;
		setDataManager(_dataManager);
	}

	/** follows the attributes of the logical manager */
	@Override
	public void setDataManager(DataManager mng) {
		if (_dataManager != null) _dataManager.removeLogicalListener(this);
		super.setDataManager(mng);
		if (mng != null) mng.addLogicalListener(this);
	}

	private Attribut att(int column) {
		return atts().get(column);
	}

	private List<Attribut> atts() {
		if (_dataManager == null) return List.of();
		return _dataManager.stream(Attribut.class, Attribut.TYPE).filter(a -> IntStream.of(_dataTypes).anyMatch(a::isLinkedTo)).toList();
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

	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
		String prefix = att(column).getValuePrefix();
		List<String> values = new ArrayList<>();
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
		if (Stream.of(events).anyMatch(e -> e.getLogical() instanceof Attribut)) _baseTableModel.fireTableStructureChanged();
	}
}
