package SIL.BDD;

import Cvt.Appl;

/**
 * Access to the component database (BDD) of the SIL application: its panel, its connection and
 * the path of its file.
 */
public interface BDDProvider {

	/** How the database is shared. */
	enum Mode {
		/** one user, a file of this computer */
		MONO
	}

	String getID();

	/**
	 * @return the database panel shown in the external pane <code>panelID</code>
	 */
	SPanelBDD getBDDPanel(Appl appl, String panelID);

	boolean isBDDConnected();

	void setBDDConnected(boolean connected);

	String getBDDCurrentPath();

	void setBDDCurrentPath(String path);

	Mode getMode();
}
