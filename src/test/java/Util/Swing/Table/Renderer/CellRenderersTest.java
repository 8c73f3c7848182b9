/*
 * Builds an application whose document holds two event logicals, puts them in a table through
 * delegate columns, and checks what the renderers and editors make of them. Numbers follow the
 * digit option and show their full value as a tooltip. Expressions show as typed, with their value
 * in the tooltip. Lists are joined with commas, rows alternate their shading, and cells that
 * cannot be edited, or that belong to a read-only document, are disabled. A colour is chosen in a
 * combo and the change can be undone. Clipboard and Excel export reuse the renderers' texts. start
 * runs before each test, so every test gets a fresh document: event1 holds a small float, and
 * event2 holds an expression, two tags and red.
 */
package Util.Swing.Table.Renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtColor;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Windows;

import Tree.Doc.LogEvt;
import Tree.TAppl;

import Util.Bean.CvtColor;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Swing.Table.Editor.ColorComboTableCellEditor;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the cells of a table of logicals look, are edited and are exported.
 * Columns: ID, Name, Desc | Value (a number or an expression) | Tags (a list) | Colour |
 * Secret (not editable, hidden).
 */
class CellRenderersTest {

	/**
	 * JUnit makes a fresh temporary directory for each test; the Excel export writes into it.
	 */
	@TempDir
	Path _dir;
	private Document _doc;
	private CvtJXTable _table;

	@BeforeEach
	void start() throws Exception {
		Appl appl = new TAppl();
		appl.start();
		_doc = appl.getDocument();
		// Three digits: 0.000123456 is expected to render as "1.23E-04".
		_doc.getDocOptions().setProperty("Digits", "NbDigits", 3L);
		// IDs are set after addLogical; rows 0 and 1 are event1 and event2, as the assertions rely
		// on.
		for (int i = 1; i <= 2; i++) {
			Logical added = new LogEvt();
			_doc.getLogicalManager().addLogical(added);
			added.setProperty(Logical.PROP_ID, new CvtLong(i));
			added.setProperty(Logical.PROP_NAME, "event" + i);
		}
		Logical log = _doc.getLogicalManager().findByName(10, "event2");
		log.setProperty("Value", "2*0.5");
		log.setProperty("Tags", List.of("a", "b"));
		log.setProperty("Color", new CvtColor(Color.RED));
		_doc.getLogicalManager().findByName(10, "event1").setProperty("Value", new CvtFloat(0.000123456));
		ModelTableLogWithDelegates model = new ModelTableLogWithDelegates(appl, 10) {
			@Override
			protected void addDelegates() {
				addDelegate(new ModelTableLogBasic(this));
				// CvtFloat as the column class selects the number renderer and editor, even for
				// the expression text that event2 holds.
				addDelegate(new ModelTableLogProp(this, "Value", "Value") {
					@Override
					public Class getColumnClass(int column) {
						return CvtFloat.class;
					}
				});
				// List as the column class selects the renderer that joins the items with commas
				// and lists them one per line in the tooltip.
				addDelegate(new ModelTableLogProp(this, "Tags", "Tags") {
					@Override
					public Class getColumnClass(int column) {
						return List.class;
					}
				});
				addDelegate(new ModelTableLogPropCvtColor(this, "Color", "Color"));
				// This column reads Name but cannot be edited; with hiding on, its cells are
				// expected to render "-" disabled with no tooltip, and the copied export text
				// still carries the name.
				addDelegate(new ModelTableLogProp(this, "Secret", "Name") {
					@Override
					public boolean isCellEditable(int r, int c) {
						return false;
					}
				}.setHideIfDesable(true));
			}
		};
		_table = new CvtJXTable(model);
	}

	/**
	 * Goes through prepareRenderer, so the table's own decoration (zebra background, enabled
	 * state) is on the returned label.
	 */
	private JLabel render(int row, int col) {
		return (JLabel) _table.prepareRenderer(_table.getCellRenderer(row, col), row, col);
	}

	/**
	 * A mouse move one pixel inside the cell's rectangle makes getToolTipText resolve to that
	 * cell.
	 */
	private String tip(int row, int col) {
		java.awt.Rectangle r = _table.getCellRect(row, col, false);
		return _table.getToolTipText(new MouseEvent(_table, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 1, r.y + 1, 0, false));
	}

	@Test
	void numbersFollowTheDigitOptionsAndExpressionsShowTheirValueAsTooltip() {
		// The cell text is cut to three digits, and the tooltip holds the stored value.
		assertEquals("1.23E-04", render(0, 3).getText());
		assertEquals("1.23456E-4", tip(0, 3));
		// An expression shows as typed; its value, 2*0.5 = 1.0, appears only in the tooltip.
		assertEquals("2*0.5", render(1, 3).getText());
		assertEquals("1.0", tip(1, 3));
		// Text entered through the table is evaluated: 1/4 is rendered as 0.25.
		_table.setValueAt("1/4", 1, 3);
		assertEquals("0.25", render(1, 3).getText());
	}

