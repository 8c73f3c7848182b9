package Wind.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Moca.Res.ResMoca;

import Petri12.Computation.QMocaCaseAnalysis;

import Petro.Computation.CATargetFailureStat;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/** A case of a Wind project computed by Moca, with the failure statistics of its targets. */
public class WMocaCaseAnalysis extends QMocaCaseAnalysis {

	/** the kind of the targets that are variables of the model, tied to no drawn element */
	public static final int TARGET_NOT_CONNECTED = 3;
	/** by the name of the target in Moca */
	private final Map<String, CATargetFailureStat> _targetFailures = new LinkedHashMap<>();

	/** @return the targets of the values of that kind: the variables for TARGET_NOT_CONNECTED, the places otherwise */
	public Collection<CATarget> getAllTargets(int kind) {
		return getValues().stream().map(CAResult::getTarget).filter(t -> t instanceof CATargetNotConnected == (kind == TARGET_NOT_CONNECTED)).toList();
	}

	public void addTargetFailure(String nameInMoca, CATargetFailureStat stat) {
		_targetFailures.put(nameInMoca, stat);
	}

	@Override
	public void copyFrom(CaseAnalysis src) {
		super.copyFrom(src);
		if (!(src instanceof WMocaCaseAnalysis w)) return;
		_targetFailures.clear();
		_targetFailures.putAll(w._targetFailures);
	}

	/** The failures of the targets follow the other results. */
	@Override
	public Map<String, TableModel> getResultTables() throws IOException {
		Map<String, TableModel> tables = super.getResultTables();
		if (!isWithResult() || _targetFailures.isEmpty()) return tables;
		DefaultTableModel failures = new DefaultTableModel(new Object[] { ResMoca.getString("DLG_RESULT_TARGET"), ResMoca.getString("DLG_RESULT_UNAVAILABILITY"), ResMoca.getString("DLG_RESULT_DOWN_TIME") }, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_targetFailures.values().forEach(s -> failures.addRow(new Object[] { s.getName(), s.getUnavailability(), s.getDownTime() }));
		tables.put(ResMoca.getString("DLG_RESULT_FAILURES"), failures); //$NON-NLS-1$
		return tables;
	}
}
