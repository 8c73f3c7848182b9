package Petri12;

import Cvt.Appl;
import Cvt.Document;

/**
 * The Petri-net application: nets drawn on pages, simulated by the Moca engine.
 */
public class QAppl extends Appl {

	@Override
	public String getID() {
		return "Petri12"; //$NON-NLS-1$
	}

	@Override
	protected Document createDocument() {
		return new QDoc();
	}
}
