package EvriVex;

/**
 * One entry of a WideComboBox, shown as its value.
 */
public class WideComboBoxItem<T> {

	private final T value;

	public WideComboBoxItem(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
