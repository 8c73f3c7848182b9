package Petri12.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTargetVal;
import Computation.EngineComputeHelper;

import Cvt.Logical.DataManager;

import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML results of the Moca engine into a case:
 * <code>&lt;MocaResults nbHstDone=".."&gt;</code> holding a <code>&lt;var name id&gt;</code> of
 * <code>&lt;pt t mean std/&gt;</code> points by place or variable, and a
 * <code>&lt;trans name id freq/&gt;</code> by transition.
 */
public class QMocaXMLReader {

	private final MocaCaseAnalysisForVars _ca;

	private EngineComputeHelper _helper;

	public QMocaXMLReader(MocaCaseAnalysisForVars ca) {
		_ca = ca;
	}

	/** A reader of the results of the run of <code>helper</code>. */
	public QMocaXMLReader(MocaCaseAnalysisForVars ca, EngineComputeHelper helper) {
		this(ca);
		_helper = helper;
	}

	/** Reads the results the engine wrote in the folder of its run into the case. */
	public void read() throws IOException {
		_ca.setResults(Files.readString(_helper.getFile("output.xml").toPath())); //$NON-NLS-1$
		_ca.load();
	}

	public void read(Reader in) throws IOException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(in)).getDocumentElement();
			_ca.getParams().setProperty("Moca", "NbHstDone", Long.valueOf(root.getAttribute("nbHstDone"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			NodeList vars = root.getElementsByTagName("var"); //$NON-NLS-1$
			for (int i = 0; i < vars.getLength(); i++) {
				Element var = (Element) vars.item(i);
				String name = var.getAttribute("name"), kind = var.getAttribute("kind"); //$NON-NLS-1$ //$NON-NLS-2$
				CATarget target = "variable".equals(kind) ? new CATargetNotConnected(DataManager.unQuote(name), kind, name) : new CATarget(name, kind); //$NON-NLS-1$
				CAResult<CAPoint> res = new CAResult<>(target, MocaComputeType.STAT_TYPE3);
				NodeList pts = var.getElementsByTagName("pt"); //$NON-NLS-1$
				for (int j = 0; j < pts.getLength(); j++) {
					Element pt = (Element) pts.item(j);
					MocaCAPointTime p = new MocaCAPointTime();
					p.setTime(Double.parseDouble(pt.getAttribute("t"))); //$NON-NLS-1$
					p.setValue(Double.parseDouble(pt.getAttribute("mean"))); //$NON-NLS-1$
					p.setEcart(Double.parseDouble(pt.getAttribute("std"))); //$NON-NLS-1$
					res.add(p);
				}
				_ca.getValues().add(res);
			}
			NodeList trans = root.getElementsByTagName("trans"); //$NON-NLS-1$
			for (int i = 0; i < trans.getLength(); i++) {
				Element t = (Element) trans.item(i);
				_ca.getTransFreq().add(new CAPointTargetVal(t.getAttribute("name"), Long.parseLong(t.getAttribute("id")), Double.parseDouble(t.getAttribute("freq")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
