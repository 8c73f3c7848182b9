/*
 * Builds the production KPI tables of a computation result, for screen display and for spreadsheet
 * export. A lazily built ordered map ties six resource keys to functions that fetch one kind of
 * production result with STAT_TYPE9. buildProductionList wraps each entry as a TypedProduction,
 * which fixes the unit and the two sub-column keys. A model builder turns that list into a
 * DefaultTableModel, getTable wraps the model in a table without sorting, and buildHeader groups
 * each production's two columns under one label. The screen shows only the one-row calculated
 * table. Export lists the calculated and per-month-per-year tables after a cover sheet and before
 * a legend sheet.
 */
package Wind.Ui.Computation.ResultPanel.Production;

import Computation.CAExportType;
import Computation.Case.CAResult;
import Computation.Export.SheetExport.SheetModel;
import Computation.Export.SheetExport.SheetTableModel;
import Computation.Export.SheetExport.SheetXLSXModel;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaComputeType;

import Util.CvtDesktop;
import Util.Export.Excel.XlsxTemplateCopier;
import Util.File.FileChooserUtility;
import Util.Math.CvtUnit;
import Util.Swing.Table.GroupableHeader.ColumnGroup;
import Util.Swing.Table.GroupableHeader.GroupableTableHeader;

import Wind.Cmd.CmdExportToTableFile;
import Wind.Doc.WDoc;
import Wind.Log.Location.WLogFarm;
import Wind.Log.WLogONSS;
import Wind.Math.EnergieUnit;
import Wind.Ui.Computation.ChartConfig;
import Wind.Ui.Computation.ResultPanel.ChartUtil.TableCellRendererResult;
import Wind.Ui.Computation.ResultPanel.ChartUtil.TableResultPanel;
import Wind.Ui.Computation.ResultPanel.ChartUtil.WResultChartPanel;
import Wind.Ui.Computation.TimeIntervalEnum;
import Wind.Ui.Computation.WResultHelper;
import Wind.WAppl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A panel that displays production table.
 */
public class ProductionTablePanel extends TableResultPanel {
    /**
     * Stays null until the first getProductionMap call, which builds the map once and reuses it
     * for the screen table and both export sheets.
     */
    private Map<String, Function<Logical, CAResult<MocaCAPointTime>>> productionMap = null;
    /**
     * @param ca              Data used to calculate this panel's result
     * @param targetedFarm    The targeted farm
     * @param doc             the current document
     * @param selectAction    Action need to do when user click the panel
     * @param selectPredicate the predicate use to decide if the panel need to be selected
     */
    public ProductionTablePanel(WResultHelper ca, Logical targetedFarm, WDoc doc, Consumer<WResultChartPanel<?>> selectAction, Predicate<WResultChartPanel<?>> selectPredicate) {
        // A farm target passes only the logs from getFilteredLogs(WLogONSS.TYPE) whose farm has the same
        // displayed name, so matching is by name, not identity. Any other target passes null.
        // Every filtered log is cast to WLogONSS.
        super(ca, targetedFarm instanceof WLogFarm ? ca.getFilteredLogs(WLogONSS.TYPE)
                .stream().filter(logical -> ((WLogONSS) logical).getFarm().getDisplayedName().equals(targetedFarm.getDisplayedName())).toArray(Logical[]::new) : null, targetedFarm, doc, selectAction, selectPredicate);
        // Runs after super returns and after this class's field initializers, so productionMap is
        // already null and the lazy getter can fill it.
        doCreate();
    }

