/*
 * Lets the user attach a log either to a port location or to a vessel, chosen by two mutually
 * exclusive radio buttons that each head a titled group holding a combo modifier. doCreate must
 * run first: it builds the buttons, the groups and the combos, then calls refreshUI and
 * doCreateModifiers. copyToCtrl sets the buttons from the log. Each combo yields a value only
 * while its own button is selected, and copyFromCtrl rejects a selected choice whose property is
 * still empty.
 */
package Wind.Ui.WTechnician;

import Cvt.Box.Modifiers.ILogModifierBox;
import Cvt.Box.Modifiers.JComboLogModifierFL;
import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.ComponentTitledBorder;
import Util.Swing.GBC;

import Wind.Log.Location.WLogPort;
import Wind.Log.Vehicule.WLogVehicle;
import Wind.Ui.Component.WLogModifierFactory;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class WTechnicianComponents
extends PanelLogModifierWithDelegates
implements ILogModifierBox
{
  private final LogTypeDefine _logTypeDefine;
  private		  JRadioButton	onPortCtrl;
  private       JRadioButton	onVesselCtrl;
  private       ComponentTitledBorder onPortBorder;
  private       ComponentTitledBorder onVesselBorder;

  public WTechnicianComponents(LogTypeDefine logTypeDefine)
  {
    _logTypeDefine = logTypeDefine;
  }

  @Override
  public void doCreate()
  {
	WLogModifierFactory factory = new WLogModifierFactory(_logTypeDefine, this);
	
	// == PORT
	ButtonGroup grp = new ButtonGroup();
	// The port group goes in row 0 and the vessel group in row 1, because y is post-incremented on
	// each call.
	int y = 0;
	onPortCtrl = new JRadioButton();
	grp.add(onPortCtrl);

	onPortBorder = factory.createComponentTitledGroup(this, onPortCtrl, 0, y++, 1, 1);
	
	factory.add(new JComboLogModifierFL("location", WLogPort.TYPE) {
		@Override
		protected FormatLogicals getNewFL(Object refEntity)
				throws DialogException {
			// An unselected choice gives null instead of the combo's value, so only the combo of
			// the chosen option supplies its property.
			if(!onPortCtrl.isSelected()) return null;
			else return super.getNewFL(refEntity);
		}
		
	}, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(5));
	
	// == VESSEL
	onVesselCtrl = new JRadioButton();
	grp.add(onVesselCtrl);
	
	onVesselBorder = factory.createComponentTitledGroup(this, onVesselCtrl, 0, y++, 1, 1);
	factory.add(new JComboLogModifierFL("vessel", WLogVehicle.getVehiculesDataTypesForTechs()) {
		@Override
		protected FormatLogicals getNewFL(Object refEntity)
				throws DialogException {
			if(!onVesselCtrl.isSelected()) return null;
			else return super.getNewFL(refEntity);
		}
		
	}, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(5));

	refreshUI();
	doCreateModifiers();
  }

  @Override
  public String getTitle()
  {
    return "COMPONENTS_ATTACHED";
  }
  @Override
  public String getTitleTips()	{ return "COMPONENTS_ATTACHED_TOOLTIP";	}
  @Override
  public void refreshUI()
  {
	super.refreshUI();
    // This dereferences the buttons, which exist only once doCreate has built them, so calling
    // refreshUI before doCreate would fail.
    onPortCtrl	. setText(ResCvt.getString("WTG_PORT"))		;
    onPortCtrl	. setToolTipText(ResCvt.getString("WTG_PORT_TECH_TIP"))	;
    onVesselCtrl	. setText(ResCvt.getString("WTG_BOAT"))		;
    onVesselCtrl	. setToolTipText(ResCvt.getString("WTG_BOAT_TIP"))	;
  }
  @Override
  public void copyToCtrl()
  {
	super.copyToCtrl();
	
	boolean desableOnPort = true;
	// With desableOnPort fixed at true, onVessel is always true here. Vessel is selected, and port
	// is deselected and disabled, whatever the log holds.
	boolean onVessel = desableOnPort || (_log != null && _log.getFLProperty("vessel") != null && _log.getFLProperty("vessel").getFirstLogical() != null);
	onPortCtrl.setSelected(!onVessel)	;	
	onVesselCtrl.setSelected(onVessel);
	
	onPortBorder.stateChanged(!onVessel);
	onVesselBorder.stateChanged(onVessel);
	
	onPortCtrl.setEnabled(!desableOnPort && isEditable());
	onVesselCtrl.setEnabled(isEditable());
  }
  @Override
  public void copyFromCtrl() throws DialogException
  {
	super.copyFromCtrl();

	Object loc    = getLogical().getProperty("location");
	Object vessel = getLogical().getProperty("vessel");
	
	// A selected option whose property is null fails the save, for example vessel selected with no
	// vessel chosen.
	if((onPortCtrl.isSelected() && loc == null)
	|| (onVesselCtrl.isSelected() && vessel == null))
	{
	  throw new DialogException(ResCvt.msgFormat("CHECK_PORT_VESSEL_MISSING"), this);
	}
  }
}
