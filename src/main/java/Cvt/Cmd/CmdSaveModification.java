/*
 * Records a user-entered modification entry in the document's general information as an undoable
 * command. firstdo fills a shared modal dialog with the current user, the current time, the last
 * entry's user version and a fixed software version. It ends with no effect if the dialog is
 * cancelled or if nothing was edited or described. Otherwise it appends a new entry to a copy of
 * the existing list, and undo and redo swap the stored list between the old and the new one.
 */
package Cvt.Cmd;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DocInfo.ModificationPanel;
import Cvt.Document;
import Cvt.ModificationMadeByUser;
import Cvt.Res.ResCvt;

import Util.CvtDesktop;

import java.util.ArrayList;
import java.util.List;

/**
 * Enregistre une nouvelle modification dans les informations générales
 * du document.<br>
 */
public class CmdSaveModification extends Command
{
	/**
	 * _oldModifs is the list read before the dialog opens; _newModifs is a copy of it plus the new
	 * entry, and stays null when firstdo ends without effect.
	 */
	private List<ModificationMadeByUser> _oldModifs, _newModifs;

	/**
	 * Constructeur
	 */
	public CmdSaveModification(Document doc)
	{
	    super(doc);
	}

	/**
	 * Commande principale - saisie et ajout d'une modification.
	 */
	public void firstdo()
	{
		_oldModifs = getDoc().getGenInfo().getModifications();
        DefaultBoxDialogEx box = getDlg();
        ModificationPanel panel = (ModificationPanel) box.getPanel();
        // The current time is proposed in the dialog and is also the reference for detecting a
        // date edit. The stored entry is dated with the date the dialog gives back.
        long oldDate = System.currentTimeMillis();
        String oldUserVersion = "";
        String oldUser = CvtDesktop.getUserName();
        oldUser = oldUser == null ? "" : oldUser;
        String oldSoftwareVersion = "GRIF2026.9";
        panel.setUserName(oldUser);
        panel.setDate(oldDate);
        panel.setDesc("");
        panel.setVersionUser(oldUserVersion);
        // When entries already exist, the last one's user version is proposed and becomes the
        // reference for the change test; otherwise the empty string stays the reference.
        if (_oldModifs != null && !_oldModifs.isEmpty())
        {
        	oldUserVersion = _oldModifs.get(_oldModifs.size() - 1).getVersionUser();
        	panel.setVersionUser(oldUserVersion);
        }
        panel.setVersionSoftware(oldSoftwareVersion);
        
        if (!box.DoModal())
        {
            withoutEffect = true;
            return;
        }
        String newUserVersion = panel.getVersionUser();
        String newDesc = panel.getDesc();
        long newDate = panel.getDate();
        String newSoftwareVersion = panel.getVersionSoftware();
        String newUser = panel.getUserName();
        
        // Any difference counts. For example, pressing OK with the proposed values and a blank
        // description leaves changed false and the command has no effect, while a non-blank
        // description alone is enough to record an entry.
        boolean changed = false;
        changed |= newDate != oldDate;
        changed |= newDesc.trim().length() != 0;
        // The XOR catches a null on exactly one side, and equals compares the remaining cases.
        changed |= oldUserVersion == null ^ newUserVersion == null ||  (oldUserVersion != null && !oldUserVersion.equals(newUserVersion));
        changed |= !oldSoftwareVersion.equals(newSoftwareVersion);
        changed |= !oldUser.equals(newUser);
        
        if (!changed)
        {
        	withoutEffect = true;
        	return;
        }
        
        ModificationMadeByUser modif = new ModificationMadeByUser();
        modif.setDate(newDate);
        modif.setUserName(panel.getUserName());
        modif.setDesc(panel.getDesc());
        modif.setVersionUser(panel.getVersionUser());
        modif.setVersionSoftware(panel.getVersionSoftware());
       
        // Copying into a new ArrayList leaves the list read from the document unchanged, so undo
        // can put it back.
        _newModifs = _oldModifs != null ? new ArrayList<>(_oldModifs) : new ArrayList<>();
        _newModifs.add(modif);
        redo();
	}
	
	/**
	 * The dialog and its panel are static, so one instance is shared by every command of this
	 * class and is reused from one call to the next.
	 */
	private static DefaultBoxDialogEx __dlg = null;
	private static ModificationPanel __panel = null;
	
	
	protected static int __codeRefresh = -1;
	
	protected DefaultBoxDialogEx getDlg()
	{
		// Both are rebuilt when the application's refresh code differs from the one cached in
		// __codeRefresh.
		if (__dlg == null || _doc.getAppl().getCodeRefresh() != __codeRefresh)
		{
			__panel = new ModificationPanel();
            __dlg = new DefaultBoxDialogEx(_doc.getAppl().getFrame(), __panel);
            __dlg.setTitle(ResCvt.getString("DLG_MODIFICATIONS_TITLE"));
            __codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		
		return __dlg;
        
	}

	
	

	/**
	 * Annulation de la commande.
	 */
	public void undo()
	{
		getDoc().getGenInfo().setModifications(_oldModifs);;
	}

	/**
	 * Rétablissement de la commande.
	 */
	public void redo()
	{
		getDoc().getGenInfo().setModifications(_newModifs);
	}

	/**
	 * Les fonctions d'annulation sont possible.
	 */
	public boolean isUndoable()
	{
		return true;
	}
}
