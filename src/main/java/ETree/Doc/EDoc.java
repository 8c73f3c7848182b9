package ETree.Doc;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import ETree.Cmd.ECmdAddBarrier;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import javax.swing.JPopupMenu;

/**
 * An event-tree document: a tree per page, from its initial event through the columns of its
 * barriers to its sequences.
 */
public class EDoc extends Document {

	/** the properties listing logicals, with the data type of these */
	private static final Map<String, Integer> LOG_LISTS = Map.of("Consequence", 44, ELogBarrier.PROP_BARRIER_LAW, 48); //$NON-NLS-1$

	@Override
	protected int getDefaultMngType() {
		return 10;
	}

	@Override
	protected DataManager createLogicalManager(Document doc) {
		return new DataManager(doc, new ETreeLogDefineFactory()) {
			@Override
			public Logical createLogical(int dataType) throws ReflectiveOperationException {
				if (dataType != 45) return super.createLogical(dataType);
				Logical log = new ELogBarrier();
				log.setDoc(doc);
				return log;
			}
		};
	}

	/**
	 * A new document starts with an event tree of one barrier.
	 */
	@Override
	public void initDoc() {
		boolean fresh = getDocumentProvider() == null && getGraphicManager().getPages().isEmpty();
		super.initDoc();
		if (fresh) new ECmdAddBarrier(this).firstdo();
	}

	/**
	 * The menu of the page adds a barrier to its tree; the drawings of a tree are changed by its
	 * commands only, so there is no removal.
	 */
	@Override
	protected ContextualActionsManager createContextualActionsManager() {
		return new ContextualActionsManager(getAppl()) {
			@Override
			protected JPopupMenu createPopup(Integer popupID) {
				JPopupMenu menu = super.createPopup(SELECT_NONE);
				menu.insert(getAction(ECmdAddBarrier.ACTION), 0);
				return menu;
			}

			@Override
			protected GrifAbstractAction createAction(String name) {
				if (!ECmdAddBarrier.ACTION.equals(name)) return super.createAction(name);
				return new ContextualGrifAbstractAction(name) {
					@Override
					public void actionPerformed(Document doc, ActionEvent ae) {
						Command cmd = new ECmdAddBarrier(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
				};
			}
		};
	}

	/**
	 * Lays out again and redraws the pages where <code>log</code> is drawn.
	 */
	public void updateETreeView(Logical log) {
		for (Page page : getGraphicManager().getPages()) {
			if (page.getGraphs().stream().anyMatch(g -> getMediator().getLogical(g) == log)) EToolBarrier.layout(page);
		}
	}

	/**
	 * The lists of logicals are read as their names: they become the logicals again.
	 */
	@Override
	public void open(File file) throws IOException {
		super.open(file);
		getLogicalManager().stream(Logical.class).forEach(log -> LOG_LISTS.forEach((key, type) -> {
			FormatLogicals fl = log.getFLProperty(key);
			if (fl == null || !fl.getAttachedLogicals().isEmpty() || fl.getText().isEmpty()) return;
			log.setProperty(key, new FormatLogicals(Arrays.stream(fl.getText().split(", ")).map(name -> getLogicalManager().findByName(type, name)).filter(Objects::nonNull).toList())); //$NON-NLS-1$
		}));
	}

	@Override
	public String getBaseNameDoc() {
		return "ETree"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "etree"; //$NON-NLS-1$
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/EDoc.dtd"; //$NON-NLS-1$
	}
}
