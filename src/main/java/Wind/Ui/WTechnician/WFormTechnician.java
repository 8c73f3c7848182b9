/*
 * Builds the form of a technician team: the name without icon, a type combo over technician types,
 * then a grouped panel of the team's components. The modifiers are created once all rows are
 * added.
 */
package Wind.Ui.WTechnician;

import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Logical.LogTypeDefine;

import Wind.Log.Resource.WLogTechnicianType;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.WFormPanel;

/**
 * Form of a technician team: name, type and where it is based.
 */
public class WFormTechnician extends WFormPanel {

	public WFormTechnician(LogTypeDefine typeDef) {
		super(typeDef);
	}

	@Override
	public void doCreate() {
		WLogModifierFactory factory = new WLogModifierFactory(logTypeDefine, this);
		createNamePanel(factory, null);
		// The type combo has its create action removed before being added, so the form offers only
		// choosing among technician types.
		JComboLogModifierFL type = new JComboLogModifierFL("type", WLogTechnicianType.TYPE); //$NON-NLS-1$
		type.removeCreateAction();
		factory.addWithLbl(type);
		factory.addWithGroup(new WTechnicianComponents(logTypeDefine), true);
		factory.addFiller();
		doCreateModifiers();
	}

	@Override
	public String getTitleKey() {
		return logTypeDefine.getTypeNameKey();
	}
}
