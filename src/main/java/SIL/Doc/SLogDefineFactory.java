/*
 * Defines the logical types of SIL documents for a data manager of type 2. createDefines builds
 * one definition per type, each started by create, which sets its class, the SModelTable table
 * model and the ID, name and description properties. The four element types that hold sons pass
 * through withSons. The component and secondary-actuator types pass through component. The
 * failure-mode type gets its kind and forced flag. The CCF type comes from createLogCCF.
 */
package SIL.Doc;

import Bool.Doc.BoolLogDefineFactory;
import Bool.Doc.FailureModeType;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefine.LogTypeDefineBuilder;
import Cvt.Logical.Logical;

import SIL.Tables.SModelTable;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The logical types of SIL documents: the architecture (safety functions, parts, channels,
 * groups, components), the failure modes and the CCFs.
 */
public class SLogDefineFactory extends BoolLogDefineFactory {

	@Override
	public int getDataManagerType() {
		// Same value as SDoc.getDefaultMngType returns.
		return 2;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		List<LogTypeDefine> defines = new ArrayList<>();
		defines.add(withSons(create(SSif.DATA_TYPE, "MENU_SIL_SIF", "sif", SSif.class)).build()); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(withSons(create(SPart.DATA_TYPE, "MENU_SIL_PART", "part", SPart.class)) //$NON-NLS-1$ //$NON-NLS-2$
				.property(prop("partid", SPart.PartID.class, () -> SPart.PartID.SENSORS, "DLG_SIL_PART_ID")) //$NON-NLS-1$ //$NON-NLS-2$
				.property(beta("betaDD")).property(beta("betaDU")).build()); //$NON-NLS-1$ //$NON-NLS-2$
		// The vote "sord" defaults to "S" (series) and "tripLimit" to 0.
		// SChanel.getExpectedTripLimit reads both, and SCmdBDDVarChange resets the trip limit when
		// a vote other than "M" gives another value.
		defines.add(withSons(create(SChanel.DATA_TYPE, "MENU_SIL_CHANNEL", "chan", SChanel.class)) //$NON-NLS-1$ //$NON-NLS-2$
				.property(prop("sord", String.class, () -> "S", "DLG_SIL_SORD")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.property(prop("tripLimit", CvtLong.class, () -> new CvtLong(0), "DLG_SIL_TRIP_LIMIT")) //$NON-NLS-1$ //$NON-NLS-2$
				.property(beta("beta1DD")).property(beta("beta1DU")).property(beta("beta2DD")).property(beta("beta2DU")).build()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		defines.add(withSons(create(SComponentGroup.DATA_TYPE, "MENU_SIL_GROUP", "grp", SComponentGroup.class)) //$NON-NLS-1$ //$NON-NLS-2$
				.property(beta("betaDD")).property(beta("betaDU")).build()); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(component(create(SLogComponent.DATA_TYPE, "MENU_SIL_COMPONENT", "comp", SLogComponent.class))); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(component(create(SLogComponentSecActuator.DATA_TYPE, "MENU_SIL_SEC_ACTUATOR", "act", SLogComponentSecActuator.class))); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the other properties built here, "FMType" is given no default supplier.
		defines.add(create(SLogFailureMode.DATA_TYPE, "MENU_SIL_FAILURE_MODE", "fm", SLogFailureMode.class) //$NON-NLS-1$ //$NON-NLS-2$
				.property(prop("FMType", FailureModeType.class, null, "DLG_SIL_FM_TYPE")) //$NON-NLS-1$ //$NON-NLS-2$
				.property(prop("Forced", CvtBool.class, () -> CvtBool.False, "DLG_SIL_FORCED")).build()); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(createLogCCF());
		return defines;
	}

	private static LogPropDefine prop(String key, Class<?> type, Supplier<?> def, String descKey) {
		return LogPropDefine.builder().key(key).type(type).defaultValueSupplier(def).descKey(descKey).build();
	}

	private static LogPropDefine list(String key, String descKey) {
		// Each call of the supplier makes a new empty FormatLogicals, so elements do not start out
		// sharing one list object.
		return prop(key, FormatLogicals.class, () -> new FormatLogicals(List.of()), descKey);
	}

	/** a beta factor: 2% for the detected failures, 5% for the others */
	private static LogPropDefine beta(String key) {
		// For example, beta("beta1DD") defaults to 0.02 with description key "DLG_SIL_BETA1DD",
		// and beta("betaDU") defaults to 0.05 with "DLG_SIL_BETADU".
		return prop(key, CvtFloat.class, () -> new CvtFloat(key.endsWith("DD") ? 0.02 : 0.05), "DLG_SIL_" + key.toUpperCase()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private LogTypeDefineBuilder create(int dataType, String typeNameKey, String shortName, Class<? extends Logical> cls) {
		PropertyFactory f = getPropertyFactory();
		return LogTypeDefine.builder().dataType(dataType).typeNameKey(typeNameKey).shortName(shortName).logClass(cls).tableModel(SModelTable.class)
				.property(f.createID().build()).property(f.createName().build()).property(f.createDesc().build());
	}

	private static LogTypeDefineBuilder withSons(LogTypeDefineBuilder b) {
		// "sons" is read by SLogWithSons.getSons, "ccfs" is searched by getCCF, and "BoolRef" is
		// read by getBooleanReference to find the element whose content this one takes.
		return b.property(list("sons", "DLG_SIL_SONS")).property(list("ccfs", "DLG_SIL_CCFS")).property(list("BoolRef", "DLG_SIL_BOOL_REF")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private static LogTypeDefine component(LogTypeDefineBuilder b) {
		// A new component defaults to SIMPLE, whose failure-mode kinds are DD and DU only.
		return b.property(prop("CompType", SLogComponent.CompType.class, () -> SLogComponent.CompType.SIMPLE, "DLG_SIL_COMP_TYPE")) //$NON-NLS-1$ //$NON-NLS-2$
				.property(list("Logicals", "DLG_SIL_FAILURE_MODES")).build(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
