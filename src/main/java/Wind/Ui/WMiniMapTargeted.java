package Wind.Ui;

import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** A mini-map of the farm showing the drawings it targets. */
public class WMiniMapTargeted extends JComponent {

	private List<ToolGraph> _selectedTools = new ArrayList<>();

	public List<ToolGraph> getSelectedTools() {
		return _selectedTools;
	}

	public void setSelectedTools(List<ToolGraph> tools) {
		_selectedTools = new ArrayList<>(tools);
		repaint();
	}

	/** Fits the size of the map to what it targets. */
	public void updateMiniMapSize() {
		revalidate();
	}
}