    private Map<String, Function<Logical, CAResult<MocaCAPointTime>>> getProductionMap() {
        if (productionMap == null) {
            // A LinkedHashMap keeps insertion order, and that order sets the left-to-right order
            // of the production column groups in every table built from this map.
            productionMap = new LinkedHashMap<String, Function<Logical, CAResult<MocaCAPointTime>>>() {{
                put("RESULT_TAB_PRODUCTION_POTENTIAL", log -> ca.getPotentialProdResult(log, MocaComputeType.STAT_TYPE9));
                put("RESULT_TAB_PRODUCTION_EXPECTED", log -> ca.getExpectedProdResult(log, MocaComputeType.STAT_TYPE9));
                put("RESULT_TAB_PRODUCTION_EFFECTIVE", log -> ca.getProdResult(log, MocaComputeType.STAT_TYPE9));
                put("RESULT_TAB_PRODUCTION_LOST", log -> ca.getLossProdResult(log, MocaComputeType.STAT_TYPE9));
                put("RESULT_TAB_PRODUCTION_CURTAILED", log -> ca.getCurtailedProdResult(log, MocaComputeType.STAT_TYPE9));
                put("RESULT_TAB_PRODUCTION_COMPENSATED", log -> ca.getCompensatedProdResult(log, MocaComputeType.STAT_TYPE9));
            }};
        }
        return productionMap;
    }

    @Override
    public CvtJXTable getTable(){
        // Column 0 holds the PAA value, so its index is the only one passed to the renderer as a
        // percent column.
        return getTable(buildProductionList(CalculatedProduction::new, getProductionMap()), typedProductions -> makeModelCalculated(typedProductions, false), List.of(0));
    }

    private CvtJXTable getTable(List<TypedProduction> productionList, Function<List<TypedProduction>, DefaultTableModel> modelProvider, List<Integer> percentCol) {
        DefaultTableModel model;
        model = modelProvider.apply(productionList);
        // getCellRenderer is overridden so every cell, on every call, gets a new
        // TableCellRendererResult that uses the result's digit format and the given percent
        // columns.
        CvtJXTable table = new CvtJXTable(model){
            @Override
            public TableCellRenderer getCellRenderer(int row, int col) {
                return new TableCellRendererResult(ca.getDigitFormater(), percentCol);
            }
        };
        // Automatic row sorting is turned off and the sorter removed, so rows keep the order the
        // model builder gave them.
        table.setAutoCreateRowSorter(false);
        table.setRowSorter(null);
        // The grouped columns start after the leading columns, found as total columns minus two
        // per production. The calculated model has 1 + 6 × 2 = 13 columns and starts at index 1.
        // The original model has 2 + 6 × 2 = 14 columns and starts at index 2.
        table.setTableHeader(buildHeader(table, productionList, model.getColumnCount() - productionList.size() * TypedProduction.NB_SUB_COL));
        return table;
    }

