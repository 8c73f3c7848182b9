package Wind.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Petri12.Doc.QLogTabProfils;

import Petro.Box.OBoxEditOneTabProfil;
import Petro.Cmd.OCmdEditTabProfils;

import Util.Exception.DialogException;

import java.awt.Window;

public class WCmdEditTabProfils extends OCmdEditTabProfils {

    public WCmdEditTabProfils(Document doc, QLogTabProfils log) {
        super(doc, log);
        // Variable creation follows whether the log is a time/value profile, while step creation
        // is always on.
        setCreateVar(log.isTimeValueProfile());
        setCreateStep(true);
    }

    @Override
    protected OBoxEditOneTabProfil getinitBoxDLg(Window currentModal) {
        return new OBoxEditOneTabProfil(currentModal) {
            @Override
            protected void copyFromCtrl() throws DialogException {
                // The base copy runs first, then every argument is checked. Zero is accepted, and
                // text that is not a number is refused like a negative value.
                super.copyFromCtrl();
                // reject negative values
                for (FormatLogicals fl : _args) {
                    double value;
                    try {
                        value = Double.parseDouble(fl.getText());
                    } catch (NumberFormatException e) {
                        value = Double.NaN;
                    }
                    if (!(value >= 0)) {
                        throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"),
                                WCmdEditTabProfils.this.getDlg());
                    }
                }
            }
        };
    }

}
