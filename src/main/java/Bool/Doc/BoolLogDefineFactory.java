package Bool.Doc;

import Bool.Tables.TModelTableEvent;
import Bool.Tables.TModelTableGate;

import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogDefineFactory;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefine.LogPropDefineBuilder;
import Cvt.Logical.LogTypeDefine;

import Tree.Doc.EventType;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import java.util.List;
import java.util.function.Supplier;

/**
 * Factory of the logical types of boolean-model documents.
 */
public class BoolLogDefineFactory extends LogDefineFactory {

	/** Builders of the properties of the boolean models. */
	public static class BoolPropertyFactory extends PropertyFactory {

		static LogPropDefineBuilder create(String key, Class<?> type, Supplier<?> def, String descKey) {
			return LogPropDefine.builder().key(key).type(type).defaultValueSupplier(def).descKey(descKey);
		}

		static LogPropDefineBuilder createBool(String key, String descKey) {
			return create(key, CvtBool.class, () -> CvtBool.False, descKey);
		}

		/** the law, undefined at first */
		public LogPropDefineBuilder createLawBool() {
			return create("Law", Law.class, () -> LawManager.getManager("Aralia").createLaw(-1), "GLOBAL_LAW");
		}

		public LogPropDefineBuilder createBehavior() {
			return create("Behavior", ComputeBehavior.class, () -> ComputeBehavior.NORMAL, "DLG_BEHAVIOR");
		}

		public LogPropDefineBuilder createWithInitiator() {
			return createBool("Initiator", "DLG_INITIATOR");
		}
	}

	private final BoolPropertyFactory _propertyFactory = new BoolPropertyFactory();

	@Override
	public BoolPropertyFactory getPropertyFactory() {
		return _propertyFactory;
	}

	@Override
	public int getDataManagerType() {
		return 1;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		List<LogTypeDefine> defines = super.createDefines();
		defines.add(createLogEvt());
		defines.add(createLogGate());
		defines.add(createAttribut());
		return defines;
	}

	/** the probability targeted for the node, then the one allocated to it */
	private static LogTypeDefine.LogTypeDefineBuilder withValues(LogTypeDefine.LogTypeDefineBuilder b) {
		return b.property(BoolPropertyFactory.create("TargetValue", CvtFloat.class, null, "DLG_TARGET_VALUE").build())
				.property(BoolPropertyFactory.create("AllocValue", CvtFloat.class, null, "DLG_ALLOC_VALUE").build());
	}

	/** Basic events of fault trees, data type 10. */
	protected LogTypeDefine createLogEvt() {
		BoolPropertyFactory f = getPropertyFactory();
		return withValues(LogTypeDefine.builder().dataType(10).typeNameKey("MENU_NET_EVENT").shortName("event").logClass(LogEvt.class)
				.tableModel(TModelTableEvent.class)
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(f.createLawBool().build())
				.property(BoolPropertyFactory.create("EventType", EventType.class, () -> EventType.ELEM, "DLG_EVENT_TYPE").build())
				.property(f.createWithInitiator().build()))
				.property(f.createBehavior().build())
				.property(f.createAttributs().build())
				.build();
	}

	/** Gates of fault trees, data type 11; their sons are in "Logicals". */
	protected LogTypeDefine createLogGate() {
		BoolPropertyFactory f = getPropertyFactory();
		return withValues(LogTypeDefine.builder().dataType(11).typeNameKey("MENU_NET_GATE").shortName("gate").logClass(LogGate.class)
				.tableModel(TModelTableGate.class)
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(f.createBehavior().build())
				.property(BoolPropertyFactory.create("GateType", GateType.class, () -> GateType.AND, "DLG_GATE_TYPE").build())
				.property(BoolPropertyFactory.create("K", CvtLong.class, () -> new CvtLong(2), "DLG_KOON_K").build())
				.property(BoolPropertyFactory.createBool("AtMost", "DLG_AT_MOST").build())
				.property(f.createWithInitiator().build())
				.property(f.createAttributs().build())
				.property(BoolPropertyFactory.createBool("Observed", "GLOBAL_OBSERVED").build())
				.property(BoolPropertyFactory.createBool("ObservedTimeSpent", "DLG_EDIT_TIME_SPENT_COLUMN_TITLE").build())
				.property(BoolPropertyFactory.createBool("ObservedCuts", "DLG_EDIT_OBSERVED_CUTS_COLUMN_TITLE").build())
				.property(BoolPropertyFactory.createBool("ObservedQuantile", "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE").build()))
				.property(BoolPropertyFactory.createBool("Confidentiality", "ACTION_CONFIDENTIALITY").build())
				.property(BoolPropertyFactory.create("Logicals", FormatLogicals.class, () -> new FormatLogicals(List.of()), null).build())
				.build();
	}

	/** Common-cause failures, data type 12: the factors (beta) and, for SIL, the kind of group. */
	protected LogTypeDefine createLogCCF() {
		BoolPropertyFactory f = getPropertyFactory();
		return LogTypeDefine.builder().dataType(LogCCF.DATA_TYPE).typeNameKey("MENU_NET_CCF").shortName("ccf").logClass(LogCCF.class) //$NON-NLS-1$ //$NON-NLS-2$
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(BoolPropertyFactory.create("Logicals", FormatLogicals.class, () -> new FormatLogicals(List.of()), null).build()) //$NON-NLS-1$
				.property(BoolPropertyFactory.createBool("Desable", "DLG_DISABLE").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(BoolPropertyFactory.create("Factors", List.class, List::of, "DLG_FACTORS").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(BoolPropertyFactory.create("CCFGroup", CCFGroupTypes.class, null, "DLG_CCF_GROUP").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.build();
	}
}
