package Petro.Doc.LogProp;

import Petri12.Doc.QLogTabProfils;

/** Value of the property "Profiles" of a block: the profile table that drives it. */
public class OTabProfile {

	private final QLogTabProfils _tabProfils;

	public OTabProfile(QLogTabProfils tabProfils) {
		_tabProfils = tabProfils;
	}

	public QLogTabProfils getTabProfils() {
		return _tabProfils;
	}
}
