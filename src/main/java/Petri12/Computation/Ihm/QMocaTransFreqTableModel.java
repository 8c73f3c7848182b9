/*
 * Swing table model that lists one row per entry of a CAResult of target values, with name, ID and
 * value columns under localized headers. setResult swaps the data and tells listening tables to
 * reload. A null result shows zero rows, so getValueAt is only reached once a result is set.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTargetVal;

import Moca.Res.ResMoca;

import javax.swing.table.AbstractTableModel;

public class QMocaTransFreqTableModel extends AbstractTableModel
{
  private static final int INDEX_NAME = 0;
  private static final int INDEX_ID = 1;
  private static final int INDEX_FREQ = 2;

  /**
   * Null until setResult is called; getRowCount treats null as an empty table.
   */
  private CAResult<CAPointTargetVal> _transitionFriringFreq;

  public void setResult(CAResult<CAPointTargetVal> result)
  {
    _transitionFriringFreq = result;
    this.fireTableDataChanged();
  }

  public String getColumnName(int column)
  {
    String string;
    switch (column)
    {
    case INDEX_NAME:
      string = ResMoca.getString("DLG_TRANS_FREQ_NAME");
      break;
    case INDEX_ID:
      string = ResMoca.getString("DLG_TRANS_FREQ_ID");
      break;
    case INDEX_FREQ:
      string = ResMoca.getString("DLG_TRANS_FREQ_FREQ");
      break;
    default:
      string = "";
    }
    return string;
  }

  /**
   * The declared classes let a JTable pick a renderer and comparator per column; unknown indexes
   * fall back to Object.
   */
  public Class<?> getColumnClass(int columnIndex)
  {
    Class columnClass;
    switch (columnIndex)
    {
    case INDEX_NAME:
      columnClass = String.class;
      break;
    case INDEX_ID:
      columnClass = Long.class;
      break;
    case INDEX_FREQ:
      columnClass = Double.class;
      break;
    default:
      columnClass = Object.class;
    }
    return columnClass;
  }

  public int getColumnCount()
  {
    return 3;
  }

  public int getRowCount()
  {
    if (_transitionFriringFreq == null)
    {
      return 0;
    }
    return _transitionFriringFreq.size();
  }

  /**
   * Each cell reads the entry at rowIndex from the result; unknown columns yield null.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object value;
    switch (columnIndex)
    {
    case INDEX_NAME:
      value = _transitionFriringFreq.get(rowIndex).getTargetName();
      break;
    case INDEX_ID:
      value = _transitionFriringFreq.get(rowIndex).getTargetID();
      break;
    case INDEX_FREQ:
      value = _transitionFriringFreq.get(rowIndex).getValue();
      break;
    default:
      value = null;
    }
    return value;
  }

}
