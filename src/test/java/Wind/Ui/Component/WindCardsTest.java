/*
 * Tests the collapsible cards of a CardGroup inside a started Wind application. The first test
 * collapses the farms card with its icon button and checks that the choice is written to the
 * document options. It then checks that this choice survives a save and reopen, and that a new
 * CardGroup registered on the same document reads it back without marking the document modified.
 * The second test nests two cards built with a RefreshUIBuilder, checks the indent of the inner
 * card, and checks that its title is restored from resources on refresh. One application serves
 * the whole class, and the compute engine is reset after all tests.
 */
package Wind.Ui.Component;

import static Cvt.Windows.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Computation.ComputeManager;

import Cvt.CentralisedData.DataChangeEvent;
import Cvt.Option.OptionBoolNullable;
import Cvt.Res.ResCvt;

import Petri12.Computation.QMocaEngineManager;

import Wind.Doc.WDoc;
import Wind.WAppl;

import java.awt.GridBagLayout;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cards of the data types, their expanded state kept by the document, their indent and texts; the module with its window. */
@Tag("window")
public class WindCardsTest {

	/**
	 * Document options hold the expanded state of the farms card under this group and key; the key
	 * is CardGroup's class name plus a fixed suffix.
	 */
	static final String GROUP = "OPTION_PROPERTY_EXPENDING", KEY = CardGroup.class.getName() + "_MENU_WIND_FARMS";
	/**
	 * Shared by every test in the class and started once, so the tests work on the same document.
	 */
	static WAppl _appl = new WAppl();

	@BeforeAll
	static void start() throws Exception {
		_appl.start();
	}

	/** The other modules compute with their own Moca engine. */
	@AfterAll
	static void stop() {
		// Puts a fresh QMocaEngineManager back under "moca", so later test classes do not compute
		// with the engine left by the Wind application.
		ComputeManager.setEngine("moca", new QMocaEngineManager());
	}

	@Test
	void aClickCollapsesACardTheDocumentKeepsItAndANewCardGroupRestoresIt(@TempDir Path dir) throws Exception {
		WDoc doc = (WDoc) _appl.getDocument();
		CardGroup group = new CardGroup(true, 600, 617);
		// Registering fills the group with its cards for this document; unregistering empties it
		// again, as checked further down.
		group.registerDoc(doc);
		WithExpandablePanel farms = (WithExpandablePanel) group.getComponent(0);
		// the side bar of the window keeps its cards collapsed by default, in the same document options
		farms.refreshExpending(true);
		assertFalse(farms.isExpanded());
		// The card is expanded before the listener is added, so the first recorded event comes
		// from the click and not from this call.
		farms.setExpand(true);
		List<DataChangeEvent> events = new ArrayList<>();
		farms.addExpandListener(events::add);
		// The flag is cleared so the assertion below shows that the click alone marked the
		// document modified.
		doc.setModified(false);
		find(farms, JButton.class).stream().filter(b -> b.getIcon() != null).findFirst().get().doClick();
		assertFalse(farms.isExpanded());
		assertEquals(Boolean.FALSE, events.get(0).getNewValue());
		assertTrue(doc.isModified());
		// The state is stored as an OptionBoolNullable, and FALSE means collapsed.
		assertEquals(Boolean.FALSE, ((OptionBoolNullable) doc.getDocOptions().getProperty(GROUP, KEY)).getBool());

		// The option is written to the file and read into a separate WDoc, so a FALSE there proves
		// it persists.
		doc.save(dir.resolve("p.jwd").toFile());
		WDoc opened = new WDoc();
		opened.open(dir.resolve("p.jwd").toFile());
		assertEquals(Boolean.FALSE, ((OptionBoolNullable) opened.getDocOptions().getProperty(GROUP, KEY)).getBool());

		group.unregisterDoc(doc);
		assertEquals(0, group.getComponentCount());
		CardGroup again = new CardGroup(false, 600);
		again.registerDoc(doc);
		WithExpandablePanel restored = (WithExpandablePanel) again.getComponent(0);
		doc.setModified(false);
		// Reading the stored FALSE collapses the new card but must leave the document unmodified,
		// since nothing changed.
		restored.refreshExpending(true);
		assertFalse(restored.isExpanded());
		assertFalse(doc.isModified());
		// The static form is called on a WLogDataPanel inside the card, and the card itself
		// becomes expanded.
		WithExpandablePanel.setExpand(find(restored, WLogDataPanel.class).get(0), true);
		assertTrue(restored.isExpanded());
	}

	@Test
	void aNestedCardIsIndentedOneLevelMoreAndItsTitleComesBackOnALanguageChange() {
		RefreshUIBuilder builder = new RefreshUIBuilder();
		JPanel content = new JPanel();
		WithExpandablePanel inner = WithExpandablePanel.install(builder, content, "WIND_MINIMAP", "WIND_MINIMAP_TIP");
		JPanel holder = new JPanel();
		holder.add(inner);
		WithExpandablePanel.install(builder, holder, "WIND_DATA_CARDS", "WIND_DATA_CARDS_TIP", 1);
		// The outer card is installed at level 1 around the inner one, so the inner card moves to
		// level 2 and both its content border and its button inset become 2 × SHIFT.
		assertEquals(2 * WithExpandablePanel.SHIFT, content.getBorder().getBorderInsets(content).left);
		JButton button = find(inner, JButton.class).get(0);
		assertEquals(2 * WithExpandablePanel.SHIFT, ((GridBagLayout) button.getParent().getLayout()).getConstraints(button).insets.left);

		JLabel title = find(inner, JLabel.class).get(0);
		// The title is blanked first, so that only refreshUI can be what restores the text from
		// its resource key.
		title.setText("");
		builder.refreshUI();
		assertEquals(ResCvt.getString("WIND_MINIMAP"), title.getText());
	}
}
