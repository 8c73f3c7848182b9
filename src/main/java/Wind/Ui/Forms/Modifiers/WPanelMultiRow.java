/*
 * Edits a list property of the edited logical as a stack of row panels, one per list entry.
 * doCreate must run first: it builds the factory and the add button from the row-panel creator,
 * row creator and row deletor. copyToCtrl adds one row per entry, then lets the base class copy
 * the values and shows the add button only when the panel is editable. Adding or deleting a row
 * copies the current list, changes the copy and writes it back with an undoable property-change
 * command. Subclasses supply the button text key, the row panels and new entities.
 */
package Wind.Ui.Forms.Modifiers;

import Cvt.Box.Modifiers.ILogModifierBox;
import Cvt.Box.Modifiers.ILogModifierWithRessource;
import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Logical.CvtProperties;
import Cvt.Logical.LogTypeDefine;

import Util.Exception.DialogException;

import Wind.Ui.Component.WLogModifierFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JButton;

public abstract class WPanelMultiRow<T> extends PanelLogModifierWithDelegates implements ILogModifierBox
{
    protected final LogTypeDefine _logTypeDefine;
    protected final String _property;
    protected final Class<T> _entityClass;

    /**
     * Set in doCreate; copyToCtrl and getRowCount use it and need doCreate to have run.
     */
    protected WLogModifierFactory _factory;

    protected JButton btnAdd;

    public WPanelMultiRow(LogTypeDefine logTypeDefine, String property, Class<T> entityClass)
    {

        this._logTypeDefine = logTypeDefine;
        this._property = property;
        this._entityClass = entityClass;
    }


    @Override
    public void doCreate()
    {
        _factory = new WLogModifierFactory(_logTypeDefine, this);
        btnAdd = _factory.addPanelRows(getBtnAddDescKey(), getRowPanelCreator(), getLogRowCreator(), getLogRowDeletor(), true);
        doCreateModifiers();
    }

    @Override
    public void copyToCtrl()
    {
        List<T> lst = getLstFromLog();
        if (lst != null)
        {
            for (T r : lst)
            {
                // The entry itself is not passed on; only the number of entries sets how many rows
                // are built.
                _factory.addRow(getRowPanelCreator(), getLogRowDeletor(), isEditable());
            }
        }
        super.copyToCtrl();
        // The factory may have returned no button, so a null is skipped.
        if (btnAdd != null)
            btnAdd.setVisible(isEditable());
    }

    protected List<T> getLstFromLog()
    {
        List<T> lst = _log.getLstProperty(_property, _entityClass);
        // A missing property counts as an empty list, so callers can copy and iterate without
        // checks.
        return lst == null ? List.of() : lst;
    }

    protected int getRowCount()
    {
        return _factory.getRowCount();
    }

    protected void modifyLog(List<T> nlst)
    {
        CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, _log, _property, nlst);
        // The change is applied at once and then registered for undo under the property name.
        cmd.firstdo();
        _cmdRegister.addCommandUndo(_doc, cmd, _property);
    }

    @Override
    public void copyFromCtrl() throws DialogException
    {
        super.copyFromCtrl();
    }

    protected abstract String getBtnAddDescKey();

    protected abstract Function<Integer, RowPanel> getRowPanelCreator();

    protected abstract T createEntity();

    protected Function<Integer, Boolean> getLogRowCreator()
    {
        return (idx) ->
        {
            // If verifyAddNew returns false, the log is left as it was and false is returned;
            // otherwise a new entity is placed at idx by CvtProperties.addExt.
            if (!verifyAddNew()) return false;
            List<T> lst = getLstFromLog();
            List<T> nlst = new ArrayList<>(lst);
            CvtProperties.addExt(nlst, idx, createEntity());
            this.modifyLog(nlst);
            return true;
        };
    }

    protected boolean verifyAddNew()
    {
        return true;
    }

    protected Consumer<Integer> getLogRowDeletor()
    {
        return (idx) ->
        {
            List<T> lst = getLstFromLog();
            List<T> nlst = new ArrayList<>(lst);
            // An index past the end removes nothing, yet modifyLog still runs with the unchanged
            // copy; with 2 entries and idx 2 the list stays at 2.
            if (nlst.size() > idx)
                nlst.remove((int) idx);
            this.modifyLog(nlst);
        };
    }

    public ILogModifierBox getModifierForProp(String rowProp, int row)
    {
        // For a row panel, the nested modifier is found by the complex property name built from
        // the list property, the row index and rowProp; any other row modifier is returned as it
        // is.
        ILogModifierWithRessource rowModifier = getModifierByIdx(row);
        if (rowModifier.getModifier() instanceof RowPanel rowPanel)
        {
            return rowPanel.getModifierForProp(CvtProperties.getComplexProperty(_property, row, rowProp)).getModifier();

        }
        return rowModifier.getModifier();
    }


    public abstract static class RowPanel extends PanelLogModifierWithDelegates implements ILogModifierBox
    {

    }

}
