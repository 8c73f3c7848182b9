/*
 * Table model showing quantile results of a BDD case analysis. createResults wraps each result
 * whose last point carries all quantiles into a QuantileCAResult, and records which series (value,
 * mean, minimum, maximum, sum) are available and the time of that point. addDelegates then builds
 * Target, Type and Level columns plus one column per available series. Each result exposes its
 * quantiles as read-only CAPointQuantile points, and each column delegate reads one field from the
 * point of a row.
 */
package Bool.Computation.Ihm;

import Bool.Computation.BDDCAPointTimeFull;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.QuantilisableResult;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.ICAResult;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointQuantile;
import Computation.ComputeType;
import Computation.Ihm.CAResultTableModel;
import Computation.Ihm.ResultsUnionsTableModel;
import Computation.Ihm.TargetTypePointTableModel;

import Cvt.Util.Swing.table.ModelTableDelegateInterface;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtPair;
import Util.Swing.Table.ModelTableDelegate;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class QuantileTableModel extends ResultsUnionsTableModel implements CAResultTableModel {

	/**
	 * Series a result may carry: VALUE comes from the last point, INF and SUP from the time
	 * minimum and maximum.
	 */
	private enum QuantileCAResultType {
		VALUE, MEAN, SUM, INF, SUP
	}

	private static class QuantileCAResult extends CAResult<CAPointQuantile> {

		/**
		 * A single reused point: every get call overwrites and returns this same object, so a
		 * caller must copy its values before the next get or next().
		 */
		private final CAPointQuantile flyweight = new CAPointQuantile();
		private final EnumMap<QuantileCAResultType, QuantilisableResult> quantilisableStruct = new EnumMap<>(QuantileCAResultType.class);

        private QuantileCAResult(CATarget tgt, ComputeType type, BDDCAResult<CAPoint> res) {
            _target = tgt;
            _computeType = type;
            // keep the last value, then mean, min, max and sum when they define as many quantiles
           BDDCAPointTimeFull last = (BDDCAPointTimeFull) res.getLast();
           addResult(QuantileCAResultType.VALUE, last);
           // The VALUE count fixes the rows; e.g. with 5 value quantiles a mean defining 5 gets a
           // MEAN entry while a maximum defining 3 gets no SUP entry, so every kept series can be
           // read at each visible row.
           int size = quantilisableStruct.get(QuantileCAResultType.VALUE).getDefinedQuantilesCount();
            if (res.getTimeMean() != null && res.getTimeMean().getDefinedQuantilesCount() == size)
                addResult(QuantileCAResultType.MEAN, res.getTimeMean());
            if (res.getTimeMin() != null && res.getTimeMin().getDefinedQuantilesCount() == size)
                addResult(QuantileCAResultType.INF, res.getTimeMin());
            if (res.getTimeMax() != null && res.getTimeMax().getDefinedQuantilesCount() == size)
                addResult(QuantileCAResultType.SUP, res.getTimeMax());
            if (res.getTimeSum() != null && res.getTimeSum().getDefinedQuantilesCount() == size)
                addResult(QuantileCAResultType.SUM, res.getTimeSum());
        }

        public Set<QuantileCAResultType> getDefinedTypes() {
           return quantilisableStruct.keySet();
        }

        public void addResult(QuantileCAResultType type, QuantilisableResult res) {
           quantilisableStruct.put(type, res);
        }

        /**
         * Returns null for a series this result does not carry; get passes that null on to the
         * point unchanged.
         */
        private Integer getIntValue(QuantileCAResultType type, int rowIdx) {
            QuantilisableResult res = quantilisableStruct.get(type);
            if (res == null)
                return null;
           return res.getQuantileVisibleIndex(rowIdx);
        }

        private Double getDoubleValue(QuantileCAResultType type, int rowIdx) {
            QuantilisableResult res = quantilisableStruct.get(type);
            if (res == null)
                return null;
            return res.getQuantileVisibleValue(rowIdx);
        }

       @Override
       public CAPointQuantile get(int visibleIdx) {
           checkVisibleIndex(visibleIdx);
           // Level is the quantile's visible index taken from the VALUE series, while the other
           // fields are the values at the same row of each series.
           flyweight.setLevel(getIntValue(QuantileCAResultType.VALUE, visibleIdx));
           flyweight.setValueAt(getDoubleValue(QuantileCAResultType.VALUE, visibleIdx));
           flyweight.setMean(getDoubleValue(QuantileCAResultType.MEAN, visibleIdx));
           flyweight.setInf(getDoubleValue(QuantileCAResultType.INF, visibleIdx));
           flyweight.setSup(getDoubleValue(QuantileCAResultType.SUP, visibleIdx));
           flyweight.setSum(getDoubleValue(QuantileCAResultType.SUM, visibleIdx));
           return flyweight;
       }

       /**
        * The row count comes from VALUE alone, matching the count check made when the other series
        * were added.
        */
       @Override
       public int size() {
           return quantilisableStruct.get(QuantileCAResultType.VALUE).getDefinedQuantilesCount();
       }

       /**
        * The result is read-only: its points are computed from the wrapped series, so any add is
        * refused.
        */
       @Override
       public boolean add(CAPointQuantile pt) {
           throw new IllegalCallerException();
       }

       @Override
       public void add(int idx, CAPointQuantile caPointQuantile) {
           throw new IllegalCallerException();
       }

        @Override
		public Iterator<CAPointQuantile> iterator() {
			// Each next() returns the shared flyweight, so points from this iterator cannot be
			// gathered into a list without copying them.
			return new Iterator<>() {
				private int visibleIdx = 0;

                @Override
				public boolean hasNext() {
					return visibleIdx < quantilisableStruct.get(QuantileCAResultType.VALUE).getDefinedQuantilesCount();
				}

                @Override
				public CAPointQuantile next() {
					if (!hasNext())
						throw new NoSuchElementException();
					return get(visibleIdx++);
				}
			};
		}

        private void checkVisibleIndex(int visibleIdx) {
            if (visibleIdx < 0 || visibleIdx >= quantilisableStruct.get(QuantileCAResultType.VALUE).getDefinedQuantilesCount())
                throw new IndexOutOfBoundsException("visibleIdx="+visibleIdx+", size="+quantilisableStruct.get(QuantileCAResultType.VALUE).getDefinedQuantilesCount());
        }
    }

	/**
	 * One-column delegate for one series; a null type stands for the Level column.
	 */
	private static class CAPointQuantileModel extends ModelTableDelegate {

		private final QuantileCAResultType colType;
		private final CAPointQuantile ptModel;

		public CAPointQuantileModel(QuantileTableModel baseTableModel, QuantileCAResultType type, CAPointQuantile ptModel) {
			super(baseTableModel);
			this.colType = type;
			this.ptModel=ptModel;
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ResultsUnionsTableModel baseModel=(ResultsUnionsTableModel)getBaseModel();
			// The base model maps the table row to its result and point; the point is cast because
			// rows of this model hold CAPointQuantile values.
			CvtPair<ICAResult<CAPoint>, CAPoint> row =  baseModel.getRow(rowIndex);
            CAPointQuantile pt = (CAPointQuantile) row.getE2();
            if(colType==null)
                return pt.getValue(CAPointQuantile.LEVEL,null);
            return switch (colType) {
				case VALUE -> pt.getValue(CAPointQuantile.VALUE_AT_T,null);
				case MEAN -> pt.getValue(CAPointQuantile.MEAN,null);
				case SUM -> pt.getValue(CAPointQuantile.SUM,null);
				case INF -> pt.getValue(CAPointQuantile.INF,null);
				case SUP -> pt.getValue(CAPointQuantile.SUP,null);
			};
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
            if(colType==null)
                return ptModel.getColumnClass(CAPointQuantile.LEVEL);
            return switch (colType) {
                case VALUE -> ptModel.getColumnClass(CAPointQuantile.VALUE_AT_T);
                case MEAN -> ptModel.getColumnClass(CAPointQuantile.MEAN);
                case SUM -> ptModel.getColumnClass(CAPointQuantile.SUM);
                case INF -> ptModel.getColumnClass(CAPointQuantile.INF);
                case SUP -> ptModel.getColumnClass(CAPointQuantile.SUP);
			};
		}

		@Override
		public String getColumnName(int column) {
            if(colType==null)
                return ptModel.getColumnName(CAPointQuantile.LEVEL,null);
			return switch (colType) {
				// Only the VALUE column's name and tooltip receive the analysis options; the other
				// columns pass null.
				case VALUE -> ptModel.getColumnName(CAPointQuantile.VALUE_AT_T,((QuantileTableModel)getBaseModel()).getOptions());
				case MEAN -> ptModel.getColumnName(CAPointQuantile.MEAN,null);
				case SUM -> ptModel.getColumnName(CAPointQuantile.SUM,null);
				case INF -> ptModel.getColumnName(CAPointQuantile.INF,null);
				case SUP -> ptModel.getColumnName(CAPointQuantile.SUP,null);
			};
		}

		@Override
		public String getHeaderToolTip(int col) {
            if(colType==null)
                return ptModel.getHeaderToolTip(CAPointQuantile.LEVEL,null);
            return switch (colType) {
                case VALUE -> ptModel.getHeaderToolTip(CAPointQuantile.VALUE_AT_T,((QuantileTableModel)getBaseModel()).getOptions());
                case MEAN -> ptModel.getHeaderToolTip(CAPointQuantile.MEAN,null);
                case SUM -> ptModel.getHeaderToolTip(CAPointQuantile.SUM,null);
                case INF -> ptModel.getHeaderToolTip(CAPointQuantile.INF,null);
                case SUP -> ptModel.getHeaderToolTip(CAPointQuantile.SUP,null);
            };
		}
	}

    /**
     * Time of the last accepted point, set by createResults and copied into the header point by
     * addDelegates; with several results it holds the time of the last one processed.
     */
    private double quantileAtTime = 0;
    /**
     * Union of the series found across results; because EnumMap key sets iterate in enum order,
     * the first result adds its series in VALUE, MEAN, SUM, INF, SUP order and later results only
     * append new ones.
     */
    private final Set<QuantileCAResultType> definedTypes = new LinkedHashSet<>();
    private final CaseAnalysis _ca;

    public QuantileTableModel(BDDDefaultCaseAnalysis ca) {
        _ca = ca;
    }

    private OptionsToolsInterface getOptions() {
        return _ca.getParams();
    }

    @Override
    protected void addDelegates() {
        addDelegate("Target", new TargetTypePointTableModel.TargetDescModel(this));
        addDelegate("Type", new TargetTypePointTableModel.ResultTypeModel(this));

        // Series columns come from definedTypes and the header point from quantileAtTime, so
        // createResults must have run before this for those columns and that time to be present.
        CAPointQuantile ptModel = new CAPointQuantile();
        ptModel.setValueAt(quantileAtTime);
        addDelegate("Level", new CAPointQuantileModel(this, null, ptModel));
        for (QuantileCAResultType definedType : definedTypes) {
            addDelegate(definedType.name(), new CAPointQuantileModel(this, definedType, ptModel));
        }
    }

	public List<CAResult<?>> createResults(BDDDefaultCaseAnalysis ca,BDDComputeTypes... types) {
	  List<CAResult<?>> results= new ArrayList<>();
	  for(BDDComputeTypes type:types){
            Map<CATarget, BDDCAResult<CAPoint>> resultMap = ca.getCAResultsMap(type);
            resultMap.forEach( (tgt, res) -> {
                if (res.isEmpty()) return;
                CAPoint pt = res.getLast();
                // Only results whose last point is a full time point holding all quantiles are
                // kept; empty results and other points are skipped.
                if (pt instanceof BDDCAPointTimeFull caPt && caPt.withAllQuantiles()) {
                    quantileAtTime = caPt.getTimeInDouble();
                    QuantileCAResult result = new QuantileCAResult(tgt, type, res);
                    this.definedTypes.addAll(result.getDefinedTypes());
                    results.add(result);
                }
            });
	  }
	  return results;
	}

    @Override
    public boolean isDisplayType() {
        return true;
    }

    @Override
    public int getTypeIdx() {
		ModelTableDelegateInterface del=getDelegate("Type");
		return getDelegateStartingIdx(del);
	}
	
	@Override
	public int getTargetIdx() {
		ModelTableDelegateInterface del=getDelegate("Target");
		return getDelegateStartingIdx(del)+ 0;
	}
	
	@Override
	public int getDescIdx() {
		ModelTableDelegateInterface del=getDelegate("Target");
		// The target is the first column of the Target delegate and the description its second, at
		// offset 1.
		return getDelegateStartingIdx(del)+ 1;
	}

}
