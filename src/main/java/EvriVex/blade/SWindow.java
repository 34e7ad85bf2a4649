/*
 * Shows a borderless three-line message panel over its owner frame: setMessage fills the title,
 * message and detail labels, and each setVisible call recentres the window on the owner before
 * showing or hiding it.
 */
package EvriVex.blade;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * A small message window shown over its owner while a job runs, as "Loading..." or "Done".
 */
public class SWindow extends JWindow {

	private static final long serialVersionUID = 1L;
	private JLabel[] lines = { new JLabel("", SwingConstants.CENTER), new JLabel("", SwingConstants.CENTER),
			new JLabel("", SwingConstants.CENTER) };

	public SWindow(Frame owner) {
		super(owner);
		JPanel panel = new JPanel(new GridLayout(3, 1));
		panel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
		for (JLabel line : lines) {
			panel.add(line);
		}
		setContentPane(panel);
		setSize(240, 90);
	}

	public void setMessage(String title, String message, String detail) {
		lines[0].setText(title);
		lines[1].setText(message);
		lines[2].setText(detail);
	}

	@Override
	public void setVisible(boolean visible) {
		// Centring here rather than once in the constructor keeps the window on the owner even
		// after the owner has moved.
		setLocationRelativeTo(getOwner());
		super.setVisible(visible);
	}
}
