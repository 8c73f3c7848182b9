package Util.Export;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Writes tables as the sheets of one export file; the writer gives the format.
 */
public interface TableWriter extends Closeable {

	void writeSheet(String title, List<String> header, List<List<Object>> rows) throws IOException;
}
