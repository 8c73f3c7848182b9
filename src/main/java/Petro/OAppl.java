package Petro;

import Cvt.ApplFrame;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.Icon.ToolIcon;
import Cvt.Res.ResCvt;

import Petri12.Doc.QLogTabProfils;
import Petri12.QAppl;

import Petro.Cmd.OCmdCreateTabProfils;
import Petro.Cmd.OCmdEditTabProfils;
import Petro.Doc.PetroDoc;
import Petro.Res.Blocs.Misc.SourceUtility;
import Petro.Res.Blocs.Pumps.HorizontalCentrifugalPump;
import Petro.Res.Blocs.Pumps.ReciprocatingPump;
import Petro.Res.Blocs.Pumps.VerticalCentrifugalPump;
import Petro.Res.Blocs.Valves.ChokeValve;
import Petro.Res.Blocs.Valves.ControlValve;
import Petro.Res.Blocs.Valves.GenericValve;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The Petro application: process-flow diagrams of blocks (pumps, valves, utilities) placed from
 * the block palette, over the Petri nets of {@link QAppl}.
 */
public class OAppl extends QAppl {

	/** the palette: one tool per block kind, named after its symbol */
	public static final List<Class<? extends ToolIcon>> BLOCS = List.of(HorizontalCentrifugalPump.class, VerticalCentrifugalPump.class, ReciprocatingPump.class, GenericValve.class, ChokeValve.class, ControlValve.class,
			SourceUtility.class);

	@Override
	public String getID() {
		return "Petro"; //$NON-NLS-1$
	}

	/** The Blocks menu places a block of each kind and links two selected blocks. */
	@Override
	protected void initFrame(ApplFrame frame) {
		super.initFrame(frame);
		JMenu blocs = new JMenu(ResCvt.getString("MENU_PETRO_BLOCS")); //$NON-NLS-1$
		for (Class<? extends ToolIcon> icon : BLOCS) blocs.add(ResCvt.getString("PETRO_BLOC_" + icon.getSimpleName())).addActionListener(e -> ((PetroDoc) getDocument()).addBlock(icon)); //$NON-NLS-1$
		blocs.addSeparator();
		blocs.add(ResCvt.getString("MENU_PETRO_LINK")).addActionListener(e -> ((PetroDoc) getDocument()).addLink()); //$NON-NLS-1$
		JMenuBar bar = frame.getJMenuBar();
		bar.add(blocs, bar.getMenuCount() - 1);
	}

	@Override
	protected Command createCmdEditProfile(QLogTabProfils log) {
		return new OCmdEditTabProfils(getDocument(), log);
	}

	@Override
	protected Command createCmdNewProfile() {
		return new OCmdCreateTabProfils(getDocument());
	}

	@Override
	protected Document createDocument() {
		return new PetroDoc();
	}
}
