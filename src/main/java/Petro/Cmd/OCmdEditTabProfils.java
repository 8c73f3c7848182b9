package Petro.Cmd;

import Cvt.Document;

import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.QLogTabProfils;

import Petro.Box.OBoxEditOneTabProfil;

import java.awt.Window;

/** Edits the rows of a profile table in its dialog, {@link OBoxEditOneTabProfil}, which checks them on OK. */
public class OCmdEditTabProfils extends QCmdEditTabProfils {

	private OBoxEditOneTabProfil _dlg;

	public OCmdEditTabProfils(Document doc, QLogTabProfils log) {
		super(doc, log);
	}

	/** @return the dialog editing the profile, to be subclassed for other checks */
	protected OBoxEditOneTabProfil getinitBoxDLg(Window currentModal) {
		return new OBoxEditOneTabProfil(currentModal);
	}

	public OBoxEditOneTabProfil getDlg() {
		return _dlg;
	}

	@Override
	protected boolean showDialog() {
		_dlg = getinitBoxDLg(getView() instanceof Window w ? w : null);
		_dlg.setTitle(_log.toString());
		_dlg.setContent(createPanel(), _rows);
		return _dlg.DoModal();
	}
}
