package Cvt.Res;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Resource files of the program (templates...) as files.
 */
public class ResFile {

	private ResFile() {
	}

	/**
	 * @param key       the path of the resource, relative to the package of <code>cls</code>
	 * @param mandatory true to throw when it is missing, else null is returned
	 * @return the resource, copied to a temporary file when it is inside the jar
	 */
	public static File getResource(Class<?> cls, String key, boolean mandatory) throws IOException {
		try (InputStream in = cls.getResourceAsStream(key)) {
			if (in == null) {
				if (mandatory) throw new FileNotFoundException(key);
				return null;
			}
			File file = File.createTempFile("res", key.substring(key.lastIndexOf('.')));
			file.deleteOnExit();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file;
		}
	}
}
