package Cvt.Script;

import java.util.Arrays;
import java.util.List;

/**
 * The result scripts shown beside the nodes: expressions separated by tabs.
 */
public class ScriptItemResultList {

	private final String _script;

	public ScriptItemResultList(String script) {
		_script = script;
	}

	public List<String> getScripts() {
		return _script.isEmpty() ? List.of() : Arrays.asList(_script.split("\t")); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return _script;
	}
}
