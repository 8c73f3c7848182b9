package Computation.Export;

import Cvt.Action.GrifAbstractAction;

import java.util.Map;

import javax.swing.JMenu;

/**
 * Creates the actions exporting results, and fills the export menu with them.
 */
public interface ResultExportActionCreator {

	void createActions(Map<String, GrifAbstractAction> actionsMap);

	void fillPopupExportXls(JMenu menu, Map<String, GrifAbstractAction> actionsMap);
}
