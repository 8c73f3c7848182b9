package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Swing.GBC;

import javax.swing.JLabel;

/**
 * Shown under the values of a Markov redundancy law (50 to 54): the Markov graph it stands for.
 */
public class ArlMarkovRedondancePanel extends JParamsPanel {

	private final JLabel _graph = new JLabel();

	public ArlMarkovRedondancePanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
		add(_graph, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(6, 2, 2, 2));
	}

	@Override
	public void setLaw(Law law) {
		super.setLaw(law);
		_graph.setText(ResCvt.getString("LAW_GRAPH_" + law.getID()));
	}
}
