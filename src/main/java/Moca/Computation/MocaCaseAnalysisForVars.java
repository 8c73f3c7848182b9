package Moca.Computation;

import Computation.Case.CAResult;
import Computation.Case.DefaultCaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTargetVal;
import Computation.Ihm.TargetTypePointTableModel;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.Res.ResMoca;

import Petri12.Computation.Ihm.QMocaTransFreqTableModel;
import Petri12.Computation.QMocaXMLReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A case of the Moca engine: the values of the variables over time (mean, standard deviation and
 * confidence interval) and the firing frequencies of the transitions, read from its XML results.
 */
public class MocaCaseAnalysisForVars extends DefaultCaseAnalysis {

	private final List<CAResult<CAPoint>> _values = new ArrayList<>();
	private final CAResult<CAPointTargetVal> _transFreq = new CAResult<>();

	public MocaCaseAnalysisForVars() {
		super("moca"); //$NON-NLS-1$
	}

	public List<CAResult<CAPoint>> getValues() {
		return _values;
	}

	public CAResult<CAPointTargetVal> getTransFreq() {
		return _transFreq;
	}

	@Override
	protected void readResults(BufferedReader in) throws IOException {
		new QMocaXMLReader(this).read(in);
	}

	@Override
	protected void writeParams(BufferedWriter out) throws IOException {
		Moca12CmdGenerator.generateOptions(out, getParams());
	}

	/** @return true when the results of the engine can't be read */
	public boolean withError() {
		try {
			load();
			return false;
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	protected void clearLoadedResults() {
		_values.clear();
		_transFreq.clear();
	}

	@Override
	public Map<String, TableModel> getResultTables() throws IOException {
		load();
		Map<String, TableModel> tables = new LinkedHashMap<>();
		if (!isWithResult()) return tables;
		TargetTypePointTableModel values = new TargetTypePointTableModel(getParams());
		values.setResults(new ArrayList<>(_values));
		tables.put(ResMoca.getString("DLG_RESULT_TIME_POINTS"), values); //$NON-NLS-1$
		QMocaTransFreqTableModel freq = new QMocaTransFreqTableModel();
		freq.setResult(_transFreq);
		tables.put(ResMoca.getString("DLG_RESULT_TRANS_FREQ"), freq); //$NON-NLS-1$
		return tables;
	}

	/** @return the values at the last time */
	@Override
	public TableModel getSynthesisTable() throws IOException {
		load();
		List<CAResult<?>> last = new ArrayList<>();
		for (CAResult<CAPoint> res : _values) {
			CAResult<CAPoint> r = new CAResult<>(res.getTarget(), res.getComputeType());
			r.add(res.get(res.size() - 1));
			last.add(r);
		}
		TargetTypePointTableModel model = new TargetTypePointTableModel(getParams());
		model.setResults(last);
		return model;
	}
}
