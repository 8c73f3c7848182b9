/*
 * Builds the edit form of an ONSS template logical. Through a single WLogModifierFactory, doCreate
 * adds a name panel with station icons, the farm combo, a capacity group, the ONSS list, the
 * failure modes and the preventive maintenances. It then adds a filler and calls doCreateModifiers
 * last, so that every control added before it is included.
 */
package Wind.Ui.WStation.Forms;

import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Logical.LogTypeDefine;

import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogONSSTemplate;
import Wind.Ui.Component.WJComboLogModifierIcon;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.Modifiers.WCriticalFailureLogSetModifier;
import Wind.Ui.Forms.Modifiers.WPreventiveMaintenanceLogSetModifier;
import Wind.Ui.Forms.WCapacityPanelGeneral;
import Wind.Ui.Forms.WFormPanel;
import Wind.Ui.WStation.Forms.Modifiers.WONSSTemplateLogSetModifier;

public class WFormONSSTemplate extends WFormPanel {

	public WFormONSSTemplate(LogTypeDefine typeDef) {
		super(typeDef);
	}

	@Override
	public void doCreate() {
		// The logical must be a WLogONSSTemplate, because the failure and maintenance groups cast
		// it to get the properties that the parent inhibits.
		WLogModifierFactory factory = new WLogModifierFactory(logTypeDefine, this);
		// Nom :
		createNamePanel(factory, WJComboLogModifierIcon.IconPackage.STATIONS);
		// Exploitant:
		factory.addWithLbl(new JComboLogModifierFL("farm", WLogFarm.TYPE));
		// Capacité :
		factory.addWithGroup(new WCapacityPanelGeneral(logTypeDefine), true);
		// ONSS Templates:
		factory.addWithGroup(new WONSSTemplateLogSetModifier(), true, false);
		// Défaillances:
		factory.addWithGroup(new WCriticalFailureLogSetModifier("failure_modes", ((WLogONSSTemplate)getLogical()).getFmInhibitedPropByParent(), getLogical().getDataType()), true, false);
		// Maintenances préventives:
		factory.addWithGroup(new WPreventiveMaintenanceLogSetModifier("preventive_maintenances", ((WLogONSSTemplate)getLogical()).getPmInhibitedPropByParent(), getLogical().getDataType()), true, false);
		// Fill :
		factory.addFiller();
		// Crée les modifieurs :
		doCreateModifiers();
	}

	@Override
	public String getTitleKey() {
		// This returns a key for looking up the title, not the title text itself.
		return "MENU_NET_ONSS_TEMPLATE";
	}

}
