/*
 * GridBagConstraints whose setters return the same instance, so one expression builds the
 * constraints given with a child to a GridBagLayout panel. Only the grid cell is set at
 * construction; the other fields keep the GridBagConstraints defaults.
 */
package Util.Swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints with fluent setters.
 */
public class GBC extends GridBagConstraints {

	public GBC(int gridx, int gridy) {
		this.gridx = gridx;
		this.gridy = gridy;
	}

	public GBC setSpan(int gridwidth, int gridheight) {
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
		return this;
	}

	public GBC setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}

	public GBC setFill(int fill) {
		this.fill = fill;
		return this;
	}

	public GBC setWeight(double wx, double wy) {
		weightx = wx;
		weighty = wy;
		return this;
	}

	public GBC setInsets(int all) {
		return setInsets(all, all, all, all);
	}

	public GBC setInsets(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
		return this;
	}
}
