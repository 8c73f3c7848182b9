/*
 * Dialog panel for comparing two open documents. Each of the two CurrentDocsPanel tables picks one
 * document. The Compare button checks both selections, asks for confirmation when a document has
 * no provider, then calls compare. compare feeds both documents to every ComparableDocumentPanel
 * tab and sets each tab's icon from its status. Any change to either table recompares with null
 * documents. The legend's "equal" entry follows the CompareHideSame option through a listener that
 * copyToCtrl registers and onClosing removes.
 */
package Cvt.Util.Compare;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.CurrentDocsPanel;
import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionToolsInterface;
import Util.Appl.Option.OptionsToolsListener;
import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtOptionPane;
import Util.Swing.CvtSplitPane;
import Util.Swing.GBC;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 *Test de comparaison entre 2 documents cvt en cours
 */
@SuppressWarnings("serial")
public class CompareDocumentsPanel extends BoxDialogEXPanel implements ComparableDocumentPanel, TableModelListener
{
	private Appl _appl;
	private CurrentDocsPanel _doc1Panel;
	private CurrentDocsPanel _doc2Panel;
	private JTabbedPane _tabbedPane;
	/**
	 * The list index equals the tab index, which compare relies on when it sets icons.
	 */
	private List<ComparableDocumentPanel> _comparePanels=new ArrayList<>();
	/**
	 * Created by createCaption during doCreate, so copyToCtrl and the options listener need
	 * doCreate to have run first.
	 */
	private JLabel equalStatusLbl;
	/**
	 * One final instance, so the object that was registered is the same one that gets removed.
	 */
	private final MyOptionsToolsListener optionListener = new MyOptionsToolsListener();

	public CompareDocumentsPanel()
	{
		// Only the application is fetched here; the widgets are built in doCreate.
		_appl = Appl.getAppl();
	}

