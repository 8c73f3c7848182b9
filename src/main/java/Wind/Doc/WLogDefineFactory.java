/*
 * Builds the logical type definitions of a Wind project on top of those of the base factory.
 * createDefines keeps the inherited definitions and appends the Wind ones, built through the
 * overridden create, which gives each the table model used to edit it and the form of its type
 * when FORMS has one. The helper methods make the recurring properties: references to other
 * logicals (resolved by name when a type is given), floats defaulting to 0, and icons. A single
 * shared instance answers the static getDefine lookups.
 */
package Wind.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import Petro.Doc.OLogDefineFactory;

import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import Wind.Export.Proto.ResProtoIcon;
import Wind.Log.*;
import Wind.Log.Location.WLogFarm;
import Wind.Log.Location.WLogPort;
import Wind.Log.Resource.WLogSparePart;
import Wind.Log.Resource.WLogSparePartType;
import Wind.Log.Resource.WLogTechnician;
import Wind.Log.Resource.WLogTechnicianType;
import Wind.Log.Resource.WRequirement;
import Wind.Log.Resource.WSpareRequirement;
import Wind.Log.Resource.WTechnicianRequirement;
import Wind.Log.Resource.WithResource;
import Wind.Log.Vehicule.WLogVehicle;
import Wind.Ui.Forms.WFormMaintenanceItem;
import Wind.Ui.Forms.WFormWTGTemplate;
import Wind.Ui.Tables.Delegate.WModelTableLogFromDefine;
import Wind.Ui.WStation.Forms.WFormOFSSTemplate;
import Wind.Ui.WStation.Forms.WFormONSSTemplate;
import Wind.Ui.WTechnician.WFormTechnician;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The logical types of a Wind project: those of a flow diagram (flows, tables, profiles), the
 * farms, the network of turbines and substations with their templates, the maintenance and the
 * resources.
 */
public class WLogDefineFactory extends OLogDefineFactory {

	/**
	 * The shared factory that getDefine searches; its definitions are the ones returned by
	 * getDefines of the base class.
	 */
	private static final WLogDefineFactory INSTANCE = new WLogDefineFactory();
	/** the forms of the types that have one */
	private static final Map<Integer, Class<?>> FORMS = Map.of(WLogWTGTemplate.TYPE, WFormWTGTemplate.class, WLogOFSSTemplate.TYPE, WFormOFSSTemplate.class, WLogONSSTemplate.TYPE, WFormONSSTemplate.class,
			WLogFailureMode.TYPE, WFormMaintenanceItem.class, WLogPreventiveMaintenance.TYPE, WFormMaintenanceItem.class, WLogTechnician.TYPE, WFormTechnician.class);

	/**
	 * getDefine answers only when the asked manager type equals this value.
	 */
	@Override
	public int getDataManagerType() {
		return 15;
	}

