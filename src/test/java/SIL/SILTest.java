/*
 * These tests cover the SIL architecture held by SPanelArchi. Before each test, build() creates a
 * fresh chain through addSon with types 501, 502 and 504, down to a channel holding two type 505
 * components, comp1 and comp2. The tests check the failure modes generated per component type, the
 * removal of sons, and the CCFs that group matching failure modes and are disabled by betas and
 * forced flags. They also cover undo/redo of each change and a save/reopen round trip.
 */
package SIL;

import static org.junit.jupiter.api.Assertions.*;

import Bool.Doc.CCFGroupTypes;
import Bool.Doc.Factor;
import Bool.Doc.FailureModeType;
import Bool.Doc.LogCCF;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Cmd.SCmdCreateFailureModeGenerated;
import SIL.Doc.SChanel;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogWithSons;
import SIL.Doc.SPart;
import SIL.Tables.SModelTable;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The SIL architecture, its generated failure modes, its removals and its CCFs. */
class SILTest {

	private SAppl _appl;
	private Document _doc;
	private SPanelArchi _archi;
	private SLogWithSons _part;
	private SChanel _chan;
	private SLogComponent _c1;
	private SLogComponent _c2;

	@BeforeEach
	void build() throws Exception {
		_appl = new SAppl();
		_appl.start();
		_doc = _appl.getDocument();
		_archi = new SPanelArchi(_appl);
		// addSon(null, 501) creates the top element, and its 502 son is kept as the part.
		_part = (SLogWithSons) _archi.addSon((SLogWithSons) _archi.addSon(null, 501), 502);
		_chan = (SChanel) _archi.addSon(_part, 504);
		_c1 = (SLogComponent) _archi.addSon(_chan, 505);
		_c2 = (SLogComponent) _archi.addSon(_chan, 505);
	}

	/**
	 * Looks a failure mode up by name among the logicals of data type 53.
	 */
	private Logical fm(String name) {
		return _doc.getLogicalManager().findByName(53, name);
	}

	/**
	 * A CCF's members are the logicals attached to its Logicals property.
	 */
	private static List<Logical> members(LogCCF ccf) {
		return ccf.getFLProperty("Logicals").getAttachedLogicals();
	}

	@Test
	void newComponentsAndTypeChangesGetOneGeneratedFailureModePerTypeUndoably() {
		// Creating a component gives it a DD mode and a DU mode, in that order.
		assertEquals(List.of(fm("comp1_DD"), fm("comp1_DU")), _c1.getFLProperty("Logicals").getAttachedLogicals());
		assertEquals(4L, fm("comp2_DU").getLongProperty("ID"));
		// Generated names are the component name, an underscore and the failure mode type name.
		assertEquals("comp1_DU_PARTIAL", SCmdCreateFailureModeGenerated.getFailureModeGeneratedName(_c1, FailureModeType.DU_PARTIAL));
		SModelTable table = new SModelTable(_appl, 505);
		int col = 0;
		while (!"CompType".equals(table.getProperty(col))) col++;
		// Switching comp1 to FULL through the table adds generated modes, including DU_PARTIAL and
		// DU_NEVER_DETECTED.
		table.setValueAt(SLogComponent.CompType.FULL, table.getRow(_c1), col);
		assertEquals(6L, fm("comp1_DU_NEVER_DETECTED").getLongProperty("ID"));
		assertEquals(FailureModeType.DU_PARTIAL, _c1.getFailureMode(FailureModeType.DU_PARTIAL).getFMType());
		_doc.undo();
		assertNull(fm("comp1_DU_PARTIAL"));
		// Undo takes comp1 back to its two original modes.
		assertEquals(2, _c1.getFLProperty("Logicals").getLogicals().size());
		_doc.redo();
		// Redo gives four true failure modes: the original two plus the two added by FULL.
		assertEquals(4, _c1.getTrueFailureModes().size());
		assertEquals(1, _appl.getDocument().getLogicalManager().stream(Logical.class, 501).count());
	}

	@Test
	void removingASonDeletesItWithItsModesOrCcfsAndSetsTheTripLimitUndoably() {
		// With two components the channel's trip limit is 2.
		LogCCF du = _chan.getCCF(CCFGroupTypes.CCF_CHAN_DU);
		assertEquals(2L, _chan.getLongProperty("tripLimit"));
		// Removing comp2 also removes comp2_DU, leaving the DU CCF with a single member, so the
		// CCF is disabled, and the trip limit drops to 1.
		_archi.removeSon(_chan, _c2);
		assertNull(fm("comp2_DU"));
		assertFalse(_doc.getLogicalManager().stream(Logical.class).anyMatch(l -> l == _c2));
		assertEquals(List.of(fm("comp1_DU")), members(du));
		assertTrue(du.isBoolProperty("Desable"));
		assertEquals(1L, _chan.getLongProperty("tripLimit"));
		_doc.undo();
		// Undo puts comp2 back in its original position, restores both CCF members and restores
		// the trip limit.
		assertEquals(List.of(_c1, _c2), _chan.getSons());
		assertEquals(2, members(du).size());
		assertEquals(2L, _chan.getLongProperty("tripLimit"));
		_doc.redo();
		assertEquals(List.of(_c1), _chan.getSons());
		// With sord set to "M", removing the whole channel deletes its DU CCF from data type 12;
		// the channel's own trip limit stays at 1.
		_chan.setProperty("sord", "M");
		_archi.removeSon(_part, _chan);
		assertNull(_doc.getLogicalManager().findByName(12, du.toString()));
		assertEquals(1L, _chan.getLongProperty("tripLimit"));
	}

