/*
 * Implements BDDProvider on top of the application options. It reads and writes the connection
 * flag and the current path under the "BDDComp" group, and returns the content of a named
 * application frame as the BDD panel. The mode is always MONO.
 */
package SIL.BDD;

import Cvt.Appl;
import Cvt.ExternalPane;

public class SBDDProvider implements BDDProvider{

	private Appl _appl;
	
	public SBDDProvider(Appl appl){
		_appl = appl;
	}
	

	@Override
	public String getID() {
		return "ApplMng";
	}

	@Override
	public SPanelBDD getBDDPanel(Appl appl, String panelID) {
		ExternalPane pane = appl.getFrame(panelID);
		return (SPanelBDD)pane._content;
	}

	@Override
	public boolean isBDDConnected() {
		// The stored "ConnectedComp" value must be a Boolean, because it is cast and then unboxed
		// to the primitive result.
		return (Boolean)_appl.getApplOptions().getProperty("BDDComp", "ConnectedComp");
	}

	@Override
	public void setBDDConnected(boolean connected) {
		_appl.getApplOptions().setProperty("BDDComp", "ConnectedComp",connected);
	}

	@Override
	public String getBDDCurrentPath() {
		return (String)_appl.getApplOptions().getProperty("BDDComp", "PathComp");
	}

	@Override
	public void setBDDCurrentPath(String path) {
		_appl.getApplOptions().setProperty("BDDComp", "PathComp",path);
	}

	@Override
	public Mode getMode() {
		return Mode.MONO;
	}
}
