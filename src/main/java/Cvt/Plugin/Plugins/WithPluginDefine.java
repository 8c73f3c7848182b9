package Cvt.Plugin.Plugins;

import Cvt.Cmd.Command;

/**
 * A logical whose content comes from a plug-in definition.
 */
public interface WithPluginDefine {

	/**
	 * @param def the definition, null for the one the logical has
	 * @return the command, not yet done, that brings the logical in line with the definition
	 */
	Command updateFromPlugin(Object def);
}
