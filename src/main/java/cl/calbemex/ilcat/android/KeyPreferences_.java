/*
 * Typed access to three string entries, nrk, nrki and nrtm, kept in the app's default shared
 * preferences in the helper style of androidannotations. Reads go through the StringPrefField
 * accessors; writes start from edit(), chain the editor's field setters and end with the editor's
 * apply.
 */
package cl.calbemex.ilcat.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Las preferencias de {@link KeyPreferences} (las que androidannotations genera para
 * {@code @SharedPref(APPLICATION_DEFAULT)}): las preferencias por defecto de la aplicación.
 */
public final class KeyPreferences_ extends SharedPreferencesHelper {

    /**
     * Uses the default preferences rather than a named file, so these keys share storage with
     * anything else written there.
     */
    public KeyPreferences_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Each call returns a new editor over the same preferences; its changes stay pending until
     * that editor is applied.
     */
    public KeyPreferencesEditor_ edit() {
        return new KeyPreferencesEditor_(getSharedPreferences());
    }

    /**
     * A missing key reads as the empty-string default, not as null.
     */
    public StringPrefField nrk() {
        return stringField("nrk", "");
    }

    public StringPrefField nrki() {
        return stringField("nrki", "");
    }

    public StringPrefField nrtm() {
        return stringField("nrtm", "");
    }

    /**
     * Each editor field returns this editor type, so several setters chain before one apply.
     */
    public static final class KeyPreferencesEditor_ extends EditorHelper<KeyPreferencesEditor_> {

        KeyPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<KeyPreferencesEditor_> nrk() {
            return stringField("nrk");
        }

        public StringPrefEditorField<KeyPreferencesEditor_> nrki() {
            return stringField("nrki");
        }

        public StringPrefEditorField<KeyPreferencesEditor_> nrtm() {
            return stringField("nrtm");
        }
    }
}
