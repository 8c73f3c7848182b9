package SIL.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.Logical;

import SIL.Doc.SChanel;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogFailureMode;
import SIL.Doc.SLogWithSons;

import Util.Bean.CvtLong;

import java.util.List;

/**
 * Undoable change of a property of an element of the SIL architecture or of a failure mode,
 * followed by what depends on it: the failure modes a component's type gives, the trip limit a
 * channel not in "M" expects, and the CCFs of the element, of the ones above it and of its sons.
 */
public class SCmdBDDVarChange extends CmdLogChgDataProperty {

	private final CmdArray _after;

	public SCmdBDDVarChange(Document doc, Logical log, String propKey, Object value) {
		super(doc, log, propKey, value);
		_after = new CmdArray(doc);
	}

	@Override
	public void firstdo() {
		super.firstdo();
		if (_log instanceof SChanel chanel && !"M".equals(chanel.getProperty("sord")) && chanel.getExpectedTripLimit() != chanel.getLongProperty("tripLimit")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			_after.add(new SCmdBDDVarChange(_doc, chanel, "tripLimit", new CvtLong(chanel.getExpectedTripLimit()))); //$NON-NLS-1$
		}
		if (super.noEffect()) {
			_after.firstdo();
			return;
		}
		if (_log instanceof SLogComponent comp && "CompType".equals(_property)) _after.add(new SCmdCreateFailureModeGenerated(_doc, comp)); //$NON-NLS-1$
		if (_log instanceof SLogWithSons parent) {
			_after.add(new SCmdUpdateCCF(_doc, parent));
			for (Logical son : parent.getSons()) {
				if (son instanceof SLogWithSons sub) _after.add(new SCmdUpdateCCF(_doc, sub, false));
			}
		}
		Iterable<Logical> comps = _log instanceof SLogFailureMode ? _log.getParentUsers(SLogComponent.class, "Logicals") : List.of(_log); //$NON-NLS-1$
		for (Logical comp : comps) {
			if (comp instanceof SLogComponent c && c.getParent() != null) _after.add(new SCmdUpdateCCF(_doc, c.getParent()));
		}
		_after.firstdo();
	}

	@Override
	public boolean noEffect() {
		return super.noEffect() && _after.noEffect();
	}

	@Override
	public void undo() {
		_after.undo();
		super.undo();
	}

	@Override
	public void redo() {
		super.redo();
		_after.redo();
	}
}
