/*
 * Exercises the forms of Wind objects in a freshly started application for each test, keeping its
 * document and data manager in fields. create makes a logical the way the form pane does, through
 * CmdCreateLogForm. The tests cover several behaviours. One is the "built on it" section of
 * template forms, which adds children in one undoable step. Another is template reassignment from
 * the object table, and the failure-mode and maintenance limits checked on save. The last are the
 * technician and spare rows and the vessel required for a technician.
 */
package Wind.Ui.Forms.Modifiers;

import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Computation.ComputeManager;

import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;
import Cvt.TableLog.PanelEditLogWithUsers;

import Petri12.Computation.QMocaEngineManager;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;

import Wind.Cmd.CmdCreateLogForm;
import Wind.Doc.WDoc;
import Wind.Log.Location.WLogPort;
import Wind.Log.Resource.WLogSparePartType;
import Wind.Log.Resource.WLogTechnician;
import Wind.Log.Resource.WLogTechnicianType;
import Wind.Log.Resource.WTechnicianRequirement;
import Wind.Log.Vehicule.WLogVehicle;
import Wind.Log.WLogFailureMode;
import Wind.Log.WLogOFSSTemplate;
import Wind.Log.WLogONSSTemplate;
import Wind.Log.WLogPreventiveMaintenance;
import Wind.Log.WLogWTGTemplate;
import Wind.Ui.Forms.WFormPanel;
import Wind.Ui.Tables.Delegate.WModelTableLogFromDefine;
import Wind.Ui.WFormDisplayer;
import Wind.Ui.WSpare.WSparesRessources;
import Wind.Ui.WTechnician.WTechnicianComponents;
import Wind.Ui.WTechnician.WTechniciansRessources;
import Wind.WAppl;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The forms of the Wind objects, made as the form pane makes them, in the module with its window. */
@Tag("window")
class WFormsTest {

	@TempDir
	Path _dir;
	private WDoc _doc;
	private DataManager _mng;

	/**
	 * A new application for each test, so objects created by one test never reach another.
	 */
	@BeforeEach
	void start() throws Exception {
		WAppl appl = new WAppl();
		appl.start();
		_doc = (WDoc) appl.getDocument();
		_mng = _doc.getLogicalManager();
	}

	/** The Wind application put its Moca engine in place of the Petri one. */
	@AfterAll
	static void stop() {
		ComputeManager.setEngine("moca", new QMocaEngineManager()); //$NON-NLS-1$
	}

	private Logical create(int type) throws Exception {
		// The new object is named after its type's short name.
		Logical log = _mng.createLogical(type, _mng.getLogTypeDefine(type).getShortName());
		// Running the create command registers the object just as the form pane would.
		new CmdCreateLogForm(_doc, log).firstdo();
		return log;
	}

	/** Adds an object from the "built on it" section of the template's form, then undoes it. */
	private void addBuiltOnTemplate(int templateType, int childType) throws Exception {
		// The second template receives the foreign object, so that filtering of the section by
		// template can be checked.
		Logical template = create(templateType), other = create(templateType);
		WFormPanel form = WFormDisplayer.getInstance().createForm(template);
		PanelEditLogWithUsers section = ((WPanelLogModifier) form.getModifierForProp("Logicals")).panelEditLog;
		Logical foreign = create(childType);
		foreign.setProperty("template", new FormatLogicals(List.of(other)));
		Logical child = _mng.createLogical(childType);
		// createLog returns a command placed on the undo stack, so a single undo removes both the
		// child and its link to the template.
		_doc.addCommandUndo(section.createLog(_doc, child, true));
		assertSame(template, child.getLogicalUsed("template"));
		assertEquals(List.of(child), LogSetUtils.getLogChildren(template, "Logicals"));
		// the section lists the objects of its template only
		section.doUpdateActions(false);
		// Only the child is listed; the foreign object belongs to the other template.
		assertEquals(1, section.getTable().getRowCount());
		_doc.undo();
		assertTrue(_mng.stream(Logical.class, childType).noneMatch(l -> l == child));
		assertEquals(List.of(), LogSetUtils.getLogChildren(template, "Logicals"));
		// the template set in the object's table: the lists of both templates follow, undoably
		WModelTableLogFromDefine table = new WModelTableLogFromDefine(Cvt.Appl.getAppl(), childType);
		// filter and sum give the index of the only column named "Template"; sum yields 0 if no
		// column has that name.
		int col = IntStream.range(0, table.getColumnCount()).filter(c -> table.getColumnName(c).equals("Template")).sum();
		table.setValueAt(template.toString(), table.getRow(foreign), col);
		// Setting the template twice and then undoing once brings back the first value, which
		// shows that each edit is its own undoable step.
		table.setValueAt(other.toString(), table.getRow(foreign), col);
		assertEquals(List.of(List.of(), List.of(foreign)), List.of(LogSetUtils.getLogChildren(template, "Logicals"), LogSetUtils.getLogChildren(other, "Logicals")));
		_doc.undo();
		assertEquals(List.of(List.of(foreign), List.of()), List.of(LogSetUtils.getLogChildren(template, "Logicals"), LogSetUtils.getLogChildren(other, "Logicals")));
	}

