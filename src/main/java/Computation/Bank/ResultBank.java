package Computation.Bank;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultDisplayer;

import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The document's bank of cases, root of its tree: the default case of each engine, the displayed
 * case, the displayer of the results. It is saved in the document file.
 */
public class ResultBank extends ResultBankDir {

	private final DefaultResultDisplayer _displayer;
	private final Map<String, CaseAnalysis> _defaults = new LinkedHashMap<>();
	private CaseAnalysis _displayed;
	private BankTreeModel _model;
	private final Deque<BankNode> _reading = new ArrayDeque<>();

	public ResultBank(DefaultResultDisplayer displayer) {
		super(ResCvt.getString("DLG_RESULT_BANK"), TYPE_DIR_BANK_ROOT);
		_displayer = displayer;
	}

	public DefaultResultDisplayer getResultDisplayer() {
		return _displayer;
	}

	/** Makes the case the default one of the engine, and puts it in the bank. */
	public void addDefautCaseAnalysis(CaseAnalysis ca, String engineId) {
		if (ca.getParent() == null) addChild(ca, getChildCount());
		_defaults.put(engineId, ca);
		if (_displayed == null) _displayed = ca;
	}

	public CaseAnalysis getDefaultCaseAnalysis() {
		return _defaults.values().stream().findFirst().orElse(null);
	}

	public CaseAnalysis getDefaultCaseAnalysis(String engineId) {
		return _defaults.get(engineId);
	}

	public boolean isDefault(BankNode node) {
		return _defaults.containsValue(node);
	}

	public CaseAnalysis getDisplayedCase() {
		return _displayed;
	}

	public void setDisplayedCase(CaseAnalysis ca) {
		_displayed = ca;
		fireChanged(this);
	}

	@Override
	public String getPath() {
		return "";
	}

	void setModel(BankTreeModel model) {
		_model = model;
	}

	/** Tells the tree that the node and what is below it changed. */
	public void fireChanged(BankNode node) {
		if (_model != null && _model.getRoot() == this) _model.nodeStructureChanged(node);
	}

	/**
	 * Reads an element of a document file: the bank, its folders and cases.
	 *
	 * @return true when the element belongs to the bank, but for its properties
	 */
	public boolean startXML(String qName, Attributes atts, OptionsTools docOptions) {
		BankNode node = null;
		if (qName.equals("bank")) {
			while (getChildCount() > 0) removeChild(0);
			_defaults.clear();
			_displayed = null;
			_reading.push(this);
		} else if (qName.equals(ID_XML)) {
			node = new ResultBankDir(atts.getValue("name"), Integer.parseInt(atts.getValue("type")));
		} else if (qName.equals(CaseAnalysis.ID_XML)) {
			CaseAnalysis ca = ComputeManager.getEngine(atts.getValue("engine")).createEmptyCaseAnalysis(atts.getValue("type"));
			ca.setName(atts.getValue("name"));
			ca.getParams().setParent(docOptions);
			if (atts.getValue("last") != null) ca.setComputingDates(new Date(Long.parseLong(atts.getValue("start"))), new Date(Long.parseLong(atts.getValue("last"))));
			if (atts.getValue("default") != null) _defaults.put(ca.getEngineID(), ca);
			if (atts.getValue("displayed") != null) _displayed = ca;
			node = ca;
		}
		if (node != null) {
			_reading.peek().addChild(node, _reading.peek().getChildCount());
			_reading.push(node);
		}
		return !_reading.isEmpty() && !qName.equals(XMLUtils.PROP_ELEMENT);
	}

	/** @return true when the element belongs to the bank */
	public boolean endXML(String qName, String propName, String text) {
		if (_reading.isEmpty()) return false;
		if (qName.equals(XMLUtils.PROP_ELEMENT) && _reading.peek() instanceof CaseAnalysis ca) {
			if (propName.equals(CaseAnalysis.RESULTS_XML)) ca.setResults(text);
			else ca.getParams().readProperty(propName, text);
		} else if (!qName.equals("params")) _reading.pop();
		return true;
	}

	@Override
	public void writeExternalXML(IndentWriter out, boolean showIndication) throws IOException {
		out.write("\n<bank>\n");
		writeChildren(out, showIndication);
		out.write("</bank>");
	}
}
