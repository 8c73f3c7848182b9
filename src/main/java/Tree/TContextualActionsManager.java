/*
 * Supplies the right-click menus and their actions for a tree of gates and events, on top of the
 * Boolean-model manager it extends. getContextMenuID inspects the current graphic selection and
 * picks a popup ID. createPopup turns that ID into a JPopupMenu, assembled from submenus made by
 * createMenuItem and from actions fetched by name through getAction. createAction builds each
 * named action, and most of them wrap the selection in a command, run it once with firstdo and
 * then push it on the document's undo stack. At each of these four steps, an ID or name not
 * handled here is passed on to the parent class.
 */
package Tree;

import Bool.BoolContextualActionsManager;
import Bool.Doc.DagVariable;
import Bool.Doc.GateType;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.PanelEditLog;

import Tree.Cmd.TCmdAddExistingSon;
import Tree.Cmd.TCmdAddNewSon;
import Tree.Cmd.TCmdCloneSubtree;
import Tree.Cmd.TCmdDevelopShortCut;
import Tree.Cmd.TCmdDevelopSubtree;
import Tree.Cmd.TCmdGroupDoc;
import Tree.Cmd.TCmdInsertGate;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Cmd.TCmdSwitchNode;
import Tree.Cmd.TCmdWatchSubTree;
import Tree.Doc.EventType;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Res.ResTree;
import Tree.Tables.TPanelEditEvent;
import Tree.Tables.TPanelEditGate;

import Util.Swing.RectangleIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.RowFilter;

/**
 * Menu IDs are matched with equals in createMenuItem, and action names are matched with equals in
 * createAction. A string that matches neither falls through to the superclass, so renaming a
 * constant changes which branch handles it.
 */
public class TContextualActionsManager extends BoolContextualActionsManager {

  /**
   * Submenu ID that createMenuItem builds by taking the parent's "observed-withcuts" menu and
   * appending the three observed-subtree actions below.
   */
  public static final String MENU_OBSERVED_GATES           = "menuObservedGate";

  public static final String ACTION_GROUP_SUBSYSTEM        = "groupSubSystem";
  /**
   * Shared by the gate-shortcut and sub-system popups; its action runs TCmdDevelopShortCut on the
   * selection.
   */
  public static final String ACTION_UNGROUP_SUBSYSTEM      = "gateShortcutDevelop";

  /**
   * Runs TCmdOrganisePage on the selection; offered in the single-gate and multi-gate popups.
   */
  public static final String ACTION_ORGANISE_SUBTREE       = "organiseSubTree";

	/**
	 * Submenu holding the two confidentiality actions; it appears in the single-gate and
	 * multi-gate popups.
	 */
	public static final String MENU_CONFIDENTIAL             = "menuConfidential";
	public static final String ACTION_MAKE_CONFIDENTIAL      = "makeGateConfidential";
	public static final String ACTION_MAKE_NONCONFIDENTIAL   = "makeGateNonConfidential";

  /**
   * Submenu of the single-gate popup; its four actions add a new event, a new AND gate, an
   * existing event or an existing gate as a son.
   */
  public static final String MENU_ADD_SON                  = "addSon";
  public static final String ACTION_ADD_NEW_SON_EVT        = "addNewSonEvt";
  public static final String ACTION_ADD_NEW_SON_GATE       = "addNewSonGate";
  public static final String ACTION_ADD_EXISTING_SON_EVT   = "addExistingSonEvt";
  public static final String ACTION_ADD_EXISTING_SON_GATE  = "addExistingSonGate";

  /**
   * Submenu listing the nine insert-gate actions that follow, one per GateType; it appears in the
   * gate, event and event-shortcut popups.
   */
  public static final String MENU_INSERT_GATE              = "insertGate";
  public static final String ACTION_INSERT_GATE_AND        = "insertGateAnd";
  public static final String ACTION_INSERT_GATE_OR         = "insertGateOr";
  public static final String ACTION_INSERT_GATE_KOFN       = "insertGateKofn";
  public static final String ACTION_INSERT_GATE_RMK        = "insertGateRmk";
  public static final String ACTION_INSERT_GATE_NEG        = "insertGateNeg";
  public static final String ACTION_INSERT_GATE_NOR        = "insertGateNor";
  public static final String ACTION_INSERT_GATE_NAND       = "insertGateNand";
  public static final String ACTION_INSERT_GATE_XOR        = "insertGateXor";
  public static final String ACTION_INSERT_GATE_ITE        = "insertGateIte";

