package Cvt.TableLog;

import Cvt.Appl;

/**
 * The table panel of the logicals that an edited logical uses: subclasses keep only those rows
 * with a developer row filter and link the logicals they add in {@link #createLog}.
 */
public class PanelEditLogWithUsers extends PanelEditLog {

	public PanelEditLogWithUsers(Appl appl, int dataType) {
		super(appl, dataType);
	}
}
