package Petro.Cmd;

import Cvt.Document;

import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.ProfilsType;

/** Creates a profile table of a Petro document, edited in the dialog of {@link OCmdEditTabProfils}. */
public class OCmdCreateTabProfils extends QCmdCreateTabProfils {

	public OCmdCreateTabProfils(Document doc) {
		super(doc);
	}

	public OCmdCreateTabProfils(Document doc, ProfilsType choice) {
		super(doc, choice);
	}

	@Override
	protected QCmdEditTabProfils getCmdEditTabProfils() {
		OCmdEditTabProfils cmd = new OCmdEditTabProfils(_doc, createdLog);
		cmd.setCreateVar(true);
		cmd.setCreateStep(false);
		return cmd;
	}
}