  /**
   * Appended to the "rmkDimMenu" submenu after the four parent actions named by literal strings.
   */
  public static final String ACTION_RMK_DIMENSION_HIDE     = "rmkHide";
  public static final String ACTION_RMK_DIMENSION_SHOW     = "rmkShow";

  /**
   * The three observed-subtree actions differ only in the two booleans they pass to
   * TCmdWatchSubTree.
   */
  public static final String ACTION_ADD_TO_OBSERVED_SUB_TREE            = "add-observed-sub-tree";
  public static final String ACTION_ADD_TO_OBSERVED_SUB_TREE_ONLY       = "add-observed-sub-tree-only";
  public static final String ACTION_REMOVE_FROM_OBSERVED_SUB_TREE       = "remove-observed-sub-tree";

  /**
   * The evt-to-gate and gate-to-evt actions build the same TCmdSwitchNode from the selection; only
   * their menu label and the popup that shows them differ.
   */
  public static final String ACTION_SWITCH_EVT_TO_GATE     = "switchEvt2Gate";

  public static final String ACTION_SWITCH_GATE_TO_EVT     = "switchGate2Evt";
  public static final String ACTION_GATE_DISPLAY_SUB_EVENTS     = "gateDisplaySubEvt";
  public static final String ACTION_NODE_DISPLAY_PARENT_GATE    = "nodeDisplayParentGate";

  /**
   * Runs TCmdDevelopSubtree on the single selected graph; offered only in the single-gate and
   * gate-shortcut popups.
   */
  public static final String ACTION_PERMUTE_GATE    = "permuteAction";

  /**
   * Used both as the ID of a submenu in createMenuItem and as the name of the full-clone action
   * inside that submenu.
   */
  public static final String ACTION_CLONE_GATE      = "cloneGateAction";

  public static final String ACTION_CLONE_GATE_SAME_EVENTS       = "cloneGateActionSameEvts";

  /**
   * Runs TCmdGroupDoc with every selected ToolGate as a root; offered in the single-gate and
   * multi-gate popups.
   */
  public static final String ACTION_CUT_SUBTREE            = "gateCutSubTree";

  /**
   * Popup IDs returned by getContextMenuID and switched on in createPopup. The switch there also
   * has literal cases 5, 6 and 9, and Java rejects duplicate case labels, so none of these may
   * equal those values.
   */
  public static final int SELECT_GATE          = 13 ;
  public static final int SELECT_GATES         = 14 ;
  public static final int SELECT_GATE_SHORTCUT = 15 ;
  public static final int SELECT_SUB_SYSTEM    = 16 ;
  public static final int SELECT_EVENT          = 17 ;
  public static final int SELECT_EVENTS         = 18 ;
  public static final int SELECT_EVENT_SHORTCUT = 19 ;

  /**
   * Everything else is built lazily through the overridden factory methods below.
   */
  public TContextualActionsManager(Appl appl){
    super(appl) ;
  }

