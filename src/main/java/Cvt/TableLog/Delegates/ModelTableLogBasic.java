/*
 * Builds the columns of a table of logicals from the property definitions of the first data type
 * of the base model: ID, name and description, in that order, each only when the definition has
 * it. Column i reads and writes the property at index i of _props; an edit becomes a command, a
 * name edit through ModelTableLogUtils, and an ID edit is refused when another logical of the same
 * data type already holds it.
 */
package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogUtils;

import Util.Exception.GrifException;
import Util.Swing.Table.Renderer.CvtDigitsTableCellRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

/**
 * The basic columns of a table of logicals: ID, name, description, those its data type has.
 */
public class ModelTableLogBasic extends ModelTableLogDelegate {

	/** Whether the table shows the page of the logicals. */
	public enum PageColCfg {
		NO_PAGE, PAGE_ONLY
	}

	private final PageColCfg _pageCfg;
	private final List<LogPropDefine> _props = new ArrayList<>();

	public ModelTableLogBasic(ModelTableLogAbstract baseTableModel) {
		this(baseTableModel, PageColCfg.NO_PAGE);
	}

	public ModelTableLogBasic(ModelTableLogAbstract baseTableModel, PageColCfg cfg) {
		super(baseTableModel);
		_pageCfg = cfg;
		// With no data manager or no definition, _props stays empty and the group has no columns;
		// only the first data type is read, so the model must give at least one.
		LogTypeDefine define = _dataManager == null ? null : _dataManager.getLogTypeDefine(baseTableModel.getDataTypes()[0]);
		for (String key : new String[] { Logical.PROP_ID, Logical.PROP_NAME, Logical.PROP_DESC }) {
			// A missing key is skipped, so indexes shift: with no description defined, the ID is
			// column 0 and the name column 1.
			if (define != null && define.getProperty(key) != null) _props.add(define.getProperty(key));
		}
	}

	public PageColCfg getPageColCfg() {
		return _pageCfg;
	}

	public String getPropKey(int column) {
		return _props.get(column).getKey();
	}

	@Override
	public int getColumnCount() {
		return _props.size();
	}

	@Override
	public int getColumnIdxForProp(String prop) {
		for (int i = 0; i < _props.size(); i++) {
			if (getPropKey(i).equals(prop)) return i;
		}
		return -1;
	}

	@Override
	public String getColumnName(int column) {
		return ResCvt.getString(_props.get(column).getDescKey());
	}

	@Override
	public Class getColumnClass(int column) {
		return _props.get(column).getType();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getProperty(getPropKey(columnIndex));
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int column) {
		// Only the ID column gets the digits renderer; the others get null.
		return Logical.PROP_ID.equals(getPropKey(column)) ? new CvtDigitsTableCellRenderer(_baseTableModel) : null;
	}

	/**
	 * A name, or an ID, must not be taken by another logical of the data type.
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) throws GrifException {
		String key = getPropKey(column);
		if (Logical.PROP_NAME.equals(key)) return ModelTableLogUtils.getNodeNameModificationCommand(item, log);
		// The ID is compared by equals with the ID of every other logical of the same data type;
		// the logical itself is left out, so typing its own ID again passes.
		if (Logical.PROP_ID.equals(key)
				&& _dataManager.stream(Logical.class, log.getDataType()).anyMatch(l -> l != log && item.equals(l.getProperty(Logical.PROP_ID)))) {
			throw new GrifException(ResCvt.msgFormat("ERR_ID_EXISTS_MF", item)); //$NON-NLS-1$
		}
		return new CmdLogChgDataProperty(getDoc(), log, key, item);
	}
}
