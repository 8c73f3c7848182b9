/*
 * Defines a catalogue of predefined attributes and the helpers that add them to a document, or
 * bring existing ones up to date, through undoable commands. Each PredefinedAttr constant wraps
 * one GRIFAttributesDefine. It records the attribute name, the linked data types, the description,
 * the domain, an optional constraint supplier, default values and predicates that depend on the
 * document. PredefinedAttrInterface finds the attribute in a document by name, decides whether it
 * can be used or created there, and builds its command through create. Commands returned by create
 * have already been run with firstdo, so callers only register them for undo. getEnumValue,
 * ensureDataType and valueOf connect logical objects, attributes and enum constants.
 */
package Cvt.Att;

import Cvt.Att.Cmd.CmdLogModifierAttConstraint;
import Cvt.Att.Cmd.CmdLogModifierAttLinkedDataTypes;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdArrayFailable;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Util.Draw.ShapePaintConfiguration;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTabProfils;
import Petri12.Doc.QLogTransition;
import Petri12.QDoc;

import Petro.Doc.ComponentState;
import Petro.Doc.PetroDoc;

import Plugins.TE.RiskCo.BarrierStatus;
import Plugins.TE.RiskCo.BarrierStatusMode;
import Plugins.TE.TEAttributes;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import Wind.Doc.WDoc;
import Wind.Log.TabTypeEnum;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Holds only static members and nested types, so it is never instantiated and works as a
 * namespace.
 */
public abstract class GRIFAttributes{

    /**
     * These attribute names are used verbatim by the findByName lookups below, while valueOf
     * compares them ignoring case.
     */
    public static final String ATT_DEVSUBTREE_STOP_NAME ="DevelopSubTreeStop";
    public static final String ATTR_SYSTEM_NAME="System";

    public static final String ATT_STATE ="_State";
    public static final String ATT_COMPONENT ="_Component";
    public static final String ATT_KEY_NAME ="_Keyname";
    public static final String ATT_EXTERNAL_NAME ="EXTERNAL_NAME";
    public static final String ATT_EXTERNAL_TIP ="EXTERNAL_TIP";
    public static final String ATT_TODELETE ="TODELETE";
    public static final String ATT_TO_DUPLICATE ="TO_DUPLICATE";
    public static final String ATT_TO_DUPLICATE_PATTERN ="TO_DUPLICATE_PATTERN";
    public static final String ATT_SEQGEN ="SEQGEN";
	public static final String ATT_FORCED_INSTANTANEOUS="_ForcedInstantaneous";
	public static final String ATT_SIMUL_VISIBLE ="SIM_VISIBLE";
	public static final String ATT_GROUP_POS ="GROUP_POS";
	public static final String ATT_TABNAME ="TabName";
	public static final String ATT_TAB_TYPE ="TabType";

	/**
	 * Implementors supply only getDefine, and every default method works from that definition.
	 */
	public interface PredefinedAttrInterface {
		GRIFAttributesDefine getDefine();

		/**
		 * Gives null when the document is null or holds no attribute with the definition's name.
		 */
		default Attribut get(Document doc) {
			if (doc == null) {
				return null;
			}
			return (Attribut) doc.getLogicalManager().findByName(Attribut.TYPE, getDefine().getName());
		}

		/**
		 * Delegates to create, so the returned command has already been executed and must be
		 * registered for undo, not run again.
		 */
		default Command createCmd(Document doc) {
			return GRIFAttributes.create(doc, getDefine());
		}

		/**
		 * Usable only when at least one linked data type is defined in the document and the
		 * optional canBeUsed predicate accepts it, where a null predicate adds no restriction. For
		 * example, ATT_DEVSUBTREE_STOP links types 11 and 10, so a document defining only type 10
		 * passes the first test. An empty type list returns false.
		 */
		default boolean canBeUsedInDoc(Document doc) {
			if (doc == null) {
				return false;
			}
			List<Integer> dataTypes = getDefine().getDataTypes();
			boolean withOneDataType = false;
			// Stops at the first data type the document's logical manager knows about.
			for (int dataType : dataTypes) {
				if (doc.getLogicalManager().getLogTypeDefine(dataType) != null) {
					withOneDataType = true;
					break;
				}
			}
			if (!withOneDataType) {
				return false;
			}
			Predicate<Document> pred = getDefine().getCanBeUsed();
			return pred == null || pred.test(doc);
		}

