/*
 * Builds the right-click menus of the boolean-model graph editor and the actions behind their
 * items. getContextMenuID picks a popup from the selection. createMenuItem expands the sub-menu
 * ids listed in MENUS into items, using checkboxes for "flag:" and "behavior:" entries whose ticks
 * reflect the selected logicals. createAction maps each action name to a handler. Most handlers
 * build a CmdGraphEdit or a CmdArray of property changes and hand it to run, so every change can
 * be undone. Copy and cut fill a static clipboard shared by all instances, which the paste actions
 * read later.
 */
package Bool;

import Bool.Cmd.CmdDetachLog;
import Bool.Cmd.CmdSetInitiator;
import Bool.Doc.ComputeBehavior;
import Bool.Doc.DagVariable;
import Bool.Doc.LogCCF;
import Bool.Law.ApplyFactorPanel;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultBox;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Att.Attribut;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdGraphEdit;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.Logical;
import Cvt.Option.StringListOption;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.PanelEditLog;

import Tree.Cmd.TCmdDevelopSubtree;
import Tree.Cmd.TCmdTree;
import Tree.Doc.LogEvt;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTreeNode;

import Util.Bean.CvtBool;
import Util.Swing.CvtOptionPane;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.RowFilter;
import javax.swing.SpinnerNumberModel;

/**
 * The right-click menus of the boolean-model editors: popup ids of one link (5), several links (6)
 * and several drawings (9), the shared sub-menus and actions. The item "flag:key" switches a
 * boolean property of the selected logicals, "behavior:value" sets their behaviour.
 */
public class BoolContextualActionsManager extends ContextualActionsManager {

	/**
	 * Action put at the top of the popup for an empty selection, and also matched as a case in
	 * createAction.
	 */
	public static final String ACTION_NEW_TOP_GATE = "newTopGate";
	/**
	 * Base font for tree nodes that have no font of their own; the font size and bold actions
	 * start from it.
	 */
	private static final Font FONT = ToolTreeNode.FONT;
	/**
	 * Checkbox items shared by the "observed" and "observed-withcuts" sub-menus.
	 */
	private static final String OBSERVED = "flag:Observed flag:ObservedTimeSpent flag:ObservedQuantile";
	/**
	 * Maps a sub-menu id to its space-separated item names: plain names become actions and names
	 * with a colon become checkbox items. The menu title key is "MENU_" plus the id upper-cased
	 * with dashes turned into underscores, so "curves-from-nodes" gives "MENU_CURVES_FROM_NODES".
	 */
	private static final Map<String, String> MENUS = Map.ofEntries(Map.entry("menuLineConf", "MENU_LINE_PLAIN MENU_LINE_DASHED"),
			Map.entry("position", "MENU_TO_FRONT MENU_TO_BACK"), Map.entry("fontForTreeNode", "MENU_FONT_BIGGER MENU_FONT_SMALLER MENU_FONT_BOLD MENU_FONT_DEFAULT"),
			Map.entry("glue", "MENU_GLUE_H MENU_GLUE_V"), Map.entry("align", "MENU_ALIGN_LEFT MENU_ALIGN_CENTER MENU_ALIGN_RIGHT"),
			Map.entry("align2", "MENU_ALIGN_TOP MENU_ALIGN_MIDDLE MENU_ALIGN_BOTTOM"), Map.entry("initiator", "MENU_INITIATOR_SET MENU_INITIATOR_CLEAR"),
			Map.entry("ccf", "MENU_CCF_NEW MENU_CCF_REMOVE"), Map.entry("curves-from-nodes", "MENU_CURVES"), Map.entry("comp", "behavior:NORMAL behavior:TRUE behavior:FALSE"),
			Map.entry("observed", OBSERVED), Map.entry("observed-withcuts", OBSERVED + " flag:ObservedCuts"), Map.entry("multiEdit", "property"));

	/**
	 * Static, so a copy made in one document can be pasted into another; paste hands this list to
	 * TCmdTree.copy each time it runs.
	 */
	private static List<ToolGraph> __clipboard = List.of();

	public BoolContextualActionsManager(Appl appl) {
		super(appl);
	}

