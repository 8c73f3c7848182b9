/*
 * Serves a Swing table model for law logicals whose columns fall into consecutive blocks: name,
 * description and type at 0 to 2, then the law block, then the behavior block, then an optional
 * attribute block. The constructor picks the law delegate and derives each block start from the
 * column count of the block before it. Each per-column method tests the blocks from the highest
 * start down and passes the delegate a local index, made by subtracting that block's start.
 * changeDoc hands the data manager to the law and behavior delegates and the document to the
 * attribute delegate; log events are also forwarded to the attribute delegate when it exists.
 */
package Bool.Tables;

import Bool.Doc.ComputeBehavior;
import Bool.Law.ParameterMathTypeArl;
import Bool.Tables.Delegates.ModelTableBoolLawParamDelegate;
import Bool.Tables.Delegates.ModelTableLogBehavior;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierName;
import Cvt.Document;
import Cvt.Law.ParameterMathType;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.ModelTableLogMulti;
import Cvt.TableLog.ModelTableLogUtils;
import Cvt.Util.Swing.DialogLogTxtTableCellEditor;

import Util.Exception.GrifException;

import com.total.grif.messages.GRIFMessages;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modèle de la table permettant de manipuler les données relatives aux lois, avec les colonnes :<br>
 * Name | Description | Type | Law | Behavior | Attributes<br>
 */
