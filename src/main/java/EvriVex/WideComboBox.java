package EvriVex;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose list opens as wide as its widest entry, such as a full IPv6 address, while
 * the box itself keeps the width of its layout.
 */
public class WideComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 1L;
	private boolean layingOut = false;

	@Override
	public void doLayout() {
		layingOut = true;
		super.doLayout();
		layingOut = false;
	}

	/**
	 * The list takes its width from here.
	 */
	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut) {
			size.width = Math.max(size.width, getPreferredSize().width);
		}
		return size;
	}
}
