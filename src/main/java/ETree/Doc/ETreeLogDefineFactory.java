/*
 * Declares the logical types an event tree document knows, on top of the boolean ones it inherits,
 * each as a LogTypeDefine built with a fluent builder. createDefines first takes the inherited
 * list and then appends one define per event tree type, so the event tree types follow the
 * inherited ones in the result. Each define pairs a numeric data type with flags for naming and
 * renumbering, the name pattern shared by all of them, and optionally a logical class, a table
 * model and a property list. The data type numbers here are the same ones the event tree table
 * models pass to their superclass constructors, such as 40 for initial events and 43 for
 * sequences.
 */
package ETree.Doc;

import Bool.Doc.BoolLogDefineFactory;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;

import ETree.Tables.EModelTableBarrier;
import ETree.Tables.EModelTableInitialEvent;
import ETree.Tables.EModelTableSequence;

import Util.Bean.CvtBool;

import java.util.List;

/** Factory for logicals from a event tree document. */
public class ETreeLogDefineFactory extends BoolLogDefineFactory {

	/**
	 * Identifies the data manager kind served by this factory as 10.
	 */
	@Override
	public int getDataManagerType() { return 10; } ;

	/** Adds the event tree logical types to the inherited ones. */
	@Override
	protected List<LogTypeDefine> createDefines() {
		// The inherited boolean defines come first, and the event tree defines are appended to
		// that same list.
		var defines = super.createDefines();
		defines.add( createELogInitialEvent() );
		defines.add( createELogNode() );
		defines.add( createELogLink( ) );
		defines.add( createELogSequence() );
		// The consequence factory returns a builder, not a finished define, so the attribute flag
		// is set here before building.
		defines.add( createELogConsequence().withAttribut(true).build() );
		defines.add( createELogBarrier() );
		defines.add( createELogBarrierLaw() );
		defines.add( createELogInitialEventColumn() );
		defines.add( createELogSequenceColumn() );
		defines.add( createELogAcceptability() );
		defines.add( createELogMatrixModel()  );
		defines.add( createLogCCF() );
		return defines;
	}

	/**
	 * Initial events are data type 40 with EModelTableInitialEvent as their table. The law
	 * property builds its default through a supplier that asks the "Aralia" law manager for law 23
	 * when a default is needed. The initiator flag defaults to CvtBool.False.
	 */
	protected LogTypeDefine createELogInitialEvent() {
		return LogTypeDefine.builder()
				.dataType(40)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.typeNameKey("MENU_NET_INIT_EVT")
				.shortName("initEvt")
				.withBatchModifier(true)
				.logClass(ELogInitEvt.class)
				.tableModel(EModelTableInitialEvent.class)
				.namePattern(__patternNodeIdentifier)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(getPropertyFactory().createAutoName().build())
				.property(getPropertyFactory().createDesc().build())
				.property(getPropertyFactory().createLawBool()
						.defaultValueSupplier( () -> LawManager.getManager("Aralia").createLaw(23) )
						.build())
				.property(getPropertyFactory().createBehavior().build())
				.property(getPropertyFactory().createWithBooleanReference().build())
				.property(getPropertyFactory().createWithObservableObserved().build())
				.property(getPropertyFactory().createWithObservableTimeSpent().build())
				.property(getPropertyFactory().createWithObservableQuantile().build())
				.property(getPropertyFactory().createWithInitiator().defaultValueSupplier(() -> CvtBool.False).build())
				.build();
	}


	/**
	 * Nodes (type 41) are named, renumbered and renamed like the others and keep statistics, but
	 * declare no logical class, table model or property list.
	 */
	protected LogTypeDefine createELogNode() {
		return LogTypeDefine.builder()
				.dataType(41)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.typeNameKey("MENU_NET_NODE")
				.namePattern(__patternNodeIdentifier)
				.withStatistics(true)
				.build();
	}

	/**
	 * Links (type 42) turn automatic naming off and, unlike nodes, set no type name key and no
	 * renamable flag.
	 */
	protected LogTypeDefine createELogLink( ) {
		return LogTypeDefine.builder()
				.dataType(42)
				.propNameDefined(true)
				.isAutonameAllowed(false)
				.isRenumberable(true)
				.namePattern(__patternNodeIdentifier)
				.build();
	}

	/**
	 * Sequences (type 43) are shown by EModelTableSequence and, unlike initial events, have batch
	 * modification turned off. The "Consequence" property holds a FormatLogicals, and the sequence
	 * table reads it to list the attached consequences. "Character" defaults to
	 * StateCharacter.NONE and is changed through CmdLogChgDataProperty.
	 */
	protected LogTypeDefine createELogSequence() {
		return LogTypeDefine.builder()
				.dataType(43)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.typeNameKey("MENU_NET_SEQUENCE")
				.shortName("sequence")
				.withBatchModifier(false)
				.logClass(ELogSequence.class)
				.tableModel(EModelTableSequence.class)
				.namePattern(__patternNodeIdentifier)
				.withStatistics(true)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(getPropertyFactory().createAutoName().build())
				.property(getPropertyFactory().createDesc().build())
				.property(LogPropDefine.builder()	// Sequence character
						.key("Character")
						.type(StateCharacter.class)
						.defaultValueSupplier(() -> StateCharacter.NONE)
						.descKey("DLG_STATE_CHAR")
						.isDefault(false)
						.cmdLogModifierClass(CmdLogChgDataProperty.class)
						.build())
				.property(LogPropDefine.builder().key("Consequence").type(FormatLogicals.class).descKey("MENU_NET_CONSEQUENCE").build())
				.property(getPropertyFactory().createWithObservableObserved().build())
				.property(getPropertyFactory().createWithObservableTimeSpent().build())
				.property(getPropertyFactory().createWithObservableQuantile().build())
				.build();
	}

	/**
	 * Barriers (type 45) carry their law as a FormatLogicals under the key
	 * ELogBarrier.PROP_BARRIER_LAW, next to the ID and name properties.
	 */
	protected LogTypeDefine createELogBarrier() {
		return LogTypeDefine.builder()
				.dataType(45)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.typeNameKey("MENU_NET_BARRIER")
				.tableModel(EModelTableBarrier.class)
				.namePattern(__patternNodeIdentifier )
				.withStatistics(true)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(LogPropDefine.builder().key(ELogBarrier.PROP_BARRIER_LAW).type(FormatLogicals.class).descKey("MENU_NET_BARRIER_LAW").build())
				.build();
	}

	/**
	 * Initial event columns (type 46) carry only naming and renumbering flags, with no class,
	 * table or properties.
	 */
	protected LogTypeDefine createELogInitialEventColumn() {
		return LogTypeDefine.builder()
				.dataType(46)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.namePattern(__patternNodeIdentifier)
				.build();
	}


	/**
	 * Sequence columns (type 47) are defined exactly like initial event columns, apart from the
	 * data type.
	 */
	protected LogTypeDefine createELogSequenceColumn() {
		return LogTypeDefine.builder()
				.dataType(47)
				.propNameDefined(true)
				.isRenumberable(true)
				.isRenamable(true)
				.namePattern(__patternNodeIdentifier)
				.build();
	}

}
