/*
 * A result bank folder whose children are written as nested XML elements. clone copies the whole
 * subtree. Both date getters take their value from the single case below that was computed last,
 * so the start date is that case's start, not the earliest start.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A folder of the result bank: plain (0), batch (1) or frozen curves (2).
 */
public class ResultBankDir extends BankNodeBase {

	public static final String ID_XML = "dir";

	private final int _type;

	public ResultBankDir(String name, int type) {
		super(name);
		_type = type;
	}

	@Override
	public ResultBankDir clone() {
		ResultBankDir dir = new ResultBankDir(getName(), _type);
		// Each child clone is appended at the current end through addChild, so the copy keeps the
		// order and its nodes point at the new folder.
		_children.forEach(c -> dir.addChild(c.clone(), dir.getChildCount()));
		return dir;
	}

	@Override
	public int getObjectType() {
		return _type;
	}

	@Override
	public void writeExternalXML(IndentWriter out, boolean showIndication) throws IOException {
		out.write("<" + ID_XML + " name=\"" + XMLUtils.escape(getName()) + "\" type=\"" + _type + "\">\n");
		writeChildren(out, showIndication);
		out.write("</" + ID_XML + ">\n");
	}

	protected void writeChildren(IndentWriter out, boolean showIndication) throws IOException {
		out.addIndent(1);
		for (BankNode n : _children) n.writeExternalXML(out, showIndication);
		out.addIndent(-1);
	}

	@Override
	public Date getStartComputing() {
		CaseAnalysis ca = getLastComputingCaseAnalysis();
		return ca == null ? null : ca.getStartComputing();
	}

	@Override
	public Date getLastComputing() {
		CaseAnalysis ca = getLastComputingCaseAnalysis();
		return ca == null ? null : ca.getLastComputing();
	}

	/** @return the case below computed last, null when none is */
	@Override
	public CaseAnalysis getLastComputingCaseAnalysis() {
		List<CaseAnalysis> cases = new ArrayList<>();
		fillAllCA_Rec(cases);
		// Cases with a null last date are filtered out first, because Comparator.comparing fails
		// on null keys.
		return cases.stream().filter(c -> c.getLastComputing() != null).max(Comparator.comparing(CaseAnalysis::getLastComputing)).orElse(null);
	}
}
