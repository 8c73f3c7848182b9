/*
 * Gives the template forms a capacity section: doCreate uses a WLogModifierFactory, built from the
 * type definition passed to the constructor, to add one labelled number field for the capacity
 * property with the POSITIV_OR_NULL_INTERVAL_CHECKER checker, then calls doCreateModifiers.
 */
package Wind.Ui.Forms;

import Cvt.Box.Modifiers.JTFLogModifierNumber;
import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Check.ValueChecker;
import Cvt.Logical.LogTypeDefine;

import Wind.Log.WithCapacity;
import Wind.Ui.Component.WLogModifierFactory;

/**
 * The capacity section of the forms of the templates: the nominal capacity, not negative.
 */
public class WCapacityPanelGeneral extends PanelLogModifierWithDelegates {

	private final LogTypeDefine _define;

	public WCapacityPanelGeneral(LogTypeDefine def) {
		_define = def;
	}

	@Override
	public String getTitle() {
		return "DLG_WIND_CAPACITY_GROUP"; //$NON-NLS-1$
	}

	@Override
	public void doCreate() {
		new WLogModifierFactory(_define, this).addWithLbl(new JTFLogModifierNumber(WithCapacity.PROP_CAPACITY, ValueChecker.POSITIV_OR_NULL_INTERVAL_CHECKER));
		doCreateModifiers();
	}
}
