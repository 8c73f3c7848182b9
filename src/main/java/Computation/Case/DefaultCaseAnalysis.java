package Computation.Case;

import Computation.ComputationException;

import Cvt.Document;
import Cvt.Logical.ComputeHelper;
import Cvt.Res.ResCvt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A case whose engine reads one input file in the folder of its run: the parameters of the case,
 * then the model as the compute helper of the document writes it.
 */
public abstract class DefaultCaseAnalysis extends CaseAnalysis {

	private File _input;

	protected DefaultCaseAnalysis(String engineID) {
		super(engineID);
	}

	/** @param input the input file of the engine, in the folder of the run */
	public void setInputFile(File input) {
		_input = input;
	}

	/** Writes the parameters of the case read by the engine. */
	protected abstract void writeParams(BufferedWriter out) throws IOException;

	/** Writes the input of the engine: the parameters of the case and the model of the document. */
	public void writeDocFiles(Document doc) throws ComputationException {
		ComputeHelper helper = doc.getLogicalManager().getComputeHelper();
		if (helper == null) throw new ComputationException(ResCvt.getString("ERR_COMPUTATION_NO_TARGET")); //$NON-NLS-1$
		try (BufferedWriter out = new BufferedWriter(new FileWriter(_input))) {
			writeParams(out);
			helper.writeDataEngine(this, out);
		} catch (IOException e) {
			throw new ComputationException(e.getMessage());
		}
	}
}
