/*
 * Edits the list of spare part requirements held in a logical's neededSparePart property, with one
 * row per requirement. WPanelMultiRow drives the panel: it asks this class for row panels, for new
 * entities and for permission to add a row. Each WSparesRow binds its type combo and its quantity
 * field to neededSparePart at its own row index. When values are copied back from the controls,
 * the rows are regrouped so that each spare type appears only once.
 */
package Wind.Ui.WSpare;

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
import Wind.Log.Resource.WLogSparePart;
import Wind.Log.Resource.WLogSparePartType;
import Wind.Log.Resource.WSpareRequirement;
import Wind.Log.Resource.WithResource;
import Wind.Ui.Component.WLogModifierFactory;
import Wind.Ui.Forms.Modifiers.WPanelMultiRow;

import com.total.grif.messages.GRIFMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class WSparesRessources extends WPanelMultiRow<WSpareRequirement> {

	public WSparesRessources(LogTypeDefine logTypeDefine) {
		// The list property name and entity class given here must match those that WSparesRow and
		// copyFromCtrl use to build their property paths.
		super(logTypeDefine, "neededSparePart", WSpareRequirement.class);
	}
	
	@Override
	public String getTitle() {
		return "SPARES";
	}

	@Override
	protected String getBtnAddDescKey() {
		return "NEEDSPAREPART_ADD";
	}

	@Override
	protected Function<Integer, RowPanel> getRowPanelCreator() {
		// Each row receives its index, which it uses to address its own typespare and
		// quantityspare sub-properties.
		return rowIdx -> new WSparesRow(rowIdx);
	}

	@Override
	protected WSpareRequirement createEntity() {
		return new WSpareRequirement();
	}
	
	@Override
	protected boolean verifyAddNew() {
		GRIFMessages msgs = new GRIFMessages();
		// The check uses the row count the list would reach after the add, so with three rows it
		// validates four; on failure the messages are shown and no row is added.
		if (!WithResource.isCorrectSpare((WithResource)_log, getRowCount() + 1, msgs)) {
			CvtOptionPane.showErrorDialog(this, msgs.getMessages());
			return false;
		}
		return true;
	}
	
	@Override
	public void copyFromCtrl() throws DialogException {
		// This must run first so that _log already holds the edited rows when they are regrouped.
		super.copyFromCtrl();
		// Virer les doublons:
		Map<WLogSparePartType, Integer> mapSpares = WProtoMapperComponent.mapCountLogFromLst(_log, "neededSparePart", WSpareRequirement.class, WLogSparePartType.class, "typespare", "quantityspare");
		// Rebuilds the list from the per-type map built just above, giving one WSpareRequirement
		// per spare type with the mapped count as its quantity.
		List<WSpareRequirement> lst = new ArrayList<>();
		mapSpares.forEach((type, count) -> {
			WSpareRequirement spare = new WSpareRequirement();
			// The type is stored as an unattached FormatLogicals built from the type and _log.
			spare.setProperty("typespare", FormatLogicals.createUnAttachedFormatLogicals(type, _log));
			spare.setProperty("quantityspare", new CvtLong(count));
			lst.add(spare);
		});
		// Replaces the neededSparePart list in the log with the regrouped entries.
		modifyLog(lst);
	}
	
	
	
	/**
	 * Ligne d'un spare.
	 */
	public class WSparesRow extends RowPanel {
		
		/**
		 * Index of this row within neededSparePart, used to build the property paths of its
		 * controls.
		 */
		private int _rowIdx;
		
		JComboLogModifierFL
			cboType;

		public WSparesRow(int rowIdx) {
			_rowIdx = rowIdx;
			doCreate();
		}

		@Override
		public void doCreate() {
			WLogModifierFactory factory = new WLogModifierFactory(_logTypeDefine, this);
			int y = 0;
			// Type :
			cboType = new JComboLogModifierFL(CvtProperties.getComplexProperty("neededSparePart", _rowIdx, "typespare"), WLogSparePartType.TYPE);
			// Only existing spare types can be picked here, because the combo's create action is
			// removed.
			cboType.removeCreateAction();
			factory.addWithLbl(cboType, "NEEDSPAREPART_TYPE", "NEEDSPAREPART_TYPE_TIP", 0, y);
			// Quantité :
			factory.addWithLbl(new JTFLogModifierNumber(CvtProperties.getComplexProperty("neededSparePart", _rowIdx, "quantityspare"),
					(evaluateHelper, log, value, propDescKeyForUser) -> {
						// The quantity must pass the positive-or-null interval check and then the
						// required check.
						ValueChecker.POSITIV_OR_NULL_INTERVAL_CHECKER.check(evaluateHelper, log, value, propDescKeyForUser);
						// requis :
						ValueChecker.requiredChecker.check(evaluateHelper, log, value, propDescKeyForUser);
					})
					, "NEEDSPAREPART_QUANTITY", "NEEDSPAREPART_QUANTITY_TIP", 1, y);
			// Créé les modifieurs :
			doCreateModifiers();
		}
		
		@Override
		public void copyToCtrl() {
			super.copyToCtrl();
			// Met à jour le combo:
			LogPropDefine mySubProp = new LogPropDefine();
			// After super.copyToCtrl fills the controls, the combo gets a define that carries the
			// string-to-logical converter of the spare part type's spare_type property.
			mySubProp.setStringToLogConverter(WLogDefineFactory.getDefine(15, WLogSparePart.TYPE).getProperty("spare_type").getStringToLogConverter());
			cboType.setDefine(mySubProp);
		}
		
	}

}
