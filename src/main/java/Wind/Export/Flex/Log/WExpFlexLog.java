/*
 * Base class for exporters that turn one source logical into tools in a destination document. Each
 * instance keeps per-export state: input and output tool nodes, paired lists of downstream (aval)
 * and upstream (amont) exporters with an integer index, and the resulting dstTool, all reset by
 * clear. Subclasses override create to build tools on a page, configure to set their properties,
 * and getPrevious/getNexts to expose the source links. createSubSystem is the shared helper that
 * builds a glue group sized from the source node's link counts and registers that group's ports as
 * this exporter's inputs and outputs.
 */
package Wind.Export.Flex.Log;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import Petro.Cmd.OCmdCreateGlueGroup;

import Util.Bean.CvtPair;
import Util.Exception.GrifException;

import Wind.Export.Flex.Bundle.WExpBundle;
import Wind.Export.Flex.WExpEntityFlex;
import Wind.Export.Flex.WExportDocFlex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

public abstract class WExpFlexLog<T extends Logical> extends WExpEntityFlex {

	@Getter
	protected final LogTypeDefine logTypeDefine;
	
	@Getter
	protected final T log;

	private List<ToolNode> _inputs = new ArrayList<>();
	private List<ToolNode> _outputs = new ArrayList<>();

	/**
	 * Each entry pairs another exporter with an integer index; entries stay in insertion order and
	 * are read back by position through the matching getters, which throw
	 * IndexOutOfBoundsException for a position past the end.
	 */
	private List<CvtPair<WExpFlexLog<?>, Integer>> avalCompExporterIndices = new ArrayList<>();
	private List<CvtPair<WExpFlexLog<?>, Integer>> amontCompExporterIndices = new ArrayList<>();

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Propriétés
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Getter
	@Setter
	protected ToolDraw dstTool;
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructeur
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public WExpFlexLog(WExportDocFlex exporter, T log) {
		super(exporter);
		
		this.log = log;
		// A null log skips the lookup and leaves logTypeDefine null; otherwise the define is found
		// in the source document's logical manager by the log's data type.
		this.logTypeDefine = log == null ? null : exporter.getSrcDoc().getLogicalManager().getLogTypeDefine(log.getDataType());
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Méthodes
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void create(WExpBundle bundle, Page currentPage) throws GrifException {		
	}
	
	public void configure() throws GrifException {		
	}
	
	public void addAvalCompExporterIndices(WExpFlexLog<?> avalCompExporter, int indice) {
		avalCompExporterIndices.add(new CvtPair<>(avalCompExporter, indice));
	}
	
	public WExpFlexLog<?> getAvalCompExporter(int i) {
		return avalCompExporterIndices.get(i).getE1();
	}
	
	public int getAvalCompExporterIndex(int i) {
		return avalCompExporterIndices.get(i).getE2();
	}

	public void addAmontCompExporterIndices(WExpFlexLog<?> amontCompExporter, int indice) {
		amontCompExporterIndices.add(new CvtPair<>(amontCompExporter, indice));
	}
	
	public WExpFlexLog<?> getAmontCompExporter(int i) {
		return amontCompExporterIndices.get(i).getE1();
	}
	
	public int getAmontCompExporterIndex(int i) {
		return amontCompExporterIndices.get(i).getE2();
	}

	/**
	 * Resets only the per-export state so the instance can run again; log and logTypeDefine are
	 * final and survive.
	 */
	@Override
	public void clear() {
		_inputs.clear();
		_outputs.clear();
		avalCompExporterIndices.clear();
		amontCompExporterIndices.clear();
		
		dstTool = null;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Input & Output
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public List<Logical> getPrevious() {
		// The base class reports no links; List.of() is immutable, so callers cannot add to it.
		return List.of();
	}
	
	public List<Logical> getNexts() {
		return List.of();
	}
		
	/**
	 * Returns the live list, so a caller's changes are seen by this exporter.
	 */
	public final List<ToolNode> getInputs() {
		return _inputs;
	}

	public final void addInput(ToolNode input) {
		_inputs.add(input);
	}

	public final void addInputs(Collection<? extends ToolNode> inputs) {
		this._inputs.addAll(inputs);
	}

	public final List<ToolNode> getOutputs() {
		return _outputs;
	}

	public final void addOutput(ToolNode output) {
		_outputs.add(output);
	}

	public final void addOutputs(Collection<? extends ToolNode> outputs) {
		this._outputs.addAll(outputs);
	}

	protected final ToolGlueGroup createSubSystem(Page currentPage) {
		// The cast requires the exported logical to be a LogNode, otherwise a ClassCastException
		// is thrown.
		LogNode wlog = (LogNode) this.log;
		Document dstDoc = getDstDoc();
		String exportName = getExportName(wlog);
		
		
		// The glue group gets one entry port per previous link and one exit port per next link of
		// the source node and is placed at (20, 20).
		OCmdCreateGlueGroup cmdCreateGlueGroup = new OCmdCreateGlueGroup(dstDoc, new Point2D.Double( 20.0, 20.0), wlog.getCountPrev(), wlog.getCountNext()) {

			@Override
			public void firstdo() {
				// Ports must exist before they can be renamed, so super.firstdo runs first.
				super.firstdo(); // création des éléments
				// Prefixes each port name with the export name and an underscore, e.g. export name
				// "S1" and port name "In" give "S1_In".
				Consumer<ToolNode> renamer = tn -> {
					Logical Log = tn.getLogical();
					String name = (String) Log.getProperty("Name");
					CmdLogChgDataProperty cmdName = new CmdLogChgDataProperty(this._doc, Log, "Name", exportName+"_"+name);
					cmdName.firstdo();
					// The automatic name is recomputed after the name change.
					Log.updateAutoname();
				};
				this._inputsBeforeGrp.forEach(renamer);
				this._outputsAfterInGrp.forEach(renamer);
			}
		};
		cmdCreateGlueGroup.setCurrentPage(currentPage);
		// Runs the command; getToolGlueGroup is only read after this call.
		cmdCreateGlueGroup.firstdo();
		
		ToolGlueGroup toolGlueGroup = cmdCreateGlueGroup.getToolGlueGroup();
		ToolGroup toolGroup = toolGlueGroup.getToolGroup(); 
		Group group = toolGroup.getGroup();
		
		group.setName(exportName);
		
		// The group's ports become this exporter's inputs and outputs, which subclasses and
		// callers read later.
		addInputs(toolGlueGroup.getInputs());
		addOutputs(toolGlueGroup.getOutPuts());

		return toolGlueGroup;
	}
	
}
