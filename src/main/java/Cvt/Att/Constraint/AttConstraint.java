package Cvt.Att.Constraint;

import Cvt.Document;

import Util.Bean.CvtCloneable;

/**
 * A restriction on the values an attribute may take. Written in a document file as
 * <code>enum:a;b</code> or <code>type:52</code>.
 */
public abstract class AttConstraint implements CvtCloneable {

	/** the values true and false */
	public static final AttConstraint BOOL_CONSTRAINT = AttConstraintEnumerate.of("true", "false"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * @return true when a logical of <code>doc</code> may take <code>value</code>
	 */
	public abstract boolean accept(Document doc, String value);

	@Override
	public AttConstraint clone() {
		try {
			return (AttConstraint) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the constraint written in <code>text</code>, null for none
	 */
	public static AttConstraint valueOf(String text) {
		if (text.startsWith(AttConstraintDataType.PREFIX)) return new AttConstraintDataType(Integer.parseInt(text.substring(AttConstraintDataType.PREFIX.length())));
		return text.startsWith(AttConstraintEnumerate.PREFIX) ? AttConstraintEnumerate.of(text.substring(AttConstraintEnumerate.PREFIX.length()).split(";", -1)) : null; //$NON-NLS-1$
	}
}