	@Test
	void theStationTemplateFormsAddAStationAttachedInOneUndoableStep() throws Exception {
		// The child types are passed as raw type numbers.
		addBuiltOnTemplate(WLogOFSSTemplate.TYPE, 615);
		addBuiltOnTemplate(WLogONSSTemplate.TYPE, 617);
	}

	@Test
	void theTurbineTemplateFormAddsATurbineAttached() throws Exception {
		addBuiltOnTemplate(WLogWTGTemplate.TYPE, 604);
	}

	/** Only the failure modes and maintenances of the template count against 18 and 10. */
	@Test
	void moreThan18FailureModesOr10MaintenancesAreRefusedOnSave() throws Exception {
		Logical template = create(WLogOFSSTemplate.TYPE);
		// Twenty failure modes and twelve maintenances are created; only 19 and 11 are attached,
		// one over each limit.
		List<Logical> fms = Stream.generate(() -> uncheckedCreate(WLogFailureMode.TYPE)).limit(20).toList();
		List<Logical> pms = Stream.generate(() -> uncheckedCreate(WLogPreventiveMaintenance.TYPE)).limit(12).toList();
		template.setProperty("preventive_maintenances", new FormatLogicals(pms.subList(0, 11)));
		DialogException e = assertThrows(DialogException.class, () -> WFormDisplayer.getInstance().createForm(template).copyFromCtrl());
		// The message must name both the limit and the count found.
		assertTrue(e.getMessage().contains("10") && e.getMessage().contains("11"), e.getMessage());
		// Maintenances are cleared so that the second refusal comes from the failure modes alone.
		template.setProperty("preventive_maintenances", null);
		template.setProperty("failure_modes", new FormatLogicals(fms.subList(0, 19)));
		e = assertThrows(DialogException.class, () -> WFormDisplayer.getInstance().createForm(template).copyFromCtrl());
		assertTrue(e.getMessage().contains("18") && e.getMessage().contains("19"), e.getMessage());
	}

