/*
 * Checks the Wind project document as a new project seeds it. Before each test a WDoc is
 * initialised and then seeded by initNewDoc, and its data manager is kept. add creates a named
 * logical, with optional inputs, and registers it. The tests cover the seeded objects and their
 * IDs, a save and read-back behind the demo rule, and how the model start date is derived from
 * turbine mobilisation dates.
 */
package Wind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;

import Petro.Doc.OLogFlow;

import Util.Bean.CvtColor;
import Util.Bean.CvtLong;
import Util.Math.TimeUnit;

import Wind.Doc.WDoc;
import Wind.Log.Location.WLogFarm;
import Wind.Log.Resource.WLogSparePartType;
import Wind.Log.Resource.WLogTechnicianType;
import Wind.Log.Resource.WSpareType;
import Wind.Log.Resource.WTechnicianType;
import Wind.Log.SubStructureType;
import Wind.Log.WLogOFSS;
import Wind.Log.WLogONSS;
import Wind.Log.WLogWTG;
import Wind.Log.WLogWTGSubStructureTemplate;

import com.total.grif.messages.GRIFMessages;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Wind project document, made as the Wind module makes a new project. */
public class WDocTest {

	@TempDir
	Path _dir;
	private WDoc _doc;
	private DataManager _mng;

	@BeforeEach
	void start() throws Exception {
		_doc = new WDoc();
		_doc.initDoc();
		// initDoc must come first; initNewDoc then adds the seeded objects checked below.
		_doc.initNewDoc();
		_mng = _doc.getLogicalManager();
	}

	/** A new project holds the two sub-structures, the technician and spare types and the energy flow. */
	@Test
	void aNewProjectIsSeeded() {
		List<Logical> subs = _mng.stream(Logical.class, WLogWTGSubStructureTemplate.TYPE).toList();
		// Each seeded sub-structure is rendered as name, ID and type, in the order the manager
		// holds them.
		assertEquals(List.of("Fixed 1 FIXED", "Floating 2 FLOATING"), subs.stream().map(l -> l.getProperty("Name") + " " + l.getLongProperty("ID") + " " + l.getProperty("SubStructureType")).toList());
		assertEquals(WTechnicianType.values().length, _mng.stream(Logical.class, WLogTechnicianType.TYPE).count());
		assertEquals(WTechnicianType.values()[0].getIco(), _mng.findByName(WLogTechnicianType.TYPE, WTechnicianType.values()[0].getDefaultName()).getProperty("tech_type_ico"));
		// The spare types are numbered 1 to n, so the last ID equals the number of WSpareType
		// values.
		assertEquals(WSpareType.values().length, _mng.getLastID(WLogSparePartType.TYPE));
		Logical energy = _mng.findByName(OLogFlow.TYPE, "Energie");
		assertEquals(1, energy.getLongProperty("ID"));
		// The colour is rebuilt from its RGB so it can be compared as a java.awt.Color.
		assertEquals(List.of(OLogFlow.FlowType.OTHER, new Color(51, 204, 0), "MWh", TimeUnit.HOUR), List.of(energy.getProperty("Type"), new Color(((CvtColor) energy.getProperty("Color")).getRGB()), energy.getProperty("VolUnit"), energy.getProperty("TimeUnit")));
	}

	/** Seeding more types continues the IDs of each type. */
	@Test
	void seededTypesContinueTheIDs() {
		WDoc.initTechicians(_mng);
		// With n types already seeded, seeding again gives the last ID 2n, and the first added
		// type gets ID n + 1.
		assertEquals(2L * WTechnicianType.values().length, _mng.getLastID(WLogTechnicianType.TYPE));
		assertEquals(WTechnicianType.values().length + 1, _mng.stream(Logical.class, WLogTechnicianType.TYPE).skip(WTechnicianType.values().length).findFirst().get().getLongProperty("ID"));
	}

	/** Saving is refused by the demo rule; behind it, the project is written as a Grif-Wind file and read back linked. */
	@Test
	void aFarmIsSavedAndReadBackBehindTheDemoRule() throws Exception {
		Logical farm = add(WLogFarm.TYPE, "North", null);
		Logical t1 = add(WLogWTG.TYPE, "T1", null), t2 = add(WLogWTG.TYPE, "T2", null);
		Logical ofss = add(WLogOFSS.TYPE, "OF1", List.of(t1, t2));
		Logical onss = add(WLogONSS.TYPE, "ON1", List.of(ofss));
		for (Logical l : List.of(t1, t2, ofss, onss)) l.setProperty("farm", new FormatLogicals(List.of(farm)));
		File file = _dir.resolve("farm.jwd").toFile();
		GRIFMessages msgs = new GRIFMessages();
		// The demo rule refuses the save and reports an error, yet save below still writes the
		// file.
		assertTrue(_doc.isSavingForbidden(msgs));
		assertTrue(msgs.containsErrors());

		_doc.save(file);
		// The file starts with an iso-8859-15 XML declaration and the Grif-Wind doctype.
		assertTrue(Files.readString(file.toPath(), WDoc.XML_CHARSET).startsWith("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<!DOCTYPE Grif-Wind SYSTEM \"file:/Dtd/WDoc.dtd\">\n<Grif-Wind>\n"));
		assertTrue(_doc.isOpeningForbidden(new GRIFMessages()));
		WDoc read = new WDoc();
		read.open(file);
		WLogONSS onssRead = (WLogONSS) read.getLogicalManager().findByName(WLogONSS.TYPE, "ON1");
		// The inputs given at creation come back as links: the ONSS has OF1 as its in-link, and
		// OF1 has the two turbines before it.
		assertEquals(List.of("OF1"), onssRead.getInLinks().stream().map(Logical::toString).toList());
		assertEquals(List.of("T1", "T2"), onssRead.getInLinks().get(0).getPreviousNodes().stream().map(Logical::toString).toList());
		assertEquals("North", onssRead.getFarm().toString());
		assertEquals(SubStructureType.FLOATING, read.getLogicalManager().findByName(WLogWTGSubStructureTemplate.TYPE, "Floating").getProperty("SubStructureType"));
	}

	/** The model starts at the earliest mobilisation of the turbines: none without turbines or with a date of 0 or less. */
	@Test
	void theModelStartsAtTheEarliestMobilisation() {
		assertNull(_doc.getModelStartDate());
		Logical t1 = add(WLogWTG.TYPE, "T1", null), t2 = add(WLogWTG.TYPE, "T2", null);
		t1.setProperty("MobilisationStartDate", new CvtLong(LocalDate.of(2027, 3, 1).toEpochDay()));
		t2.setProperty("MobilisationStartDate", new CvtLong(LocalDate.of(2026, 12, 31).toEpochDay()));
		// The earlier of the two mobilisation dates is taken.
		assertEquals(LocalDate.of(2026, 12, 31), _doc.getModelStartDate());
		t2.setProperty("MobilisationStartDate", new CvtLong(0));
		// A single turbine with a date of 0 voids the whole start date; it is not simply skipped.
		assertNull(_doc.getModelStartDate());
	}

	/**
	 * Creates the logical, sets its Name and, when inputs is not null, its inputs before
	 * registering it; reflective errors are rethrown unchecked.
	 */
	private Logical add(int type, String name, List<Logical> inputs) {
		try {
			Logical log = _mng.createLogical(type, name);
			log.setProperty("Name", name);
			if (inputs != null) log.setProperty(LogNode.PROP_INPUTS, new FormatLogicals(inputs));
			_mng.addLogical(log);
			return log;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
