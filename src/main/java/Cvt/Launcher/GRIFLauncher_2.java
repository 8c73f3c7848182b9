package Cvt.Launcher;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import Util.Logging.Loggeur;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.GraphicsEnvironment;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Starts a module: <code>GRIFLauncher_2 MODULE</code>.
 */
public class GRIFLauncher_2 {

	/** module name, class of its application */
	private static final Map<String, String> __modules = new LinkedHashMap<>();
	static {
		__modules.put("Tree", "Tree.TAppl"); //$NON-NLS-1$ //$NON-NLS-2$
		__modules.put("ETree", "ETree.EAppl"); //$NON-NLS-1$ //$NON-NLS-2$
		__modules.put("SIL", "SIL.SAppl"); //$NON-NLS-1$ //$NON-NLS-2$
		__modules.put("Petri12", "Petri12.QAppl"); //$NON-NLS-1$ //$NON-NLS-2$
		__modules.put("Petro", "Petro.OAppl"); //$NON-NLS-1$ //$NON-NLS-2$
		__modules.put("Wind", "Wind.WAppl"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private GRIFLauncher_2() {
	}

	/**
	 * @return the names of all modules
	 */
	public static List<String> getListModules() {
		return List.copyOf(__modules.keySet());
	}

	/**
	 * @return the application of that module, not started
	 * @throws ReflectiveOperationException when the module is unknown or not available
	 */
	public static Appl createAppl(String module) throws ReflectiveOperationException {
		String className = __modules.get(module);
		if (className == null) throw new ClassNotFoundException(module);
		return (Appl) Class.forName(className).getDeclaredConstructor().newInstance();
	}

	public static void main(String[] args) {
		if (args.length == 0 || !__modules.containsKey(args[0])) {
			System.err.println(ResCvt.msgFormat("LAUNCHER_USAGE_MF", String.join(", ", getListModules()))); //$NON-NLS-1$ //$NON-NLS-2$
			System.exit(1);
		}
		String module = args[0];
		Appl appl;
		try {
			appl = createAppl(module);
			LockUtility.createLock(module);
		} catch (Exception e) {
			Loggeur.log(Loggeur.FINE, e);
			System.err.println(ResCvt.msgFormat("LAUNCHER_MODULE_UNAVAILABLE_MF", module)); //$NON-NLS-1$
			System.exit(2);
			return;
		}
		if (!GraphicsEnvironment.isHeadless()) FlatLightLaf.setup();
		SwingUtilities.invokeLater(() -> {
			try {
				appl.start(java.util.Arrays.copyOfRange(args, 1, args.length));
			} catch (Exception e) {
				Loggeur.log(e);
				System.exit(3);
			}
		});
	}
}
