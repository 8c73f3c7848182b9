package Bool.Doc;

import static Bool.Doc.FailureModeType.DD;
import static Bool.Doc.FailureModeType.DU;
import static Bool.Doc.FailureModeType.DU_NEVER_DETECTED;
import static Bool.Doc.FailureModeType.DU_PARTIAL;

/**
 * The common-cause failures of a SIL element: over the components of a part, of a channel, over
 * the secondary actuators (SUB) of a channel or of a group; one per kind of failure mode.
 */
public enum CCFGroupTypes {
	CCF_PART_DD(DD), CCF_PART_DU(DU), CCF_PART_DU_PARTIAL(DU_PARTIAL), CCF_PART_DU_NEVER_DETECTED(DU_NEVER_DETECTED),
	CCF_CHAN_DD(DD), CCF_CHAN_DU(DU), CCF_CHAN_DU_PARTIAL(DU_PARTIAL), CCF_CHAN_DU_NEVER_DETECTED(DU_NEVER_DETECTED),
	CCF_CHAN_DD_SUB(DD), CCF_CHAN_DU_SUB(DU), CCF_CHAN_DU_SUB_PARTIAL(DU_PARTIAL), CCF_CHAN_DU_SUB_NEVER_DETECTED(DU_NEVER_DETECTED),
	CCF_GROUP_DD_SUB(DD), CCF_GROUP_DU_SUB(DU), CCF_GROUP_DU_SUB_PARTIAL(DU_PARTIAL), CCF_GROUP_DU_SUB_NEVER_DETECTED(DU_NEVER_DETECTED);

	private final FailureModeType _fmType;

	CCFGroupTypes(FailureModeType fmType) {
		_fmType = fmType;
	}

	/**
	 * @return the kind of the failure modes the CCF groups
	 */
	public FailureModeType getFailureModeType() {
		return _fmType;
	}
}
