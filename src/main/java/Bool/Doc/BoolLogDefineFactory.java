/*
 * Declares the logical types of boolean-model documents, each a LogTypeDefine assembled from
 * property builders. The nested BoolPropertyFactory turns a key, a value class, a default supplier
 * and a text key into a property builder. createDefines adds the event, gate and attribute types
 * to the parent's list. The other protected methods build the CCF, consequence, barrier-law and
 * named types in the same way.
 */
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

import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogConsequence;
import ETree.Tables.EModelTableBarrierLaw;
import ETree.Tables.EModelTableConsequence;

import Tree.Doc.EventType;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Factory of the logical types of boolean-model documents.
 */
public class BoolLogDefineFactory extends LogDefineFactory {

	/** Builders of the properties of the boolean models. */
	public static class BoolPropertyFactory extends PropertyFactory {

		/**
		 * Every property passes through here; a null def leaves the property without a default
		 * supplier, as for BoolRef, TargetValue, AllocValue, CCFGroup and Color.
		 */
		static LogPropDefineBuilder create(String key, Class<?> type, Supplier<?> def, String descKey) {
			return LogPropDefine.builder().key(key).type(type).defaultValueSupplier(def).descKey(descKey);
		}

		/**
		 * Flags start at CvtBool.False; being static, it lets the type builders make a flag such
		 * as "Observed" without going through the instance helpers.
		 */
		static LogPropDefineBuilder createBool(String key, String descKey) {
			return create(key, CvtBool.class, () -> CvtBool.False, descKey);
		}

		/** the law, undefined at first */
		public LogPropDefineBuilder createLawBool() {
			// The default is a supplier, so the law is made from the "Aralia" manager only when a
			// default is asked for, not when the type is declared.
			return create("Law", Law.class, () -> LawManager.getManager("Aralia").createLaw(-1), "GLOBAL_LAW");
		}

		public LogPropDefineBuilder createBehavior() {
			// NORMAL by default, so a new node follows its law until set to TRUE or FALSE.
			return create("Behavior", ComputeBehavior.class, () -> ComputeBehavior.NORMAL, "DLG_BEHAVIOR");
		}

		public LogPropDefineBuilder createWithInitiator() {
			return createBool("Initiator", "DLG_INITIATOR");
		}

		/** true when the name is the automatic identifier */
		public LogPropDefineBuilder createAutoName() {
			return createBool("AutoName", "DLG_AUTO_NAME");
		}