	@Override
	protected Integer getContextMenuID(List<ToolGraph> selection) {
		// A selection made only of lines gets popup 5 when it holds one line and 6 when it holds
		// more. Any other selection of more than one graph gets 9, for example two nodes and a
		// line. An empty selection or a single non-line graph is left to the parent.
		if (!selection.isEmpty() && selection.stream().allMatch(AbstractToolLine.class::isInstance)) return selection.size() == 1 ? 5 : 6;
		return selection.size() > 1 ? 9 : super.getContextMenuID(selection);
	}

	@Override
	protected JPopupMenu createPopup(Integer popupID) {
		JPopupMenu menu = super.createPopup(popupID);
		// The empty-selection popup offers creating a top gate as its first entry.
		if (popupID == SELECT_NONE) menu.insert(getAction(ACTION_NEW_TOP_GATE), 0);
		return menu;
	}

	@Override
	public JMenu createMenuItem(String menuID) {
		// Ids not in MENUS are left to the parent. Flag items whose property no selected logical
		// defines are skipped, so the menu only offers switches that apply.
		if (!MENUS.containsKey(menuID)) return super.createMenuItem(menuID);
		List<Logical> logs = logs(_selection);
		JMenu menu = new JMenu(ResCvt.getString("MENU_" + menuID.toUpperCase().replace('-', '_')));
		for (String item : MENUS.get(menuID).split(" ")) {
			if (item.startsWith("flag:") && define(logs, item.substring(5)) == null) continue;
			// menu.add(Action) builds a plain JMenuItem, so only the colon items pass the next
			// line's check, where they are added with their tick state.
			JComponent c = item.contains(":") ? new JCheckBoxMenuItem(getAction(item)) : menu.add(getAction(item));
			if (c instanceof JCheckBoxMenuItem check) menu.add(check).setSelected(isSet(item));
		}
		return menu;
	}

	/**
	 * Returns the first definition of the key among the types of the given logicals, or null when
	 * none of them defines it; the flag action takes its title from it.
	 */
	private static LogPropDefine define(List<Logical> logs, String key) {
		return logs.stream().map(log -> log.getLogTypeDefine().getProperty(key)).filter(Objects::nonNull).findFirst().orElse(null);
	}

	/**
	 * The tick is on only when at least one selected logical's type defines the key and every such
	 * logical matches: the flag is true, or the behaviour's string equals the item value. Logicals
	 * without the key are ignored. For example, "behavior:TRUE" with one TRUE event and one NORMAL
	 * event is off.
	 */
	private boolean isSet(String item) {
		String[] kv = item.split(":");
		String key = kv[0].equals("flag") ? kv[1] : "Behavior";
		List<Logical> logs = logs(_selection).stream().filter(log -> log.getLogTypeDefine().getProperty(key) != null).toList();
		return !logs.isEmpty() && logs.stream().allMatch(log -> kv[0].equals("flag") ? log.getBoolProperty(key) : kv[1].equals(String.valueOf(log.getProperty(key))));
	}

	/**
	 * Takes the logicals of the selected nodes in selection order and drops nulls, logicals
	 * without a type definition and duplicates (two nodes showing one logical). A null selection
	 * gives an empty list.
	 */
	public static List<Logical> logs(List<ToolGraph> graphs) {
		return graphs == null ? List.of() : only(graphs, ToolNode.class).stream().map(ToolNode::getLogical).filter(log -> log != null && log.getLogTypeDefine() != null).distinct().toList();
	}

	private static <T> List<T> only(List<ToolGraph> graphs, Class<T> cl) {
		return graphs.stream().filter(cl::isInstance).map(cl::cast).toList();
	}

	/**
	 * firstdo performs the command once, and the command is then recorded on its document's undo
	 * stack so it can be undone and redone.
	 */
	public static void run(Command cmd) {
		cmd.firstdo();
		cmd.getDoc().addCommandUndo(cmd);
	}

	/**
	 * The job receives the document and the selection current when the action fires, with an empty
	 * list in place of null.
	 */
	protected static GrifAbstractAction act(String key, BiConsumer<Document, List<ToolGraph>> job) {
		return new ContextualGrifAbstractAction(key) {
			@Override
			public void actionPerformed(Document doc, ActionEvent ae) {
				job.accept(doc, _selection == null ? List.of() : _selection);
			}
		};
	}

