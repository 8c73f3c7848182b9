package Petri12.Simul;

import Cvt.Appl;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTransition;
import Petri12.QDoc;

import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Plays the net of the current document for the interactive simulation; errors go to its handler. */
public class MocaSimulationHelper {

	/** shows the error in a message, logs it without a window */
	public static final Consumer<String> DEFAULT_ERR_HANDLER = msg -> {
		Appl appl = Appl.getAppl();
		if (appl != null && appl.getFrame() != null) CvtOptionPane.showMessageDialog(appl.getFrame(), msg);
		else Loggeur.log(Loggeur.WARNING, msg);
	};

	private final Appl _appl;
	private Consumer<String> _errHandler = DEFAULT_ERR_HANDLER;

	public MocaSimulationHelper(Appl appl) {
		_appl = appl;
	}

	public void setErrorHandler(Consumer<String> handler) {
		_errHandler = handler;
	}

	/** @return the marking of the places of the document */
	public Map<Logical, Long> getInitialMarking() {
		Map<Logical, Long> marking = new LinkedHashMap<>();
		_appl.getDocument().getLogicalManager().stream(Logical.class, QLogPlace.TYPE).forEach(p -> marking.put(p, p.getLongProperty("Marking"))); //$NON-NLS-1$
		return marking;
	}

	/**
	 * Fires in <code>marking</code> the enabled transition of shortest delay (the first of the table
	 * among equal ones).
	 *
	 * @return the transition fired, null when none is enabled
	 */
	public Logical fire(Map<Logical, Long> marking) {
		QDoc doc = (QDoc) _appl.getDocument();
		DataManager mng = doc.getLogicalManager();
		List<Logical[]> arcs = doc.getArcs();
		Logical fired = mng.stream(Logical.class, QLogTransition.TYPE)
				.filter(t -> arcs.stream().filter(a -> a[1] == t).allMatch(a -> marking.getOrDefault(a[0], 0L) >= arcs.stream().filter(b -> b[0] == a[0] && b[1] == t).count()))
				.min(Comparator.comparingDouble(t -> ((Number) t.getProperty("Delay")).doubleValue())).orElse(null); //$NON-NLS-1$
		if (fired == null) {
			_errHandler.accept(ResCvt.getString("ERR_SIMUL_NO_FIRABLE")); //$NON-NLS-1$
			return null;
		}
		for (Logical[] a : arcs) {
			if (a[1] == fired) marking.merge(a[0], -1L, Long::sum);
			if (a[0] == fired) marking.merge(a[1], 1L, Long::sum);
		}
		return fired;
	}
}
