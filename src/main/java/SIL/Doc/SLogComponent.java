package SIL.Doc;

import static Bool.Doc.FailureModeType.DD;
import static Bool.Doc.FailureModeType.DU;
import static Bool.Doc.FailureModeType.DU_PARTIAL;

import Bool.Doc.FailureMode;
import Bool.Doc.FailureModeType;
import Bool.Doc.WithFailureMode;

import Cvt.Logical.LogSetUtils;

import java.util.Collection;
import java.util.List;

/**
 * A component, data type 505: its type ("CompType") gives the kinds of its failure modes, which
 * it holds in "Logicals".
 */
public class SLogComponent extends LogSILBDDVariable implements WithFailureMode {

	public static final int DATA_TYPE = 505;

	/** The types of components, by the kinds of failure modes they have. */
	public enum CompType {
		SIMPLE(DD, DU), PARTIAL_TEST(DD, DU, DU_PARTIAL), FULL(FailureModeType.values());

		private final List<FailureModeType> _fmTypes;

		CompType(FailureModeType... fmTypes) {
			_fmTypes = List.of(fmTypes);
		}
	}

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	/**
	 * @return the kinds of failure modes its type gives
	 */
	public List<FailureModeType> getFailureModeTypes() {
		return ((CompType) getProperty("CompType"))._fmTypes; //$NON-NLS-1$
	}

	/**
	 * @return its failure mode of that kind, null when none
	 */
	public SLogFailureMode getFailureMode(FailureModeType t) {
		return getFailureModes().stream().filter(fm -> fm.getFMType() == t).findFirst().orElse(null);
	}

	private Collection<SLogFailureMode> getFailureModes() {
		return LogSetUtils.getLogChildren(this, SLogFailureMode.class, "Logicals"); //$NON-NLS-1$
	}

	/**
	 * @return its failure modes of the kinds its type gives
	 */
	@Override
	public Collection<FailureMode> getTrueFailureModes() {
		return getFailureModes().stream().filter(fm -> getFailureModeTypes().contains(fm.getFMType())).map(FailureMode.class::cast).toList();
	}

	/**
	 * @return the name its generated failure modes start with
	 */
	public String getVariableName() {
		return toString();
	}
}