	@Test
	void cellsAreZebraListsAreJoinedAndNotEditableCellsAreHidden() {
		assertEquals(CvtTableCellRenderer.GRAYLINE, render(0, 1).getBackground());
		assertEquals(CvtTableCellRenderer.WHITELINE, render(1, 1).getBackground());
		assertEquals("a,b", render(1, 4).getText());
		assertEquals("<html>a<br/>b</html>", tip(1, 4));
		// event1 has no Tags set, and that cell renders as "...".
		assertEquals("...", render(0, 4).getText());
		JLabel secret = render(1, 6);
		assertEquals("-", secret.getText());
		assertFalse(secret.isEnabled());
		assertNull(tip(1, 6));
		assertTrue(render(1, 1).isEnabled());
		// A read-only document disables even the cells that can be edited.
		_doc.setReadOnly(true);
		assertFalse(render(1, 1).isEnabled());
	}

	@Test
	void aColourIsPickedInTheComboAndTheChangeIsUndoable() {
		// Column 5 of row 1 is event2's colour, red at the start.
		assertTrue(_table.editCellAt(1, 5));
		assertTrue(_table.getCellEditor() instanceof ColorComboTableCellEditor);
		JComboBox<?> combo = (JComboBox<?>) _table.getEditorComponent();
		// Beyond the default colours the combo has two more entries; the window test selects the
		// last of them and then expects a dialog with a Cancel button.
		assertEquals(CvtColor.DEFAULT_TE_COLORS.length + 2, combo.getItemCount());
		// The selection is written to the logical at once, as a CvtColor, without the edit being
		// stopped.
		combo.setSelectedItem(Color.BLUE);
		Logical log = _doc.getLogicalManager().findByName(10, "event2");
		assertEquals(Color.BLUE.getRGB(), ((Color) log.getProperty("Color")).getRGB());
		assertTrue(log.getProperty("Color") instanceof CvtColor);
		_doc.undo();
		assertEquals(Color.RED.getRGB(), ((Color) log.getProperty("Color")).getRGB());
	}

	/** In a window: Cancel in the colour chooser. */
	@Test
	@Tag("window")
	void aColourChooserClosedWithCancelLeavesTheCellAsItWas() throws Exception {
		// invokeAndWait makes the editor exist before it is read; the selection goes through
		// invokeLater, so this thread goes on to click Cancel while the event thread handles it.
		EventQueue.invokeAndWait(() -> _table.editCellAt(0, 5));
		JComboBox<?> combo = (JComboBox<?>) _table.getEditorComponent();
		EventQueue.invokeLater(() -> combo.setSelectedIndex(combo.getItemCount() - 1));
		Windows.click("Cancel");
		// event1 had no colour and still has none after Cancel.
		assertNull(_doc.getLogicalManager().findByName(10, "event1").getProperty("Color"));
	}

	@Test
	void anIconCellIsCentredAndTheNextCellsOfTheSharedRendererDropItsIconAndAlignment() {
		Icon icon = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
		// A plain JTable, with the renderers called directly, so only the renderers themselves are
		// tested.
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { icon, "x" } }, new Object[] { "Icon", "Text" }) {
			@Override
			public Class<?> getColumnClass(int c) {
				return c == 0 ? Icon.class : String.class;
			}
		});
		// Each renderer instance serves two cells in turn, the way a table shares one renderer
		// across cells.
		for (CvtTableCellRenderer r : List.of(new CvtTableCellRenderer(), new CvtTableCellRendererDisableable())) {
			JLabel l = (JLabel) r.getTableCellRendererComponent(table, icon, false, false, 0, 0);
			assertEquals(List.of(icon, SwingConstants.CENTER), List.of(l.getIcon(), l.getHorizontalAlignment()));
			// The label kept from the first call is checked again after this text cell, so the
			// icon and centring must not carry over.
			r.getTableCellRendererComponent(table, "x", false, false, 0, 1);
			assertNull(l.getIcon());
			assertNotEquals(SwingConstants.CENTER, l.getHorizontalAlignment());
		}
	}

	@Test
	void copyAndExcelExportUseTheRenderersExportTexts() throws Exception {
		// Only row 1 is selected, so the export text holds event2 alone: columns are
		// tab-separated, the empty description gives an empty field, the tags come in brackets,
		// the colour in hex, and the line ends with a newline.
		_table.setRowSelectionInterval(1, 1);
		assertEquals("2\tevent2\t\t2*0.5\t[a,b]\t#FF0000\tevent2\n", _table.getExportText());
		File file = _dir.resolve("t.xlsx").toFile();
		// The Excel file has every row, with event1 in sheet row 1: its ID and its value are
		// numeric cells at full precision, not the three-digit text, its missing tags give "[]"
		// and the hidden column gives "-".
		_table.exportXlsx(file);
		try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
			Row row = wb.getSheetAt(0).getRow(1);
			assertEquals(1.0, row.getCell(0).getNumericCellValue());
			assertEquals(0.000123456, row.getCell(3).getNumericCellValue());
			assertEquals("[]", row.getCell(4).getStringCellValue());
			assertEquals("-", row.getCell(6).getStringCellValue());
		}
	}
}
