package Computation.Case;

import Computation.Bank.BankNode;
import Computation.Bank.BankNodeBase;
import Computation.Bank.ResultBank;
import Computation.ComputeManager;

import Cvt.Res.ResCvt;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A computation case of the result bank: its engine, its parameters and its results, kept as
 * the text the engine wrote and read ("loaded") when first needed.
 */
public abstract class CaseAnalysis extends BankNodeBase {

	public static final String ID_XML = "case";
	public static final String RESULTS_XML = "results";

	private final String _engineID;
	private String _caType = "default";
	private final CAParams _params = new CAParams();
	private Date _startComputing;
	private Date _lastComputing;
	private String _resultText;
	private boolean _loaded;
	private final Util.Time.DurationCounter _chrono = new Util.Time.DurationCounter();

	protected CaseAnalysis(String engineID) {
		super("default");
		_engineID = engineID;
	}

	/** Reads the results written by the engine. */
	protected abstract void readResults(BufferedReader in) throws IOException;

	protected abstract void clearLoadedResults();

	/** @return the tables of the results by title, loaded first */
	public abstract Map<String, TableModel> getResultTables() throws IOException;

	/** @return the table of the main results, loaded first */
	public abstract TableModel getSynthesisTable() throws IOException;

	/** @return the version of the application that computes the case */
	public String getApplVersion() {
		return Cvt.GRIFVersions.DEFAULT_VERSION_COM;
	}

	public String getEngineID() {
		return _engineID;
	}

	public void setCAType(String type) {
		_caType = type;
	}

	/** @return the durations of the steps of the last run */
	public Util.Time.DurationCounter getChrono() {
		return _chrono;
	}

	public CAParams getParams() {
		return _params;
	}

	public boolean isWithResult() {
		return _resultText != null;
	}

	/** @return true when the results are read, or when there are none */
	public boolean isLoaded() {
		return _resultText == null || _loaded;
	}

	public void load() throws IOException {
		if (isLoaded()) return;
		clearLoadedResults();
		readResults(new BufferedReader(new StringReader(_resultText)));
		_loaded = true;
	}

	public String getResultText() {
		return _resultText;
	}

	/** @param text the results written by the engine, null for none */
	public void setResults(String text) {
		_resultText = text;
		_loaded = false;
		clearLoadedResults();
	}

	public void setComputingDates(Date start, Date last) {
		_startComputing = start;
		_lastComputing = last;
	}

	/** Takes the parameters, the results and the dates of <code>src</code>. */
	public void copyFrom(CaseAnalysis src) {
		_params.copy(src._params, true);
		setResults(src._resultText);
		setComputingDates(src._startComputing, src._lastComputing);
	}

	@Override
	public CaseAnalysis clone() {
		CaseAnalysis ca = ComputeManager.getEngine(_engineID).createEmptyCaseAnalysis(_caType);
		ca.setName(getName());
		ca.copyFrom(this);
		return ca;
	}

	@Override
	public int getObjectType() {
		return TYPE_CASE_ANALYSIS;
	}

	@Override
	public void writeExternalXML(IndentWriter out, boolean showIndication) throws IOException {
		BankNode n = this;
		while (n.getParent() != null) n = n.getParent();
		ResultBank bank = n instanceof ResultBank b ? b : null;
		out.write("<" + ID_XML + " name=\"" + XMLUtils.escape(getName()) + "\" engine=\"" + _engineID + "\" type=\"" + _caType
				+ (_lastComputing == null ? "" : "\" start=\"" + _startComputing.getTime() + "\" last=\"" + _lastComputing.getTime())
				+ (bank != null && bank.isDefault(this) ? "\" default=\"true" : "") + (bank != null && bank.getDisplayedCase() == this ? "\" displayed=\"true" : "") + "\">");
		out.addIndent(1);
		_params.writeXML(out, "params");
		if (_resultText != null) XMLUtils.writeLogPropertyXML(out, RESULTS_XML, _resultText);
		out.addIndent(-1);
		out.write("\n</" + ID_XML + ">\n");
	}

	@Override
	public void clearResults() {
		setResults(null);
	}

	@Override
	public void fillAllCA_Rec(Collection<CaseAnalysis> rslt) {
		rslt.add(this);
	}

	@Override
	public Date getStartComputing() {
		return _startComputing;
	}

	@Override
	public Date getLastComputing() {
		return _lastComputing;
	}

	@Override
	public CaseAnalysis getLastComputingCaseAnalysis() {
		return this;
	}

	@Override
	public long getMemorySize() {
		return _resultText == null ? 0 : 2L * _resultText.length();
	}

	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	@Override
	public String getToolTip(MouseEvent e) {
		return _lastComputing == null ? ResCvt.getString("DLG_RESULT_NONE") : ResCvt.msgFormat("DLG_CASEANALYSIS_COMPUTED_MF", _startComputing, _lastComputing);
	}
}
