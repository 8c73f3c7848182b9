package Util.Swing.Table.Renderer;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.TableLog.TableModelWithDataManager;

import Util.Bean.CvtFloat;
import Util.Bean.CvtFloatEspsilon;
import Util.DigitsFormater;
import Util.DigitsFormaterProvider;
import Util.Swing.WithToolTip;

import java.util.function.Supplier;

import javax.swing.JTable;

/**
 * <p>CvtTableCellRenderer which formats numbers with the number of digits options, and shows the evaluated
 * value of string cells as tool tip. Exportation uses the formatted text.
 */
public class CvtDigitsTableCellRenderer extends CvtTableCellRendererDisableable {

    /**
     * Both suppliers are queried on every render, so later changes to the data manager or options
     * are seen. Either supplier may be null.
     */
    private final Supplier<DigitsFormater> _dfSupplier;
    private final Supplier<EvaluateHelper> _evaluateHelperSupplier;
	
    /**
     * While the model has no data manager, the suppliers return null. Numbers are then shown
     * unformatted and tooltips unevaluated.
     */
    public CvtDigitsTableCellRenderer(TableModelWithDataManager tablemodel) {
		this(getDFSupplier(tablemodel), getEvaluator(tablemodel));
    }
    
    /**
     * Without an evaluator, string tooltips are the raw text.
     */
    public CvtDigitsTableCellRenderer(DigitsFormaterProvider df) {
		this(df, null);
	}
    
    public CvtDigitsTableCellRenderer(final Supplier<DigitsFormater> dfSupplier, final Supplier<EvaluateHelper> evaluateHelperSupplier) {
    	_dfSupplier = dfSupplier;
    	_evaluateHelperSupplier = evaluateHelperSupplier;
	}
    
    private static Supplier<DigitsFormater> getDFSupplier(final TableModelWithDataManager tablemodel) {
    	if(tablemodel == null) return null;
    	return () -> {
    		if(tablemodel.getDataManager()==null) return null;
    		return tablemodel.getDataManager().getDoc().getDocOptions().get();
    	};
    }
    
    private static Supplier<EvaluateHelper> getEvaluator(final TableModelWithDataManager tablemodel) {
    	if(tablemodel == null) return null;
    	return () -> {
    		if(tablemodel.getDataManager()==null) return null;
    		return tablemodel.getDataManager().getEvaluateHelper();
    	};
    }
    
    
    
	/**
     * Get the string value as a given number of digits of a float or double, or of a string parsed as a number.
     * @see CvtTableCellRenderer#getText(JTable, Object, boolean, boolean, int, int)
     */
    @Override
    protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus,
    		int row, int column) {
        
        if(value instanceof CvtFloat){
            double val = ((CvtFloat)value).Float();
            StringBuilder sb = new StringBuilder();
            sb.append(formatValue(val, column));
            // The epsilon suffix follows the formatted number.
            if(value instanceof CvtFloatEspsilon){
                sb.append(((CvtFloatEspsilon)value).getFullSuffix());
            }
            return sb.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            return formatValue(((Number) value).doubleValue(), column);
        }
        // Numeric strings such as "1.5" are formatted like doubles. Other strings fall through to
        // the default text.
        if(value instanceof String){
            try {
                return formatValue(Double.parseDouble((String)value), column);
            } catch (NumberFormatException e) {
                //Not a number... 
            } 
        }
        return super.getText(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * If value is {@link WithToolTip}, get its tool tip; if it is a {@link String}, get the string of the evaluated value,
     * else the {@link Object#toString()} method is used.
     *  @see CvtTableCellRenderer#getToolTipText(JTable, Object, boolean, boolean, int, int)
     */
    @Override
    protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	if(value==null) return null;
    	
    	if(value instanceof WithToolTip){
    		return ((WithToolTip)value).getToolTip();
    	} else if (value instanceof String){
    		// The text "NaN" is returned as is, without evaluation.
    		if(String.valueOf(Double.NaN).equals(value)) return (String) value;
    		final EvaluateHelper evaluator = _evaluateHelperSupplier==null? null : _evaluateHelperSupplier.get();
    		if(evaluator != null) {
    			try {
    				// If evaluation throws, the raw text below is used.
    				return String.valueOf(evaluator.evaluate((String)value));
    			} catch (Exception ex) {
    				// not evaluable: fall back to the raw text
    			}
    		}
    	}
    	// Unlike the superclass, any non-null value gets its toString as tooltip.
    	return value.toString();
    }
    
    
    /**
	 * Use the data origin set in constructor to format the double value (and
	 * return the string value).
	 */
	protected String formatValue(double val, int column) {
		// With no formatter, String.valueOf is used, so 0.1 gives "0.1".
		final DigitsFormater df = _dfSupplier==null ? null : _dfSupplier.get();
		if(df == null)
			return String.valueOf(val);
		else
			return df.formatValue(val, false, false);
	}
    
    /**
	 * Return a string value of the fixed number of digits of the value.
	 * 
	 * @see CvtDigitsTableCellRenderer#getText(JTable, Object, boolean,
	 *      boolean, int, int)
	 */
	@Override
	public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
		// Exports use the on-screen text in its unselected, unfocused state.
		return getText(table, value, false, false, tableRow, tableColumn);
	}
    
	@Override
	public String getTextExportPdf(JTable table, Object value, int tableRow, int tableColumn) {
		// This replaces the superclass's null, so PDF export gets the formatted text.
		return getText(table, value, false, false, tableRow, tableColumn);
	}
}
