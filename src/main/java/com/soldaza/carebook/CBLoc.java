/*
 * Supplies translations from the carebook.localisation bundle and falls back to the inherited Loc
 * lookup for any key the bundle lacks.
 */
package com.soldaza.carebook;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CBLoc extends Loc {

    private static final String CB_BUNDLE_NAME
        = "carebook.localisation";
    private static ResourceBundle CB_BUNDLE = null;

    public static void init() {

        new CBLoc();

    }

    @Override
    protected String translate(String key) {

        // The shared static bundle is checked, reloaded and read under one lock, so concurrent
        // callers never see it half-replaced; it is reloaded whenever the default locale's
        // language differs from that of the loaded bundle.
        synchronized (CB_BUNDLE_NAME) {
            if ((CB_BUNDLE == null)
                || (!CB_BUNDLE.getLocale().getLanguage().equals(Locale.
                    getDefault().getLanguage()))) {
                CB_BUNDLE = Utf8ResourceBundle.getBundle(
                    CB_BUNDLE_NAME, Locale.getDefault());
                CB_BUNDLE.getLocale();
            }
            try {
                return CB_BUNDLE.getString(key);
            } catch (MissingResourceException e) {
                return super.translate(key);
            }
        }
    }

    @Override
    protected String customModification(String modify) {
        return replaceProjektWithMassnahme(modify);
    }


}
