/*
 * Node of the computation bank tree: getObjectType returns a TYPE constant telling directories,
 * batch and frozen-curve directories, case analyses and the bank root apart, beside parent and
 * child links, XML export, recursive case collection and a flag word.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTreeNode;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;

public interface BankNode extends CvtTreeNode {
	int TYPE_DIR = 0;
	int TYPE_DIR_FOR_BATCH = 1;
	int TYPE_DIR_FOR_FROZEN_CURVES = 2;
	int TYPE_CASE_ANALYSIS = 3;
	int TYPE_DIR_BANK_ROOT = 4;

	long FLAG_COMPUTING = 0x000000000000000cL;

	BankNode clone();
	int getObjectType();
	void writeExternalXML(IndentWriter writer, boolean showIndication) throws IOException;
	void clearResults();
	void fillAllCA_Rec(Collection<CaseAnalysis> rslt);
	void addChild(BankNode node, int index);
	void removeChild(int i);
	BankNode getParent();
	BankNode getChildAt(int i);
	void setParent(BankNode root);
	void setName(String name);

    String getName();
	String getPath();

	Date getStartComputing();
	Date getLastComputing();
	CaseAnalysis getLastComputingCaseAnalysis();

	long getMemorySize();

	void setFlag(long flag);
	long getFlag();

	/**
	 * True only when the whole flag equals FLAG_COMPUTING, so any extra bit makes it false.
	 */
	default boolean isComputing() {
		return getFlag() == FLAG_COMPUTING;
	}

}