	@Test
	void ccfsGroupTheMatchingModesByParentKindWithTheBetaAndAreDisabledByTheRules() {
		LogCCF du = _chan.getCCF(CCFGroupTypes.CCF_CHAN_DU);
		assertEquals(List.of(fm("comp1_DU"), fm("comp2_DU")), members(du));
		// A new channel DU CCF has a single factor with beta 0.05.
		assertEquals(List.of(new Factor(0, new FormatLogicals("0.05"))), du.getProperty("Factors"));
		assertFalse(du.isBoolProperty("Desable"));
		// The DU_PARTIAL CCF of the same channel starts disabled.
		assertTrue(_chan.getCCF(CCFGroupTypes.CCF_CHAN_DU_PARTIAL).isBoolProperty("Desable"));
		assertEquals(List.of(fm("comp1_DD"), fm("comp2_DD")), members(((SPart) _part).getCCF(CCFGroupTypes.CCF_PART_DD)));
		// A beta of 0 disables the DU CCF.
		new SCmdBDDVarChange(_doc, _chan, "beta1DU", new CvtFloat(0)).firstdo();
		assertTrue(du.isBoolProperty("Desable"));
		new SCmdBDDVarChange(_doc, _chan, "beta1DU", new CvtFloat(0.1)).firstdo();
		// With the beta back at 0.1, forcing one member leaves the CCF enabled, and forcing the
		// second as well disables it.
		new SCmdBDDVarChange(_doc, fm("comp1_DU"), "Forced", CvtBool.True).firstdo();
		assertFalse(du.isBoolProperty("Desable"));
		new SCmdBDDVarChange(_doc, fm("comp2_DU"), "Forced", CvtBool.True).firstdo();
		assertTrue(du.isBoolProperty("Desable"));

		// Once the part is marked as actuators, type 506 sons and a type 503 group are added, with
		// one more 506 and a 505 inside the group.
		new SCmdBDDVarChange(_doc, _part, "partid", SPart.PartID.ACTUATORS).firstdo();
		Logical a1 = _archi.addSon(_chan, 506);
		SLogWithSons grp = (SLogWithSons) _archi.addSon(_chan, 503);
		Logical a2 = _archi.addSon(grp, 506);
		_archi.addSon(grp, 505);
		assertEquals(List.of(fm("comp1_DD"), fm("comp2_DD")), members(_chan.getCCF(CCFGroupTypes.CCF_CHAN_DD)).subList(0, 2));
		// The channel DD CCF keeps comp1_DD and comp2_DD first and gains a third member.
		assertEquals(3, members(_chan.getCCF(CCFGroupTypes.CCF_CHAN_DD)).size());
		assertEquals(List.of(fm(a1 + "_DD"), fm(a2 + "_DD")), members(_chan.getCCF(CCFGroupTypes.CCF_CHAN_DD_SUB)));
		// The DD_SUB CCF groups the DD modes of the two 506 sons, with beta 0.02.
		assertEquals(List.of(new Factor(0, new FormatLogicals("0.02"))), _chan.getCCF(CCFGroupTypes.CCF_CHAN_DD_SUB).getProperty("Factors"));
		// The group's DU_SUB CCF holds only the DU mode of its 506 son.
		assertEquals(List.of(fm(a2 + "_DU")), members(grp.getCCF(CCFGroupTypes.CCF_GROUP_DU_SUB)));

		SChanel other = (SChanel) _archi.addSon(_part, 504);
		// A channel referencing _chan through BoolRef shows _chan's sons as its content, but its
		// own DD CCF is empty and disabled.
		new SCmdBDDVarChange(_doc, other, "BoolRef", new FormatLogicals(List.of(_chan))).firstdo();
		assertEquals(_chan.getSons(), other.getContent().getSons());
		assertTrue(other.getCCF(CCFGroupTypes.CCF_CHAN_DD).isBoolProperty("Desable"));
		assertTrue(members(other.getCCF(CCFGroupTypes.CCF_CHAN_DD)).isEmpty());

		du.setProperty("Logicals", new FormatLogicals(List.of()));
		grp.getCCF(CCFGroupTypes.CCF_GROUP_DU_SUB).setProperty("Desable", CvtBool.False);
		// updateAllCCFs rebuilds the emptied DU CCF with three members and re-disables the group
		// CCF that was forced on.
		_archi.updateAllCCFs();
		assertEquals(3, members(du).size());
		assertTrue(grp.getCCF(CCFGroupTypes.CCF_GROUP_DU_SUB).isBoolProperty("Desable"));
		// A single undo reverts both changes made by updateAllCCFs.
		_doc.undo();
		assertTrue(members(du).isEmpty());
		assertFalse(grp.getCCF(CCFGroupTypes.CCF_GROUP_DU_SUB).isBoolProperty("Desable"));
	}

	@Test
	void aSavedArchitectureReopensWithItsSonsModesAndCcfs() throws Exception {
		// A temporary file that is deleted when the JVM exits.
		java.io.File file = java.io.File.createTempFile("sil", ".sil");
		file.deleteOnExit();
		assertTrue(_appl.save(_doc, file));
		Document opened = _appl.open(file);
		// The reopened channel is looked up by its data type and the original channel's name.
		SChanel chan = (SChanel) opened.getLogicalManager().findByName(SChanel.DATA_TYPE, _chan.toString());
		assertEquals(List.of("comp1", "comp2"), chan.getSons().stream().map(Object::toString).toList());
		LogCCF du = chan.getCCF(CCFGroupTypes.CCF_CHAN_DU);
		assertEquals(List.of("comp1_DU", "comp2_DU"), members(du).stream().map(Object::toString).toList());
		assertEquals(List.of(new Factor(0, new FormatLogicals("0.05"))), du.getProperty("Factors"));
	}
}
