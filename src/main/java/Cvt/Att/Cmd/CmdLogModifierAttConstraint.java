/*
 * Sets an attribute's "Constraint" property through the parent undoable property command. On the
 * first run, if asked and an application is present, it also warns about the logicals whose value
 * for this attribute the new constraint refuses.
 */
package Cvt.Att.Cmd;

import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

import java.util.List;

/**
 * Undoable change of the constraint of an attribute; may tell the user which logicals hold a
 * value the new constraint refuses.
 */
public class CmdLogModifierAttConstraint extends CmdLogChgDataProperty {

	/**
	 * This is false by default, so no warning appears unless setShowMessage(true) is called before
	 * firstdo.
	 */
	private boolean _showMessage;

	public CmdLogModifierAttConstraint(Document doc, Attribut att, AttConstraint newConstraint) {
		super(doc, att, "Constraint", newConstraint); //$NON-NLS-1$
	}

	public void setShowMessage(boolean showMessage) {
		_showMessage = showMessage;
	}

	@Override
	public void firstdo() {
		super.firstdo();
		// The check runs after super.firstdo(), so it reads the constraint the parent left on the
		// attribute; a null constraint skips the check.
		if (!_showMessage || _doc.getAppl() == null || !(_log.getProperty(_property) instanceof AttConstraint c)) return;
		List<String> refused = _doc.getLogicalManager().stream(Logical.class).filter(l -> {
			String v = l.getAttValueStr((Attribut) _log);
			// Missing or empty values are never reported.
			return v != null && !v.isEmpty() && !c.accept(_doc, v);
		}).map(Logical::getUserUnderstandableName).toList();
		if (refused.isEmpty()) return;
		GRIFMessages msgs = new GRIFMessages();
		// All refused names are joined with ", " into a single warning.
		msgs.addWarning(ResCvt.msgFormat("MSG_ATT_VALUES_REFUSED_MF", _log, String.join(", ", refused))); //$NON-NLS-1$ //$NON-NLS-2$
		_doc.getAppl().showMessages(msgs);
	}
}
