/*
 * Describes an export sheet that is produced by copying an XLSX template. The template file is
 * resolved from a resource class and key only when write is called, then passed with the title,
 * sheet index, cell modifiers and template copier to an XlsWriter. Any other writer, including the
 * CSV writer, receives nothing from this sheet.
 */
package Computation.Export.SheetExport;

import Cvt.Res.ResFile;

import Util.Export.Csv.CsvTableWriter;
import Util.Export.Excel.XlsWriter;
import Util.Export.Excel.XlsxTemplateCopier;
import Util.Export.TableWriter;

import java.io.File;
import java.util.Map;

public class SheetXLSXModel extends SheetModel {

    /**
     * Looked up against modelPathResClass as a resource key rather than used directly as a file
     * path.
     */
    private final String modelPathResKey;// case export : modelPath is resource key
    @SuppressWarnings("rawtypes")
    private final Class modelPathResClass;
    /**
     * Fixed at 0, so the first sheet of the template is the one written.
     */
    private final int sheetID=0;
    private final Map<String, String>  cellModifiers;
    private final XlsxTemplateCopier xlsxTemplateCopier;

    @SuppressWarnings("rawtypes")
    public SheetXLSXModel(String title, String modelPath, Class modelPathResClass, Map<String, String>  cellModifiers, XlsxTemplateCopier xlsxTemplateCopier) {
        super(title);
        this.modelPathResKey = modelPath;
        this.modelPathResClass=modelPathResClass;
        this.cellModifiers=cellModifiers;
        this.xlsxTemplateCopier=xlsxTemplateCopier;
    }

    @Override
    protected void write(TableWriter writer) throws Exception {
        // Writers that are neither XlsWriter nor CsvTableWriter fall through both branches and
        // also produce no output.
        if (writer instanceof XlsWriter) {
            XlsWriter xlsWriter=(XlsWriter)writer;
            File res = ResFile.getResource(modelPathResClass, modelPathResKey, true);
            xlsWriter.writeXLSXSheet(title, res, sheetID,cellModifiers,xlsxTemplateCopier);
        } else if (writer instanceof CsvTableWriter) {
            // rien
        }
    }
}
