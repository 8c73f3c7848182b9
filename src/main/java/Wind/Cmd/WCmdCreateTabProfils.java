/*
 * Specialises the profile-table creation command so that its editing step, obtained through
 * getCmdEditTabProfils, is a WCmdEditTabProfils built on the same document and the created log.
 */
package Wind.Cmd;

import Cvt.Document;

import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.ProfilsType;

import Petro.Cmd.OCmdCreateTabProfils;

public class WCmdCreateTabProfils extends OCmdCreateTabProfils {

    public WCmdCreateTabProfils(Document doc, ProfilsType choice) {
        super(doc, choice);
    }

   public WCmdCreateTabProfils(Document doc) {
        super(doc);
    }
    @Override
    protected QCmdEditTabProfils getCmdEditTabProfils() {
        return new WCmdEditTabProfils(_doc, createdLog);
    }
    
    
}
