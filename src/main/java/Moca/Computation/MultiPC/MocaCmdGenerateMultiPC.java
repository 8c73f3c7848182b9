package Moca.Computation.MultiPC;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;

import Cvt.ApplProperties;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.Process.MocaHistoInfo;
import Moca.Computation.Process.MocaHistoSplitter;
import Moca.MocaOptions;

import Util.Exception.GrifException;
import Util.File.FileChooserUtility;
import Util.File.FileUtility;
import Util.Swing.CvtOptionPane;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

public class MocaCmdGenerateMultiPC extends Command {

    public final static String MULTI_PC_FILE_PREFIX = "ComputationPC";
    public final static String MULTI_PC_NET_NAME = "MultiPCPN";
    public final static String OPTION_FINGERPRINT_KEY = "FingerPrint";

    public int _nbPC;
    public File _destDir;

    public MocaCmdGenerateMultiPC(Document doc) {
        super(doc);
    }


    public void firstdo() {

        // Set before any early return, so every path leaves the flag set.
        withoutEffect = true;

        //demande le nb de PC
        int res = CvtOptionPane.showOptionDialog(getView(), ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_NB_PC"), ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_TITLE")+" 2026.9", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{2,3,4,5,6,7,8,9,10}, 2);
        // -1 means the dialog was closed without a choice.
        if (res == JOptionPane.CLOSED_OPTION)
            return;
        // The result is an index into {2..10}: index 0 gives 2 PCs and index 8 gives 10.
        _nbPC = res + 2;

        //demande le repertoire de destination
        _destDir = FileChooserUtility.chooserSaveAsDirectory(getView(), GrifDirectories.getModuleHomeForUser("Moca-Launcher"), false);
        if (_destDir == null)
            return;

        if (!verifyDoc())
            return;

        CaseAnalysis ca = new MocaCaseAnalysisForVars();

        CAParams opts = ca.getParams();


        // The document options are copied into fresh case params; network, process count and
        // MultiProc are then overridden for the split.
        opts.copy(_doc.getDocOptions(), true);

        //modifie le réseau utilise
        opts.setProperty("Moca", "NetName", MULTI_PC_NET_NAME);

        //modifie le nb de process
        opts.setProperty("Moca", "NbProc", new Long(_nbPC));

        //propage l'option parallèle
        opts.setProperty("Moca", "MultiProc", new Boolean(true));

        //récupère la seed pour creer une seed par PC
        long seed = opts.getLongProperty("Moca", "Seed");

        //ecrit les fichiers
        try {
            //récupère les infos pour chaque PC lot d'histoire
            List<MocaHistoInfo> lotInfos = MocaHistoSplitter.split(opts);

            //parcours la liste des PC
            for (int i = 0; i < lotInfos.size(); i++) {

                //recup les infos pour le PC
                MocaHistoInfo lotInfo = lotInfos.get(i);

                //margine l'option pour le pc
                MocaOptions.setStoriesNb(opts, new Long(lotInfo.nbHisto));
                // Each pass overwrites stories, tries, seed and bank in the shared opts, so
                // nothing carries over from the previous lot. Seeds step by 123456 per PC: a base
                // seed of 1000 gives 1000, 124456 and 247912.
                MocaOptions.setTriesNb(opts, new Long(lotInfo.nbTries));

                //modifie la seed
                opts.setProperty("Moca", "Seed", new Long(seed + 123456L * i));

                //creer une bank
                opts.setProperty("Moca", "BankName", "Lot" + i);

                //écrit le fichier de donnees
                File dataFile = new File(_destDir, MULTI_PC_FILE_PREFIX + (i + 1) + ".mk13");
                // Files are numbered from 1 while bank names start at Lot0. The first PC gets
                // ComputationPC1.mk13, ComputationPC1.ini and bank Lot0.
                try (BufferedWriter dataWr = new BufferedWriter(new FileWriter(dataFile))) {
                    Moca12CmdGenerator.generateOptions(dataWr, opts);
                    // The engine data follows the options in the same file.
                    _doc.getLogicalManager().getComputeHelper().writeDataEngine(ca, dataWr);
                }

                //écrit le fichier ini
                File iniFile = new File(_destDir, MULTI_PC_FILE_PREFIX + (i + 1) + ".ini");
                // The fingerprint is the decimal hash code of the data file's length as a string.
                // The length is read after the data writer is closed, so the size is final.
                ApplProperties ini = new ApplProperties();
                opts.writeProfile(ini);


                // A la generation on ajoute l'empreinte du fichier de donnees (basee sur sa taille)
                long dataFileSize = dataFile.length();
                //on converti en string pour utiliser hash code
                String code = String.valueOf(String.valueOf(dataFileSize).hashCode());
                //on push ça dans le ini
                ini.put(OPTION_FINGERPRINT_KEY, code);

                //ecriture dans le fichier
                try (FileWriter iniWr = new FileWriter(iniFile)) {
                    ini.store(iniWr, "Moca Ini File from GRIF");
                }
            }
            // The folder is opened only once every PC's files have been written.
            FileUtility.open(_destDir);

        } catch (IOException e) {
            // Files written before a failure are left in place; only the message is shown.
            CvtOptionPane.showMessageDialog(getView(), e.getMessage());
        } catch (GrifException e) {
            CvtOptionPane.showMessageDialog(getView(), e.getMessage());
        }
    }


    public void undo() {
    }

    public void redo() {
    }

    /**
     * Generating files cannot be undone; undo and redo do nothing.
     */
    public boolean isUndoable() {
        return false;
    }


}