	/**
	 * Wraps the checked exception of create so it can be called from Stream.generate.
	 */
	private Logical uncheckedCreate(int type) {
		try {
			return create(type);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private List<WTechnicianRequirement> techs(Logical log) {
		// The rows of the failure mode are its neededRepairer requirements.
		return log.getLstProperty("neededRepairer", WTechnicianRequirement.class);
	}

	/** Rows added (no more than the technician types), their values checked, duplicates merged on save, undone, saved and read. */
	@Test
	void technicianRowsAreAddedCheckedAndMergedByTypeUndoably() throws Exception {
		Logical fm = create(WLogFailureMode.TYPE);
		WTechniciansRessources techs = new WTechniciansRessources(fm.getLogTypeDefine());
		techs.setLogical(fm);
		techs.doCreate();
		techs.copyToCtrl();
		for (int i = 0; i < 3; i++) techs.btnAdd.doClick();
		assertEquals(3, techs(fm).size());
		// a fourth row is refused, with its message, as there are three technician types
		EventQueue.invokeLater(techs.btnAdd::doClick);
		when(JOptionPane.class, null, (w, pane) -> w.setVisible(false));
		assertEquals(3, techs(fm).size());
		// Deleting row index 2 leaves two rows.
		techs.getLogRowDeletor().accept(2);
		assertEquals(2, techs(fm).size());

		String mechanic = _mng.stream(Logical.class, WLogTechnicianType.TYPE).toList().get(1).toString();
		JTextField qty = (JTextField) techs.getModifierForProp("quantitytechnician", 1);
		// Both rows get the same technician type, so saving must merge them into one.
		for (int row = 0; row < 2; row++) ((JComboBox<?>) techs.getModifierForProp("typetechnician", row)).setSelectedItem(mechanic);
		qty.setText("-1");
		// A negative quantity is refused on save.
		assertThrows(DialogException.class, techs::copyFromCtrl);
		qty.setText("4");
		techs.copyFromCtrl();
		assertEquals(1, techs(fm).size());
		assertEquals(mechanic, techs(fm).get(0).getProperty("typetechnician").toString());
		// The merged quantity 5 is the 4 typed here plus the 1 held by the other row.
		assertEquals(new CvtLong(5), techs(fm).get(0).getProperty("quantitytechnician"));
		_doc.undo();
		assertEquals(2, techs(fm).size());
		// Redo puts the merged row back, so the file saved below holds one requirement.
		_doc.redo();

		File file = _dir.resolve("techs.jwd").toFile();
		_doc.save(file);
		WDoc read = new WDoc();
		read.initDoc();
		read.open(file);
		List<WTechnicianRequirement> readTechs = techs(read.getLogicalManager().findByName(WLogFailureMode.TYPE, fm.toString()));
		// The type read back is the technician type object of the read document itself, found by
		// name.
		assertSame(read.getLogicalManager().findByName(WLogTechnicianType.TYPE, mechanic), ((FormatLogicals) readTechs.get(0).getProperty("typetechnician")).getFirstLogical());
		assertEquals(new CvtLong(5), readTechs.get(0).getProperty("quantitytechnician"));
	}

	/** A spare quantity must be given. */
	@Test
	void aSpareRowNeedsAQuantity() throws Exception {
		Logical pm = create(WLogPreventiveMaintenance.TYPE);
		WSparesRessources spares = new WSparesRessources(pm.getLogTypeDefine());
		spares.setLogical(pm);
		spares.doCreate();
		spares.copyToCtrl();
		spares.btnAdd.doClick();
		((JComboBox<?>) spares.getModifierForProp("typespare", 0)).setSelectedItem(_mng.stream(Logical.class, WLogSparePartType.TYPE).findFirst().get().toString());
		((JTextField) spares.getModifierForProp("quantityspare", 0)).setText("");
		// An empty quantity is refused on save.
		assertThrows(DialogException.class, spares::copyFromCtrl);
	}

	/** The technicians are on a vessel (the port is off): saving without one is refused. */
	@Test
	void aTechnicianIsSavedOnlyWithItsVessel() throws Exception {
		// A port is also created, to show below that choosing it leaves no location on the
		// technician.
		Logical tech = create(WLogTechnician.TYPE), vessel = create(WLogVehicle.TYPE), port = create(WLogPort.TYPE);
		WFormPanel form = WFormDisplayer.getInstance().createForm(tech);
		DialogException e = assertThrows(DialogException.class, form::copyFromCtrl);
		assertEquals("Choose the vessel of the technicians.", e.getMessage());
		// The vessel and location combos live in the WTechnicianComponents panel among the form's
		// children.
		PanelLogModifierWithDelegates base = (PanelLogModifierWithDelegates) Stream.of(form.getComponents()).filter(WTechnicianComponents.class::isInstance).findFirst().get();
		((JComboBox<?>) base.getModifierForProp("vessel").getModifier()).setSelectedItem(vessel.toString());
		((JComboBox<?>) base.getModifierForProp("location").getModifier()).setSelectedItem(port.toString());
		form.copyFromCtrl();
		assertSame(vessel, tech.getLogicalUsed("vessel"));
		// The chosen port is dropped, and only the vessel is kept.
		assertNull(tech.getLogicalUsed("location"));
	}
}
