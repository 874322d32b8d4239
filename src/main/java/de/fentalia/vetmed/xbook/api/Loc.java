package de.fentalia.vetmed.xbook.api;

import de.fentalia.vetmed.xbook.implementation.XBookConfiguration;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is able to return the corresponding translation value of a searched key.
 *
 */

public class Loc {

	private static final Logger logger = LoggerFactory.getLogger(Loc.class);

	/**
	 * Also serves as the lock object in translate, so all instances share one monitor.
	 */
	private static final String BUNDLE_NAME = "xbook.localisation";

	/**
	 * Loaded lazily on the first translation, with the default locale at that moment; a later
	 * locale change has no effect.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = null;

	private static Loc thisElement = null;

	/**
	 * Registers this instance as the one used for translations.
	 */
	protected Loc() {
		// The last constructed instance becomes the one every static get uses, so a subclass
		// instance replaces the default and its customModification takes effect.
		thisElement = this;
	}
	/**
	 * Returns the translated value of the given key.
	 *
	 * @param key the key to handle
	 *
	 * @return The translated value of the given key.
	 */
	public static String get(String key) {
		return get(key, true);
	}

	/**
	 * Returns the translated value of the given key.
	 *
	 * @param key the key to handle
	 * @param customModification If it should be automatically checked if a
	 *                           customized modification should be executed.
	 *
	 * @return The translated value of the given key.
	 */
	public static String get(String key, boolean customModification) {
		// Falls back to a plain Loc if no subclass has registered itself; that unsynchronized
		// check can race with a concurrent constructor.
		if (thisElement == null) {
			new Loc();
		}
		if (customModification) {
			return thisElement.customModification(thisElement.translate(key));
		} else {
			return thisElement.translate(key);
		}
	}

	/**
	 * Returns the formatted translated value of the given key. The value can
	 * contain placeholders.
	 *
	 * @param key  the key to handle
	 * @param args the arguments to set as values for the placeholders in the
	 *             value
	 *
	 * @return The formatted translated value of the given key.
	 */
	public static String get(String key, Object... args) {
		// The translated text is the format string; a missing key yields "!key!", which formats
		// as-is.
		return String.format(get(key), args);
	}

	/**
	 * Translates the given key.
	 *
	 * @param key the key to handle
	 *
	 * @return The translated value of the given key.
	 */
	protected String translate(String key) {
		// Lazy loading and lookups share one lock so the bundle is created only once.
		synchronized (BUNDLE_NAME) {
			if (RESOURCE_BUNDLE == null) {
				RESOURCE_BUNDLE = Utf8ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
			}

			try {
				return RESOURCE_BUNDLE.getString(key);
			} catch (MissingResourceException e) {
				if (XBookConfiguration.MODE == AbstractConfiguration.Mode.DEVELOPMENT) {
					logger.warn("█ Value of key '" + key + "' not found in properties!");
				}
				// Missing keys never throw; they come back wrapped in '!' so they stand out in the
				// UI, e.g. "foo" gives "!foo!".
				return '!' + key + '!';
			}
		}
	}

	/**
	 * Resource Bundle with UTF8 support.
	 */
	public static abstract class Utf8ResourceBundle {
		protected Utf8ResourceBundle() {
		}

		public static ResourceBundle getBundle(String baseName, Locale locale) {
			ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale);
			return createUtf8PropertyResourceBundle(bundle);
		}

		private static ResourceBundle createUtf8PropertyResourceBundle(ResourceBundle bundle) {
			// Only property-file bundles are wrapped; class-based bundles are returned unchanged.
			if (!(bundle instanceof PropertyResourceBundle)) {
				return bundle;
			}
			return new Utf8PropertyResourceBundle((PropertyResourceBundle) bundle);
		}

		private static class Utf8PropertyResourceBundle extends ResourceBundle {
			PropertyResourceBundle bundle;

			@Override
			public Locale getLocale() {
				return bundle.getLocale();
			}

			@Override
			public boolean containsKey(String key) {
				return bundle.containsKey(key);
			}

			@Override
			public Set<String> keySet() {
				return bundle.keySet();
			}

			private Utf8PropertyResourceBundle(PropertyResourceBundle bundle) {
				this.bundle = bundle;
			}

			@Override
			public Enumeration getKeys() {
				return bundle.getKeys();
			}

