/*
 * Exercises failure laws through the event table's law column and the ArlLawPanel editor. Each
 * test starts from a fresh TAppl document holding one event e1, added by TModelTableTest.add so
 * the addition goes through a command. The "Aralia" LawManager parses texts and creates laws by
 * id, and the tests compare against it. Together the tests cover a typed law with undo and redo,
 * when the law and behaviour cells may be edited, a document list of allowed law ids, and the
 * parameter panels the editor picks for each law.
 */
package Bool.Law;

import static Bool.Tables.TModelTableTest.add;
import static Bool.Tables.TModelTableTest.col;
import static org.junit.jupiter.api.Assertions.*;

import Bool.Doc.WithFailureMode;
import Bool.Res.ResAralia;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;
import Bool.Tables.TModelTableEvent;

import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Option.StringListOption;
import Cvt.Res.ResCvt;

import Tree.Doc.LogEvt;
import Tree.TAppl;

import Util.Bean.CvtBool;
import Util.Exception.DialogException;
import Util.Exception.GrifException;

import java.awt.Container;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The law column and the law editor, and their rules. */
class LawTest {

	/**
	 * The tests build expected laws with this manager, so they match what the table and editor
	 * produce.
	 */
	private final LawManager _mng = LawManager.getManager("Aralia");
	private Document _doc;
	private Logical _evt;

	@BeforeEach
	void start() throws Exception {
		TAppl appl = new TAppl();
		appl.start();
		_doc = appl.getDocument();
		// Tests edit row 0 of the event table and read the result back from this logical.
		_evt = add(_doc, 10, "e1");
	}

