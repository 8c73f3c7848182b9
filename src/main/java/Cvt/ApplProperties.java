package Cvt;

import java.util.Properties;

/** Properties written as an .ini file. */
public class ApplProperties extends Properties {
	private static final long serialVersionUID = 1L;
}
