package Bool;

import Cvt.Option.OptionItem;

/**
 * The default law of the nodes, typed as the id of a law of the "Aralia" manager.
 */
public class OptionItemLawAlbizia extends OptionItem {

	public OptionItemLawAlbizia(String tabName, int level, String labelKey, String optionSection, String optionKey) {
		super(tabName, level, labelKey, optionSection, optionKey);
	}
}