	/**
	 * The predicate does the edit inside a CmdGraphEdit and returns whether it changed anything;
	 * the lambdas here return false when there is nothing to do.
	 */
	protected static GrifAbstractAction edit(String key, BiPredicate<CmdGraphEdit, List<ToolGraph>> edit) {
		return act(key, (doc, sel) -> run(new CmdGraphEdit(doc, c -> edit.test(c, sel))));
	}

	/**
	 * Applies the change to every selected graph of the class and reports a change only when at
	 * least one graph matched.
	 */
	private static <T> GrifAbstractAction each(String key, Class<T> cl, Consumer<T> change) {
		return edit(key, (c, sel) -> {
			only(sel, cl).forEach(change);
			return !only(sel, cl).isEmpty();
		});
	}

	/**
	 * Builds one undoable CmdArray holding a property change for each logical whose type defines
	 * the key; the other logicals are skipped. A Law value is passed through its own copy() for
	 * each logical. An empty list still runs, as an empty array.
	 */
	private static void setProp(Document doc, List<Logical> logs, String key, Object value) {
		CmdArray cmds = new CmdArray(doc);
		logs.stream().filter(log -> log.getLogTypeDefine().getProperty(key) != null).forEach(log -> cmds.add(new CmdLogChgDataProperty(doc, log, key, value instanceof Law law ? law.copy() : value)));
		run(cmds);
	}