			@Override
			protected Object handleGetObject(String key) {
				// look the value up through the wrapped bundle's public getString
				String value = bundle.getString(key);
				// ResourceBundle treats a null from handleGetObject as a missing key.
				if (value == null) {
					return null;
				}
				return value;
			}
		}
	}

	/**
	 *  Empty method to ensure that child classes which inherit from this class
	 * can overwrite and modify the retrieved value without rewriting
	 * {@link #get(String, boolean)}. <i> Hint: Do not automatically delegate
	 * this call out of this method, the calling if must be in {@link #get(String
	 * , boolean)}.</i>
	 *
	 * @param modify The value coming from the properties.
	 *
	 * @return The value as it is if not overwritten, otherwise the modified new
	 * one.
	 */
	protected String customModification(String modify) {
		return modify;
	}

	/**
	 * Replaces all "Projekt" like occurances with "Maßnahme".
	 *
	 * @param modify The value to modify.
	 *
	 * @return The modified value.
	 */
	protected String replaceProjektWithMassnahme(String modify) {
		// The exact string "Projektdaten" is left alone. Longer phrases are replaced before the
		// bare "Projekte" and "Projekt", since after those the grammar-specific forms could no
		// longer match.
		if (modify.contains("Projekt") && !modify.equals("Projektdaten")) {
			modify = modify.replace("aktuelles Projekt", "aktuelle Maßnahme");
			modify = modify.replace("ein neues Projekt", "eine neue Maßnahme");
			modify = modify.replace("Neues Projekt", "Neue Maßnahme");
			modify = modify.replace("des ausgewählten Projekts", "der ausgewählten Maßnahme");
			modify = modify.replace("des ausgewählten Projektes", "der ausgewählten Maßnahme");
			modify = modify.replace("Projektsuche", "Maßnahmensuche");
			modify = modify.replace("des<br>Projekts", "der<br>Maßnahme");
			modify = modify.replace("des Projekts", "der Maßnahme");
			modify = modify.replace("des<br>Projektes", "der<br>Maßnahme");
			modify = modify.replace("des Projektes", "der Maßnahme");
			modify = modify.replace("das Projekt", "die Maßnahme");
			modify = modify.replace("Das Projekt", "Die Maßnahme");
			modify = modify.replace("ein Projekt", "eine Maßnahme");
			modify = modify.replace("Ein neues Projekt", "Eine neue Maßnahme");
			modify = modify.replace("ein neues Projekt", "eine neue Maßnahme");

			modify = modify.replace("Globale Projekte", "Globale Maßnahmen");
			modify = modify.replace("globale Projekte", "globale Maßnahmen");
			modify = modify.replace("Lokale Projekte", "Lokale Maßnahmen");
			modify = modify.replace("lokale Projekte", "lokale Maßnahmen");
			modify = modify.replace("Projekteigentümer", "Maßnahmeneigentümer");
			// "Projekte" must precede "Projekt", or the plural would become "Maßnahmee".
			modify = modify.replace("Projekte", "Maßnahmen");
			modify = modify.replace("Projekt", "Maßnahme");
			// Fixes the compound produced above, e.g. "Projektname" becomes "Maßnahmename" and
			// then "Maßnahmenname".
			modify = modify.replace("Maßnahmename", "Maßnahmenname");
		}

		return modify;
	}

	/**
	 * Replaces all "Projekt" like occurances with "Vorgang".
	 *
	 * @param modify The value to modify.
	 *
	 * @return The modified value.
	 */
	protected String replaceProjektWithVorgang(String modify) {
		if (modify.contains("Projekt") && !modify.equals("Projektdaten")) {
			// Same ordering rule as the Maßnahme variant: phrases first, then bare words, then
			// compound and article repairs.
			modify = modify.replace("ein neuer Projekt", "ein neuer Vorgang");
			modify = modify.replace("Neues Projekt", "Neuer Vorgang");
			modify = modify.replace("des ausgewählten Projekts", "des ausgewählten Vorgangs");
			modify = modify.replace("des ausgewählten Projektes", "des ausgewählten Vorgangs");
			modify = modify.replace("Projektsuche", "Vorgangssuche");
			modify = modify.replace("des<br>Projektes", "des<br>Vorgangs");
			modify = modify.replace("Das Projekt", "Der Vorgang");
			modify = modify.replace("ein Projekt", "ein Vorgang");
			modify = modify.replace("Ein neues Projekt", "Ein neuer Vorgang");
			modify = modify.replace("ein neues Projekt", "ein neuer Vorgang");

			modify = modify.replace("Globale Projekte", "Globale Vorgänge");
			modify = modify.replace("globale Projekte", "globale Vorgänge");
			modify = modify.replace("Lokale Projekte", "Lokale Vorgänge");
			modify = modify.replace("lokale Projekte", "lokale Vorgänge");
			modify = modify.replace("Projekteigentümer", "Vorgangseigentümer");
			modify = modify.replace("Projekte", "Vorgänge");
			modify = modify.replace("Projekt", "Vorgang");
			// These lines repair results of the bare "Projekt" replacement, e.g. "Projektname"
			// becomes "Vorgangname" and then "Vorgangsname", and "das Projekt" becomes "das
			// Vorgang" and then "den Vorgang".
			modify = modify.replace("Vorgangname", "Vorgangsname");
			modify = modify.replace("Vorgangrechte", "Vorgangsrechte");
			modify = modify.replace("das gewünschte Vorgang", "den gewünschten Vorgang");
			modify = modify.replace("den gewünschte Vorgang", "den gewünschten Vorgang");
			modify = modify.replace("das Vorgang", "den Vorgang");
			modify = modify.replace("ein neues, leeres Vorgang", "einen neuen, leeren Vorgang");
			modify = modify.replace("Um ein Vorgang", "Um einen Vorgang");
		}

		return modify;
	}

}
