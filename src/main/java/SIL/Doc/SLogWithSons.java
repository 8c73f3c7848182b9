package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Doc.CCFGroupTypes;
import Bool.Doc.LogCCF;
import Bool.WithBooleanReference;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * An element of the SIL architecture that has sons ("sons") and common-cause failures ("ccfs").
 * It may take its content from another element of its type ("BoolRef").
 */
public abstract class SLogWithSons extends LogSILBDDVariable implements WithBooleanReference, BooleanReference {

	/**
	 * @return the data types of the sons it may hold
	 */
	public abstract int[] getSonTypes();

	/**
	 * @return the kinds of its CCFs, one CCF of each made with the element
	 */
	public Set<CCFGroupTypes> getCCFTypes() {
		return EnumSet.noneOf(CCFGroupTypes.class);
	}

	/**
	 * @return its CCF of that kind, null when absent
	 */
	public LogCCF getCCF(CCFGroupTypes type) {
		return LogSetUtils.getLogChildren(this, LogCCF.class, "ccfs").stream().filter(c -> c.getProperty("CCFGroup") == type).findFirst().orElse(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<Logical> getSons() {
		FormatLogicals fl = getFLProperty("sons"); //$NON-NLS-1$
		return fl == null ? List.of() : fl.getAttachedLogicals();
	}

	@Override
	public BooleanReference getBooleanReference() {
		FormatLogicals fl = getFLProperty("BoolRef"); //$NON-NLS-1$
		return fl == null || fl.getLogicals().isEmpty() ? null : (BooleanReference) fl.getAttachedLogicals().get(0);
	}

	/**
	 * @return the element whose sons this one has: the one it refers to, itself when none
	 */
	public SLogWithSons getContent() {
		BooleanReference ref = BooleanReferenceUtils.getBooleanReference(this);
		return ref == null ? this : (SLogWithSons) ref;
	}

	/**
	 * @param withRefs true to take, for a son that refers to another element, the components of
	 *            that one
	 * @return the components under it, at every level
	 */
	public List<SLogComponent> getAllComponentsRec(boolean withRefs) {
		List<SLogComponent> comps = new ArrayList<>();
		for (Logical son : getSons()) {
			if (son instanceof SLogComponent comp) comps.add(comp);
			else if (son instanceof SLogWithSons sub) comps.addAll((withRefs ? sub.getContent() : sub).getAllComponentsRec(withRefs));
		}
		return comps;
	}

	protected double getBeta(String key) {
		return getProperty(key) instanceof Number n ? n.doubleValue() : 0;
	}
}
