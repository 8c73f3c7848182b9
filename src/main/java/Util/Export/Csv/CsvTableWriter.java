package Util.Export.Csv;

import Util.Export.TableWriter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Writes the sheets one after the other in a CSV file (";" separated): the title, the header,
 * the rows, a blank line.
 */
public class CsvTableWriter implements TableWriter {

	private final PrintWriter _out;

	public CsvTableWriter(File file) throws IOException {
		_out = new PrintWriter(file, StandardCharsets.UTF_8);
	}

	@Override
	public void writeSheet(String title, List<String> header, List<List<Object>> rows) {
		_out.println(cell(title));
		_out.println(header.stream().map(CsvTableWriter::cell).collect(Collectors.joining(";")));
		rows.forEach(r -> _out.println(r.stream().map(CsvTableWriter::cell).collect(Collectors.joining(";"))));
		_out.println();
	}

	private static String cell(Object value) {
		String s = value == null ? "" : value.toString();
		return s.matches(".*[;\"\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
	}

	@Override
	public void close() {
		_out.close();
	}
}