    private DefaultTableModel makeModelCalculated(List<TypedProduction> productions, boolean flatHeader) {
        List<String> columns = new ArrayList<>();
        columns.add(ResCvt.getString("RESULT_TAB_PRODUCTION_PAA"));
        int col = 0;
        // The width is computed while columns holds only the PAA label, so it is 1 + 2 per
        // production. The header names are appended later, in step with the data.
        Object[][] data = new Object[1][columns.size() + productions.size() * TypedProduction.NB_SUB_COL];
        data[0][col] = ca.getPAAGlobal(getSelectGranularity()).getValue();
        col++;
        for (TypedProduction tp : productions) {
            // A flat header, used for export, prefixes each sub-column name with its group label
            // and unit symbol. Otherwise the group label is left to the grouped header row.
            if (flatHeader) {
                columns.add(ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getSymbol()) + " - " + ResCvt.getString(tp.col1Key));
                columns.add(ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getSymbol()) + " - " + ResCvt.getString(tp.col2Key));
            } else {
                columns.add(ResCvt.getString(tp.col1Key));
                columns.add(ResCvt.getString(tp.col2Key));
            }
            try {
                // Each production is summed per year for the selected granularity. The mean is the
                // total divided by the number of years. For example, year values 3 and 5 give a
                // mean of 4 and a total of 8, and both are converted from the standard unit into
                // the production's unit.
                Map<String, Double> yearValues = ca.getTypedProdPerInterval(TimeIntervalEnum.PER_YEAR, tp.dataProvider.apply(getSelectGranularity()));
                double totalYear = yearValues.values().stream().mapToDouble(value -> value).sum();
                // With an empty year map the division is 0.0 / 0 on doubles, which yields NaN
                // rather than an exception.
                data[0][col] = tp.cvtUnit.fromStandardValue(totalYear / yearValues.size());
                col++;
                data[0][col] = tp.cvtUnit.fromStandardValue(totalYear);
                col++;
            }catch (Exception e){
                // Any failure while fetching, summing or converting fills both of this
                // production's cells with "None", so later productions still land in their own
                // columns.
                data[0][col] = "None";
                col++;
                data[0][col] = "None";
                col++;
            }
        }
        return new DefaultTableModel(data, columns.toArray());
    }

    private DefaultTableModel makeModelOriginal(List<TypedProduction> productions, boolean flatHeader) {
        List<String> columns = new ArrayList<>();
        columns.add(ResCvt.getString("RESULT_TAB_PRODUCTION_MONTH"));
        columns.add(ResCvt.getString("RESULT_TAB_PRODUCTION_YEAR"));

        // One row is made per expected month/year key, and row order follows this list.
        List<String> expectedKey = ca.getTimeIntervalExceptedKey(TimeIntervalEnum.PER_MONTH_PER_YEAR);
        ArrayList<Map<String, Double>> tpDatas = new ArrayList<>();
        ArrayList<Map<String, Double>> tpDatas2 = new ArrayList<>();
        for (TypedProduction tp: productions){
            CAResult<MocaCAPointTime> caResult = tp.dataProvider.apply(getSelectGranularity());
            // Each production yields two maps keyed like expectedKey. The first holds the
            // per-interval values. The second applies ca.getIC to each point first. A map that
            // fails to build is replaced by an empty one, so each of its lookups returns null.
            try {
                tpDatas.add(ca.getTypedProdPerInterval(TimeIntervalEnum.PER_MONTH_PER_YEAR,caResult));
            }catch (Exception e){
                tpDatas.add(new HashMap<>());
            }
            try {
                tpDatas2.add(ca.getTypedProdPerInterval(TimeIntervalEnum.PER_MONTH_PER_YEAR,caResult,(i)->ca.getIC(caResult.get(i))));
            }catch (Exception e){
                tpDatas2.add(new HashMap<>());
            }
        }
        // Maps each expected key to its row index. Collectors.toMap throws IllegalStateException
        // if the list holds the same key twice.
        Map<String, Integer> keyIndex = IntStream.range(0, expectedKey.size()).boxed().collect(Collectors.toMap(expectedKey::get, i->i));

        int totalCols = columns.size() + productions.size() * TypedProduction.NB_SUB_COL;
        Object[][] data = new Object[expectedKey.size()][totalCols];

        for (Map.Entry<String, Integer> e: keyIndex.entrySet()){
            // The part before the first slash fills the month column and the next part fills the
            // year column. A key without a slash throws ArrayIndexOutOfBoundsException here.
            String[] value = e.getKey().split("/");
            data[e.getValue()][0] = value[0];
            data[e.getValue()][1] = value[1];
        }


        // Production columns start after month and year, and each production moves the offset by
        // NB_SUB_COL.
        int colOffset = 2;
        for (int tpIndex = 0; tpIndex < productions.size(); tpIndex++) {
            TypedProduction tp = productions.get(tpIndex);
            Map<String, Double> values = tpDatas.get(tpIndex);
            Map<String, Double> values2 = tpDatas2.get(tpIndex);
            if (flatHeader) {
                columns.add(ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getSymbol()) + " - " + ResCvt.getString(tp.col1Key));
                columns.add(ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getSymbol()) + " - " + ResCvt.getString(tp.col2Key));
            } else {
                columns.add(ResCvt.getString(tp.col1Key));
                columns.add(ResCvt.getString(tp.col2Key));
            }

            for (String key : expectedKey) {
                int row = keyIndex.get(key);
                // A failure on either lookup or conversion writes "None" only in that cell, so one
                // missing interval does not blank the rest of the row.
                try {
                    Double val = values.get(key);
                    double convertedVal = tp.cvtUnit.fromStandardValue(val);
                    data[row][colOffset] = convertedVal;
                } catch (Exception ex) {
                    data[row][colOffset+ 0] = "None";
                }
                try {
                    Double val = values2.get(key);
                    double convertedVal = tp.cvtUnit.fromStandardValue(val);
                    data[row][colOffset+ 1] = convertedVal;
                } catch (Exception ex) {
                    data[row][colOffset+ 1] = "None";
                }
            }
            colOffset += TypedProduction.NB_SUB_COL;
        }
        return new DefaultTableModel(data, columns.toArray()){};
    }

    /**
     * Only the production columns are grouped; the leading PAA or month/year columns stay outside
     * any group.
     */
    private GroupableTableHeader buildHeader(CvtJXTable table, List<TypedProduction> list, int prodColStartIndex) {
        TableColumnModel cm = table.getColumnModel();
        GroupableTableHeader header = new GroupableTableHeader(cm, table);
        int colIndex = prodColStartIndex;
        for (TypedProduction tp : list) {
            // The group label is the group key formatted with the unit symbol. The tooltip uses
            // the same key with the unit's description, wrapped in html tags.
            ColumnGroup group = new ColumnGroup(header, ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getSymbol()));
            group.setToolTips("<html>" + ResCvt.msgFormat(tp.groupKey, tp.cvtUnit.getDescWithoutHtml()) + "</html>");

            // Takes exactly two consecutive columns per production, which matches the NB_SUB_COL
            // layout the model builders write.
            group.add(cm.getColumn(colIndex++));
            group.add(cm.getColumn(colIndex++));
            header.addColumnGroup(group);
        }
        return header;
    }

    /**
     * The constructor argument chooses the production flavour, either calculated or original,
     * while the data functions stay the same, so both export sheets share one map.
     */
    private List<TypedProduction> buildProductionList(BiFunction<String, Function<Logical, CAResult<MocaCAPointTime>>, TypedProduction> constructor,
                                                      Map<String, Function<Logical, CAResult<MocaCAPointTime>>> productionMap) {
        List<TypedProduction> list = new ArrayList<>();
        for (Map.Entry<String, Function<Logical, CAResult<MocaCAPointTime>>> e : productionMap.entrySet()) {
            list.add(constructor.apply(e.getKey(), e.getValue()));
        }
        return list;
    }


    @Override
    public String getGraphTitleKey() {
        return "RESULT_TAB_PRODUCTION_CALCULATED_ON_TITLE";
    }

    @Override
    protected String getExportFileNameKey() {
        return "production_table";
    }

    @Override
    public ChartConfig.ChartType getChartType() {
        return ChartConfig.ChartType.PRODUCTION_KPI;
    }

    @Override
    protected void export(CAExportType caExportType) {
        // The order of the sheet models sets the sheet order: cover, calculated table, original
        // table, legend.
        ArrayList<SheetModel> sheetModels = new ArrayList<>();
        // Values written into fixed cells of the cover template: case name, application version,
        // document file name, tool label, computation start and output title.
        HashMap<String, String> cellModifiers = new HashMap<>();
        cellModifiers.put("B2", ca.getCA().getDisplayedName());
        cellModifiers.put("B3", ca.getCA().getApplVersion());
        cellModifiers.put("B4", doc.getFileName());
        cellModifiers.put("B5", "GRIF Flex Wind");
        cellModifiers.put("C9", ca.getCA().getStartComputing().toString());
        cellModifiers.put("C10", "GRIF Production KPIs outputs");
        // One copier is shared by both template sheets, and its cache is cleared only after the
        // command has run.
        XlsxTemplateCopier xlsxTemplateCopier = new XlsxTemplateCopier();
        sheetModels.add(new SheetXLSXModel(ResCvt.getString("RESULT_TAB_COVER_PAGE_TITLE"), "Xls/ResultExportModel/cover_page_production_kpis.xlsx", WAppl.class, cellModifiers, xlsxTemplateCopier));
        // The calculated sheet uses the units and column keys of the on-screen table, the original
        // sheet those of OriginalProduction. A flat header puts the group label into every column
        // name. The empty list means no percent column.
        sheetModels.add(new SheetTableModel(getTable(buildProductionList(CalculatedProduction::new, getProductionMap()), typedProductions-> makeModelCalculated(typedProductions, true),  List.of()), ResCvt.getString("RESULT_TAB_PRODUCTION_CALCULATED_TITLE")));

        sheetModels.add(new SheetTableModel(getTable(buildProductionList(OriginalProduction::new, getProductionMap()), typedProductions-> makeModelOriginal(typedProductions, true),  List.of()), ResCvt.getString("RESULT_TAB_PRODUCTION_ORIGINAL_TITLE")));
        sheetModels.add(new SheetXLSXModel(ResCvt.getString("RESULT_TAB_INDICATOR_TITLE"), "Xls/ResultExportModel/legend_production_kpis.xlsx", WAppl.class, new HashMap<>(), xlsxTemplateCopier));

        CmdExportToTableFile cmd = new CmdExportToTableFile(doc, sheetModels, CvtDesktop.isConsoleMode());
        cmd.setTableFileFormat(caExportType);
        // The target file comes from a save-as chooser filtered on the export type's extension.
        cmd.setFile(FileChooserUtility.chooserSaveAsFile(this, caExportType.getExt(), null));
        cmd.setOpenFile(true);
        // Runs the export command, which was set to open the written file afterwards.
        cmd.firstdo();
        xlsxTemplateCopier.clearCache();
    }

    /**
     * Describes one production column group: its label key, the unit that values are converted
     * into, the keys of its two sub-columns, and the function that fetches its result from a
     * granularity.
     */
    private abstract class TypedProduction {
        /**
         * Every production takes two adjacent columns; getTable, buildHeader and both model
         * builders rely on this width.
         */
        public static final int NB_SUB_COL = 2;
        protected final String groupKey;
        protected final CvtUnit cvtUnit;
        protected final String col1Key;
        protected final String col2Key;
        protected final Function<Logical, CAResult<MocaCAPointTime>> dataProvider;

        private TypedProduction(String groupKey, CvtUnit cvtUnit, String col1Key, String col2Key, Function<Logical, CAResult<MocaCAPointTime>> dataProvider) {
            this.groupKey = groupKey;
            this.cvtUnit = cvtUnit;
            this.col1Key = col1Key;
            this.col2Key = col2Key;
            this.dataProvider = dataProvider;
        }
    }

    /**
     * Used for the on-screen and calculated export table: values in terawatt-hours, as yearly mean
     * and overall total.
     */
    private class CalculatedProduction extends TypedProduction {
        private CalculatedProduction(String groupKey, Function<Logical, CAResult<MocaCAPointTime>> dataProvider) {
            super(groupKey, EnergieUnit.TERAWATT_H, "RESULT_TAB_PRODUCTION_MEAN_YEAR", "RESULT_TAB_PRODUCTION_TOTAL", dataProvider);
        }
    }

    /**
     * Used for the per-month-per-year export sheet: values in megawatt-hours, with sub-columns
     * keyed as mean and standard deviation.
     */
    private class OriginalProduction extends TypedProduction {
        private OriginalProduction(String groupKey, Function<Logical, CAResult<MocaCAPointTime>> dataProvider) {
            super(groupKey, EnergieUnit.MEGAWATT_H, "RESULT_TAB_PRODUCTION_MEAN", "RESULT_TAB_PRODUCTION_SD", dataProvider);
        }
    }
}
