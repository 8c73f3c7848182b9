/*
 * Builds the form of a failure mode or preventive maintenance type with one factory: the name
 * without an icon, then a checked number field for each float property, then grouped technician
 * and spare-part panels, and a filler closing the layout.
 */
package Wind.Ui.Forms;

import Cvt.Box.Modifiers.JTFLogModifierNumber;
import Cvt.Check.ValueChecker;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;

import Util.Bean.CvtFloat;

import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.WSpare.WSparesRessources;
import Wind.Ui.WTechnician.WTechniciansRessources;

/**
 * Form of a failure mode or a preventive maintenance: name, its figures, the technicians and the
 * spare parts it needs.
 */
public class WFormMaintenanceItem extends WFormPanel {

	public WFormMaintenanceItem(LogTypeDefine typeDef) {
		super(typeDef);
	}

	@Override
	public void doCreate() {
		WLogModifierFactory factory = new WLogModifierFactory(logTypeDefine, this);
		createNamePanel(factory, null);
		// Only CvtFloat properties get a field, each refusing negative values but accepting zero;
		// properties of any other type get no modifier here.
		for (LogPropDefine p : logTypeDefine.getProperties()) {
			if (p.getType() == CvtFloat.class) factory.addWithLbl(new JTFLogModifierNumber(p.getKey(), ValueChecker.POSITIV_OR_NULL_INTERVAL_CHECKER));
		}
		factory.addWithGroup(new WTechniciansRessources(logTypeDefine), true, false);
		factory.addWithGroup(new WSparesRessources(logTypeDefine), true, false);
		factory.addFiller();
		// Comes after every factory add, so the modifiers include the whole layout.
		doCreateModifiers();
	}

	@Override
	public String getTitleKey() {
		return logTypeDefine.getTypeNameKey();
	}
}