  /**
   * The checks run from most to least specific, and the first match wins. An empty selection
   * matches none of them and goes to the parent.
   */
  @Override
  protected Integer getContextMenuID(final List<ToolGraph> selection) {

    // Single-element tests come first, so one selected gate never reaches the multi-selection
    // logic further down.
    if (selection.size() == 1 && selection.get(0)
                                          instanceof ToolGate) {
      return SELECT_GATE;
    }

    if (selection.size() == 1 &&  selection.get(0) instanceof ToolEvent) {
      return SELECT_EVENT;
    }


    if (selection.size() == 1 && selection.get(0)
                                          instanceof TReportGate) {
      return SELECT_GATE_SHORTCUT;
    }

		if (selection.size() == 1 && selection.get(0) instanceof TReportEvent) {
			return SELECT_EVENT_SHORTCUT;
		}

    // a sub-system is selected as its group, its glue and its report gate
    if (selection.size() == 3) {
      boolean groupSel = false;
      boolean glueSel = false;
      boolean reportSel = false;
      for (ToolGraph grif : selection) {
        if (grif instanceof ToolGroup) {
          groupSel = true;
        }
        else if (grif instanceof ToolGlueSubTree) {
          glueSel = true;
        }
				else if (grif instanceof TReportGate) {
					reportSel = true;
				}
       }
      if (groupSel && glueSel && reportSel) {
        return SELECT_SUB_SYSTEM;
      }
    }

    if (selection.size() > 1) {

      // Both flags start true, and each element clears the flag for the kind it is not. For [gate,
      // gate], onlyGates stays true and the result is SELECT_GATES. For [gate, event], both flags
      // drop to false on the second element.
      boolean onlyEvents = true;
      boolean onlyGates = true;
      for (ToolGraph grif : selection) {
        if (!(grif instanceof ToolEvent)) {
          onlyEvents = false;
        }
        if (!(grif instanceof ToolGate)) {
          onlyGates = false;
        }
        // Once both flags are false no later element can restore them, so the scan stops early.
        if (onlyEvents == false && onlyGates == false) {
          break;
        }
      }

      // Events are tested before gates. A selection can satisfy both only if one element is both a
      // ToolEvent and a ToolGate.
      if (onlyEvents) {
        return SELECT_EVENTS;
      }


      if (onlyGates) {
        return SELECT_GATES;
      }

    }

    // Mixed selections, and single elements of other types such as a lone group or glue, get the
    // parent's menu ID.
    return super.getContextMenuID(selection);
  }

  /**
   * Builds a new JMenu on every call. A popup that adds the same submenu twice therefore gets two
   * separate instances.
   */
  @Override
  public JMenu createMenuItem(String menuID) {
    JMenu res = null;
    if (menuID.equals(MENU_INSERT_GATE)) {
      // The item order here fixes the order on screen, which differs from the order of the
      // matching branches in createAction.
      res = new JMenu(ResTree.getString("MENU_INSERT_GATE"));
      res.add(getAction(ACTION_INSERT_GATE_AND));
      res.add(getAction(ACTION_INSERT_GATE_OR));
      res.add(getAction(ACTION_INSERT_GATE_KOFN));
      res.add(getAction(ACTION_INSERT_GATE_RMK));
      res.add(getAction(ACTION_INSERT_GATE_NEG));
      res.add(getAction(ACTION_INSERT_GATE_NOR));
      res.add(getAction(ACTION_INSERT_GATE_NAND));
      res.add(getAction(ACTION_INSERT_GATE_XOR));
      res.add(getAction(ACTION_INSERT_GATE_ITE));

      return res ;
    }
    else if (menuID.equals(MENU_ADD_SON)) {
      res = new JMenu(ResTree.getString(
          "MENU_ADD_SON"));
      res.add(getAction(ACTION_ADD_NEW_SON_EVT));
      res.add(getAction(ACTION_ADD_NEW_SON_GATE));
      res.add(getAction(ACTION_ADD_EXISTING_SON_EVT));
      res.add(getAction(ACTION_ADD_EXISTING_SON_GATE));
      return res;
    }
		else if (menuID.equals("rmkDimMenu")) {
			res = new JMenu(ResTree.getString(
					"MENU_EDIT_RMK_DIMENSION"));
			// The icon is a rectangle as wide as the frame's icon size and half as tall. With an
			// icon size of 16, for example, it is 16 by 8, drawn with a black border colour
			// argument and a null first colour.
			res.setIcon(new RectangleIcon(
					ApplFrame.getIconSize(),
					ApplFrame.getIconSize() / 2,
					null, Color.BLACK)
			);
			// The first four entries are parent-defined actions named by literal strings; only
			// hide and show come from this class.
			res.add(getAction("rmkDimEdit"));
			res.add(getAction("rmkDimReset"));
			res.add(getAction("rmkDimAdjust"));
			res.add(getAction("rmkDimAdjustMax"));
			res.add(getAction(ACTION_RMK_DIMENSION_HIDE));
			res.add(getAction(ACTION_RMK_DIMENSION_SHOW));
			return res;
		}	else if (menuID.equals(MENU_CONFIDENTIAL)) {
			res = new JMenu(ResTree.getString(
					"MENU_CONFIDENTIAL"));
			res.add(getAction(ACTION_MAKE_CONFIDENTIAL));
			res.add(getAction(ACTION_MAKE_NONCONFIDENTIAL));
			return res;
		}
    else if(menuID.equals(ACTION_CLONE_GATE)){
      res = new JMenu(ResTree.getString("MENU_ACTION_CLONE"));
        res.add(getAction(ACTION_CLONE_GATE));
        res.add(getAction(ACTION_CLONE_GATE_SAME_EVENTS));
        return res;
    }
		else if (MENU_OBSERVED_GATES.equals(menuID)) {
      // Reuses the parent's menu object for "observed-withcuts" and appends to it, so the parent's
      // items stay on top and the subtree actions follow after a separator.
      res = super.createMenuItem("observed-withcuts");
      res.addSeparator();
      res.add(getAction(ACTION_ADD_TO_OBSERVED_SUB_TREE));
      res.add(getAction(ACTION_REMOVE_FROM_OBSERVED_SUB_TREE));
      res.add(getAction(ACTION_ADD_TO_OBSERVED_SUB_TREE_ONLY));
      return res;
    }

    // Any other ID, including literals such as "position" or "glue", is built by the parent.
    return super.createMenuItem(menuID);
  }

