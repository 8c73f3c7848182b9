package Cvt.Box.Modifiers;

import Cvt.ApplFrame;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Logical.Logical;

import Util.Exception.DialogException;

/**
 * An editor of properties of the logical of a form: it shows them ({@link #copyToCtrl()}) and
 * writes them back by undoable commands ({@link #copyFromCtrl()}).
 */
public interface ILogModifierBox extends ILogModifierWithRessource {

	/** @return the resource key of the title of its group, null for the description of its property */
	default String getTitle() {
		return null;
	}

	default String getTitleTips() {
		return null;
	}

	/** @return the property edited, null when several */
	default String getProperty() {
		return null;
	}

	@Override
	default ILogModifierBox getModifier() {
		return this;
	}

	/** Binds the modifier to the edited logical. */
	void setLogical(Logical log);

	void copyToCtrl();

	void copyFromCtrl() throws DialogException;

	default void refreshUI() {
	}

	/** Sets the property of the logical by a command, recorded for undo when it changes something. */
	static void setValue(Logical log, String property, Object value) {
		ApplFrame.runCommand(new CmdLogChgDataProperty(log.getDoc(), log, property, value));
	}
}
