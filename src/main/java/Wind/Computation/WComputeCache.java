package Wind.Computation;

import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.LogicalListener;

import Petri12.QDoc;

import Util.Exception.GrifException;

import Wind.Doc.WDoc;
import Wind.Export.Flex.WExportDocFlex;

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
		try {
			if (_cache == null) _cache = new WExportDocFlex(doc).export();
		} catch (GrifException e) {
			throw new IOException(e.getMessage(), e);
		}
		return _cache;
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
