/*
 * Builds a computed case by hand and checks what the result screens show for it. fill adds a farm
 * and an ONSS linked to that farm, then gives the displayed case an XML of six variables, each
 * with a constant mean at 25 points 730 h apart. The first test reads the KPI table of a
 * ProductionTablePanel built directly on that case. The second test runs main in a child JVM: it
 * starts the application, opens the dashboard from the menu, exports the KPIs through the file
 * chooser and prints four lines that the test compares.
 */
package Wind.Ui.Computation.ResultPanel.Production;

import static Cvt.Windows.CP;
import static Cvt.Windows.find;
import static Cvt.Windows.run;
import static Cvt.Windows.start;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Computation.CAExportType;

import Cvt.Graphic.ToolNode;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri12.Computation.QMocaCaseAnalysis;

import Util.Bean.CvtLong;

import Wind.Doc.WDoc;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogONSS;
import Wind.Ui.Computation.WResultDashboard;
import Wind.Ui.Computation.WResultHelper;
import Wind.Ui.WMiniMapTargeted;
import Wind.WAppl;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The result dashboard of a computed case; the mini-map of the side bar. */
class WindResultsTest {

	/**
	 * VARS and MW are paired by index: each result variable is given the constant mean in MW
	 * beside it.
	 */
	static final String[] VARS = { "EFFECTIVE_PRODUCTION", "EXPECTED_PRODUCTION", "POTENTIAL_PRODUCTION", "LOSS", "CURTAILED_PRODUCTION", "DOWNTIME" };
	static final double[] MW = { 400, 500, 600, 100, 10, 0.5 };

	/** Fills the displayed case with the results of ONSS1 of a farm: 24 steps of 730 h, without compensated production. */
	static QMocaCaseAnalysis fill(WDoc doc) {
		WLogFarm farm = new WLogFarm();
		farm.setProperty("Name", "North");
		doc.getLogicalManager().addLogical(farm);
		WLogONSS onss = new WLogONSS();
		onss.setProperty("ID", new CvtLong(1));
		onss.setProperty("farm", new FormatLogicals(List.of(farm)));
		doc.getLogicalManager().addLogical(onss);
		StringBuilder xml = new StringBuilder("<MocaResults nbHstDone=\"100\">");
		for (int v = 0; v < VARS.length; v++) {
			// Each variable is named from the ONSS export ID, then "_LINK_POINT_", then the
			// variable name.
			xml.append("<var name=\"" + onss.getExportID() + "_LINK_POINT_" + VARS[v] + "\" id=\"0\" kind=\"variable\">");
			// i runs from 0 to 24 inclusive, giving 25 points from t = 0 to 17520 h, that is 24
			// steps of 730 h.
			for (int i = 0; i <= 24; i++) xml.append("<pt t=\"" + i * 730 + "\" mean=\"" + MW[v] + "\" std=\"1\"/>");
			xml.append("</var>");
		}
		QMocaCaseAnalysis ca = (QMocaCaseAnalysis) doc.getResultBank().getDisplayedCase();
		ca.setResults(xml + "</MocaResults>");
		// The deprecated Date constructor counts years from 1900 and months from 0; the per-year
		// keys checked below follow from this start.
		ca.setComputingDates(new Date(130, 5, 1), new Date(130, 5, 1));
		return ca;
	}

