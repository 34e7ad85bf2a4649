package EvriVex;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * A panel with a grey shadow along its right and bottom edges.
 */
public class DropShadowPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public DropShadowPanel() {
		setBorder(new MatteBorder(0, 0, 3, 3, Color.GRAY));
	}
}
