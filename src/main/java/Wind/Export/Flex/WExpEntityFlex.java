package Wind.Export.Flex;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;

import Flex.Doc.ULogConnectGeneric;
import Flex.Doc.UToolConnectGeneric;

import Wind.Export.Proto.ResProtoIcon;
import Wind.Export.Proto.ResProtoModel;
import Wind.Export.WExpUtils;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

/** Base of the exporters of a Wind project to a flow model: names, nodes, links and layout in the model. */
public abstract class WExpEntityFlex {

	@Getter
	private final WExportDocFlex exporter;

	public WExpEntityFlex(WExportDocFlex exporter) {
		this.exporter = exporter;
	}

	public Document getDstDoc() {
		return exporter.getDstDoc();
	}

	public Document getSrcDoc() {
		return exporter.getSrcDoc();
	}

	/** @return the name of the logical in the model: its automatic identifier (type and ID) */
	public String getExportName(Logical log) {
		return log.getExportID();
	}

	public String getExportName(Logical log, String suffix) {
		return WExpUtils.concat(getExportName(log), suffix);
	}

	/**
	 * @param spec the position "x;y" on the page
	 * @return a new generic connector named <code>name</code> with that icon, on the page (or group)
	 */
	public UToolConnectGeneric createToolNode(Page page, String name, ResProtoIcon icon, String spec) {
		UToolConnectGeneric tool = new UToolConnectGeneric();
		String[] xy = spec.split(";"); //$NON-NLS-1$
		tool.setBounds(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 60, 40);
		tool.getLogical().setProperty(Logical.PROP_NAME, name);
		tool.getLogical().setProperty("Icon", icon); //$NON-NLS-1$
		CmdCreateNode cmd = new CmdCreateNode(getDstDoc(), tool);
		cmd.setCurrentPage(page);
		cmd.firstdo();
		return tool;
	}

	/** Links <code>from</code> upstream of <code>to</code>, drawn when both lie on the same page. */
	public void attach(ToolNode from, ToolNode to) {
		List<Logical> inputs = new ArrayList<>(((LogNode) to.getLogical()).getPreviousNodes());
		inputs.add(from.getLogical());
		to.getLogical().setProperty(LogNode.PROP_INPUTS, new FormatLogicals(inputs));
		if (from.getPage() == to.getPage()) getDstDoc().getGraphicManager().addGraph(to.getPage(), new ToolLine(from, to), 0);
	}

	/**
	 * Lays out the nodes and sub-systems of the page in columns: each one right of its upstream
	 * nodes on the page.
	 */
	public static void organizePage(Page page) {
		Set<Logical> onPage = page.getGraphs().stream().filter(ToolNode.class::isInstance).map(g -> ((ToolNode) g).getLogical()).collect(Collectors.toSet());
		Map<Integer, Double> tops = new HashMap<>();
		for (ToolGraph g : page.getGraphs()) {
			int col;
			if (g instanceof ToolGlueGroup glue) col = 1 + glue.getInputs().stream().mapToInt(t -> depth((LogNode) t.getLogical(), onPage)).max().orElse(0);
			else if (g instanceof ToolNode node && node.getLogical() instanceof LogNode log) col = depth(log, onPage);
			else continue;
			Rectangle2D b = g.getBounds();
			double y = tops.getOrDefault(col, 40.0);
			g.setBounds(40 + 160 * col, y, b.getWidth(), b.getHeight());
			tops.put(col, y + b.getHeight() + 30);
		}
	}

	private static int depth(LogNode log, Set<Logical> onPage) {
		return log.getPreviousNodes().stream().filter(onPage::contains).mapToInt(p -> 1 + depth(p, onPage)).max().orElse(0);
	}

	public void configureProtoProperty(ULogConnectGeneric log, ResProtoModel model) {
		log.setProperty("Proto", model); //$NON-NLS-1$
	}

	/** Forgets what the export of the entity made. */
	public void clear() {
	}
}
