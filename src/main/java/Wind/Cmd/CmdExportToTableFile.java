package Wind.Cmd;

import Computation.CAExportType;
import Computation.Export.SheetExport.SheetModel;

import Cvt.Cmd.Command;
import Cvt.Document;

import Util.Export.Csv.CsvTableWriter;
import Util.Export.Excel.XlsWriter;
import Util.File.FileUtility;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.io.File;
import java.util.List;

/**
 * Writes sheets, in their order, to a table file of the chosen format, then may open it. The
 * document does not change: nothing is to undo.
 */
public class CmdExportToTableFile extends Command {

	private final List<? extends SheetModel> _sheets;
	private final boolean _consoleMode;
	private CAExportType _format = CAExportType.XLSX;
	private File _file;
	private boolean _openFile;

	public CmdExportToTableFile(Document doc, List<? extends SheetModel> sheets, boolean consoleMode) {
		super(doc);
		_sheets = sheets;
		_consoleMode = consoleMode;
		withoutEffect = true;
	}

	public void setTableFileFormat(CAExportType format) {
		_format = format;
	}

	/** @param file null when the user cancelled: nothing is written */
	public void setFile(File file) {
		_file = file;
	}

	public void setOpenFile(boolean openFile) {
		_openFile = openFile;
	}

	@Override
	public void firstdo() {
		if (_file == null) return;
		try {
			SheetModel.writeSheets(_sheets, _format == CAExportType.CSV ? new CsvTableWriter(_file) : new XlsWriter(_file, false));
			if (_openFile && !_consoleMode) FileUtility.open(_file);
		} catch (Exception e) {
			if (_consoleMode) Loggeur.log(e);
			else CvtOptionPane.showMessageDialog(getView(), e);
		}
	}

	@Override
	public boolean isUndoable() {
		return false;
	}
}