	@Test
	void theKpiTableGivesThePaaAndTheProductionsOfTheFarmPerYearAndInTotal() throws Exception {
		WDoc doc = new WDoc();
		doc.initDoc();
		QMocaCaseAnalysis ca = fill(doc);
		ca.load();
		WLogFarm farm = doc.getLogicalManager().stream(WLogFarm.class, WLogFarm.TYPE).findFirst().get();
		// The two lambdas are no-op callbacks, enough to build the panel without a window.
		ProductionTablePanel panel = new ProductionTablePanel(new WResultHelper(ca, doc), farm, doc, p -> {}, p -> false);
		CvtJXTable table = panel.getTable();
		assertEquals(13, table.getColumnCount());
		// 80 matches effective over expected production, 400 / 500, as a percentage.
		assertEquals(80, (double) table.getValueAt(0, 0), 1e-9);
		// 400 MW over 2 years (24 x 730 h): 7.008 TWh, 3.504 TWh a year
		assertEquals(3.504, (double) table.getValueAt(0, 5), 1e-9);
		assertEquals(7.008, (double) table.getValueAt(0, 6), 1e-9);
		// 10 MW curtailed over a year of 8760 h is 87600 MWh, that is 0.0876 TWh.
		assertEquals(0.0876, (double) table.getValueAt(0, 9), 1e-9);
		// The case has no compensated production, so this column shows "None".
		assertEquals("None", table.getValueAt(0, 11));
		assertEquals(List.of("2030", "2031"), new WResultHelper(ca, doc).getTimeIntervalExceptedKey(Wind.Ui.Computation.TimeIntervalEnum.PER_YEAR));
	}

	@Test
	void theComputeMenuShowsTheDashboardWhoseKpisExportToFourSheetsAndTheMiniMapForgetsARemovedDrawing(@TempDir Path dir) throws Exception {
		// Launches main of this class in a child JVM on the classpath CP, with the xlsx path as
		// argument, and returns its output lines.
		List<String> lines = run(dir, CP, getClass(), dir.resolve("kpi.xlsx").toString());
		// Only the first four lines are compared; the full list is the failure message.
		assertEquals(List.of("targets 1", "tiles 4", "sheets [Cover page, Production KPIs, Production per month, Legend]", "kpi Effective production (TWh) - Total 7.008"), lines.subList(0, 4), lines.toString());
	}

	public static void main(String[] args) throws Exception {
		WAppl appl = start(new WAppl());
		WDoc doc = (WDoc) appl.getDocument();
		EventQueue.invokeAndWait(() -> {
			fill(doc);
			WMiniMapTargeted map = (WMiniMapTargeted) appl.getMinimap(1);
			List<ToolNode> nodes = List.of(new ToolNode(), new ToolNode());
			// Two nodes are drawn, selected, deselected and one is removed, so the mini-map should
			// keep just one targeted tool.
			nodes.forEach(n -> doc.getGraphicManager().addGraph(doc.getCurrentPage(), n, -1));
			doc.getGraphicManager().setSelection(new ArrayList<>(nodes));
			doc.getGraphicManager().setSelection(List.of());
			doc.getGraphicManager().removeGraph(nodes.get(0));
			System.out.println("targets " + map.getSelectedTools().size());
			JMenuBar bar = appl.getFrame().getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				// The dashboard item is found by its displayed text across every menu of the bar.
				for (Component c : bar.getMenu(i).getMenuComponents()) if (c instanceof JMenuItem item && "Results dashboard".equals(item.getText())) item.doClick();
			}
		});
		WResultDashboard dashboard = (WResultDashboard) appl.getFrame(WAppl.RESULTS_PANEL)._content;
		System.out.println("tiles " + find(dashboard, Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel.class).size());
		ProductionTablePanel kpi = find(dashboard, ProductionTablePanel.class).get(0);
		// The export is posted rather than run, because it blocks on a file chooser; when() waits
		// for that chooser, selects the file and approves it.
		EventQueue.invokeLater(() -> kpi.export(CAExportType.XLSX));
		File file = new File(args[0]);
		when(JFileChooser.class, null, (w, chooser) -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
			List<String> names = new ArrayList<>();
			wb.forEach(s -> names.add(s.getSheetName()));
			System.out.println("sheets " + names);
			// Column 6 of the second sheet: row 0 holds the header and row 1 the total.
			System.out.println("kpi " + wb.getSheetAt(1).getRow(0).getCell(6) + " " + wb.getSheetAt(1).getRow(1).getCell(6));
		}
		// Ends the child JVM even though the application's windows are still open.
		System.exit(0);
	}
}