	@Override
	protected GrifAbstractAction createAction(String name) {
		// The part after the first colon, or the whole name when there is none (indexOf gives -1):
		// "flag:Observed" gives "Observed" and "paste" gives "paste".
		String key = name.substring(name.indexOf(':') + 1);
		// Writes the opposite of the current tick to every selected logical: all set gives false
		// for all, while a mixed or unset selection gives true for all.
		if (name.startsWith("flag:")) return act(define(logs(_selection), key).getDescKey(), (doc, sel) -> setProp(doc, logs(sel), key, new CvtBool(!isSet(name))));
		// The value names a ComputeBehavior constant, so "behavior:TRUE" sets TRUE.
		if (name.startsWith("behavior:")) return act("BEHAVIOR_" + key, (doc, sel) -> setProp(doc, logs(sel), "Behavior", ComputeBehavior.valueOf(key)));
		return switch (name) {
		case ACTION_REMOVE -> edit("GLOBAL_REMOVE", BoolContextualActionsManager::remove);
		// Copy only replaces the clipboard and leaves the document unchanged, so no command is
		// recorded.
		case "copy" -> act("DLG_COPY", (doc, sel) -> __clipboard = copyable(sel));
		case "cut" -> act("MENU_EDIT_CUT", (doc, sel) -> {
			// The clipboard is filled before the removal, so it holds the graphs as they were
			// selected.
			__clipboard = copyable(sel);
			run(new CmdGraphEdit(doc, c -> remove(c, sel)));
		});
		case "paste", "pasteAndRenum" -> edit(name.equals("paste") ? "MENU_EDIT_PASTE" : "MENU_EDIT_PASTE_RENUM", (c, sel) -> paste(c, 1, name.equals("pasteAndRenum")));
		case "multiplepaste" -> act("MENU_EDIT_MULTIPLE_PASTE", (doc, sel) -> {
			// The count starts at 2 and is limited to 1 through 100. Multiple paste always
			// renumbers.
			JSpinner times = new JSpinner(new SpinnerNumberModel(2, 1, 100, 1));
			if (CvtOptionPane.showConfirmDialog(_appl.getFrame(), times, ResCvt.getString("DLG_PASTE_COUNT"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) run(new CmdGraphEdit(doc, c -> paste(c, (Integer) times.getValue(), true)));
		});
		case "changePage" -> act("MENU_CHANGE_PAGE", (doc, sel) -> {
			// Offers every page except the current one, plus a text entry for a new page, so the
			// list is never empty and pages.get(0) exists.
			List<Object> pages = new ArrayList<>(doc.getGraphicManager().getPages());
			Page from = doc.getCurrentPage();
			pages.remove(from);
			pages.add(ResCvt.getString("MENU_TOOLS_PAGE_NEW"));
			Object to = JOptionPane.showInputDialog(_appl.getFrame(), null, ResCvt.getString("MENU_CHANGE_PAGE"), JOptionPane.QUESTION_MESSAGE, null, pages.toArray(), pages.get(0));
			if (to != null) run(new CmdGraphEdit(doc, c -> {
				// A chosen string means the new-page entry. The page is created inside the
				// command, so undo removes it too. Only selected nodes on the current page are
				// moved, and the view then follows them.
				Page page = to instanceof Page p ? p : TCmdTree.newPage(doc, doc.getNewPageName(0));
				only(sel, ToolNode.class).stream().filter(n -> n.getPage() == from).forEach(n -> TCmdTree.cut(n, page));
				doc.setCurrentPage(page);
				return true;
			}));
		});
		case "reportNavigate" -> act("MENU_REPORT_NAVIGATE", (doc, sel) -> {
			// A non-empty logs(sel) guarantees at least one selected ToolNode. The target is the
			// first node TCmdTree.others returns for the first selected node.
			List<ToolNode> others = logs(sel).isEmpty() ? List.of() : TCmdTree.others(only(sel, ToolNode.class).get(0));
			Page page = others.isEmpty() ? null : others.get(0).getPage();
			while (page instanceof Group group) page = group.getToolGroup().getPage();
			if (page == null) return;
			doc.setCurrentPage(page);
			doc.getGraphicManager().setSelection(List.of(others.get(0)));
		});
		// Passes the first selected node, or null when no node is selected.
		case "reportPermute" -> act("MENU_REPORT_PERMUTE", (doc, sel) -> run(new TCmdDevelopSubtree(doc, only(sel, ToolNode.class).stream().findFirst().orElse(null))));
		case "groupChangeName" -> act("MENU_GROUP_CHANGE_NAME", (doc, sel) -> {
			Group group = only(sel, ToolGroup.class).stream().map(ToolGroup::getGroup).findFirst().orElse(null);
			// The dialog opens only when a group drawing is selected, and the name comes from the
			// first one. A cancelled or blank answer changes nothing.
			String text = group == null ? null : JOptionPane.showInputDialog(_appl.getFrame(), ResCvt.getString("GLOBAL_NAME"), group.getName());
			if (text != null && !text.isBlank()) run(new CmdGraphEdit(doc, c -> {
				group.setName(text);
				return true;
			}));
		});
		case "groupSubSystem" -> edit("MENU_GROUP_SUB_SYSTEM", (c, sel) -> {
			// Moves the first selected gate into a new group named after its logical. The group is
			// placed under the gate, centred on it and VGAP below its bottom, and a glue link is
			// added at the end of the group's page between it and what TCmdTree.cut returns.
			ToolGate gate = only(sel, ToolGate.class).stream().findFirst().orElse(null);
			if (gate == null) return false;
			Rectangle2D b = gate.getBounds();
			ToolGroup group = new ToolGroup();
			group.getGroup().setName(gate.getLogical().toString());
			TCmdTree.place(group, gate.getPage(), b.getCenterX(), b.getMaxY() + TCmdTree.VGAP);
			ToolGlueSubTree glue = new ToolGlueSubTree();
			glue.setEnds(TCmdTree.cut(gate, group.getGroup()), group);
			c.getDoc().getGraphicManager().addGraph(group.getPage(), glue, -1);
			return true;
		});
		case "copy-from-log" -> act("MENU_COPY_FROM_LOG", (doc, sel) -> {
			List<Logical> logs = logs(sel);
			// The source must have the data type of the first selected logical and must not itself
			// be selected. Every property except id, name and sons is then copied onto each
			// selected logical of that type, with laws copied. An empty selection or a cancelled
			// choice runs an empty CmdArray.
			Logical src = logs.isEmpty() ? null : TCmdTree.choose(doc, log -> log.getDataType() == logs.get(0).getDataType() && !logs.contains(log));
			CmdArray cmds = new CmdArray(doc);
			if (src != null) src.getPropertiesKeys().stream().filter(k -> !List.of(Logical.PROP_ID, Logical.PROP_NAME, DagVariable.SONS).contains(k)).forEach(k -> logs.stream()
					.filter(log -> log.getDataType() == src.getDataType()).forEach(log -> cmds.add(new CmdLogChgDataProperty(doc, log, k, src.getProperty(k) instanceof Law l ? l.copy() : src.getProperty(k)))));
			run(cmds);
		});
		case "editAttributs" -> act("MENU_ATTRIBUTS", this::editAttributs);
		case "property" -> act("GLOBAL_PROPERTIES", (doc, sel) -> {
			List<Logical> logs = logs(sel);
			if (logs.isEmpty()) return;
			// Opens the table editor of the first logical's data type, filtered to the rows of the
			// selected logicals.
			PanelEditLog panel = _appl.createPanelEditLog(logs.get(0).getDataType());
			panel.init();
			panel.getTable().setDevRowFilter(new RowFilter<ModelTableLog, Integer>() {
				@Override
				public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
					return logs.contains(entry.getModel().getLogical(entry.getIdentifier()));
				}
			});
			DefaultBoxDialogEx box = new DefaultBoxDialogEx(_appl.getFrame(), panel);
			box.setPanelAlreadyConstructed(true);
			box.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
			box.DoModal();
		});
		case "law-preproc" -> act("MENU_LAW_PREPROC", this::lawFactor);
		// The resource key is the upper-cased name, e.g. "MENU_MAKEGATECONFIDENTIAL".
		// Confidentiality is true only for makeGateConfidential, and only logicals whose type
		// defines it change.
		case "makeGateConfidential", "makeGateNonConfidential" -> act("MENU_" + name.toUpperCase(), (doc, sel) -> setProp(doc, logs(sel), "Confidentiality", new CvtBool(name.equals("makeGateConfidential"))));
		// The name doubles as resource key; the initiator is set for the name ending in SET and
		// cleared otherwise.
		case "MENU_INITIATOR_SET", "MENU_INITIATOR_CLEAR" -> act(name, (doc, sel) -> run(new CmdSetInitiator(doc, name.endsWith("SET"))));
		case "MENU_CCF_NEW" -> edit(name, (c, sel) -> {
			List<Logical> events = logs(sel).stream().filter(LogEvt.class::isInstance).toList();
			// A CCF needs at least two selected basic events and a document that defines the CCF
			// type. The new CCF logical gets those events as sons.
			if (events.size() < 2 || c.getDoc().getLogicalManager().getLogTypeDefine(LogCCF.DATA_TYPE) == null) return false;
			TCmdTree.setSons(c, TCmdTree.newLogical(c, LogCCF.DATA_TYPE), events);
			return true;
		});
		// Detaches the sons link of the selected logicals, limited to logicals of class LogCCF.
		case "MENU_CCF_REMOVE" -> act(name, (doc, sel) -> run(new CmdDetachLog(doc, logs(sel), DagVariable.SONS) {
			@Override
			public Class[] getLogSetClasses() {
				return new Class[] { LogCCF.class };
			}
		}));
		case "MENU_CURVES" -> act(name, (doc, sel) -> {
			// Uses the case currently displayed from the result bank. When there is no bank, no
			// displayed case or no result for the selected logicals, a message naming them is
			// shown instead.
			CaseAnalysis ca = doc.getResultBank() == null ? null : doc.getResultBank().getDisplayedCase();
			CAResultBox box = ca == null ? null : new CAResultBox(_appl.getFrame(), doc, ca, false, logs(sel).stream().map(String::valueOf).toList());
			if (box == null || box.isEmpty()) CvtOptionPane.showMessageDialog(_appl.getFrame(), ResCvt.msgFormat("DLG_NO_RESULTS_MF", logs(sel)));
			else box.setVisible(true);
		});
		case ACTION_NEW_TOP_GATE -> edit("MENU_NEW_TOP_GATE", (c, sel) -> {
			Page page = c.getDoc().getCurrentPage();
			// Creates a type 11 logical (the type the engine writes as gates) and places its node
			// at mid-width, VGAP below the lowest graph on the page, then fits the page.
			TCmdTree.place(TCmdTree.node(TCmdTree.newLogical(c, 11), false), page, page.getSize().width / 2.0, page.getBounds(g -> true, ToolGraph::getBounds).getMaxY() + TCmdTree.VGAP);
			TCmdTree.fitPage(page);
			return true;
		});
		case "MENU_LINE_PLAIN", "MENU_LINE_DASHED" -> each(name, AbstractToolLine.class, l -> l.setDashed(name.endsWith("DASHED")));
		case "MENU_TO_FRONT", "MENU_TO_BACK" -> edit(name, (c, sel) -> {
			// Each graph is taken out and put back at the end (front) or at index 0 (back). Going
			// backwards for "back" keeps selection order: with [A, B], B goes to 0 and then A goes
			// to 0, giving A, B, and the rest.
			for (int i = 0; i < sel.size(); i++) {
				ToolGraph g = sel.get(name.endsWith("BACK") ? sel.size() - 1 - i : i);
				Page page = g.getPage();
				c.getDoc().getGraphicManager().removeGraph(g);
				c.getDoc().getGraphicManager().addGraph(page, g, name.endsWith("BACK") ? 0 : -1);
			}
			return !sel.isEmpty();
		});
		case "MENU_FONT_BIGGER", "MENU_FONT_SMALLER", "MENU_FONT_BOLD", "MENU_FONT_DEFAULT" -> each(name, ToolTreeNode.class, n -> {
			// Bold toggles through XOR on the style. Sizes change by 2 with a floor of 6, so 7
			// made smaller gives 6. Default clears the font back to null.
			Font f = n.getFont() == null ? FONT : n.getFont();
			n.setFont(name.endsWith("DEFAULT") ? null : name.endsWith("BOLD") ? f.deriveFont(f.getStyle() ^ Font.BOLD) : f.deriveFont(Math.max(6, f.getSize2D() + (name.endsWith("BIGGER") ? 2 : -2))));
		});
		case "MENU_GLUE_H", "MENU_GLUE_V", "MENU_ALIGN_LEFT", "MENU_ALIGN_CENTER", "MENU_ALIGN_RIGHT", "MENU_ALIGN_TOP", "MENU_ALIGN_MIDDLE", "MENU_ALIGN_BOTTOM" -> edit(name, (c, sel) -> arrange(sel, name));
		case "rmkDimEdit" -> act("MENU_RMK_EDIT", (doc, sel) -> {
			double[] rmk = only(sel, ToolTreeNode.class).isEmpty() ? null : only(sel, ToolTreeNode.class).get(0).getRmk();
			// The first node's size is shown as "w x h" with integer parts. The answer is split on
			// "x", so "120 x 40" gives 120 by 40. A bad number or a missing part shows an error
			// and changes nothing.
			String wh = rmk == null ? null : JOptionPane.showInputDialog(_appl.getFrame(), ResCvt.getString("DLG_RMK_SIZE"), (int) rmk[0] + " x " + (int) rmk[1]);
			if (wh != null) try {
				double w = Double.parseDouble(wh.split("x")[0].trim()), h = Double.parseDouble(wh.split("x")[1].trim());
				run(new CmdGraphEdit(doc, c -> {
					only(sel, ToolTreeNode.class).forEach(n -> n.setRmk(w, h, n.isRmkHidden()));
					return true;
				}));
			} catch (RuntimeException e) {
				CvtOptionPane.showErrorDialog(_appl.getFrame(), ResCvt.getString("DLG_VALUE_ERROR"));
			}
		});
		// Restores the standard size and keeps each node's hidden state.
		case "rmkDimReset" -> each("MENU_RMK_RESET", ToolTreeNode.class, n -> n.setRmk(ToolTreeNode.RMK_W, ToolTreeNode.RMK_H, n.isRmkHidden()));
		case "rmkDimAdjust" -> each("MENU_RMK_ADJUST", ToolTreeNode.class, n -> {
			FontMetrics fm = ToolTreeNode.metrics(n.getFont());
			n.setRmk(Stream.of(n.getTexts()).mapToInt(fm::stringWidth).max().orElse(0) + 10.0, n.getTexts().length * fm.getHeight() + 10.0, n.isRmkHidden());
		});
		case "rmkDimAdjustMax" -> edit("MENU_RMK_ADJUST_MAX", (c, sel) -> {
			List<ToolTreeNode> nodes = only(sel, ToolTreeNode.class);
			// Width and height maxima are taken separately: boxes of 100x30 and 60x50 both become
			// 100x50.
			double w = nodes.stream().mapToDouble(n -> n.getRmk()[0]).max().orElse(0);
			double h = nodes.stream().mapToDouble(n -> n.getRmk()[1]).max().orElse(0);
			nodes.forEach(n -> n.setRmk(w, h, n.isRmkHidden()));
			return !nodes.isEmpty();
		});
		// substring(3) turns "rmkHide" into "MENU_RMK_HIDE"; the sizes are kept and only the
		// hidden state changes.
		case "rmkHide", "rmkShow" -> each("MENU_RMK_" + name.substring(3).toUpperCase(), ToolTreeNode.class, n -> n.setRmk(n.getRmk()[0], n.getRmk()[1], name.equals("rmkHide")));
		default -> super.createAction(name);
		};
	}

	/**
	 * Lines are ignored. Glue sorts by x or y and lays the graphs end to end from the first one's
	 * position: widths 30 and 50 starting at x 10 land at 10 and 40. Align keeps the first graph
	 * in selection order as reference and computes x = ref.x + where * (ref.w - b.w). For a centre
	 * align with ref at x 100 and width 80, a graph 40 wide moves to 120. Only two or more graphs
	 * count as a change.
	 */
	private static boolean arrange(List<ToolGraph> sel, String how) {
		List<ToolGraph> graphs = new ArrayList<>(sel.stream().filter(g -> !(g instanceof AbstractToolLine)).toList());
		boolean glue = how.startsWith("MENU_GLUE");
		// Horizontal covers horizontal glue and the left, centre and right aligns; the other axis
		// of each graph is left as it was.
		boolean horizontal = how.matches(".*(_H|LEFT|CENTER|RIGHT)");
		if (glue) graphs.sort(Comparator.comparingDouble(g -> horizontal ? g.getBounds().getX() : g.getBounds().getY()));
		// Where is 0 for left and top, 0.5 for centre and middle, and 1 otherwise; glue does not
		// use it.
		double where = how.matches(".*(LEFT|TOP)") ? 0 : how.matches(".*(CENTER|MIDDLE)") ? 0.5 : 1;
		Rectangle2D ref = graphs.isEmpty() ? null : graphs.get(0).getBounds();
		double next = glue ? horizontal ? ref.getX() : ref.getY() : 0;
		for (ToolGraph g : graphs) {
			Rectangle2D b = g.getBounds();
			double x = horizontal ? glue ? next : ref.getX() + where * (ref.getWidth() - b.getWidth()) : b.getX();
			double y = horizontal ? b.getY() : glue ? next : ref.getY() + where * (ref.getHeight() - b.getHeight());
			next += horizontal ? b.getWidth() : b.getHeight();
			g.setBounds(x, y, b.getWidth(), b.getHeight());
		}
		return graphs.size() > 1;
	}

	private static List<ToolGraph> copyable(List<ToolGraph> sel) {
		List<ToolGraph> graphs = new ArrayList<>(only(sel, ToolNode.class));
		// Keeps the selected nodes plus each ToolLine running from one selected node to another
		// selected node. Selected lines whose ends are not both selected are dropped. The loop
		// iterates a snapshot, so the added lines are not scanned.
		for (ToolGraph g : List.copyOf(graphs)) TCmdTree.links(g).stream().filter(l -> l instanceof ToolLine && l.getSrc() == g && graphs.contains(l.getDst())).forEach(graphs::add);
		return graphs;
	}

	private static boolean remove(CmdGraphEdit c, List<ToolGraph> sel) {
		// Adds the links of each selected graph still on its page. The LinkedHashSet keeps a line
		// shared by two selected nodes from being handled twice.
		Set<ToolGraph> all = new LinkedHashSet<>(sel);
		sel.stream().filter(g -> g.getPage() != null && g.getPage().getGraphs().contains(g)).forEach(g -> all.addAll(TCmdTree.links(g)));
		for (ToolGraph g : all) {
			// A line from one node to another also removes the son's logical from the gate's sons
			// through setSons, before the drawing goes.
			if (g instanceof ToolLine line && line.getSrc() instanceof ToolNode gate && line.getDst() instanceof ToolNode son) {
				List<Logical> sons = TCmdTree.sonsOf(gate.getLogical());
				if (sons.remove(son.getLogical())) TCmdTree.setSons(c, gate.getLogical(), sons);
			}
			c.getDoc().getGraphicManager().removeGraph(g);
		}
		return !all.isEmpty();
	}

	private static boolean paste(CmdGraphEdit c, int times, boolean renum) {
		List<ToolGraph> pasted = new ArrayList<>();
		// The t-th copy is offset by 20·t on both axes, so three pastes land 20, 40 and 60 away.
		// The last argument is true for report nodes whose logical belongs to this document. The
		// pasted graphs become the selection.
		for (int t = 1; t <= times; t++) pasted.addAll(TCmdTree.copy(c, __clipboard, c.getDoc().getCurrentPage(), 20 * t, 20 * t, renum, n -> TCmdTree.isReport(n) && n.getLogical().getDoc() == c.getDoc()));
		c.getDoc().getGraphicManager().setSelection(pasted);
		return !pasted.isEmpty();
	}

	private void editAttributs(Document doc, List<ToolGraph> sel) {
		List<Logical> logs = logs(sel);
		// Offers the attributes linked to the data type of any selected logical; the suggested
		// value is the first logical's.
		Object[] atts = doc.getLogicalManager().stream(Attribut.class, Attribut.TYPE).filter(a -> logs.stream().anyMatch(l -> a.isLinkedTo(l.getDataType()))).toArray();
		Attribut att = atts.length == 0 ? null : (Attribut) JOptionPane.showInputDialog(_appl.getFrame(), null, ResCvt.getString("MENU_ATTRIBUTS"), JOptionPane.QUESTION_MESSAGE, null, atts, atts[0]);
		String value = att == null ? null : JOptionPane.showInputDialog(_appl.getFrame(), att, logs.get(0).getAttValueStr(att));
		CmdArray cmds = new CmdArray(doc);
		// A cancel at either dialog leaves the array empty. The new value replaces the entries
		// that start with the attribute's prefix, and an empty answer only removes them. Logicals
		// whose type is not linked to the attribute are skipped.
		for (Logical log : value == null ? List.<Logical>of() : logs) {
			List<String> values = new ArrayList<>(log.getProperty(Logical.PROP_ATTRIBUTS) instanceof StringListOption o ? o.getList() : List.of());
			values.removeIf(v -> v.startsWith(att.getValuePrefix()));
			if (!value.isEmpty()) values.add(att.getValuePrefix() + value);
			if (att.isLinkedTo(log.getDataType())) cmds.add(new CmdLogChgDataProperty(doc, log, Logical.PROP_ATTRIBUTS, new StringListOption(values)));
		}
		run(cmds);
	}

	private void lawFactor(Document doc, List<ToolGraph> sel) {
		// Only logicals holding a Law take part. The dialog starts from the first one's factor
		// modifier.
		List<Logical> logs = logs(sel).stream().filter(log -> log.getProperty("Law") instanceof Law).toList();
		if (logs.isEmpty()) return;
		CmdArray cmds = new CmdArray(doc);
		ApplyFactorPanel panel = new ApplyFactorPanel(LawManager.getManager("Aralia")) {
			@Override
			public void copyToCtrl() {
				super.copyToCtrl();
				setVisible(true);
			}
		};
		// The panel is given the same CmdArray, so anything it adds is undone together with the
		// law changes.
		panel.init(doc.getLogicalManager(), ((Law) logs.get(0).getProperty("Law")).getFactorModifier(), cmds, doc.getDocOptions());
		DefaultBoxDialogEx box = new DefaultBoxDialogEx(_appl.getFrame(), panel);
		box.setTitle(ResCvt.getString("MENU_LAW_PREPROC"));
		// Cancelling records nothing.
		if (!box.DoModal()) return;
		for (Logical log : logs) {
			Law law = ((Law) log.getProperty("Law")).copy();
			law.setFactorModifier(panel.getLawModifier());
			Command cmd = new CmdLogChgDataProperty(doc, log, "Law", law);
			// Each command is performed here as it is made. The array is then recorded with
			// addCommandUndo instead of run, so its commands are not performed a second time.
			cmd.firstdo();
			cmds.add(cmd);
		}
		doc.addCommandUndo(cmds);
	}
}
