/*
 * Builds the edit form of an OFSS template logical. doCreate uses one WLogModifierFactory to stack
 * a name panel with station icons, the farm combo, a capacity group, the template's OFSS list, its
 * failure modes and its preventive maintenances. It then adds a filler and calls doCreateModifiers
 * last, so that every control added before it is included.
 */
package Wind.Ui.WStation.Forms;

import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Logical.LogTypeDefine;

import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogOFSSTemplate;
import Wind.Ui.Component.WJComboLogModifierIcon;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.Modifiers.WCriticalFailureLogSetModifier;
import Wind.Ui.Forms.Modifiers.WPreventiveMaintenanceLogSetModifier;
import Wind.Ui.Forms.WCapacityPanelGeneral;
import Wind.Ui.Forms.WFormPanel;
import Wind.Ui.WStation.Forms.Modifiers.WOFSSTemplateLogSetModifier;

public class WFormOFSSTemplate extends WFormPanel {

	public WFormOFSSTemplate(LogTypeDefine typeDef) {
		super(typeDef);
	}

	@Override
	public void doCreate() {
		// This form's logical must be a WLogOFSSTemplate, because the failure and maintenance
		// groups cast it to read which of their properties are inhibited by the parent.
		WLogModifierFactory factory = new WLogModifierFactory(logTypeDefine, this);
		// Nom:
		createNamePanel(factory, WJComboLogModifierIcon.IconPackage.STATIONS);
		// Exploitant:
		factory.addWithLbl(new JComboLogModifierFL("farm", WLogFarm.TYPE));
		// Capacité :
		factory.addWithGroup(new WCapacityPanelGeneral(logTypeDefine), true);
		// OFSS Templates:
		factory.addWithGroup(new WOFSSTemplateLogSetModifier(), true, false);
		// Défaillances:
		factory.addWithGroup(new WCriticalFailureLogSetModifier("failure_modes", ((WLogOFSSTemplate)getLogical()).getFmInhibitedPropByParent(), getLogical().getDataType()), true, false);
		// Maintenances préventives:
		factory.addWithGroup(new WPreventiveMaintenanceLogSetModifier("preventive_maintenances", ((WLogOFSSTemplate)getLogical()).getPmInhibitedPropByParent(), getLogical().getDataType()), true, false);
		// Fill :
		factory.addFiller();
		// Crée les modifieurs :
		doCreateModifiers();
	}

	@Override
	public String getTitleKey() {
		// This returns a key for looking up the title, not the title text itself.
		return "MENU_NET_OFSS_TEMPLATE";
	}

}
