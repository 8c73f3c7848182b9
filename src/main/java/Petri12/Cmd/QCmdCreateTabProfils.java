/*
 * Creates a profile table in the document's logical data, first asking the user for its profile
 * type through a radio-button dialog when none was given to the constructor. firstdo runs its
 * steps in order: add the table, set its Args, optionally override its column count, then
 * optionally open an edit command. If editing is canceled, the earlier steps are undone and the
 * command is marked without effect. Otherwise, it may also create a variable or table bound to the
 * profile through a profile group. Completed sub-commands are collected in cmds so that undo and
 * redo replay them together.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTabProfils;
import Petri12.Doc.QLogVar;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import lombok.Getter;
import lombok.Setter;

public class QCmdCreateTabProfils extends Command
{
  /**
   * Sub-commands kept for undo and redo, in the order they ran; filled only once creation has gone
   * past the edit step.
   */
  protected CmdArray cmds;
  protected ProfilsType profilsType;
  /**
   * Set when the add command is built, so that every later step can reference the new table; reset
   * to null when editing is canceled.
   */
  @Getter protected QLogTabProfils createdLog;
  
  @Setter protected List<FormatLogicals> defaultArgs = new ArrayList<>();
  @Setter protected boolean valuesEditable = true;
  @Setter protected boolean isEditable     = true;
  /**
   * When non-null, a variable with this name is generated even if the edit command does not ask
   * for one, and this name takes precedence over the edit command's.
   */
  @Setter protected String generatedLogName= null;
  /**
   * -1 keeps the column count set from the profile type; any other value overrides it after the
   * table is added.
   */
  @Setter protected long cols              = -1;
  
  public QCmdCreateTabProfils(Document doc)
  {
    this(doc, null);
  }
  
  public QCmdCreateTabProfils(Document doc, ProfilsType choice)
  {
    super(doc);
    cmds = new CmdArray(doc);
    profilsType = choice;
  }
  
  protected QCmdEditTabProfils getCmdEditTabProfils()
  {
    // The edit command is asked to offer creating a variable but not a step.
    QCmdEditTabProfils cmd = new QCmdEditTabProfils(_doc, createdLog);
    cmd.setCreateVar(true);
    cmd.setCreateStep(false);
    return cmd;
  }
  
  private Command getCmdCreateTabProfils()
  {
    QLogTabProfils tab = createTabProfile();
    CmdLogDataAdd cmd = new CmdLogDataAdd(_doc, _doc.getLogicalManager(), tab);
    // Assigned before the add command's firstdo runs, so the property commands in firstdo can
    // target the table.
    createdLog = tab;
    return cmd;
  }
  
  private QLogTabProfils createTabProfile()
  {
    DataManager mng = _doc.getLogicalManager();
    // The new ID is one past the last ID of this type, e.g. last ID 4 gives 5; the same number is
    // passed as an int to findAvailableName.
    long id = mng.getLastID(QLogTabProfils.TYPE)+1;
    String name = mng.findAvailableName("Profile", QLogTabProfils.TYPE, (int) id);

    return createTabProfile(mng, name, id, profilsType, (tab) -> configureTabProfil(tab));
  }

  /**
   * Crée un tableau de profile
   * @param mng Le datamanager de l'appli
   * @param name Le nom du tableau (Profile1... Profile2...)
   * @param id id du profil
   * @param profType Dimension 2 ou 3(2 + loop));
   * @param configurator configuration complémentaire du tableau
   */
  public static QLogTabProfils createTabProfile(DataManager mng, String name, long id, ProfilsType profType, Consumer<QLogTabProfils> configurator)
  {
    QLogTabProfils tab = new QLogTabProfils(profType);
    tab.setProperty("ID", new CvtLong(id));
    tab.setProperty("Name", name);

    // other configuration (colCount for example)
    configurator.accept(tab);
    
    return tab;
  }
  
  protected void configureTabProfil(QLogTabProfils tab)
  {
    // TIME_VALUE gives 2 columns and TIME_VALUE_LOOP gives 3; any other type leaves colcount
    // unset.
    switch (profilsType)
    {
      case TIME_VALUE :
        tab.setProperty("colcount", new CvtLong(2));
        break;
      case TIME_VALUE_LOOP :
        tab.setProperty("colcount", new CvtLong(3));
        break;
      default :
        assert(false);
        break;
    }
  }
  
  /**
   * The types offered in the choice dialog, in display order; the first one is preselected.
   */
  protected ProfilsType[] getItems()
  {
    return new ProfilsType[]{ProfilsType.TIME_VALUE, ProfilsType.TIME_VALUE_LOOP};
  }
  
  @Override
  public void firstdo()
  {
    if(profilsType == null)
    {
      PanelProfilesChoice panel = new PanelProfilesChoice();
      panel.setItems(getItems());
      
      Window parent = Appl.getAppl().getCurrentWindowFocusOwner();
      DefaultBoxDialogEx box = new DefaultBoxDialogEx(parent, panel);
      
      // Closing the dialog without confirming leaves the document untouched and marks the command
      // as having no effect.
      if (!box.DoModal())
      {
        withoutEffect = true;
        return;
      }
      profilsType = panel.getChoice();
    }
    Command cmdadd = getCmdCreateTabProfils();
    cmdadd.firstdo();
    
    // Args is set to defaultArgs, which is an empty list unless a caller supplied one.
    CmdLogChgDataProperty defaultVal = new CmdLogChgDataProperty(_doc, createdLog, "Args", defaultArgs);
    defaultVal.firstdo();
    
    if (cols != -1)
    {
      CmdLogChgDataProperty cmdCols = new CmdLogChgDataProperty(_doc, createdLog, "colcount", new CvtLong(cols));
      cmdCols.firstdo();
    }
    
    QCmdEditTabProfils cmdEd = null;
    if (isEditable)
    {
      cmdEd = getCmdEditTabProfils();
      cmdEd.setValuesEditable(valuesEditable);
      cmdEd.firstdo();
      // On cancel, the steps are undone in reverse order, first Args and then the table addition,
      // before anything is put into cmds.
      if (cmdEd.isCanceled())
      {
        defaultVal.undo();
        cmdadd.undo();
        createdLog = null;
        withoutEffect = true;
        return;
      }
    }
    
    cmds.add(cmdadd);
    if (cmdEd != null)
    {
      cmds.add(cmdEd);
    }
    
    // A variable is generated when a name was supplied or when the edit command requests one.
    if (generatedLogName != null || (cmdEd != null && cmdEd.createVar()))
    {
      generateProfil(generatedLogName != null ? generatedLogName : cmdEd.getCreateVarName());
    }
    _doc.setModified(true);
  }

  protected void generateProfil(String varName)
  {
    DataManager mng = _doc.getLogicalManager();
    
    // The initial value is taken from Args only when there are at least two arguments and the
    // first evaluates to 0: Args ["0","5"] give 5 and ["1","5"] give 0. Any evaluation failure
    // leaves it at 0.
    double initVal = 0;
    EvaluateHelper evaluator = _doc.getLogicalManager().getEvaluateHelper();
    double firstTime = -1.0;
    try
    {
      if (createdLog.getArgsCount() > 1)
      {
        firstTime = evaluator.evaluate(createdLog.getArg(0));
        if (firstTime == 0.0)
        {
          initVal = evaluator.evaluate(createdLog.getArg(1));
        }
      }
    }
    catch (Exception e)
    {
    }
    
    Logical log;
    // A multi-dimensional profile gets a table mirroring its columns; otherwise a scalar variable
    // holds the initial value.
    if (createdLog.isMultipleDimension())
    {
      // 2D -> multi dim var
      log = createTab(varName, mng);
    }
    else
    {
      log = new QLogVar(varName, initVal);
    }
    
    CmdLogDataAdd cmdaddVar = new CmdLogDataAdd(_doc, mng, log);
    cmdaddVar.firstdo();
    CmdCreateProfilGroup profiling = new CmdCreateProfilGroup(_doc);
    profiling.setProfil(createdLog);
    profiling.setLogical(log);
    profiling.firstdo();
    // If the profile group changed nothing, the variable addition is undone so that no unbound
    // variable remains; otherwise both commands join cmds.
    if (profiling.noEffect())
    {
      cmdaddVar.undo();
    }
    else
    {
      cmds.add(cmdaddVar);
      cmds.add(profiling);
    }
  }

  @Override
  public void undo()
  {
    // Users of the column-name formats are dropped before the sub-commands are undone; redo adds
    // them back after replaying, in mirror order.
    if (createdLog != null)
    {
      List<FormatLogicals> coNames = createdLog.getLstProperty("colnames", FormatLogicals.class);
      FormatLogicals.delUsers(coNames);
    }
    cmds.undo();
  }
  
  @Override
  public void redo()
  {
    cmds.redo();
    if (createdLog != null)
    {
      List<FormatLogicals> coNames = createdLog.getLstProperty("colnames", FormatLogicals.class);
      FormatLogicals.addUsers(coNames);
    }
  }
  
  @Override
  public boolean isUndoable()
  {
    return true;
  }
  
  /**
   * Create a table that mimic the inner createdLog
   */
  protected QLogTab createTab(String varName, DataManager mng)
  {
    QLogTab log = new QLogTab();
    log.setProperty("Name", varName);
    // The ID is one past the last table ID, computed before the table is added.
    log.setProperty("ID", new CvtLong(mng.getLastID(QLogTab.TYPE)+1));

    // The column count equals the profile's vector size, and the same count drives the Args loop
    // below.
    int colCountCreatedLog = createdLog.getVectorSize();
    log.setProperty("colcount", new CvtLong(colCountCreatedLog));

    if (createdLog.getProperty("colnames") != null)
    {
      // The names are cloned so that the new table does not share FormatLogicals instances with
      // the profile.
      List<FormatLogicals> colNames = createdLog.getLstProperty("colnames", 
                                                                FormatLogicals.class)
                                                .stream()
                                                .map(FormatLogicals::clone)
                                                .collect(Collectors.toList());
      // A time-value profile drops its first name; a loop profile with more than three names drops
      // the first two and the last, e.g. [a,b,c,d,e] becomes [c,d].
      if ( createdLog.isTimeValueProfile() && colNames.size() > 1 )
      {
        // remove a single column
        colNames.remove(0);
      }
      else if ( createdLog.isLoopProfile() && colNames.size() > 3)
      {
        // remove the first two columns and the last
        colNames.remove(0);
        colNames.remove(0);
        colNames.remove(colNames.size()-1);        
      }
      log.setProperty("colnames", colNames);
    }
    
    List<FormatLogicals> fl = new ArrayList<FormatLogicals>();
    EvaluateHelper evaluator = _doc.getLogicalManager().getEvaluateHelper();
    // Values are read from Args starting at index 1, so a column count of 2 reads args 1 and 2;
    // String.valueOf stores 5 as "5.0".
    for (int i = 0; i < colCountCreatedLog; i++)
    {
      try
      {
        double initVal = evaluator.evaluate(createdLog.getArg(i + 1));
        fl.add(i, new FormatLogicals(String.valueOf(initVal)));
      }
      catch (Exception e)
      {
        // A value that can't be evaluated starts at 0, so the next ones keep their columns.
        fl.add(i, new FormatLogicals("0"));
      }
    }
    log.setProperty("Args", fl);
    return log;
  }
  
  
  
  /**
   * Radio-button panel for choosing a profile type; setItems must be called before doCreate, which
   * sizes its buttons from items.
   */
  public static class PanelProfilesChoice extends BoxDialogEXPanel
  {
    @Getter private ProfilsType choice;
    @Setter private ProfilsType[] items;
    private JRadioButton choicesCtrl[];
    
    public PanelProfilesChoice()
    {
      super();      
    }
    
    @Override
    public void doCreate()
    {
      JPanel centerPane = new CvtJPanel();
      
      ButtonGroup grp = new ButtonGroup();      
      choicesCtrl = new JRadioButton[items.length];
      for (int k = 0; k<items.length; k++)
      {
        choicesCtrl[k] = new JRadioButton(items[k].getDesc());
        choicesCtrl[k].setToolTipText(items[k].getToolTip());
        grp.add(choicesCtrl[k]);
        centerPane.add(choicesCtrl[k], new GBC(0, k).setAnchor( GridBagConstraints.WEST)
                                                    .setFill(GridBagConstraints.NONE)
                                                    .setWeight(100, 0.0)
                                                    .setInsets(2));
      }
      
      add(centerPane, new GBC(0, 0).setAnchor(GridBagConstraints.CENTER).setInsets(2));
      
    }
 
    
    @Override
    public void copyToCtrl()
    {
      // Selects the button whose item matches choice; with no match or no choice, the first button
      // is selected, which requires at least one item.
      if (choice != null)
      {
      for (int k=0;k<items.length; k++)
        if (items[k] == choice)
        {
          choicesCtrl[k].setSelected(true);
          return;
        }
      }
      // rien n'est selectionned par défaut on prend le premier du tableau
      choicesCtrl[0].setSelected(true);
    }
    
    @Override
    public void copyFromCtrl() throws DialogException
    {
      // Stores the item of the first selected button; if none is selected, a DialogException keeps
      // the dialog open.
      for (int k = 0; k < choicesCtrl.length; k++)
      {
        if (choicesCtrl[k].isSelected()) {
          choice = items[k];
          return;
        }
      }
      throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), this);
    }
  }

}
