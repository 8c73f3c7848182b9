/*
 * Filter dialog over a list of logical differences, with logDiffs as input and logDiffsFiltered,
 * propKeysToExclude and nbfiltered as outputs. copyToCtrl fills a table with one checked row per
 * data type and property key found in logDiffs. It then unchecks keys listed in the
 * CompareDefaultIgnoredProps option and loads both checkboxes from their options. copyFromCtrl
 * gathers the unchecked rows and builds logDiffsFiltered, replacing each difference that carries
 * an excluded key with a copy lacking those keys. It then saves the options back. The caller must
 * set logDiffs before copyToCtrl.
 */
package Cvt.Util.Compare;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Option.StringListOption;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Exception.DialogException;
import Util.Swing.GBC;
import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class PropertiesFilterPanel extends BoxDialogEXPanel
{
    /**
     * Mirrors the CompareHideSame option.
     */
    private JCheckBox _displayOnlydiff;
    /**
     * Mirrors the CompareTrim option.
     */
    private JCheckBox _compareStrLight;
    /**
     * Input set by the caller before copyToCtrl; null gives an empty table and an empty filtered
     * list.
     */
    public List<CvtDifferences> logDiffs;
    /**
     * Output of copyFromCtrl, in the same order and with the same size as logDiffs.
     */
    public List<CvtDifferences> logDiffsFiltered;
    /**
     * Data type mapped to the property keys the user unchecked for it.
     */
    public Map<Integer, Set<String>> propKeysToExclude;
    /**
     * Counts unchecked rows, so the same key unchecked under two data types counts twice.
     */
    public int nbfiltered = 0;
    private CvtDefaultTableModel model;
    /**
     * Column indices; they must match the order of the addColumn calls below.
     */
    private final static int COL_CHOICE = 0;
    private final static int COL_DATATYPE = 1;
    private final static int COL_DATATYPENAME = 2;
    private final static int COL_PROPKEY = 3;
    private final static int COL_PROPNAME = 4;

    @Override
    public void doCreate()
    {
        _displayOnlydiff = new JCheckBox(ResCvt.getString("DLG_COMPARE_HIDE_SAME"));
        _displayOnlydiff.setToolTipText(ResCvt.getString("DLG_COMPARE_HIDE_SAME_TOOLTIP"));
        _compareStrLight = new JCheckBox(ResCvt.getString("DLG_COMPARE_TRIM"));
        _compareStrLight.setToolTipText(ResCvt.getString("DLG_COMPARE_TRIM_TOOLTIP"));
        _compareStrLight.setSelected(Appl.getAppl().getApplOptions().isProperty("Options", "CompareTrim"));

        model = new CvtDefaultTableModel()
        {

            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                // Boolean makes the choice column render as a checkbox. The data type column holds
                // Integer, which lets copyFromCtrl cast it to int.
                if (columnIndex == COL_CHOICE)
                {
                    return Boolean.class;
                }
                if(columnIndex == COL_DATATYPE)
                {
                    return Integer.class;
                }
                return String.class;
            }

            @Override
            public int getColPreferedSize(int col)
            {
                if (col == COL_CHOICE)
                {
                    return 10;
                }

                if (col == COL_DATATYPENAME)
                {
                    return 80;
                }
                if (col == COL_PROPNAME)
                {
                    return 300;
                }
                return 0;
            }

            @Override
            public int getColMinSize(int col)
            {
                if (col == COL_CHOICE)
                {
                    return 0;
                }
                return super.getColMinSize(col);
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                if (column == COL_CHOICE)
                {
                    return true;
                }
                return false;
            }

        };
        model.addColumn(COL_CHOICE, "", null);
        model.addColumn(COL_DATATYPE, "", null);
        model.addColumn(COL_DATATYPENAME, ResCvt.getString("DLG_COMPARE_TYPE_DATA"), null);
        model.addColumn(COL_PROPKEY, "", null);
        model.addColumn(COL_PROPNAME, ResCvt.getString("GLOBAL_PROPERTIES"), null);

        CvtJXTable table = new CvtJXTable(model);
        
        // hide the data type and property key columns
        CvtJXTableColumnFilter colFilter = new CvtJXTableColumnFilter(model);
        // Removing the data type and key columns from the selected set hides them while keeping
        // their values in the model for copyFromCtrl.
        Collection<Integer> cols=colFilter.getSelectedColumns();
        cols.remove(COL_DATATYPE);
        cols.remove(COL_PROPKEY);
        colFilter.setSelectedColums(cols);
        
        table.setColumnFilter(colFilter);
        int y = 0;
        add(_displayOnlydiff, new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setInsets(10));
        add(_compareStrLight, new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setInsets(10));
        add(new JLabel(ResCvt.getString("DLG_COMPARE_FILTER_LBL")), new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setInsets(10));

        add(new JScrollPane(table), new GBC(0, y++).setFill(GBC.BOTH).setWeight(100.0, 100.0).setInsets(2));
        setPreferredSize(new Dimension(450, 400));


    }

    @Override
    public void copyToCtrl()
    {
        // Rows are rebuilt from scratch on every call, so earlier checkbox edits are discarded.
        model.clearRows();
        if (logDiffs != null)
        {
            DataManager mng = null;
            // TreeMap orders the data types ascending, so rows are grouped by type. Keys inside
            // each type come from a HashSet and have no fixed order.
            Map<Integer, Set<String>> propKeysByDataTypes = new TreeMap<>();
            for (CvtDifferences dif : logDiffs)
            {
                // The left logical is used, and the right one when only the right side exists.
                Logical log = (Logical) dif.getLogicalLeft();
                if (log == null)
                {
                    log = (Logical) dif.getLogicalRight();
                }
                assert log != null;
                // The DataManager of the first logical's document supplies the type names for
                // every row.
                if (mng == null && log != null)
                {
                    mng = log.getDoc().getLogicalManager();
                }
                // Keys are merged per data type. For example, two differences of type 3 with keys
                // {a,b} and {b,c} give the set {a,b,c} and three rows.
                Set<String> set =
                        propKeysByDataTypes.computeIfAbsent(log == null ? -1 : log.getDataType(),
                                dt -> new HashSet<>());
                set.addAll(dif.getKeys());
            }
            final DataManager finalMng = mng;
            propKeysByDataTypes.forEach((dt, set) -> set
                    .forEach(propKey -> model.addRow(Boolean.TRUE, dt,
                            finalMng.getTypeName(dt), propKey, CvtDifferences.getDescProperty(propKey))));
            
        }
        
        Appl appl = Appl.getAppl();
        // Ignored keys are matched by key alone: a listed key "a" is unchecked under every data
        // type.
        StringListOption opt = (StringListOption) appl.getApplOptions().getProperty("Options","CompareDefaultIgnoredProps");
        if(opt!=null)
        {
            List<String> lst=opt.getList();
            for (int i = 0; i < model.getRowCount(); i++)
            {
                if(lst.contains((String) model.getValueAt(i, COL_PROPKEY)))
                {
                    model.setValueAt(Boolean.FALSE, i, COL_CHOICE);
                }
            }
        }
        model.fireTableDataChanged();
        _displayOnlydiff.setSelected(appl.getApplOptions().isProperty("Options", "CompareHideSame"));
        _compareStrLight.setSelected(appl.getApplOptions().isProperty("Options", "CompareTrim"));
    }

    @Override
    public void copyFromCtrl() throws DialogException
    {
        // Outputs are reset, so calling this again does not add to the previous results.
        nbfiltered = 0;
        propKeysToExclude = new HashMap<>();
        for (int i = 0; i < model.getRowCount(); i++)
        {
            Boolean selected = (Boolean) model.getValueAt(i, COL_CHOICE);
            if (!selected)
            {
                // The cast unboxes the Integer stored in the hidden data type column.
                Set<String> set = propKeysToExclude.computeIfAbsent((int) model.getValueAt(i, COL_DATATYPE), dt -> new HashSet<>());
                set.add((String) model.getValueAt(i, COL_PROPKEY));
                nbfiltered++;
            }
        }
        
        logDiffsFiltered = new ArrayList<>();
        if (logDiffs != null)
        {
            // A difference is copied when any of its keys is excluded for its data type. The
            // excluded keys are then removed from both key maps of the copy d, not of dif. For
            // example, type 3 with keys {a,b} and exclusions {3:{a}} gives a copy without a; a
            // difference with no excluded key is added as is.
            logDiffs.forEach(dif ->
            {
                Logical log = dif.getLogicalLeft() != null ? (Logical) dif.getLogicalLeft()
                        : (Logical) dif.getLogicalRight();
                if ((dif.getKeys().stream().anyMatch(e -> propKeysToExclude.containsKey(log.getDataType())
                        && propKeysToExclude.get(log.getDataType()).contains(e))))
                {
                    CvtDifferences d = new CvtDifferences(dif);
                    d._propertiesDiffs.keySet().removeAll(propKeysToExclude.get(log.getDataType()));
                    d._composedPropDiffs.keySet().removeAll(propKeysToExclude.get(log.getDataType()));
                    logDiffsFiltered.add(d);
                }
                else
                {
                    logDiffsFiltered.add(dif);
                }
            });
        }
        Appl appl = Appl.getAppl();

        // Keys are flattened across data types before saving, which is why copyToCtrl matches them
        // by key only.
        Set<String> props = propKeysToExclude.values().stream().flatMap(Set::stream).collect(Collectors.toSet());
        StringListOption opt =new StringListOption(props);
        appl.getApplOptions().setProperty("Options", "CompareDefaultIgnoredProps", opt);
        // Both checkbox states are persisted so the next copyToCtrl restores them.
        appl.getApplOptions().setProperty("Options", "CompareHideSame", _displayOnlydiff.isSelected());
        appl.getApplOptions().setProperty("Options", "CompareTrim", _compareStrLight.isSelected());
    }
    
    @Override
    public String getTitle()
    {
        return ResCvt.getString("DLG_COMPARE_FILTER_TITLE");
    }
}