		/**
		 * Unlike canBeUsedInDoc, linked data types are not checked here, only whether the
		 * attribute already exists and the optional canBeCreated predicate.
		 */
		default boolean canBeCreatedByUserInDoc(Document doc) {
			if (doc == null) {
				return false;
			}
			// Debug mode is read from the application's "Options"/"DebugMode" property, and it
			// lets an existing attribute be created again.
			boolean debugMode = doc
					.getAppl()
					.getApplOptions()
					.isProperty("Options",
							"DebugMode");
			/*outside debug mode an already existing attribute cannot be created again*/
			if (!debugMode && doc.getLogicalManager().findByName(
					Attribut.TYPE, getDefine().getName()) != null) {
				return false;
			}
			/*else compute like default mode*/
			Predicate<Document> pred = getDefine().getCanBeCreated();
			return pred == null || pred.test(doc);
		}
	}

    /**
     * Each constant builds its definition once, when the enum is initialised, so descriptions come
     * from ResCvt at that moment. Constraints are given as suppliers, so every call to create gets
     * a fresh constraint object instead of a shared one.
     */
    @AllArgsConstructor
    public enum PredefinedAttr implements PredefinedAttrInterface{
		/**
		 * Plain string on data type 48, offered only while TE attributes are enabled.
		 */
		ATT_FL(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name("FunctionalLocation")
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_FL"))
				.domain(AttDomain.STRING)
				.canBeUsed(doc -> TEAttributes.withTEAttributes())
				.build()),
		/**
		 * Boolean with its own clone of BOOL_CONSTRAINT and fixed shape and text styles taken from
		 * TEAttributes, and users cannot edit the value style.
		 */
		ATT_CRITICALITY(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name("BarrierCriticality")
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_CRITICALITY"))
				.domain(AttDomain.BOOL)
				.constraint(AttConstraint.BOOL_CONSTRAINT::clone)
				.enumValueStyleEditable(false)
				.enumValueDefaultShapeConf(TEAttributes.ATT_CRITICALITY_SHAPE_CONF)
				.enumValueDefaultTextConf(TEAttributes.ATT_CRITICALITY_TEXT_CONF)
				.canBeUsed(doc -> TEAttributes.withTEAttributes())
				.build()),
		/**
		 * The empty first value lets the attribute stay unset. Each BarrierStatus then adds its
		 * code with its description and colour.
		 */
		ATT_STATUS(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name("BarrierStatus")
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_STATUS"))
				.domain(AttDomain.STRING)
				.constraint(() -> {
					AttConstraintEnumerate constraints = new AttConstraintEnumerate();
					constraints.addPossibleVal("");
					for (BarrierStatus status : BarrierStatus.values()) {
						AttConstraintEnumValue val = constraints.addPossibleVal(status.getCode());
						val.setProperty("desc", status.getDesc());
						val.setColor(status.getColor());
					}
					return constraints;
				})
				.canBeUsed(doc -> TEAttributes.withTEAttributes())
				.build()),
		/**
		 * Values are keyed by the mode's short description. Each one gets a rounded rectangle that
		 * fits its text and is filled with the mode's background colour, followed by a bold font
		 * configuration in the mode's foreground colour.
		 */
		ATT_STATUS_MODE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name("BarrierStatusMode")
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_STATUS_MODE"))
				.domain(AttDomain.STRING)
				.constraint(() -> {
					AttConstraintEnumerate constraints = new AttConstraintEnumerate();
					constraints.addPossibleVal("");
					for (BarrierStatusMode mode : BarrierStatusMode.values()) {
						AttConstraintEnumValue val = constraints.addPossibleVal(mode.getShortDesc());
						val.setProperty("desc", mode.getDesc());
						ShapePaintConfiguration shapeConf = new ShapePaintConfiguration(AttConstraintEnumValue.__DEFAULT_RECT);
						shapeConf.setColor(mode.getBgColor());
						shapeConf.setBgColor(mode.getBgColor());
						shapeConf.setRoundedRect(true);
						shapeConf.setFitToText(true);
						shapeConf.setArc(5);
						val.setConfiguration(shapeConf);
						// The default font is cloned before setting bold and colour, so the shared
						// __DEFAULT_FONT stays unchanged.
						val.setConfiguration(AttConstraintEnumValue.__DEFAULT_FONT.clone().setFontBold(true).setColor(mode.getFgColor()));
					}
					return constraints;
				})
				.canBeUsed(doc -> TEAttributes.withTEAttributes())
				.build()),
		/**
		 * Fixed list of code, label and colour. Entries with dark fills (black, blue and the two
		 * custom colours) also get a white font so their text stays readable.
		 */
		ATT_CATEGORY(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name("BarrierCategory")
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_CATEGORY"))
				.domain(AttDomain.STRING)
				.constraint(() -> {
					AttConstraintEnumerate constraints = new AttConstraintEnumerate();
					constraints.addPossibleVal("", "", Color.white);
					AttConstraintEnumValue cst = constraints.addPossibleVal("Struct & F", "Structures & foundations", Color.black);
					cst.setConfiguration(AttConstraintEnumValue.__DEFAULT_FONT.clone().setColor(Color.WHITE));
					constraints.addPossibleVal("Prim Cont", "Primary Process containment", Color.yellow);
					constraints.addPossibleVal("Safe Op W", "Safe Operating Window control & trip", Color.green);
					constraints.addPossibleVal("Mech prot", "Mechanical protection systems", Color.cyan);
					cst = constraints.addPossibleVal("Ext Impact P", "External Impact & external aggression prevention systems", Color.blue);
					cst.setConfiguration(AttConstraintEnumValue.__DEFAULT_FONT.clone().setColor(Color.WHITE));
					cst = constraints.addPossibleVal("Leak control", "Leak control", new Color(51, 82, 149));
					cst.setConfiguration(AttConstraintEnumValue.__DEFAULT_FONT.clone().setColor(Color.WHITE));
					cst = constraints.addPossibleVal("Effect control", "Effect control", new Color(140, 0, 255));
					cst.setConfiguration(AttConstraintEnumValue.__DEFAULT_FONT.clone().setColor(Color.WHITE));
					constraints.addPossibleVal("Fire, Bl & Sp", "Fire, blast & Spill protection", Color.orange);
					constraints.addPossibleVal("EE & Rescue", "Escape, Evacuation & Rescue", Color.pink);
					return constraints;
				})
				.doPreCmds(doc -> {
					CmdArray cmds = new CmdArray(doc);
					CmdChgOptionDoc cmdShowAtts = new CmdChgOptionDoc(doc, "RiskBarrierNode", "Attributs", new ViewOrToolTipOption(true, true));
					cmdShowAtts.firstdo();
					cmds.add(cmdShowAtts);
					CmdChgOptionDoc cmdShowAttsColor = new CmdChgOptionDoc(doc, "RiskBarrierNode", "Attributs.Color", Boolean.TRUE);
					cmdShowAttsColor.firstdo();
					cmds.add(cmdShowAttsColor);
					return cmds;
				})
				.canBeUsed(doc -> TEAttributes.withTEAttributes())
				.build()),
		/**
		 * Has no canBeUsed predicate, so only the check on linked types 11 and 10 limits where it
		 * applies.
		 */
		ATT_DEVSUBTREE_STOP(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_DEVSUBTREE_STOP_NAME)
				.dataTypes(Arrays.asList(11, 10))
				.desc(ResCvt.getString("ATTR_PREDEFINED_DEVSUBTREESTOP"))
				.domain(AttDomain.BOOL)
				.constraint(AttConstraint.BOOL_CONSTRAINT::clone)
				.build()),
		/**
		 * Logical domain whose constraint limits values to objects of data type 52.
		 */
		ATT_SYSTEM(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATTR_SYSTEM_NAME)
				.dataType(48)
				.desc(ResCvt.getString("ATTR_PREDEFINED_SYSTEM"))
				.domain(AttDomain.LOGICAL)
				.constraint(()->new AttConstraintDataType(52))
				.build()),
		ATTR_KEYNAME(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_KEY_NAME)
				.dataType(4)
				.desc(ResCvt.getString("ATTR_PREDEFINED_KEYNAME"))
				.domain(AttDomain.STRING)
				.build()),
		/**
		 * The two dataType calls link both type 4 and QLogPlace.TYPE. The value may span several
		 * lines, and the attribute is offered only in a QDoc with TE attributes enabled.
		 */
		ATTR_EXTERNAL_NAME(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_EXTERNAL_NAME)
				.dataType(4)
				.dataType(QLogPlace.TYPE)
				.desc(ResCvt.getString("ATTR_PREDEFINED_EXTERNAL_NAME"))
				.domain(AttDomain.STRING)
				.stringValueMultiLine(true)
				.canBeUsed(doc-> doc instanceof QDoc && TEAttributes.withTEAttributes())
				.build()),
		ATTR_EXTERNAL_TIP(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_EXTERNAL_TIP)
				.dataType(4)
				.dataType(QLogPlace.TYPE)
				.desc(ResCvt.getString("ATTR_PREDEFINED_EXTERNAL_TIP"))
				.domain(AttDomain.STRING)
				.stringValueMultiLine(true)
				.canBeUsed(doc-> doc instanceof QDoc && TEAttributes.withTEAttributes())
				.build()),
		/**
		 * References a transition, and can be set on types 4 and 3, on places and on tabs, in QDoc
		 * documents only.
		 */
		ATTR_TODELETE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_TODELETE)
				.dataTypes(Arrays.asList(4, 3, QLogPlace.TYPE, QLogTab.TYPE))
				.desc(ResCvt.getString("ATTR_PREDEFINED_TODELETE"))
				.domain(AttDomain.LOGICAL)
				.constraint(()-> new AttConstraintDataType(QLogTransition.TYPE))
				.canBeUsed(QDoc.class::isInstance)
				.build()),
		/**
		 * Same transition reference as ATTR_TODELETE but on types 4 and 3 only. ensureDataType
		 * copies lists before appending, so the immutable List.of is never modified there.
		 */
		ATTR_TO_DUPLICATE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_TO_DUPLICATE)
				.dataTypes(List.of(4, 3))
				.desc(ResCvt.getString("ATTR_PREDEFINED_TODUPLICATE"))
				.domain(AttDomain.LOGICAL)
				.constraint(()-> new AttConstraintDataType(QLogTransition.TYPE))
				.canBeUsed(QDoc.class::isInstance)
				.build()),
		ATTR_TO_DUPLICATE_PATTERN(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_TO_DUPLICATE_PATTERN)
				.dataType(QLogTransition.TYPE)
				.desc(ResCvt.getString("ATTR_PREDEFINED_TODUPLICATE_PATTERN"))
				.domain(AttDomain.STRING)
				.canBeUsed(QDoc.class::isInstance)
				.build()),
		/**
		 * The default strings of this and the next constant are wrapped in FormatLogicals by
		 * create.
		 */
		ATTR_FORCEDINSTANTANEOUS(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_FORCED_INSTANTANEOUS)
				.dataType(4)
				.desc(ResCvt.getString("ATTR_PREDEFINED_FORCEDINSTANTANEOUS"))
				.domain(AttDomain.BOOL)
				.defaultValue("true")
				.constraint(AttConstraint.BOOL_CONSTRAINT::clone)
				.build()),
		ATTR_SIMULATION_VISIBLE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_SIMUL_VISIBLE)
				.dataType(4)
				.desc(ResCvt.getString("ATTR_PREDEFINED_SIMULATION_VISIBLE"))
				.domain(AttDomain.BOOL)
				.defaultValue("false")
				.constraint(AttConstraint.BOOL_CONSTRAINT::clone)
				.build()),
		/**
		 * Integer enumeration that starts with 0, matching the default "0", and adds one value per
		 * ComponentState. Descriptions are read from the Petro.OStringResources bundle in English
		 * whatever the user's locale.
		 */
		ATTR_STATE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_STATE)
				.dataType(3)
				.desc(ResCvt.getString("ATTR_PREDEFINED_STATE"))
				.domain(AttDomain.INT)
				.constraint(() -> {
					final ComponentState[] states = ComponentState.values();
					final List<AttConstraintEnumValue> values = new ArrayList<>();
					final AttConstraintEnumValue defaultVal = new AttConstraintEnumValue(new CvtLong(0L));
					values.add(defaultVal);
					final ResourceBundle bundle = ResourceBundle.getBundle("Petro.OStringResources", Locale.ENGLISH);
					for (ComponentState state : states) {
						final AttConstraintEnumValue cst = new AttConstraintEnumValue(new CvtLong(state.getValue()));
						cst.setProperty("desc", bundle.getString(state.getDescKey()));
						cst.setColor(state.getColor());
						values.add(cst);
					}
					return new AttConstraintEnumerate(values);
				})
				.defaultValue("0")
				.build()),
		ATTR_COMPONENTS(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_COMPONENT)
				.dataTypes(Arrays.asList(4, 3))
				.desc(ResCvt.getString("ATTR_PREDEFINED_COMPONENT"))
				.domain(AttDomain.STRING)
				.build()),
		/**
		 * Has no default value, so create stores a FormatLogicals of null for a new attribute and
		 * skips the default update for an existing one.
		 */
		ATTR_SEQGEN(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_SEQGEN)
				.dataType(4)
				.domain(AttDomain.BOOL)
				.constraint(AttConstraint.BOOL_CONSTRAINT::clone)
				.desc(ResCvt.getString("ATTR_PREDEFINED_SEQGEN"))
				.build()),
		/**
		 * Linked to types 20, 21 and 69 and offered only in a PetroDoc.
		 */
		ATTR_GROUP_POS(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_GROUP_POS)
				.dataType(20)
				.dataType(21)
				.dataType(69)
				.domain(AttDomain.STRING)
				.desc(ResCvt.getString("ATTR_PREDEFINED_GROUP_POS"))
				.canBeUsed(PetroDoc.class::isInstance)
				.build()),
		/**
		 * String on places and transitions, in QDoc documents only.
		 */
		ATTR_TABNAME(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_TABNAME)
				.dataType(QLogPlace.TYPE)
				.dataType(QLogTransition.TYPE)
				.domain(AttDomain.STRING)
				.desc(ResCvt.getString("ATTR_PREDEFINED_TABNAME"))
				.canBeUsed(QDoc.class::isInstance)
				.build()),
		/**
		 * Allowed values are the attribute value of each TabTypeEnum, in WDoc documents only, with
		 * delegateVisible switched off.
		 */
		ATTR_TAB_TYPE(new GRIFAttributesDefine.GRIFAttributesDefineBuilder()
				.name(ATT_TAB_TYPE)
				.dataType(QLogTab.TYPE)
				.dataType(QLogTabProfils.TYPE)
				.domain(AttDomain.STRING)
				.constraint(() -> {
					final AttConstraintEnumerate constraints = new AttConstraintEnumerate();
					for (TabTypeEnum type : TabTypeEnum.values()) {
						constraints.addPossibleVal(type.getAttValue());
					}
					return constraints;
				})
				.canBeUsed(WDoc.class::isInstance)
				.delegateVisible(false)
				.build()),
		;

		/**
		 * The generated getter satisfies getDefine from PredefinedAttrInterface.
		 */
		@Getter
        private final GRIFAttributesDefine define;
    }

	/**
	 * Collects the non-null, already executed commands and registers them as a single undo entry.
	 * With no arguments, or no commands, nothing is registered.
	 */
	public static void create(Document doc, PredefinedAttr... atts) {
        CmdArray cmds = new CmdArray(doc);
        for (final PredefinedAttr att : atts) {
            final Command cmd = create(doc, att.getDefine());
            if (cmd != null) {
                cmds.add(cmd);
            }
        }
        if (cmds.sizeOfCmds() > 0) {
            doc.addCommandUndo(cmds);
        }
    }

    /**
     * Returns an already executed command. When no attribute has the definition's name, it builds
     * and adds one, preceded by any pre-commands. Otherwise it updates the existing attribute so
     * it matches the definition.
     */
    public static Command create(Document doc, GRIFAttributesDefine define) {
        final String attrName = define.getName();
        /*search attribute if exist*/Attribut attr = (Attribut) doc.getLogicalManager()
                .findByName(Attribut.TYPE, attrName);
        if (attr == null) {
            attr = new Attribut();
            // Pre-commands run before the attribute's properties are filled in, and only for a new
            // attribute.
            final Command cmd = define.getDoPreCmds() != null ? define.getDoPreCmds().apply(doc) : null;
            /*attribute don't exist, then create it*/
            attr.setProperty("Name", attrName);
            attr.setProperty("AutoName", new CvtBool(false));
            attr.setProperty("Desc", define.getDesc());
            attr.setProperty("Domain", define.getDomain());
            attr.setProperty("MultiplesLines", new CvtBool(define.isStringValueMultiLine()));
            if (define.getConstraint() != null) {
                // Calls the supplier, so this attribute owns a new constraint instance.
                attr.setProperty("Constraint", define.getConstraint().get());
            }
            attr.setProperty("LinkedTypes", new NumberListOption<>(define.getDataTypes()));
            attr.setProperty("DefValue", new FormatLogicals(define.getDefaultValue()));

            // The new ID is one past the last attribute ID. For example, if the last is 12, the
            // attribute gets 13. It is written into the attribute's existing ID value in place.
            final long id = doc.getLogicalManager().getLastID(Attribut.TYPE) + 1L;
            final CvtLong cvtId = (CvtLong) attr.getProperty("ID");
            cvtId.setValue(id);
            final CmdLogDataAdd addNewAtt = new CmdLogDataAdd(doc, doc.getLogicalManager(), attr);
            // The add is applied here, so the document already holds the attribute when the
            // command is returned.
            addNewAtt.firstdo();
            if (cmd != null) {
                // Pre-commands are added ahead of the attribute addition so that one undo entry
                // covers both.
                final CmdArray cmds = new CmdArray(doc);
                cmds.add(cmd);
                cmds.add(addNewAtt);
                return cmds;
            } else {
                return addNewAtt;
            }
        } else {
            /*attribute already exists: update it to the new definition*/
            final CmdArrayFailable cmds = new CmdArrayFailable(doc);
            final CmdLogChgDataProperty cmdDomain = new CmdLogChgDataProperty(doc, attr, "Domain", define.getDomain());
            cmds.add(cmdDomain, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
            if (define.getConstraint() != null) {
                final CmdLogModifierAttConstraint cmdUpdate = new CmdLogModifierAttConstraint(doc, attr, define.getConstraint().get());
				// Only the constraint step is set to show its message.
				cmdUpdate.setShowMessage(true);
                cmds.add(cmdUpdate, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
            }
            if (define.getDefaultValue() != null) {
                final CmdLogModifierFormatLogical cmdDef = new CmdLogModifierFormatLogical(doc, attr, "DefValue", new FormatLogicals(define.getDefaultValue()));
                cmdDef.setWithCompile(false);
                cmds.add(cmdDef, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
            }
            if (define.getDataTypes() != null) {
                final CmdLogChgDataProperty cmdTypes = new CmdLogChgDataProperty(doc, attr, "LinkedTypes", new NumberListOption(define.getDataTypes()));
                cmds.add(cmdTypes, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
            }
            // All collected steps are executed now, before the array is returned.
            cmds.firstdo();
            return cmds;
        }
    }

    /**
     * Returns null when the logical has no document, the attribute is missing or the stored value
     * is blank. For example, a BarrierStatus left at its empty first value gives null, never that
     * enum entry.
     */
    public static AttConstraintEnumValue getEnumValue(Logical log, PredefinedAttr define) {
        if (log.getDoc() == null) {
            return null;
        }
        final Attribut att = (Attribut) log.getDoc().getLogicalManager()
                .findByName(Attribut.TYPE, define.getDefine().getName());
        if (att == null) {
            return null;
        }
        String val = log.getAttValueStr(att);
        if (val == null || val.isBlank()) {
            return null;
        }
        return att.getValueOf(val);
    }

    /**
     * Returns null if the type is already linked. Otherwise it appends the type to a copy of the
     * current list, or to an empty list when the property is missing, and returns the executed
     * change. For example, with [4, 3], ensuring 3 gives null and ensuring 10 yields [4, 3, 10].
     */
    public static Command ensureDataType(Attribut attr, int dataType){
        NumberListOption lst = (NumberListOption) attr.getProperty("LinkedTypes");
        if(lst!=null && lst.getList().contains(dataType)){
            return null;
        }
        List<Integer> newLst;
        if(lst==null){
            newLst = new ArrayList<>();
        }else{
            newLst = new ArrayList<>(lst.getList());
        }
        newLst.add(dataType);
        CmdLogModifierAttLinkedDataTypes cmd = new CmdLogModifierAttLinkedDataTypes(attr.getDoc(), attr, newLst);
        cmd.firstdo();
        return cmd;
    }

    /**
     * Compares the Name property with each definition ignoring case, and returns the first match
     * in declaration order or null if none matches. For example, "barrierstatus" maps to
     * ATT_STATUS.
     */
    public static PredefinedAttr valueOf(Attribut log){
        String name = log.getProperty("Name").toString();
        for(PredefinedAttr att : PredefinedAttr.values()){
            if(att.getDefine().getName().equalsIgnoreCase(name)){
                return att;
            }
        }
        return null;
    }

}
