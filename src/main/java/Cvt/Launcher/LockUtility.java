package Cvt.Launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lock files of the running modules: one file per module and process, in the temporary folder.
 */
public class LockUtility {

	private static final String LOCK_EXT = ".lock"; //$NON-NLS-1$

	private LockUtility() {
	}

	private static File getLockDir() {
		return new File(System.getProperty("java.io.tmpdir"), "reliability-locks"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the lock file of that module for this process
	 */
	public static File getLockFile(String module) {
		return new File(getLockDir(), module + "." + ProcessHandle.current().pid() + LOCK_EXT); //$NON-NLS-1$
	}

	/**
	 * Creates the lock file of that module for this process, removed when the program ends.
	 */
	public static File createLock(String module) throws IOException {
		File lock = getLockFile(module);
		lock.getParentFile().mkdirs();
		lock.createNewFile();
		lock.deleteOnExit();
		return lock;
	}

	/**
	 * Removes the lock files of ended processes.
	 *
	 * @return the lock files of the processes that still run that module
	 */
	public static List<File> refreshLock(String module) {
		List<File> live = new ArrayList<>();
		File[] files = getLockDir().listFiles((dir, name) -> name.startsWith(module + ".") && name.endsWith(LOCK_EXT)); //$NON-NLS-1$
		if (files == null) return live;
		for (File file : files) {
			String name = file.getName();
			String pid = name.substring(module.length() + 1, name.length() - LOCK_EXT.length());
			boolean alive;
			try {
				alive = ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false);
			} catch (NumberFormatException e) {
				continue;
			}
			if (alive) live.add(file);
			else file.delete();
		}
		return live;
	}
}
