/*
 * Builds the form of a turbine template: name with the turbine icon set, a farm combo, a capacity
 * group, then groups for the turbines built on it, its failure modes and its preventive
 * maintenances. The failure and maintenance groups read the template's inhibited-property maps and
 * data type, so the logical must be set before doCreate, as WFormDisplayer.createForm does.
 */
package Wind.Ui.Forms;

import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Logical.LogTypeDefine;

import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogTemplate;
import Wind.Ui.Component.WJComboLogModifierIcon;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.Modifiers.WCriticalFailureLogSetModifier;
import Wind.Ui.Forms.Modifiers.WPreventiveMaintenanceLogSetModifier;
import Wind.Ui.Forms.Modifiers.WTGTemplateLogSetModifier;

/**
 * Form of a turbine template: name, farm, capacity, the turbines built on it, failure modes and
 * preventive maintenances.
 */
public class WFormWTGTemplate extends WFormPanel {

	public WFormWTGTemplate(LogTypeDefine typeDef) {
		super(typeDef);
	}

	@Override
	public void doCreate() {
		WLogModifierFactory factory = new WLogModifierFactory(logTypeDefine, this);
		// A logical that is not a WLogTemplate makes this cast throw.
		WLogTemplate template = (WLogTemplate) getLogical();
		// The name row gets the icon combo with the turbine icons.
		createNamePanel(factory, WJComboLogModifierIcon.IconPackage.WTG);
		factory.addWithLbl(new JComboLogModifierFL("farm", WLogFarm.TYPE)); //$NON-NLS-1$
		factory.addWithGroup(new WCapacityPanelGeneral(logTypeDefine), true);
		factory.addWithGroup(new WTGTemplateLogSetModifier(), true, false);
		// Each set modifier receives the template's own inhibited-property map and data type.
		factory.addWithGroup(new WCriticalFailureLogSetModifier("failure_modes", template.getFmInhibitedPropByParent(), template.getDataType()), true, false); //$NON-NLS-1$
		factory.addWithGroup(new WPreventiveMaintenanceLogSetModifier("preventive_maintenances", template.getPmInhibitedPropByParent(), template.getDataType()), true, false); //$NON-NLS-1$
		factory.addFiller();
		doCreateModifiers();
	}

	@Override
	public String getTitleKey() {
		return logTypeDefine.getTypeNameKey();
	}
}
