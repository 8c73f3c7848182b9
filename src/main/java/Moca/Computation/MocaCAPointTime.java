/*
 * Extends a time/value result point with a standard deviation, a confidence-interval half-width
 * and the interval's lower and upper bounds, exposed as table columns 2 to 5 after the inherited
 * columns 0 and 1. The interval is computed on demand from the stored deviation, a story count and
 * the "ConfPercent" option. Without options these interval columns return Double.MAX_VALUE. The
 * story count is the stored non-censored count when that count is not negative, and otherwise
 * comes from the options. The nested subclass uses the point's time as the story count instead.
 */
package Moca.Computation;

import Computation.Case.Point.CAPointTimeValue;

import Moca.Res.ResMoca;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Math.ConfidenceInterval;

public class MocaCAPointTime extends CAPointTimeValue {

    // Les index de l'IC et de l'ecart type
    public final static int IC_IDX = 2;
    public final static int STD_IDX = 3;

    public final static int INF_IDX = 4;
    public final static int SUP_IDX = 5;

    private double _ecart;
    /**
     * A value of -1 means unset, and getNbStories then falls back to the options.
     */
    private long _notSensored = -1;


    public final static String SCRIPT_STD = "std";
    public final static String SCRIPT_IC = "cr";

    public final static String SCRIPT_INF = "low";
    public final static String SCRIPT_SUP = "high";

    public double getEcart() {
        return _ecart;
    }

    public void setEcart(double d) {
        _ecart = d;
    }

    public long getNbOfNotCensored() {
        return _notSensored;
    }

    public void setNbOfNotCensored(long l) {
        _notSensored = l;
    }

    /**
     * The half-width comes from ConfidenceInterval.getIC using the deviation, story count and
     * confidence level; the two bounds below are the value minus and plus this width.
     */
    public double getIC(long nbStory, double conf) {
        return ConfidenceInterval.getIC(_ecart, nbStory, conf);
    }

    public double getICBorneInf(long nbStory, double conf) {
        return getValue() - getIC(nbStory, conf);
    }

    public double getICBorneSup(long nbStory, double conf) {
        return getValue() + getIC(nbStory, conf);
    }


    /**
     * Columns 0 and 1 come from the parent, and the deviation needs no options. The other columns
     * need the story count and ConfPercent; for example, index 4 gives getValue() - getIC(nbStory,
     * conf).
     */
    public Object getValue(int idx, OptionsToolsInterface options) {

        if (idx == 0 || idx == 1) return super.getValue(idx, options);
        if (idx == STD_IDX) return getEcart();
        if (options == null) return Double.MAX_VALUE;

        long nbStory = getNbStories(options);
        Double conPercent = (Double) options.getProperty("Moca","ConfPercent");

        switch (idx) {
            case IC_IDX:
                return getIC(nbStory, conPercent);
            case INF_IDX:
                return getICBorneInf(nbStory, conPercent);
            case SUP_IDX:
                return getICBorneSup(nbStory, conPercent);
        }

        //this is an error
        assert false;
        // An index outside 0 to 5 yields null when assertions are disabled.
        return null;
    }

    /**
     * The count is the stored non-censored count if it is 0 or more. Otherwise it is NbrTries when
     * ActivateTries is set, or else NbHstDone. For example, with -1 stored, tries active and
     * NbrTries 20, the result is 20.
     */
    public long getNbStories(OptionsToolsInterface options) {

        long nbStories = _notSensored;

        if (nbStories < 0)
            if(options.isProperty("Moca","ActivateTries"))
            nbStories = options.getLongProperty("Moca","NbrTries");
            else
            nbStories = options.getLongProperty("Moca","NbHstDone");

        return nbStories;
    }


    public int size() {
        // Four added columns: IC, STD, INF and SUP.
        return super.size() + 4;
    }

    //
    // Gestion du tableau
    //
    public Class getColumnClass(int idx) {
        // Columns 0 and 1 keep the parent's classes, and every added column holds Double.
        if (idx <= 1) return super.getColumnClass(idx);
        return Double.class;
    }

    public String getColumnName(int column, OptionsToolsInterface options) {
        switch (column) {
            case 0:
            case 1:
                return super.getColumnName(column, options);
            case IC_IDX:
                // The header appends the confidence percentage when options are given, for example
                // " (95.0%)".
                return ResMoca.getString("DLG_ES_IC")
                        + (options==null?"":" ("+options.getFloatProperty("Moca","ConfPercent")+"%)");
            case STD_IDX:
                return ResMoca.getString("DLG_ES_STDDEV");
            case INF_IDX:
                return ResMoca.getString("DLG_ES_IC_INF");
            case SUP_IDX:
                return ResMoca.getString("DLG_ES_IC_SUP");
        }
        return "";
    }


    /**
     * Each column has a short script name; an unknown column returns "" when assertions are
     * disabled.
     */
    public String getScriptName(int column) {
        switch (column) {
            case 0:
            case 1:
                return super.getScriptName(column);
            case IC_IDX:
                return SCRIPT_IC;
            case STD_IDX:
                return SCRIPT_STD;
            case INF_IDX:
                return SCRIPT_INF;
            case SUP_IDX:
                return SCRIPT_SUP;
        }
        assert false;
        return "";
    }

    public int getBorneInfIdx() {
        return INF_IDX;
    }

    public int getBorneSupIdx() {
        return SUP_IDX;
    }

    /**
     * Only column 1 is marked as carrying uncertainty.
     */
    public boolean hasIncertitude(int column) {
        return column == 1;
    }

    public int getICIdx() {
        return IC_IDX;
    }

    /**
     * Here the story count is the point's time as a long, ignoring both the options and the
     * non-censored count.
     */
    public static class MocaCAPointTimeConv extends MocaCAPointTime {

        public long getNbStories(OptionsToolsInterface options) {
            return getTime().Long();
        }

    }


}