	/** @return the definition of a data type of the manager of type <code>mngType</code>, null when none */
	public static LogTypeDefine getDefine(int mngType, int dataType) {
		// A lookup for another manager type gives null without searching, e.g. getDefine(14,
		// WLogFarm.TYPE) is null while getDefine(15, WLogFarm.TYPE) gives the farm definition.
		if (mngType != INSTANCE.getDataManagerType()) return null;
		// Only the first definition with that data type is returned; the inherited definitions
		// come first in the list, so they win over a Wind one of the same type.
		return INSTANCE.getDefines().stream().filter(d -> d.getDataType() == dataType).findFirst().orElse(null);
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		// The inherited flow-diagram definitions stay first; the Wind ones are appended after
		// them.
		List<LogTypeDefine> defines = super.createDefines();
		// One farm property object shared by the templates, the substation nodes and the turbines;
		// its text is resolved to the farm of that name.
		LogPropDefine farm = fl("farm", "DLG_WIND_FARM", WLogFarm.TYPE); //$NON-NLS-1$ //$NON-NLS-2$
		LogPropDefine capacity = LogPropDefine.builder().key(WithCapacity.PROP_CAPACITY).type(CvtFloat.class).defaultValueSupplier(() -> new CvtFloat(0)).descKey("DLG_WIND_CAPACITY").build(); //$NON-NLS-1$
		// The properties shared by the turbine, offshore and onshore substation templates: farm,
		// capacity (float, 0 by default), icon, the elements it is built on and its two
		// maintenance lists.
		LogPropDefine[] template = { farm, capacity, LogPropDefine.builder().key("ico").type(ResProtoIcon.class).descKey("DLG_WIND_ICON").build(), fl("Logicals", "DLG_WIND_BUILT_ON"), fl("failure_modes", "DLG_WIND_FAILURE_MODES"), fl("preventive_maintenances", "DLG_WIND_PREVENTIVE_MAINTENANCES") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		// The properties shared by the offshore and onshore substations; the template and inputs
		// are references resolved by no name lookup.
		LogPropDefine[] node = { farm, fl("template", "DLG_WIND_TEMPLATE"), fl(LogNode.PROP_INPUTS, "DLG_WIND_INPUTS") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Latitude and longitude, floats defaulting to 0, shared by ports and turbines.
		LogPropDefine lat = number("lat", "DLG_WIND_LAT"), lon = number("long", "DLG_WIND_LONG"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		defines.add(create(WLogFarm.TYPE, "MENU_WIND_FARMS", "farm", WLogFarm.class)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogPort.TYPE, "MENU_WIND_PORTS", "port", WLogPort.class, lat, lon)); //$NON-NLS-1$ //$NON-NLS-2$
		// The location of a vessel is resolved by name among the ports only.
		defines.add(create(WLogVehicle.TYPE, "MENU_WIND_VESSELS", "vessel", WLogVehicle.class, fl("location", "DLG_WIND_PORT", WLogPort.TYPE))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		defines.add(create(WLogWTGSubStructureTemplate.TYPE, "MENU_WIND_SUBSTRUCTURES", "substructure", WLogWTGSubStructureTemplate.class, //$NON-NLS-1$ //$NON-NLS-2$
				LogPropDefine.builder().key("SubStructureType").type(SubStructureType.class).defaultValueSupplier(() -> SubStructureType.FIXED).descKey("DLG_WIND_SUBSTRUCTURE").build())); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogWTGTemplate.TYPE, "MENU_WIND_WTG_TEMPLATES", "wtgTemplate", WLogWTGTemplate.class, template)); //$NON-NLS-1$ //$NON-NLS-2$
		// The template and substructure of a turbine are plain references, not looked up by name;
		// its mobilisation start is a long defaulting to 0.
		defines.add(create(WLogWTG.TYPE, "MENU_WIND_WTG", "WTG", WLogWTG.class, farm, fl("template", "DLG_WIND_TEMPLATE"), fl("substructure", "DLG_WIND_SUBSTRUCTURE"), lat, lon, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				LogPropDefine.builder().key("MobilisationStartDate").type(CvtLong.class).defaultValueSupplier(() -> new CvtLong(0)).descKey("DLG_WIND_MOBILISATION").build())); //$NON-NLS-1$ //$NON-NLS-2$
		// Each row read from text becomes a technician requirement through WRequirement.valueOf;
		// the default is a new empty list for each object.
		LogPropDefine techs = LogPropDefine.builder().key(WithResource.PROP_TECHNICIANS).type(List.class).defaultValueSupplier(ArrayList::new).fromText(t -> WRequirement.valueOf(t, WTechnicianRequirement::new)).build();
		LogPropDefine spares = LogPropDefine.builder().key(WithResource.PROP_SPARES).type(List.class).defaultValueSupplier(ArrayList::new).fromText(t -> WRequirement.valueOf(t, WSpareRequirement::new)).build();
		// Failure modes and preventive maintenances share the same technician and spare
		// requirement properties.
		defines.add(create(WLogFailureMode.TYPE, "MENU_WIND_FAILURE_MODES", "fm", WLogFailureMode.class, number("rate", "DLG_WIND_FAILURE_RATE"), number("repair_time", "DLG_WIND_REPAIR_TIME"), techs, spares)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		defines.add(create(WLogPreventiveMaintenance.TYPE, "MENU_WIND_PREVENTIVE_MAINTENANCES", "pm", WLogPreventiveMaintenance.class, number("period", "DLG_WIND_PERIOD"), number("duration", "DLG_WIND_DURATION"), techs, spares)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		defines.add(create(WLogOFSSTemplate.TYPE, "MENU_NET_OFSS_TEMPLATE", "ofssTemplate", WLogOFSSTemplate.class, template)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogOFSS.TYPE, "MENU_WIND_OFSS", "OFSS", WLogOFSS.class, node)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogONSSTemplate.TYPE, "MENU_NET_ONSS_TEMPLATE", "onssTemplate", WLogONSSTemplate.class, template)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogONSS.TYPE, "MENU_WIND_ONSS", "ONSS", WLogONSS.class, node)); //$NON-NLS-1$ //$NON-NLS-2$
		// Each of the three references of a technician is resolved by name only within its own
		// type: technician types, ports and vessels.
		defines.add(create(WLogTechnician.TYPE, "MENU_WIND_TECHNICIANS", "technician", WLogTechnician.class, fl("type", "DLG_WIND_TYPE", WLogTechnicianType.TYPE), fl("location", "DLG_WIND_PORT", WLogPort.TYPE), fl("vessel", "DLG_WIND_VESSEL", WLogVehicle.TYPE))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		defines.add(create(WLogTechnicianType.TYPE, "MENU_WIND_TECHNICIAN_TYPES", "techType", WLogTechnicianType.class, icon("tech_type_ico"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		defines.add(create(WLogSparePart.TYPE, "MENU_WIND_SPARE_PARTS", "spare", WLogSparePart.class, fl("spare_type", "DLG_WIND_TYPE", WLogSparePartType.TYPE), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				LogPropDefine.builder().key("quantity").type(CvtLong.class).defaultValueSupplier(() -> new CvtLong(0)).descKey("DLG_WIND_QUANTITY").build())); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(WLogSparePartType.TYPE, "MENU_WIND_SPARE_TYPES", "spareType", WLogSparePartType.class, icon("spare_type_ico"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return defines;
	}

	@Override
	protected LogTypeDefine create(int type, String nameKey, String shortName, Class<? extends Logical> cls, LogPropDefine... props) {
		LogTypeDefine define = super.create(type, nameKey, shortName, cls, props);
		// Each type gets the same table model; FORMS.get gives null for a type with no form, so
		// those types get no form class.
		return define.toBuilder().tableModel(WModelTableLogFromDefine.class).formClass(FORMS.get(type)).build();
	}

	/** A property naming a logical of type <code>type</code>, found by its name. */
	private static LogPropDefine fl(String key, String descKey, int type) {
		LogPropDefine define = fl(key, descKey);
		// The converter looks the name up in the logical manager of the document being read, among
		// the logicals of that type.
		define.setStringToLogConverter((doc, name) -> doc.getLogicalManager().findByName(type, name));
		return define;
	}

	private static LogPropDefine fl(String key, String descKey) {
		// A reference to logicals with no description default and no converter from a name.
		return LogPropDefine.builder().key(key).type(FormatLogicals.class).descKey(descKey).build();
	}

	private static LogPropDefine number(String key, String descKey) {
		// A float property whose default is a new CvtFloat(0) for each object.
		return LogPropDefine.builder().key(key).type(CvtFloat.class).defaultValueSupplier(() -> new CvtFloat(0)).descKey(descKey).build();
	}

	private static LogPropDefine icon(String key) {
		// An icon property with neither default value nor description key.
		return LogPropDefine.builder().key(key).type(ResProtoIcon.class).build();
	}
}
