/*
 * Checks the module launcher in two ways. One test runs it as a separate JVM with this test's
 * class path and checks its exit code and merged output. The other builds an application for a
 * module name in this process and starts it.
 */
package Cvt.Launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;

import Tree.Doc.TDoc;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class GRIFLauncher_2Test {

	private static Process launch(String... args) throws Exception {
		// Uses the running JVM's executable when the platform reports it, and falls back to java
		// on the path, so the child loads the same classes as this test.
		String java = ProcessHandle.current().info().command().orElse("java");
		String[] cmd = new String[3 + args.length];
		cmd[0] = java;
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, cmd, 3, args.length);
		// Merging stderr into stdout lets one read capture everything the launcher prints.
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	@Test
	void withoutOrWithWrongModulePrintsTheModulesAndFails() throws Exception {
		// There are two cases, no module argument and an unknown name; both must exit with 1 and
		// print the module list joined by comma and space.
		for (String[] args : new String[][] { { GRIFLauncher_2.class.getName() }, { GRIFLauncher_2.class.getName(), "Nope" } }) {
			Process p = launch(args);
			// The output is read to the end before waitFor, so the child cannot block on a full
			// pipe while the test waits for it.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(1, p.waitFor());
			assertTrue(out.contains(String.join(", ", GRIFLauncher_2.getListModules())), out);
		}
	}

	@Test
	void treeStartsOnANewFaultTreeDocument() throws Exception {
		Appl appl = GRIFLauncher_2.createAppl("Tree");
		appl.start();
		assertEquals(appl, Appl.getAppl());
		assertInstanceOf(TDoc.class, appl.getDocument());
		assertTrue(appl.getDocument().getLogicalManager().getLogTypeDefine(10) != null);
		assertTrue(appl.getDocument().getLogicalManager().getLogTypeDefine(11) != null);
	}
}
