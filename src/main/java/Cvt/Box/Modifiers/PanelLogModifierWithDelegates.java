package Cvt.Box.Modifiers;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of child modifiers, all editing the same logical: it binds, shows and writes them back
 * together. Its changes are recorded by the document (the form displayed catches them).
 */
public class PanelLogModifierWithDelegates extends CvtJPanel implements ILogModifierBox {

	protected Logical _log;
	protected Document _doc;
	/** records the commands of the panel */
	protected final PanelLogModifierWithDelegates _cmdRegister = this;
	private final List<ILogModifierBox> _modifiers = new ArrayList<>();
	private boolean _created;

	/** Makes the content; ends with {@link #doCreateModifiers()}. */
	public void doCreate() {
		doCreateModifiers();
	}

	/** Makes the child panels not made yet. */
	protected void doCreateModifiers() {
		for (ILogModifierBox m : _modifiers) {
			if (m instanceof PanelLogModifierWithDelegates p && !p._created) p.doCreate();
		}
		_created = true;
	}

	/** Adds a child modifier, bound to the logical of the panel. */
	public void addModifier(ILogModifierBox modifier) {
		_modifiers.add(modifier);
		modifier.setLogical(_log);
	}

	public void removeModifier(ILogModifierBox modifier) {
		_modifiers.remove(modifier);
	}

	@Override
	public void setLogical(Logical log) {
		_log = log;
		_doc = log == null ? null : log.getDoc();
		_modifiers.forEach(m -> m.setLogical(log));
	}

	public Logical getLogical() {
		return _log;
	}

	public boolean isEditable() {
		return _doc != null && !_doc.isReadOnly();
	}

	public void addCommandUndo(Document doc, Command cmd, String key) {
		doc.addCommandUndo(cmd);
	}

	@Override
	public void refreshUI() {
		_modifiers.forEach(ILogModifierBox::refreshUI);
	}

	@Override
	public void copyToCtrl() {
		_modifiers.forEach(ILogModifierBox::copyToCtrl);
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		for (ILogModifierBox m : new ArrayList<>(_modifiers)) m.copyFromCtrl();
	}

	protected ILogModifierWithRessource getModifierByIdx(int idx) {
		return _modifiers.get(idx);
	}

	/** @return the child modifier of the property, null when none */
	public ILogModifierWithRessource getModifierForProp(String property) {
		return _modifiers.stream().filter(m -> property.equals(m.getProperty())).findFirst().orElse(null);
	}
}
