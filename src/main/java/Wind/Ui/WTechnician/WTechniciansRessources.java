/*
 * Edits a log's technician requirements, stored under "neededRepairer", as a list of rows where
 * each row picks a technician type and a quantity. The parent multi-row panel builds rows through
 * getRowPanelCreator and new entities through createEntity. verifyAddNew guards each added row,
 * and copyFromCtrl rewrites the list after the base class has copied the rows.
 */
package Wind.Ui.WTechnician;

import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Box.Modifiers.JTFLogModifierNumber;
import Cvt.Check.ValueChecker;
import Cvt.Logical.CvtProperties;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Swing.CvtOptionPane;

import Wind.Doc.WLogDefineFactory;
import Wind.Export.Proto.WProtoMapperComponent;
import Wind.Log.Resource.WLogTechnician;
import Wind.Log.Resource.WLogTechnicianType;
import Wind.Log.Resource.WTechnicianRequirement;
import Wind.Log.Resource.WithResource;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.Modifiers.WPanelMultiRow;

import com.total.grif.messages.GRIFMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class WTechniciansRessources extends WPanelMultiRow<WTechnicianRequirement> {

	public WTechniciansRessources(LogTypeDefine logTypeDefine) {
		super(logTypeDefine, "neededRepairer", WTechnicianRequirement.class);
		// With the title "TECHNICIANS", the panel name becomes "TECHNICIANS_LogModifierDLG".
		this.setName(getTitle() + "_LogModifierDLG");
	}

	@Override
	public String getTitle() {
		return "TECHNICIANS";
	}
	
	@Override
	protected String getBtnAddDescKey() {
		return "NEEDREPAIRER_ADD";
	}

	@Override
	protected Function<Integer, RowPanel> getRowPanelCreator() {
		return (index) -> new WTechniciansRow(index);
	}
	
	@Override
	protected WTechnicianRequirement createEntity() {
		return new WTechnicianRequirement();
	}

	@Override
	protected boolean verifyAddNew() {
		GRIFMessages msgs = new GRIFMessages();
		// Checks the count the log would have after the add, so 3 existing rows are tested as 4. A
		// refusal shows the collected messages and returns false, so no row is added.
		if(!WithResource.isCorrectTech((WithResource) _log, getRowCount() + 1, msgs)) {
			CvtOptionPane.showErrorDialog(this, msgs.getMessages());
			return false;
		}
		return true;
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		
		// Merge the rows into one requirement per technician type
		Map<WLogTechnicianType, Integer> mapTechs = WProtoMapperComponent.mapCountLogFromLst(_log, 
					"neededRepairer", WTechnicianRequirement.class,
					WLogTechnicianType.class, "typetechnician", "quantitytechnician");
		
		List<WTechnicianRequirement> lst = new ArrayList<>();
		// Each map entry becomes a fresh requirement holding the type as an unattached
		// FormatLogicals and the count as a CvtLong, and the new list is handed to modifyLog.
		mapTechs.forEach((type, count) -> {
			WTechnicianRequirement tech = new WTechnicianRequirement();
			tech .setProperty("typetechnician", FormatLogicals.createUnAttachedFormatLogicals(type, _log));
			tech .setProperty("quantitytechnician", new CvtLong(count));
			lst.add(tech);
		});
		
		this.modifyLog(lst);
	}

	public class WTechniciansRow extends RowPanel {
		/**
		 * Row index used to build this row's property paths under "neededRepairer".
		 */
		private int _rowIdx;
		JComboLogModifierFL cboType;

		public WTechniciansRow(int rowIdx) {
			_rowIdx = rowIdx;
			this.doCreate();
		}

		@Override
		public void doCreate() {
			WLogModifierFactory factory = new WLogModifierFactory(WTechniciansRessources.this._logTypeDefine, this);
			int y = 0;
			cboType = new JComboLogModifierFL(CvtProperties.getComplexProperty("neededRepairer", _rowIdx, "typetechnician"), WLogTechnicianType.TYPE);
			cboType.removeCreateAction();
			factory.addWithLbl(cboType, "NEEDREPAIRER_TYPE", "NEEDREPAIRER_TYPE_TIP", 0, y);
			// Type sits in column 0 and quantity in column 1 of the same grid row, and the
			// quantity checker accepts positive or null values.
			factory.addWithLbl(new JTFLogModifierNumber(CvtProperties.getComplexProperty("neededRepairer", _rowIdx, "quantitytechnician")
										,ValueChecker.POSITIV_OR_NULL_INTERVAL_CHECKER), "NEEDREPAIRER_QUANTITY", "NEEDREPAIRER_QUANTITY_TIP", 1, y);

			doCreateModifiers();
		}

		@Override
		public void copyToCtrl() {
			super.copyToCtrl();
			
			LogPropDefine mySubProp = new LogPropDefine();
			// Each copy to the controls replaces the combo's define with a fresh one that carries
			// only the string-to-log converter of the technician define's "type" property.
			mySubProp.setStringToLogConverter(WLogDefineFactory.getDefine(15, WLogTechnician.TYPE).getProperty("type").getStringToLogConverter());
			cboType.setDefine(mySubProp);
		}
	}
}
