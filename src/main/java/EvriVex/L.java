package EvriVex;

import java.util.ResourceBundle;

/**
 * The texts of the user pages, from /strings.properties.
 */
public class L {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("strings");

	public static String t(String key) {
		return TEXTS.getString(key);
	}
}
