package Wind.Log.Resource;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

/**
 * A logical that needs technicians and spare parts: its lists of requirements, one row per type
 * at most.
 */
public interface WithResource {

	String PROP_TECHNICIANS = "neededRepairer"; //$NON-NLS-1$
	String PROP_SPARES = "neededSparePart"; //$NON-NLS-1$

	Document getDoc();

	/** @return true when the logical may have that many technician rows; the reason of a refusal goes to msgs */
	static boolean isCorrectTech(WithResource log, int nbTechnicianRows, GRIFMessages msgs) {
		return isCorrect(log, nbTechnicianRows, WLogTechnicianType.TYPE, "CHECK_NB_TECHNICIAN_TYPES", msgs); //$NON-NLS-1$
	}

	static boolean isCorrectSpare(WithResource log, int nbSpareRows, GRIFMessages msgs) {
		return isCorrect(log, nbSpareRows, WLogSparePartType.TYPE, "CHECK_NB_SPARE_TYPES", msgs); //$NON-NLS-1$
	}

	/** No more rows than types of the resource in the document. */
	private static boolean isCorrect(WithResource log, int nbRows, int typeOfTypes, String msgKey, GRIFMessages msgs) {
		long nbTypes = log.getDoc().getLogicalManager().stream(Logical.class, typeOfTypes).count();
		if (nbRows <= nbTypes) return true;
		msgs.addError(ResCvt.msgFormat(msgKey, nbTypes));
		return false;
	}
}