		/** the logical giving the boolean content, none at first */
		public LogPropDefineBuilder createWithBooleanReference() {
			// With a null supplier, BoolRef has no default value.
			return create("BoolRef", FormatLogicals.class, null, "DLG_BOOLEAN_REFERENCE"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public LogPropDefineBuilder createWithObservableObserved() {
			return createBool("Observed", "GLOBAL_OBSERVED");
		}

		public LogPropDefineBuilder createWithObservableTimeSpent() {
			return createBool("ObservedTimeSpent", "DLG_EDIT_TIME_SPENT_COLUMN_TITLE");
		}

		public LogPropDefineBuilder createWithObservableQuantile() {
			return createBool("ObservedQuantile", "DLG_EDIT_OBSERVED_QUANTILE_COLUMN_TITLE");
		}
	}

	/** what the names of the nodes must match: no space nor comma, so that lists of names read back */
	protected static final Pattern __patternNodeIdentifier = Pattern.compile("[\\w.\\-]+"); //$NON-NLS-1$

	/**
	 * One factory per definer instance, returned by getPropertyFactory so every type built here
	 * uses the same builders.
	 */
	private final BoolPropertyFactory _propertyFactory = new BoolPropertyFactory();

	@Override
	public BoolPropertyFactory getPropertyFactory() {
		// The narrowed return type lets callers reach createLawBool and the other boolean builders
		// without a cast.
		return _propertyFactory;
	}

	@Override
	public int getDataManagerType() {
		return 1;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		// Appends to the parent's list, so that list must accept add.
		List<LogTypeDefine> defines = super.createDefines();
		defines.add(createLogEvt());
		defines.add(createLogGate());
		defines.add(createAttribut());
		return defines;
	}

	/** the probability targeted for the node, then the one allocated to it */
	private static LogTypeDefine.LogTypeDefineBuilder withValues(LogTypeDefine.LogTypeDefineBuilder b) {
		// Both values are floats with no default; they are added at the point in the chain where
		// the builder is passed in, after the properties it already holds.
		return b.property(BoolPropertyFactory.create("TargetValue", CvtFloat.class, null, "DLG_TARGET_VALUE").build())
				.property(BoolPropertyFactory.create("AllocValue", CvtFloat.class, null, "DLG_ALLOC_VALUE").build());
	}

	/** Basic events of fault trees, data type 10. */
	protected LogTypeDefine createLogEvt() {
		BoolPropertyFactory f = getPropertyFactory();
		// The parenthesis closing withValues falls after Initiator, so TargetValue and AllocValue
		// come between Initiator and Behavior. Observed is made directly, with the same key and
		// text as createWithObservableObserved.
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
				.property(BoolPropertyFactory.createBool("Observed", "GLOBAL_OBSERVED").build())
				.build();
	}

	/** Gates of fault trees, data type 11; their sons are in "Logicals". */
	protected LogTypeDefine createLogGate() {
		BoolPropertyFactory f = getPropertyFactory();
		// Here withValues closes after ObservedQuantile, so the two values come after the
		// observation flags and before Confidentiality and Logicals. GateType starts at AND, K at
		// 2 and AtMost at false, whatever the gate type. Logicals starts as an empty
		// FormatLogicals with no text key; it is the property DagVariable reads as the sons.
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
		// Factors is read from text with Factor.parseList, so stored text "Factor[index=1,
		// value=0.05]" gives one Factor; its default is an empty list.
		return LogTypeDefine.builder().dataType(LogCCF.DATA_TYPE).typeNameKey("MENU_NET_CCF").shortName("ccf").logClass(LogCCF.class) //$NON-NLS-1$ //$NON-NLS-2$
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(BoolPropertyFactory.create("Logicals", FormatLogicals.class, () -> new FormatLogicals(List.of()), null).build()) //$NON-NLS-1$
				.property(BoolPropertyFactory.createBool("Desable", "DLG_DISABLE").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(BoolPropertyFactory.create("Factors", List.class, List::of, "DLG_FACTORS").fromText(Factor::parseList).build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(BoolPropertyFactory.create("CCFGroup", CCFGroupTypes.class, null, "DLG_CCF_GROUP").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.build();
	}

	/** Consequences of the event-tree sequences, data type 44; unbuilt, for the flags of the module. */
	protected LogTypeDefine.LogTypeDefineBuilder createELogConsequence() {
		BoolPropertyFactory f = getPropertyFactory();
		// Returned unbuilt so the caller can add properties before build(); names must match
		// __patternNodeIdentifier, which admits word characters, dots and hyphens, so "pump 1",
		// with its space, fails.
		return LogTypeDefine.builder().dataType(44).typeNameKey("MENU_NET_CONSEQUENCE").shortName("conseq").logClass(ELogConsequence.class) //$NON-NLS-1$ //$NON-NLS-2$
				.tableModel(EModelTableConsequence.class).namePattern(__patternNodeIdentifier)
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(f.createWithObservableObserved().build())
				.property(f.createWithObservableQuantile().build())
				.property(BoolPropertyFactory.create("Color", CvtColor.class, null, "GLOBAL_COLOR").build()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Laws of the event-tree barriers, data type 48: the barriers give them their law. */
	protected LogTypeDefine createELogBarrierLaw() {
		BoolPropertyFactory f = getPropertyFactory();
		// Unlike the consequence type, it carries a law, a behavior and attributes, plus three
		// observation flags, and it is built here.
		return LogTypeDefine.builder().dataType(48).typeNameKey("MENU_NET_BARRIER_LAW").shortName("barrierLaw").logClass(ELogBarrierLaw.class) //$NON-NLS-1$ //$NON-NLS-2$
				.tableModel(EModelTableBarrierLaw.class).namePattern(__patternNodeIdentifier)
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.property(f.createLawBool().build())
				.property(f.createBehavior().build())
				.property(f.createAttributs().build())
				.property(f.createWithObservableObserved().build())
				.property(f.createWithObservableTimeSpent().build())
				.property(f.createWithObservableQuantile().build())
				.build();
	}

	/** Levels of acceptability of the risks, data type 49. */
	protected LogTypeDefine createELogAcceptability() {
		return createNamedType(49, "MENU_NET_ACCEPTABILITY"); //$NON-NLS-1$
	}

	/** Models of risk matrix, data type 50. */
	protected LogTypeDefine createELogMatrixModel() {
		return createNamedType(50, "MENU_NET_MATRIX_MODEL"); //$NON-NLS-1$
	}

	private LogTypeDefine createNamedType(int dataType, String typeNameKey) {
		BoolPropertyFactory f = getPropertyFactory();
		// Gives only ID, name and description, with no log class, short name, table model or name
		// pattern.
		return LogTypeDefine.builder().dataType(dataType).typeNameKey(typeNameKey)
				.property(f.createID().build())
				.property(f.createName().build())
				.property(f.createDesc().build())
				.build();
	}
}