  @Override
  protected JPopupMenu createPopup(Integer popupID) {

    // The default branch throws this menu away and returns the parent's popup instead.
    JPopupMenu menu = createPopupMenu();
    switch (popupID) {
      // IDs 5 and 6 fall through to one shared menu. Like 9, they are not declared in this class.
      case 5:
      case 6:
        menu.add(createMenuItem("menuLineConf"));
        menu.add(createMenuItem("position"));
        menu.addSeparator();
        menu.add(getAction("remove"));
        break;
      // The break for this case sits after the block's closing brace; the same layout is used for
      // the cases below.
      case 9: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();

        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("glue"));
        menu.add(createMenuItem("position"));
        menu.add(createMenuItem("align"));
        menu.add(createMenuItem("align2"));
        menu.add(getAction("changePage"));
        menu.addSeparator();
        menu.add(createMenuItem("observed"));
        menu.add(createMenuItem("curves-from-nodes"));
        menu.addSeparator();
        menu.add(getAction("copy-from-log"));
				menu.add(createMenuItem("multiEdit"));
      }
      break;
      // Differs from case 9 mainly in the gate-only entries: cut and organise subtree, initiator,
      // confidential and observed-gate submenus, and attribute editing.
      case SELECT_GATES:{
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();

        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("glue"));
        menu.add(createMenuItem("position"));
        menu.add(createMenuItem("align"));
        menu.add(createMenuItem("align2"));
        menu.add(getAction("changePage"));
        menu.addSeparator();
        menu.add(getAction(ACTION_CUT_SUBTREE));
        menu.add(getAction(ACTION_ORGANISE_SUBTREE));
				menu.addSeparator();
				menu.add(createMenuItem("initiator"));
				menu.add(createMenuItem(MENU_CONFIDENTIAL));
				menu.add(createMenuItem(MENU_OBSERVED_GATES)); 
        menu.add(createMenuItem("curves-from-nodes"));
        menu.addSeparator();
        menu.add(getAction("editAttributs"));
				menu.add(createMenuItem("multiEdit"));
      }
      break;
      // The richest popup, with structural editing of one gate: grouping, cutting, permuting,
      // inserting, adding sons, switching type, organising and cloning.
      case SELECT_GATE: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(createMenuItem("fontForTreeNode"));
        menu.add(createMenuItem("rmkDimMenu"));
        menu.add(createMenuItem("position"));
        menu.add(getAction("changePage"));
        menu.add(getAction("reportNavigate"));
        menu.add(getAction(ACTION_GATE_DISPLAY_SUB_EVENTS)); 
        menu.add(getAction(ACTION_NODE_DISPLAY_PARENT_GATE));
        menu.addSeparator();
        menu.add(getAction(ACTION_GROUP_SUBSYSTEM));
        menu.add(getAction(ACTION_CUT_SUBTREE));
        menu.add(getAction(ACTION_PERMUTE_GATE));
        menu.add(createMenuItem(MENU_INSERT_GATE));
        menu.add(createMenuItem(MENU_ADD_SON)); 
        menu.add(getAction(ACTION_SWITCH_GATE_TO_EVT));
        menu.add(getAction(ACTION_ORGANISE_SUBTREE));
        menu.add(createMenuItem(ACTION_CLONE_GATE));
        menu.addSeparator();
        menu.add(createMenuItem("initiator"));
				menu.add(createMenuItem(MENU_CONFIDENTIAL));
				menu.add(createMenuItem(MENU_OBSERVED_GATES)); 
        menu.add(createMenuItem("curves-from-nodes"));
        menu.addSeparator();
				menu.add(getAction("editAttributs"));
				menu.add(getAction("property"));
      }
      break;

      // Event popup: gate insertion above the event and switching it to a gate, but no son or
      // subtree actions.
      case SELECT_EVENT: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("position"));
        menu.add(getAction("changePage"));
        menu.add(getAction("reportNavigate"));
        menu.addSeparator();
        menu.add(getAction(ACTION_NODE_DISPLAY_PARENT_GATE));
        menu.addSeparator();
        menu.add(createMenuItem(MENU_INSERT_GATE));
        menu.add(getAction(ACTION_SWITCH_EVT_TO_GATE));
				menu.add(createMenuItem("ccf"));
				menu.add(createMenuItem("comp"));
        menu.addSeparator();
        menu.add(createMenuItem("initiator"));
        menu.add(createMenuItem("observed"));
        menu.add(createMenuItem("curves-from-nodes"));
				menu.addSeparator(); 
				menu.add(getAction("law-preproc"));
        menu.addSeparator(); 
        menu.add(getAction("copy-from-log"));
        menu.add(getAction("editAttributs"));
				menu.add(getAction("property"));
      }
      break;

      // Multi-event popup; like the single-event one, it has no insert-gate or switch entries.
      case SELECT_EVENTS: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("glue"));
        menu.add(createMenuItem("position"));
        menu.add(createMenuItem("align"));
        menu.add(createMenuItem("align2"));
        menu.add(getAction("changePage"));
        menu.addSeparator();
				menu.add(createMenuItem("ccf"));
        menu.add(createMenuItem("comp"));
        menu.addSeparator();
        menu.add(createMenuItem("initiator"));
        menu.add(createMenuItem("observed"));
		menu.add(createMenuItem("curves-from-nodes"));
				menu.addSeparator(); 
				menu.add(getAction("law-preproc"));
		 menu.addSeparator(); 
        menu.add(getAction("copy-from-log"));
        menu.add(getAction("editAttributs"));
				menu.add(createMenuItem("multiEdit"));
      }
      break;

      // No pasteAndRenum here, unlike the plain gate popup. Its gate-specific entries are ungroup,
      // display, permute and navigate.
      case SELECT_GATE_SHORTCUT:{
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(getAction(ACTION_UNGROUP_SUBSYSTEM));
        menu.add(getAction(ACTION_GATE_DISPLAY_SUB_EVENTS));
        menu.add(getAction(ACTION_NODE_DISPLAY_PARENT_GATE));
        menu.add(getAction(ACTION_PERMUTE_GATE));
        menu.add(getAction("reportNavigate"));
        menu.addSeparator();
        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("position"));
        menu.add(getAction("changePage"));
        menu.addSeparator();
        menu.add(getAction("editAttributs"));
        menu.add(getAction("property"));
      }
        break;

        // Reached only through the three-part selection test in getContextMenuID. Offers renaming
        // the group and ungrouping.
        case SELECT_SUB_SYSTEM: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("pasteAndRenum"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(getAction("groupChangeName"));
        menu.add(createMenuItem("position"));
        menu.add(getAction("changePage"));
        menu.addSeparator();
        menu.add(getAction(ACTION_UNGROUP_SUBSYSTEM));

      }
      break;

      // The only popup that uses the parent's "reportPermute" action.
      case SELECT_EVENT_SHORTCUT: {
        menu.add(getAction("copy"));
        menu.add(getAction("cut"));
        menu.add(getAction("paste"));
        menu.add(getAction("multiplepaste"));
        menu.add(getAction("remove"));
        menu.addSeparator();
        menu.add(getAction(ACTION_NODE_DISPLAY_PARENT_GATE));
        menu.addSeparator();
        menu.add(createMenuItem("fontForTreeNode"));
				menu.add(createMenuItem("rmkDimMenu"));
				menu.add(createMenuItem("position"));
        menu.add(getAction("changePage"));
        menu.add(getAction("reportPermute"));
        menu.add(getAction("reportNavigate"));

        menu.addSeparator();
        menu.add(createMenuItem(MENU_INSERT_GATE));

        menu.addSeparator();
        menu.add(getAction("editAttributs"));
        menu.add(getAction("property"));
      }
      break;

      // Each ID not handled above, including everything the parent's getContextMenuID returns,
      // gets the parent's popup.
      default:
        menu = super.createPopup(popupID);
    }

    return menu;
  }


  /**
   * Each branch returns a new anonymous action; only the name passed in picks the branch, so the
   * order of the branches has no effect. Inside actionPerformed, _selection is the selection the
   * contextual action holds when it runs.
   */
  @Override
  protected GrifAbstractAction createAction(final String name) {
    if (name.equals(ACTION_UNGROUP_SUBSYSTEM))
      return new ContextualGrifAbstractAction("MENU_UNGROUP_SUB_SYSTEM"){
    	
    	
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // The command is configured with the selection, run once, and only then added to the
          // undo stack, so the stack only holds commands that have been executed. The same four
          // steps recur in most actions below.
          TCmdDevelopShortCut cmd = new TCmdDevelopShortCut(doc);
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
    	
    	
      };
    if (name.equals(ACTION_GATE_DISPLAY_SUB_EVENTS))
      return new ContextualGrifAbstractAction("MENU_TOOLS_GATE_DISPLAY_SUBEVENTS") {

        @Override
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // Only the first logical of the selection is used. If it is not a LogGate, the action
          // silently does nothing.
          Logical log = getFirstLog(_selection);
          if (!(log instanceof LogGate)){return ;}
          // Final so the row filter below can capture it. The filter reads this set at filtering
          // time, not a copy made here.
          final Set<LogEvt> subEvents = ((LogGate) log).getSubEvent();
          PanelEditLog panel = new TPanelEditEvent(TContextualActionsManager.this._appl);
          // The panel is switched to read-only and popup-free before init is called.
          panel.setActivateHistory(false);
          panel.setDisplayEditButton(false);
          panel.setWithPopup(false);
          panel.setEditable(false);
          panel.init();
          // The filter runs once per table row and keeps a row only when its logical is one of the
          // gate's sub-events. Every other event is hidden.
          panel.getTable().setDevRowFilter( new RowFilter<ModelTableLog, Integer>() {
            @Override
            public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
              ModelTableLog model = entry.getModel();
              LogEvt evt = (LogEvt)model.getLogical(entry.getIdentifier());
              return subEvents.contains(evt);
            }
          });
          DefaultBoxDialogEx box = new DefaultBoxDialogEx(doc.getAppl().getFrame(), panel);
          box.setTitle(
                  ResCvt.getString("MENU_TOOLS_GATE_DISPLAY_SUBEVENTS") +
                          " - " + log.getUserUnderstandableName());
          // init has already been called above, and this flag tells the box so.
          box.setPanelAlreadyConstructed(true);
          box.DoModal();
        }

      };
        if (name.equals(ACTION_NODE_DISPLAY_PARENT_GATE))
            return new ContextualGrifAbstractAction("MENU_TOOLS_NODE_DISPLAY_PARENTS") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    // Needs the first selected logical to be a DagVariable, so it applies to both
                    // gates and events; any other logical ends the action with no dialog.
                    Logical log = getFirstLog(_selection);
                    if (!(log instanceof DagVariable)){return ;}
                    // Only parents whose data type equals 11 are kept. The collection is captured
                    // by the row filter below, so it must stay effectively final.
                    Collection<Logical> parents =
                                ((DagVariable) log).getParents(
                                parent -> parent.getDataType() == 11);
                    PanelEditLog panel = new TPanelEditGate(TContextualActionsManager.this._appl);
                    panel.setActivateHistory(false);
                    panel.setDisplayEditButton(false);
                    panel.setWithPopup(false);
                    panel.setEditable(false);
                    panel.init();
                    // Shows a gate row only when that gate is among the collected parents. An
                    // event with no such parents gives an empty table.
                    panel.getTable().setDevRowFilter( new RowFilter<ModelTableLog, Integer>() {
                        @Override
                        public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
                            ModelTableLog model = entry.getModel();
                            LogGate gate = (LogGate) model.getLogical(entry.getIdentifier());
                            return parents.contains(gate);
                        }
                    });
                    DefaultBoxDialogEx box = new DefaultBoxDialogEx(doc.getAppl().getFrame(), panel);
                    box.setPanelAlreadyConstructed(true);
                    box.setTitle(
                            ResCvt.getString("MENU_TOOLS_NODE_DISPLAY_PARENTS") +
                                    " - " + log.getUserUnderstandableName());
                    box.DoModal();
                }

            };
    if (name.equals(ACTION_ORGANISE_SUBTREE))
      return new ContextualGrifAbstractAction("MENU_ORGANISE_SUBTREE"){

        public void actionPerformed(Document doc,
                                    ActionEvent ae){
          TCmdOrganisePage cmd = new TCmdOrganisePage(doc);
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };
    if (name.equals(ACTION_ADD_NEW_SON_EVT))
      return new ContextualGrifAbstractAction("MENU_ADD_NEW_SON_EVT") {
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // A new event of type ELEM is handed to TCmdAddNewSon, which receives the selection as
          // the parent context.
          TCmdAddNewSon cmd = new TCmdAddNewSon(doc,new ToolEvent(EventType.ELEM));
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };
    if (name.equals(ACTION_ADD_NEW_SON_GATE))
      return new ContextualGrifAbstractAction("MENU_ADD_NEW_SON_GATE") {
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // A new son gate always starts as an AND gate, whatever gate is selected.
          TCmdAddNewSon cmd = new TCmdAddNewSon(doc,new ToolGate(GateType.AND));
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };
    if (name.equals(ACTION_ADD_EXISTING_SON_EVT))
      return new ContextualGrifAbstractAction("MENU_ADD_EXISTING_SON_EVT") {
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // Passes two parallel one-element arrays: the data type 10 and a new TReportEvent node,
          // so their lengths must match.
          TCmdAddExistingSon cmd = new TCmdAddExistingSon(doc, new int[]{10},
                                  new ToolNode[]{
                                      new TReportEvent()});
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };
    if (name.equals(ACTION_ADD_EXISTING_SON_GATE)) {
      return new ContextualGrifAbstractAction("MENU_ADD_EXISTING_SON_GATE") {
        public void actionPerformed(Document doc,
                                    ActionEvent ae) {
          // Same layout as the existing-event case, with the data type 11 paired with a new
          // TReportGate.
          TCmdAddExistingSon cmd = new TCmdAddExistingSon(doc,new int[]{11},
                                                          new ToolNode[]{
                                                          new TReportGate()});
          cmd.setSelected(_selection);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };

    }

        // The nine insert actions below differ only in their label key and the GateType handed to
        // TCmdInsertGate.
        if (name.equals(ACTION_INSERT_GATE_AND))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_AND") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.AND);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_OR))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_OR") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.OR);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_RMK))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_RMK") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.RMK);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_NEG))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_NEGATE") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.NEG);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_NOR))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_NOR") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.NOR);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_NAND))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_NAND") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.NAND);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_XOR))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_XOR") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.XOR);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_ITE))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_ITE") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.ITE);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if (name.equals(ACTION_INSERT_GATE_KOFN))
            return new ContextualGrifAbstractAction("MENU_NET_GATE_KOFN") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc,GateType.KOFN);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };

		// Add with the second flag false. The only variant passes true, true, and remove passes
		// false, false.
		if (name.equals(ACTION_ADD_TO_OBSERVED_SUB_TREE))
			return new ContextualGrifAbstractAction("MENU_ACTION_ADD_TO_OBSERVED_SUB_TREE", null) {

				@Override
				public void actionPerformed(Document doc,
																		ActionEvent ae) {
						// Flags are true, false.
						TCmdWatchSubTree cmd = new TCmdWatchSubTree(doc, true, false);
						cmd.setSelected(_selection);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
				}

			};
		if (name.equals(ACTION_ADD_TO_OBSERVED_SUB_TREE_ONLY))
			return new ContextualGrifAbstractAction("MENU_ACTION_ADD_TO_OBSERVED_SUB_TREE_ONLY", null) {

				@Override
				public void actionPerformed(Document doc,
																		ActionEvent ae) {
						// Flags are true, true.
						TCmdWatchSubTree cmd = new TCmdWatchSubTree(doc, true, true);
						cmd.setSelected(_selection);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
				}

			};

		if (name.equals(ACTION_REMOVE_FROM_OBSERVED_SUB_TREE))
			return new ContextualGrifAbstractAction("MENU_ACTION_REMOVE_FROM_OBSERVED_SUB_TREE", null) {

				@Override
				public void actionPerformed(Document doc,
																		ActionEvent ae) {
						// Flags are false, false; no combination with false first and true second
						// is used.
						TCmdWatchSubTree cmd = new TCmdWatchSubTree(doc, false, false);
						cmd.setSelected(_selection);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
				}

			};

      if (name.equals(ACTION_SWITCH_EVT_TO_GATE))
          return new ContextualGrifAbstractAction("MENU_ACTION_SWITCH_EVT_TO_GATE") {

              @Override
              public void actionPerformed(Document doc,
                                          ActionEvent ae) {
                  // Built exactly like the gate-to-event branch below.
                  TCmdSwitchNode cmd = new TCmdSwitchNode(doc);
                  cmd.setSelected(_selection);
                  cmd.firstdo();
                  doc.addCommandUndo(cmd);
              }

          };
        if (name.equals(ACTION_SWITCH_GATE_TO_EVT))
            return new ContextualGrifAbstractAction("MENU_ACTION_SWITCH_GATE_TO_EVT") {

                @Override
                public void actionPerformed(Document doc,
                                            ActionEvent ae) {
                    TCmdSwitchNode cmd = new TCmdSwitchNode(doc);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

            };
        if(name.equals(ACTION_PERMUTE_GATE)){
            return new ContextualGrifAbstractAction("MENU_ACTION_PERMUTE_REPORT_GATE"){
                @Override
                public void actionPerformed(final Document doc, ActionEvent ae) {

                    // Reads the graphic manager's selected graph rather than _selection, and casts
                    // it to ToolNode without a check. The popups that offer it show it only for a
                    // single gate or gate shortcut.
                    ToolGraph graph = doc.getGraphicManager().getSelectedGraph();

                    ToolNode report = (ToolNode) graph;
                    // The node is passed to the constructor, so setSelected is not called here.
                    TCmdDevelopSubtree cmd = new TCmdDevelopSubtree(doc, report);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);

                }
            };
        }

    if(name.equals(ACTION_CLONE_GATE)){
      return new ContextualGrifAbstractAction("ACTION_CLONE_COMPLETE"){
        @Override
        public void actionPerformed(final Document doc, ActionEvent ae) {
            // selection est de type gate sinon appel pas possible
            ToolGraph graph = doc.getGraphicManager().getSelectedGraph();

            // The third argument false makes this the full clone, whereas the same-events action
            // passes true.
            ToolGate gate = (ToolGate) graph;
            TCmdCloneSubtree cmd = new TCmdCloneSubtree(doc, gate, false);
            cmd.firstdo();
            // the clone is not registered for undo
        }
      };
    }

      if(name.equals(ACTION_CLONE_GATE_SAME_EVENTS)){
      return new ContextualGrifAbstractAction("ACTION_CLONE_PARTIAL"){
        @Override
        public void actionPerformed(final Document doc, ActionEvent ae) {
            // selection est de type gate sinon appel pas possible
            ToolGraph graph = doc.getGraphicManager().getSelectedGraph();

            ToolGate gate = (ToolGate) graph;
            TCmdCloneSubtree cmd = new TCmdCloneSubtree(doc, gate, true);
            cmd.firstdo();
            // the partial clone is not registered for undo
        }
      };
    }
    if (name.equals(ACTION_CUT_SUBTREE))
      return new ContextualGrifAbstractAction("ACTION_AUTOCUT_SUBTREE"){

        @Override
        public void actionPerformed(final Document doc,
                                    ActionEvent ae){
          // A null selection ends the action before any command is created.
          if ( _selection == null) return ;
          List<ToolGate> gates = new ArrayList<>();
          // Non-gate elements are dropped. For a selection of gate A, event e and gate B, the
          // roots are A and B; a selection with no gates yields an empty root list.
          _selection.stream().filter(ToolGate.class::isInstance).forEach( tg -> gates.add((ToolGate)tg));
          TCmdGroupDoc cmd = new TCmdGroupDoc(doc);
          cmd.setRoots(gates);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      };

    // Names not matched above, including the literal ones used in the popups such as "copy" or
    // "remove", are created by the parent.
    return super.createAction(name);
  }

}
