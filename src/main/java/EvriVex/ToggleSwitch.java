package EvriVex;

import java.awt.Font;
import java.util.function.Consumer;

import javax.swing.JToggleButton;

/**
 * An ON/OFF switch. Listeners get the new state when the user flips it; setActivated sets it
 * without telling them.
 */
public class ToggleSwitch extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public ToggleSwitch() {
		super("OFF");
		setFillBackground(false);
		addItemListener(e -> setText(isSelected() ? "ON" : "OFF"));
	}

	public void addSwitchListener(Consumer<Boolean> listener) {
		addActionListener(e -> listener.accept(isSelected()));
	}

	public void setActivated(boolean activated) {
		setSelected(activated);
	}

	public void setFillBackground(boolean fill) {
		setContentAreaFilled(fill);
	}

	public void setFont(String fontName) {
		setFont(new Font(fontName, Font.PLAIN, 12));
	}
}