	@Test
	void aLawTypedInTheCellIsParsedSetAndUndoableAndBadTextsRefused() throws Exception {
		TModelTableEvent m = new TModelTableEvent(_doc.getAppl());
		int c = col(m, "GLOBAL_LAW");
		// 2*2190 is evaluated before the law is built, giving the 4380 expected below.
		m.setValueAt("periodic(1e-5, 8760, 2*2190)", 0, c);
		assertEquals(new Law(5, 1e-5, 8760, 4380), _evt.getProperty("Law"));
		// These conversions throw before anything changes, so the single undo below reverts only
		// the periodic law, back to the law created with id -1.
		assertEquals(ResCvt.msgFormat("ERR_LAW_UNKNOWN_MF", "x"), assertThrows(GrifException.class, () -> m.convertStringToModelObject("x(1)", Law.class, 0, c)).getMessage());
		assertEquals(ResAralia.getString("DLG_CCF_ERROR_LAW_WITH_FACTORS"), assertThrows(GrifException.class, () -> m.convertStringToModelObject("weibull(1, 2) * 3", Law.class, 0, c)).getMessage());
		assertEquals(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", "Failure rate", "-5"), assertThrows(GrifException.class, () -> m.convertStringToModelObject("exponential(-5)", Law.class, 0, c)).getMessage());
		_doc.undo();
		assertEquals(_mng.createLaw(-1), _evt.getProperty("Law"));
		_doc.redo();
		assertEquals(5, ((Law) _evt.getProperty("Law")).getID());
		// toString gives back each accepted text unchanged, including a trailing factor expression
		// and an empty parameter list.
		for (String text : new String[] { "empirical(0.0, 0.1, 100.0, 0.2)", "exponential(2.0E-5) * 2*(1+1)", "undefined()" }) {
			assertEquals(text, _mng.parseLaw(text).toString());
		}
		// Refused texts include an added term, an odd count of empirical values, a dangling
		// operator and an incomplete exponent.
		for (String bad : new String[] { "constant(0.1) + 2", "empirical(0, 0.1, 100)", "constant(0.1) * 2*", "exponential(1e-)" }) assertThrows(LawException.class, () -> _mng.parseLaw(bad), bad);
	}

	/**
	 * An event whose true failure modes the test sets directly; the next test shows that an empty
	 * list makes its law and behaviour cells read-only.
	 */
	static class Ref extends LogEvt implements WithFailureMode {
		List<Object> _modes = List.of(1);

		@Override
		public List<Object> getTrueFailureModes() {
			return _modes;
		}
	}

	@Test
	void lawsAreEditableOnlyWhereTheRulesAllowAndTheBehaviourFollows() throws Exception {
		Ref ref = new Ref();
		_doc.getLogicalManager().addLogical(ref);
		TModelTableEvent m = new TModelTableEvent(_doc.getAppl());
		int law = col(m, "GLOBAL_LAW"), behavior = col(m, "DLG_BEHAVIOR");
		// Row 1 is ref, which was added after e1.
		assertTrue(m.isCellEditable(1, law) && m.isCellEditable(1, behavior));
		ref._modes = List.of();
		assertFalse(m.isCellEditable(1, law) || m.isCellEditable(1, behavior));
		ref._modes = List.of(1);
		// Each flag set to True on its own blocks law editing, and it is reset so that the next
		// flag is checked alone.
		for (String flag : new String[] { "Src", "Tgt", "Reliable" }) {
			ref.setProperty(flag, CvtBool.True);
			assertFalse(ModelTableLogLawDelegate.isLawEditable(ref), flag);
			ref.setProperty(flag, CvtBool.False);
		}
		// Neither null nor the logical added with type 11 can take a law.
		assertFalse(ModelTableLogLawDelegate.isLawEditable(null) || ModelTableLogLawDelegate.isLawEditable(add(_doc, 11, "g")));
	}

	@Test
	void lawsOutOfTheAllowedOnesAreRefusedAndTheEditorShowsTheUnits() throws Exception {
		// From here on only law ids 1 and 6 are allowed.
		_doc.getDocOptions().setProperty("Event", "Law.List", new StringListOption(List.of("1", "6")));
		TModelTableEvent m = new TModelTableEvent(_doc.getAppl());
		int c = col(m, "GLOBAL_LAW");
		// The message shows the law as toString writes it, so 1e-3 becomes 0.001, followed by the
		// allowed ids joined with a comma.
		assertEquals(ResCvt.msgFormat("ERR_LAW_NOT_ALLOWED_MF", "exponential(0.001)", "1, 6"), assertThrows(GrifException.class, () -> m.convertStringToModelObject("exponential(1e-3)", Law.class, 0, c)).getMessage());
		// The editor keeps the same rule: the law created with id 2, written exponential(1.0E-5),
		// is refused when copyFromCtrl reads it back.
		assertEquals(ResCvt.msgFormat("ERR_LAW_NOT_ALLOWED_MF", "exponential(1.0E-5)", "1, 6"), assertThrows(DialogException.class, panel(2, false)::copyFromCtrl).getMessage());
		// An empty list lifts the restriction, so the same text is now set.
		_doc.getDocOptions().setProperty("Event", "Law.List", new StringListOption());
		m.setValueAt("exponential(1e-3)", 0, c);
		assertEquals(new Law(2, 1e-3), _evt.getProperty("Law"));

		// Component 0 of the parameters panel is the first parameter's label, and the unit is
		// appended only once Law.ShowParamUnit is on.
		assertEquals("Failure rate", ((JLabel) panel(2, false).getJParamsPanel(_mng, null).getComponent(0)).getText());
		_doc.getDocOptions().setProperty("Laws", "Law.ShowParamUnit", true);
		assertEquals("Failure rate (per hour)", ((JLabel) panel(2, false).getJParamsPanel(_mng, null).getComponent(0)).getText());
	}

	/**
	 * Builds an editor on a fresh law of that id the way a dialog does: setLaw, then doCreate to
	 * build the controls, then copyToCtrl to fill them, so that copyFromCtrl can later read them
	 * back.
	 */
	private ArlLawPanel panel(int id, boolean withFactor) {
		ArlLawPanel panel = new ArlLawPanel(_mng, withFactor);
		panel.setLaw(_mng.createLaw(id), _doc.getLogicalManager(), new CmdArray(_doc));
		panel.doCreate();
		panel.copyToCtrl();
		return panel;
	}

	@Test
	void theEditorShowsThePanelOfTheLawAndChecksItsValuesAndItsFactor() throws Exception {
		ArlLawPanel p = panel(50, false);
		// The panel class depends on the law given; with null the test gets the panel already
		// shown, whose component 1 is the first parameter's field.
		assertInstanceOf(ArlOmegaNPPanel.class, p.getJParamsPanel(_mng, _mng.createLaw(30)));
		assertInstanceOf(ArlHistogramPanel.class, p.getJParamsPanel(_mng, _mng.createLaw(40)));
		assertInstanceOf(ArlMarkovRedondancePanel.class, p.getSpecLawPanel(_mng, p.getLaw()));
		JTextField lambda = (JTextField) p.getJParamsPanel(_mng, null).getComponent(1);
		lambda.setText("-1");
		// A negative rate fails the check in copyFromCtrl; 2e-5 then passes, and the second
		// parameter stays at the 0.1 it was created with.
		assertThrows(DialogException.class, p::copyFromCtrl);
		lambda.setText("2e-5");
		p.copyFromCtrl();
		assertEquals(new Law(50, 2e-5, 0.1), p.getLaw());

		p = panel(25, false);
		Container rows = (Container) p.getJParamsPanel(_mng, p.getLaw());
		((JTextArea) ((JScrollPane) rows.getComponent(1)).getViewport().getView()).setText("0 ; 0.1\n100 ; 0.2\n50 ; 0.3");
		assertEquals(ResCvt.msgFormat("ERR_LAW_ROWS_ORDER_MF", 50.0), assertThrows(DialogException.class, p::copyFromCtrl).getMessage());

		// With ShowFactor on, the factor panel, which is component 2 of the editor, is visible.
		_doc.getDocOptions().setProperty("Laws", "ShowFactor", true);
		p = panel(2, true);
		ApplyFactorPanel factor = (ApplyFactorPanel) p.getComponent(2);
		assertTrue(factor.isVisible());
		factor._applyModifierFactor.setSelected(true);
		factor._factor.setText("2*");
		// A dangling operator in the factor is refused, and the exception's source is the factor
		// field itself.
		assertEquals(factor._factor, assertThrows(DialogException.class, p::copyFromCtrl).getSource());
		factor._factor.setText("2*3");
		p.copyFromCtrl();
		// A valid factor is appended to the law text after " * ".
		assertEquals("exponential(1.0E-5) * 2*3", p.getLaw().toString());
	}
}
