package Wind.Ui;

import Cvt.Document;

import Util.LanguageChangeListener;

import Wind.Ui.Component.CardGroup;
import Wind.Ui.Component.RefreshUIBuilder;
import Wind.Ui.Component.WithExpandablePanel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The side bar of the Wind window: the cards of the objects of the current document, by data
 * type, and the mini-map of the drawings selected in the main view. The cards open as the
 * document last saved them.
 */
public class WDataBar extends JPanel implements LanguageChangeListener {

	/** the data types of the cards: farms, ports, vessels, turbines, substations, technicians, spare parts */
	private static final int[] DATA_TYPES = { 600, 601, 602, 604, 615, 617, 618, 621 };
	private final CardGroup _cards = new CardGroup(true, DATA_TYPES);
	private final WMiniMapTargeted _miniMap = new WMiniMapTargeted();
	private final RefreshUIBuilder _refreshUIBuilder = new RefreshUIBuilder();
	private Document _doc;

	public WDataBar() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(WithExpandablePanel.install(_refreshUIBuilder, _cards, "WIND_DATA_CARDS", "WIND_DATA_CARDS_TIP")); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel map = new JPanel();
		map.add(_miniMap);
		add(WithExpandablePanel.install(_refreshUIBuilder, map, "WIND_MINIMAP", "WIND_MINIMAP_TIP")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public WMiniMapTargeted getMiniMap() {
		return _miniMap;
	}

	/**
	 * Shows the cards of the document, expanded as its options say; restoring them does not count
	 * as a change of the document.
	 */
	public void setDocument(Document doc) {
		if (doc == _doc) return;
		if (_doc != null) _cards.unregisterDoc(_doc);
		_doc = doc;
		boolean modified = doc.isModified();
		_cards.registerDoc(doc);
		for (Component c : getComponents()) ((WithExpandablePanel) c).refreshExpending(true);
		for (Component c : _cards.getComponents()) ((WithExpandablePanel) c).refreshExpending(false);
		doc.setModified(modified);
		_miniMap.setDocument(doc);
		revalidate();
		repaint();
	}

	@Override
	public void refreshUI() {
		_refreshUIBuilder.refreshUI();
		_cards.refreshUI();
	}
}
