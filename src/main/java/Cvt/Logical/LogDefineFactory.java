package Cvt.Logical;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Tables.ModelTableAttribut;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.NumberListOption;
import Cvt.Option.StringListOption;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the registry of the logical types of one kind of document: the data manager of such a
 * document is made from it.
 */
public abstract class LogDefineFactory {

	/** Builders of the properties shared by the logical types. */
	public static class PropertyFactory {

		public LogPropDefine.LogPropDefineBuilder createID() {
			return LogPropDefine.builder().key(Logical.PROP_ID).type(CvtLong.class).descKey("DLG_ID"); //$NON-NLS-1$
		}

		public LogPropDefine.LogPropDefineBuilder createName() {
			return LogPropDefine.builder().key(Logical.PROP_NAME).type(String.class).defaultValueSupplier(() -> "").descKey("DLG_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public LogPropDefine.LogPropDefineBuilder createDesc() {
			return LogPropDefine.builder().key(Logical.PROP_DESC).type(String.class).defaultValueSupplier(() -> "").descKey("DLG_DESC"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/** the values of the attributes, for the types that keep them */
		public LogPropDefine.LogPropDefineBuilder createAttributs() {
			return LogPropDefine.builder().key(Logical.PROP_ATTRIBUTS).type(StringListOption.class).descKey("MENU_ATTRIBUTS");
		}
	}

	private final PropertyFactory _propertyFactory = new PropertyFactory();

	public PropertyFactory getPropertyFactory() {
		return _propertyFactory;
	}

	/**
	 * @return the type of the data manager made from these definitions
	 */
	public abstract int getDataManagerType();

	/**
	 * @return a mutable list of the logical types
	 */
	protected List<LogTypeDefine> createDefines() {
		return new ArrayList<>();
	}

	/**
	 * The attributes the user defines, data type 108.
	 */
	protected LogTypeDefine createAttribut() {
		return LogTypeDefine.builder()
				.dataType(Attribut.TYPE)
				.typeNameKey("MENU_ATTRIBUTS")
				.shortName("att")
				.logClass(Attribut.class)
				.tableModel(ModelTableAttribut.class)
				.property(_propertyFactory.createID().build())
				.property(_propertyFactory.createName().build())
				.property(_propertyFactory.createDesc().build())
				.property(LogPropDefine.builder().key("Domain").type(AttDomain.class).defaultValueSupplier(() -> AttDomain.STRING).build())
				.property(LogPropDefine.builder().key("Constraint").type(AttConstraint.class).fromText(AttConstraint::valueOf).descKey("DLG_ATT_CONSTRAINT").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(LogPropDefine.builder().key("DefValue").type(FormatLogicals.class).descKey("DLG_ATT_DEFVALUE").build()) //$NON-NLS-1$ //$NON-NLS-2$
				.property(LogPropDefine.builder().key("MultiplesLines").type(CvtBool.class).build()) //$NON-NLS-1$
				.property(LogPropDefine.builder().key("LinkedTypes").type(NumberListOption.class).defaultValueSupplier(() -> NumberListOption.valueOf("")).descKey("DLG_ATT_LINKED_TYPES").build())
				.build();
	}

	/**
	 * @return the logical types, in their declaration order
	 */
	public final List<LogTypeDefine> getDefines() {
		return createDefines();
	}
}
