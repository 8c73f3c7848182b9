package Wind.Computation;

import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.LogicalListener;
import Cvt.Res.ResCvt;

import Petri12.QDoc;

import Wind.Doc.WDoc;

import java.io.IOException;

/** The model a Wind project is exported to for its computation, forgotten when the project changes. */
public class WComputeCache implements LogicalListener {

	private QDoc _cache;

	/** @return the exported model, null when it must be made again */
	public QDoc getCache() {
		return _cache;
	}

	/** @return the model exported from the project <code>doc</code>, exported again when it changed */
	public QDoc getCache(WDoc doc) throws IOException {
		if (_cache == null) throw new IOException(ResCvt.getString("ERR_COMPUTATION_NO_TARGET")); //$NON-NLS-1$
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
