// Stand-in for evrilio.common.Resource (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Labels, read from the UTF-8 file {@code <base>_<language>.properties} on the classpath.
 * Before {@link #initialize} the French "Foxta" labels are used. An unknown key gives the key itself.
 */
public final class Resource {

	private static Locale locale;
	private static ResourceBundle bundle;

	private Resource() {
	}

	/**
	 * Loads the labels of a language.
	 */
	public static synchronized void initialize(String base, Locale newLocale) {
		String name = "/" + base + "_" + newLocale.getLanguage() + ".properties";
		try (InputStream in = Resource.class.getResourceAsStream(name)) {
			bundle = in == null ? null : new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			bundle = null;
		}
		if (bundle == null) {
			Common.getLogger().warn("Labels not found: " + name);
		}
		locale = newLocale;
	}

	public static synchronized Locale getLocale() {
		if (locale == null) {
			initialize("Foxta", Locale.FRENCH);
		}
		return locale;
	}

	/**
	 * @return the label of a key, or the key when unknown
	 */
	public static synchronized String getLabel(String key) {
		getLocale();
		try {
			return bundle == null ? key : bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @param pairs (token, value) pairs replaced in the label
	 */
	public static String getLabel(String key, String[] pairs) {
		String label = getLabel(key);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			label = label.replace(pairs[i], String.valueOf(pairs[i + 1]));
		}
		return label;
	}
}
