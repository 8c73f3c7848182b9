package Petri12.Cmd;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petri12.Doc.QLogTabProfils;

import java.util.List;

import lombok.Setter;

/** Links a variable to a profile table ("Profile"): the profile drives the variable over time. */
public class CmdCreateProfilGroup extends Command {

	@Setter private QLogTabProfils profil;
	@Setter private Logical logical;
	private CmdLogChgDataProperty _cmd;

	public CmdCreateProfilGroup(Document doc) {
		super(doc);
	}

	/** Without effect when the variable already follows a profile. */
	@Override
	public void firstdo() {
		FormatLogicals old = logical.getFLProperty("Profile"); //$NON-NLS-1$
		withoutEffect = profil == null || old != null && !old.getAttachedLogicals().isEmpty();
		if (withoutEffect) return;
		_cmd = new CmdLogChgDataProperty(_doc, logical, "Profile", new FormatLogicals(List.of(profil))); //$NON-NLS-1$
		_cmd.firstdo();
	}

	@Override
	public void undo() {
		if (_cmd != null) _cmd.undo();
	}

	@Override
	public void redo() {
		if (_cmd != null) _cmd.redo();
	}
}
