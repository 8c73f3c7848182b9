package Wind.Ui.Forms.Modifiers;

import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.TableLog.PanelEditLogWithUsers;

import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

/**
 * A form section: the table of the logicals linked to the edited logical under one property.
 * Its rows are filtered to those logicals, and its Add creates and links one; the table changes
 * the model at once.
 */
public abstract class WPanelLogModifier extends PanelLogModifierWithDelegates {

	private String _property;
	protected PanelEditLogWithUsers panelEditLog;

	public void setProperty(String property) {
		_property = property;
	}

	@Override
	public String getProperty() {
		return _property;
	}

	/** @return the table panel, not yet built */
	protected abstract PanelEditLogWithUsers createPanelEditLogWithUsers();

	@Override
	public void doCreate() {
		panelEditLog = createPanelEditLogWithUsers();
		panelEditLog.setActivateHistory(false);
		panelEditLog.init();
		panelEditLog.getTable().setPreferredScrollableViewportSize(new Dimension(300, 80));
		add(panelEditLog, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
		doCreateModifiers();
	}
}
