package Wind.Computation;

import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.LogicalListener;

import Petri12.QDoc;

/** The model a Wind project is exported to for its computation, forgotten when the project changes. */
public class WComputeCache implements LogicalListener {

	private QDoc _cache;

	/** @return the exported model, null when it must be made again */
	public QDoc getCache() {
		return _cache;
	}

	public void setCache(QDoc cache) {
		_cache = cache;
	}

	public void invalideComputeCache() {
		_cache = null;
	}

	@Override
	public void added(LogEvent... events) {
		invalideComputeCache();
	}

	@Override
	public void removed(LogEvent... events) {
		invalideComputeCache();
	}

	@Override
	public void modified(LogEvent... events) {
		invalideComputeCache();
	}
}