	@Override
	public void doCreate()
	{
		_doc1Panel = new CurrentDocsPanel(_appl);
		_doc1Panel.addTableChangedListener(this);
		_doc1Panel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COMPARE_DOC_1")));
		_doc1Panel.setPreferredSize(new Dimension(400,150));
		_doc2Panel = new CurrentDocsPanel(_appl);
		_doc2Panel.addTableChangedListener(this);
		_doc2Panel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COMPARE_DOC_2")));
		_doc2Panel.setPreferredSize(new Dimension(400,150));
		JButton but = new JButton(ResCvt.getString("DLG_COMPARE"));
		but.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A missing selection on either side makes the click do nothing.
				Document doc1 = _doc1Panel.getSelection();
				if(doc1==null)
				{
					return;
				}
				Document doc2 = _doc2Panel.getSelection();
				if(doc2==null)
				{
					return;
				}
				// A document without a provider needs confirmation; any answer other than OK
				// aborts the comparison. Both dialogs are anchored to _doc1Panel.
				if(doc1.getDocumentProvider()==null)
				{
					int ret=CvtOptionPane.showConfirmDialog(_doc1Panel,ResCvt.msgFormat("DLG_COMPARE_DOCUMENT_NOT_READ", doc1.getFileName()),ResCvt.getString("GLOBAL_INFORMATION"),JOptionPane.OK_CANCEL_OPTION);
					if(ret!=JOptionPane.OK_OPTION)
					{
						return;
					}
				}
				if(doc2.getDocumentProvider()==null)
				{
					int ret=CvtOptionPane.showConfirmDialog(_doc1Panel,ResCvt.msgFormat("DLG_COMPARE_DOCUMENT_NOT_READ", doc2.getFileName()),ResCvt.getString("GLOBAL_INFORMATION"),JOptionPane.OK_CANCEL_OPTION);
					if(ret!=JOptionPane.OK_OPTION)
					{
						return;
					}
				}
				compare(doc1,doc2);
			}
		});
		_comparePanels.add(new CompareLogicalsPanel(0));
		_tabbedPane = new JTabbedPane();
		// Tabs are added in list order, so tab i shows _comparePanels entry i.
		for(int i=0;i<_comparePanels.size();i++)
		{
			ComparableDocumentPanel pane=_comparePanels.get(i);
			_tabbedPane.addTab(pane.getTitle(),(Component) pane);
		}
		
		JPanel top = new CvtJPanel();
		top.add(_doc1Panel,new GBC(0,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0));
		top.add(_doc2Panel,new GBC(1,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0));
		top.add(createCaption(),new GBC(0,1).setFill(GBC.HORIZONTAL).setAnchor(GBC.CENTER).setWeight(100.0,0.0));
		top.add(but,new GBC(1,1).setFill(GBC.NONE).setAnchor(GBC.CENTER).setWeight(100.0,0.0));
		// Vertical split: the selection tables, legend and button are on top, the result tabs
		// below.
		CvtSplitPane split = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT);
		split.add(top);
		split.add(_tabbedPane);
		add(split,new GBC(0,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0));
		setPreferredSize(new Dimension(850,600));
	}
	
	/**
	 * A change in either document table resets every tab by comparing null documents and
	 * refreshing its icon.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		compare(null,null);
	}
	@Override
	public void compare(Document doc1,Document doc2)
	{
		// Each panel compares first, then its status icon goes on the tab at the same index; for
		// example, the panel at index 0 sets the icon of tab 0.
		for(int i=0;i<_comparePanels.size();i++)
		{
			ComparableDocumentPanel pane=_comparePanels.get(i);
			pane.compare(doc1,doc2);
			_tabbedPane.setIconAt(i,pane.getStatus().getIcon());
		}
		_tabbedPane.repaint();
	}

	@Override
	public void copyToCtrl()
	{
		// The equal entry is hidden when CompareHideSame is true and shown otherwise. The listener
		// added here stays registered until onClosing.
		equalStatusLbl.setVisible(!_appl.getApplOptions().isProperty("Options","CompareHideSame"));
		_appl.getApplOptions().addOptionsToolsListener(optionListener);
	}

	/**
	 * Nothing is read back; the panel has no editable settings of its own.
	 */
	@Override
	public void copyFromCtrl() throws DialogException
	{

	}
	@Override
	public void onClosing()
	{
		// Unregisters the listener so the options object no longer calls into a closed panel.
		_appl.getApplOptions().removeOptionsToolsListener(optionListener);
	}

	@Override
	public String getTitle()
	{
		return ResCvt.getString("MENU_TOOLS_COMPARE_DOCS");
	}

	@Override
	public ComparablePanel.CompareStatus getStatus()
	{
		return null;
	}
	/**
	 * Reacts to every option change and re-reads CompareHideSame, whichever option changed.
	 */
	private class MyOptionsToolsListener implements OptionsToolsListener
	{
		@Override
		public void optionChanged(OptionToolsInterface oldOpt,OptionToolsInterface newOpt)
		{
			equalStatusLbl.setVisible(!_appl.getApplOptions().isProperty("Options","CompareHideSame"));
		}
	}
	/**
	 * Builds the legend as four labels in one row at columns 0 to 3; x is not incremented after
	 * the last label, which therefore sits at column 3. It also assigns the equalStatusLbl field.
	 */
	private JPanel createCaption()
	{
		
		equalStatusLbl=new JLabel(ComparablePanel.ICO_EQUAL);
		equalStatusLbl.setText(ComparablePanel.CompareStatus.EQUAL.getDesc());
		
		JLabel modifiedStatusLbl=new JLabel(ComparablePanel.ICO_MODIFIED);
		modifiedStatusLbl.setText(ComparablePanel.CompareStatus.MODIFIED.getDesc());
		JLabel addedStatusLbl=new JLabel(ComparablePanel.ICO_ADDED);
		addedStatusLbl.setText(ComparablePanel.CompareStatus.ADDED.getDesc());
		JLabel removeStatusLbl=new JLabel(ComparablePanel.ICO_REMOVED);
		removeStatusLbl.setText(ComparablePanel.CompareStatus.REMOVED.getDesc());
		JPanel panel = new CvtJPanel();
		panel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("PANEL_STATUS_LEGEND")));
		int x=0;
		panel.add(equalStatusLbl,new GBC(x++,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0).setInsets(2));
		panel.add(modifiedStatusLbl,new GBC(x++,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0).setInsets(2));
		panel.add(addedStatusLbl,new GBC(x++,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0).setInsets(2));
		panel.add(removeStatusLbl,new GBC(x,0).setFill(GBC.BOTH).setAnchor(GBC.CENTER).setWeight(100.0,100.0).setInsets(2));
		return panel;
	}
}