public class ModelTableLaw
  extends ModelTableLogMulti {
  public final static int IDX_NAME = 0;
  public final static int IDX_DESC = 1;
  public final static int IDX_TYPE = 2;

  /**
   * Start of the law block, fixed at 3 because it follows the three fixed columns.
   */
  private static final int LAW_FIRST_IDX;

  static {
    LAW_FIRST_IDX = IDX_TYPE + 1;
  }

  /**
   * Parameter types handed to the per-parameter law delegate when detailed parameter columns are
   * requested.
   */
  private static final ParameterMathType[] LAW_PARAMS = ParameterMathTypeArl.values ();

  /**
   * Law block delegate; its column count fixes where the behavior and attribute blocks begin.
   */
  private ModelTableLogDelegate _lawModel;

  /** is the first defined column for Behavior.<br> */
  private final int BEHAVIOR_FIRST_IDX;

  /**
   * Behavior block delegate, created in the constructor as an anonymous subclass whose visibility
   * follows withBehavior().
   */
  private ModelTableLogPropEnum<ComputeBehavior> _behavior;

  /** is the first defined column for attributes.<br> */
  protected final int ATTRIBUTS_FIRST_IDX;

  /** Manipulate the Attributes data.<br> */
  protected ModelTableAttValuesDelegate _attValues;

  /**
   * Construit un modèle pour la table des lois.<br>
   *
   * @param mother is the Application.<br>
   * @param withParamsDetails shows one column per law parameter instead of a single law column.
   * @param withAttributs adds the attribute value columns.
   * @param dataTypes the data types displayed by the table.
   */
  public ModelTableLaw (final Appl mother, final boolean withParamsDetails, final boolean withAttributs,
                        final int... dataTypes) {
    super (mother, dataTypes);

    if (withParamsDetails) {
      // Detailed mode gives the law block one column per entry of LAW_PARAMS instead of the single
      // column delegate below.
      this._lawModel = new ModelTableBoolLawParamDelegate (this, "Law", LAW_PARAMS);
    } else {
      this._lawModel = new ModelTableLogLawDelegate (this, true);
    }

    // Must come after the law delegate exists, since the behavior block starts right after however
    // many columns it reports.
    BEHAVIOR_FIRST_IDX = LAW_FIRST_IDX + this._lawModel.getColumnCount ();

    // The override makes visibility depend on withBehavior(), so a subclass returning false hides
    // the behavior columns while they still occupy their indices.
    this._behavior = new ModelTableLogBehavior (this) {
      @Override
      public boolean isVisible (final int column) {
        return ModelTableLaw.this.withBehavior ();
      }
    };

    // Computed even without attributes; in that case it equals getColumnCount(), so no in-range
    // column reaches the attribute branches. Example: if the law and behavior delegates each
    // report one column, behavior starts at 4 and attributes at 5.
    ATTRIBUTS_FIRST_IDX = BEHAVIOR_FIRST_IDX + this._behavior.getColumnCount ();

    if (withAttributs) {
      // The delegate is given its start index so it can place its own columns; it stays null when
      // withAttributs is false, which every null check below relies on.
      this._attValues = new ModelTableAttValuesDelegate (this, ATTRIBUTS_FIRST_IDX, dataTypes);
    }
  }

  /**
   * Tell if the Behavior property must be displayed.<br>
   *
   * @return always "true".<br>
   */
  protected boolean withBehavior () { return true; }

  //========================================================================================

  @Override
  public void changeDoc (final Document doc) {
    super.changeDoc (doc);
    // The delegates get the data manager read after the base class has handled the new document.
    this._lawModel.setDataManager (getDataManager ());

    this._behavior.setDataManager (getDataManager ());

    if (this._attValues != null) {
      this._attValues.changeDoc (doc);
    }
  }

  @Override
  public int getColumnCount () {
    // The sum equals ATTRIBUTS_FIRST_IDX plus the attribute count, matching the block starts
    // computed in the constructor.
    return LAW_FIRST_IDX + this._lawModel.getColumnCount () + this._behavior.getColumnCount () +
           (this._attValues == null ? 0 : this._attValues.getColumnCount ());
  }

  /**
   * Columns already visible (attributs can be hidden later).<br>
   *
   * @return [IDX_TYPE, IDX_NAME, IDX_DESC].
   */
  @Override
  public int[] getDefaultCols () {
    // Lists the type column first, before name and description.
    return new int[]{IDX_TYPE, IDX_NAME, IDX_DESC};
  }

  /**
   * Blocks are tested from the highest start down; testing the law block first would swallow the
   * behavior and attribute columns, which all lie above LAW_FIRST_IDX.
   */
  @Override
  public Class getColumnClass (final int column) {
    switch (column) {
      case IDX_NAME:
      case IDX_DESC:
      case IDX_TYPE:
        return String.class;
      default:
        // Attributes
        if (column >= this.ATTRIBUTS_FIRST_IDX) {
          return this._attValues.getColumnClass (column - this.ATTRIBUTS_FIRST_IDX);
        }

        // Behavior
        if (column >= this.BEHAVIOR_FIRST_IDX) {
          return this._behavior.getColumnClass (column - this.BEHAVIOR_FIRST_IDX);
        }

        // Law
        if (column >= LAW_FIRST_IDX) {
          return this._lawModel.getColumnClass (column - LAW_FIRST_IDX);
        }

        // Reached only for a negative index, since 0 to 2 are handled by the switch.
        return super.getColumnClass (column);
    }
  }

//==========================================================================================

  @Override
  public String getColumnName (final int column) {
    // Fixed columns take localized titles; the other blocks name their columns through their
    // delegates with local indices.
    switch (column) {
      case IDX_NAME:
        return ResCvt.getString ("GLOBAL_NAME");
      case IDX_DESC:
        return ResCvt.getString ("GLOBAL_DESCRIPTION");
      case IDX_TYPE:
        return ResCvt.getString ("GLOBAL_TYPE");
      default:
        // Attributes
        if (column >= this.ATTRIBUTS_FIRST_IDX) {
          return this._attValues.getColumnName (column - this.ATTRIBUTS_FIRST_IDX);
        }

        // Behavior
        if (column >= this.BEHAVIOR_FIRST_IDX) {
          return this._behavior.getColumnName (column - this.BEHAVIOR_FIRST_IDX);
        }

        // Law
        if (column >= LAW_FIRST_IDX) {
          return this._lawModel.getColumnName (column - LAW_FIRST_IDX);
        }

        return super.getColumnName (column);
    }
  }

// ======================================================================================

  @Override
  public boolean isCellEditable (final int rowIndex, final int columnIndex) {
    // Editing is only allowed in creation mode.
    if (!this._appl.getCurrentMode ().isCreateMode ()) {
      // Delegates are consulted only in create mode, so outside it every column, including the
      // attribute, behavior and law blocks, is read-only.
      return false;
    }

    // Attributes
    if (columnIndex >= this.ATTRIBUTS_FIRST_IDX) {
      return this._attValues.isCellEditable (rowIndex, columnIndex - this.ATTRIBUTS_FIRST_IDX);
    }

    // Behavior
    if (columnIndex >= this.BEHAVIOR_FIRST_IDX) {
      return this._behavior.isCellEditable (rowIndex, columnIndex - this.BEHAVIOR_FIRST_IDX);
    }

    // Law
    if (columnIndex >= LAW_FIRST_IDX) {
      return this._lawModel.isCellEditable (rowIndex, columnIndex - LAW_FIRST_IDX);
    }

    // Reached for the three fixed columns: the name and the description are editable in create
    // mode; the type has no modification command.
    return columnIndex != IDX_TYPE;
  }

  /**
   * Same highest-block-first dispatch as the other column methods, with the fixed columns answered
   * here.
   */
  @Override
  public boolean hideIfDisable (final int rowIndex, final int columnIndex) {
    switch (columnIndex) {
      // The 3 primary columns are never hidden.
      case IDX_NAME:
      case IDX_DESC:
      case IDX_TYPE:
        return false;

      default:
        // Attributes
        if (columnIndex >= this.ATTRIBUTS_FIRST_IDX) {
          return this._attValues.hideIfDisable (rowIndex, columnIndex - this.ATTRIBUTS_FIRST_IDX);
        }
        // Behavior
        if (columnIndex >= this.BEHAVIOR_FIRST_IDX) {
          return this._behavior.hideIfDisable (rowIndex, columnIndex - this.BEHAVIOR_FIRST_IDX);
        }
        // Law
        if (columnIndex >= LAW_FIRST_IDX) {
          return this._lawModel.hideIfDisable (rowIndex, columnIndex - LAW_FIRST_IDX);
        }

        // Only a negative index gets here.
        return super.hideIfDisable (rowIndex, columnIndex);
    }
  }

  @Override
  public Object getValueAt (final int rowIndex, final int columnIndex) {
    // A row with no Logical yields null for every column before any delegate is asked.
    final Logical log = getLogical (rowIndex);
    if (log == null) {
      return null;
    }

    switch (columnIndex) {
      case IDX_NAME:
        return log.getProperty ("Name");
      case IDX_DESC:
        return log.getProperty ("Desc");
      case IDX_TYPE:
        // The stored data type is an int, turned into a display name by the data manager.
        return this._dataManager.getTypeName (log.getDataType ());
      default:
        // Attributes
        if (columnIndex >= this.ATTRIBUTS_FIRST_IDX) {
          return this._attValues.getValueAt (rowIndex, columnIndex - this.ATTRIBUTS_FIRST_IDX);
        }

        // Behavior
        if (columnIndex >= this.BEHAVIOR_FIRST_IDX) {
          return this._behavior.getValueAt (rowIndex, columnIndex - this.BEHAVIOR_FIRST_IDX);
        }

        // Law
        if (columnIndex >= LAW_FIRST_IDX) {
          return this._lawModel.getValueAt (rowIndex, columnIndex - LAW_FIRST_IDX);
        }

        // Only a negative index reaches this null.
        return null;
    }
  }

//==========================================================================================

  @Override
  public CmdLogModifier getModificationCommand (final Object newValue, final Logical log, final int columnIndex)
    throws GrifException {
    // The type column has no case, so it falls through the default branch and, being below
    // LAW_FIRST_IDX, gets null: no command.
    switch (columnIndex) {
      case IDX_NAME:
        // Name changes go through the shared ModelTableLogUtils helper.
        return ModelTableLogUtils.getNodeNameModificationCommand (newValue, log);
      case IDX_DESC:
        // Builds a property change command on the current document that stores the new value as
        // text under "Desc".
        return new CmdLogChgDataProperty (getDoc (), log, "Desc", String.valueOf (newValue));

      default:
        // Attributes
        if (columnIndex >= this.ATTRIBUTS_FIRST_IDX) {
          return this._attValues.getModificationCommand (newValue, log, columnIndex - this.ATTRIBUTS_FIRST_IDX);
        }

        // Behavior
        if (columnIndex >= this.BEHAVIOR_FIRST_IDX) {
          return this._behavior.getModificationCommand (newValue, log, columnIndex - this.BEHAVIOR_FIRST_IDX);
        }

        // Law
        if (columnIndex >= LAW_FIRST_IDX) {
          return this._lawModel.getModificationCommand (newValue, log, columnIndex - LAW_FIRST_IDX);
        }

        return null;
    }
  }

  /**
   * Construit la commande de modification du nom du noeud logique.<br>
   *
   * @param value the new name.<br>
   * @param log the Logical to modify.<br>
   */
  protected final CmdLogModifier getNodeNameModificationCommand (final Object value, final Logical log)
    throws GrifException {
    // The assertion runs only with assertions enabled; otherwise any object is accepted and its
    // toString() becomes the name.
    assert value instanceof String;
    final String newName = value.toString ();
    final int type = log.getDataType ();
    final GRIFMessages msgs = new GRIFMessages ();

    // verifyName fills msgs with its findings; on failure those messages travel in the thrown
    // GrifException and no command is built.
    if (!getDataManager ().verifyName (msgs, type, newName)) {
      throw new GrifException (msgs);
    } else {
      return new CmdLogModifierName (getDoc (), newName, log);
    }
  }

//==========================================================================================

  /**
   * Instancie l'éditeur de la cellule.<br>
   */
  @Override
  public TableCellEditor getColumnCellEditor (final int column) {
    // The description column is tested first because it lies in the fixed block, below every
    // delegate start; name and type fall through to the base class editor.
    if (column == IDX_DESC) {
      return new DialogLogTxtTableCellEditor (this, ResCvt.getString ("GLOBAL_DESCRIPTION"));
    }

    // Attributes
    if (column >= this.ATTRIBUTS_FIRST_IDX) {
      // With no attribute delegate, in-range columns stay below this start, so this call is not
      // reached.
      return this._attValues.getColumnCellEditor (column - this.ATTRIBUTS_FIRST_IDX);
    }

    // Behavior
    if (column >= this.BEHAVIOR_FIRST_IDX) {
      return this._behavior.getColumnCellEditor (column - this.BEHAVIOR_FIRST_IDX);
    }

    if (column >= LAW_FIRST_IDX) {
      return this._lawModel.getColumnCellEditor (column - LAW_FIRST_IDX);
    }

    return super.getColumnCellEditor (column);
  }

  /**
   * Create a renderer associated with this column.<br>
   *
   * @param column is the index of the value column.<br>
   */
  @Override
  public TableCellRenderer getColumnCellRenderer (final int column) {
    // Attributes
    if (column >= this.ATTRIBUTS_FIRST_IDX) {
      return this._attValues.getColumnCellRenderer (column - this.ATTRIBUTS_FIRST_IDX);
    }

    // Behavior
    if (column >= this.BEHAVIOR_FIRST_IDX) {
      return this._behavior.getColumnCellRenderer (column - this.BEHAVIOR_FIRST_IDX);
    }

    if (column >= LAW_FIRST_IDX) {
      return this._lawModel.getColumnCellRenderer (column - LAW_FIRST_IDX);
    }

    return super.getColumnCellRenderer (column);
  }

  /**
   * Report if this column must be painted.<br>
   *
   * @param columnIndex is the index of the value column.<br>
   * @return "true" if the column must be shown.<br>
   */
  @Override
  public boolean isVisible (final int columnIndex) {
    // Attributes
    if (columnIndex >= this.ATTRIBUTS_FIRST_IDX) {
      return this._attValues.isVisible (columnIndex - this.ATTRIBUTS_FIRST_IDX);
    }

    // Behavior
    if (columnIndex >= this.BEHAVIOR_FIRST_IDX) {
      return this._behavior.isVisible (columnIndex - this.BEHAVIOR_FIRST_IDX);
    }

    // Law
    if (columnIndex >= LAW_FIRST_IDX) {
      return this._lawModel.isVisible (columnIndex - LAW_FIRST_IDX);
    }

    return super.isVisible (columnIndex);
  }

//==========================================================================================

  @Override
  public String getFullSavingProperty () {
    // Fixed key returned for the law table's full saving property.
    return "Laws";
  }

//==========================================================================================

  @Override
  public void added (final LogEvent... events) {
    // The base class handles the event first, then the optional attribute delegate receives the
    // same events; the other notifications below follow the same order and null check.
    super.added (events);
    if (this._attValues != null) {
      this._attValues.added (events);
    }
  }

  @Override
  public void removed (final LogEvent... events) {
    super.removed (events);
    if (this._attValues != null) {
      this._attValues.removed (events);
    }
  }

  @Override
  public void modified (final LogEvent... events) {
    super.modified (events);
    if (this._attValues != null) {
      this._attValues.modified (events);
    }
  }

  @Override
  public void modified (final int type) {
    super.modified (type);
    if (this._attValues != null) {
      this._attValues.modified (type);
    }
  }

  @Override
  public void structureChange (final int type) {
    super.structureChange (type);
    if (this._attValues != null) {
      this._attValues.structureChange (type);
    }
  }
}
