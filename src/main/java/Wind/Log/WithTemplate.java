package Wind.Log;

import Cvt.Logical.Logical;

/** An object of the farm built on a template, under its property "template". */
public interface WithTemplate {

	Logical getLogicalUsed(String key);

	default Logical getTemplate() {
		return getLogicalUsed("template"); //$NON-NLS-1$
	}
}
