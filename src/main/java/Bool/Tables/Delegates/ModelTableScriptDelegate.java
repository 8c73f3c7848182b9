package Bool.Tables.Delegates;

import Bool.Options.BoolOptionsCreator;

import Cvt.Script.ScriptItemResultList;
import Cvt.Script.ScriptResultEvaluator;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * A column per result script, hidden at first: what the script gives for the row, empty while
 * the case of the script holds no result for it.
 */
public class ModelTableScriptDelegate extends ModelTableLogDelegate {

	private final ScriptItemResultList _scripts;

	public ModelTableScriptDelegate(ModelTableLogAbstract baseTableModel) {
		this(baseTableModel, BoolOptionsCreator.DEFAULT_SCRIPT_PR);
	}

	public ModelTableScriptDelegate(ModelTableLogAbstract baseTableModel, String script) {
		super(baseTableModel);
		_scripts = new ScriptItemResultList(script);
		setDefault(false);
	}

	@Override
	public int getColumnCount() {
		return _scripts.getScripts().size();
	}

	@Override
	public String getColumnName(int column) {
		return ScriptResultEvaluator.getTitle(_scripts.getScripts().get(column));
	}

	@Override
	public Class getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return ScriptResultEvaluator.evaluate(getDoc(), getLogical(rowIndex), _scripts.getScripts().get(columnIndex));
	}
}
