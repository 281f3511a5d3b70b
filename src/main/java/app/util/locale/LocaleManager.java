/*
 * init must run first, because every lookup reads preferences through the stored application
 * context. setLocale replaces one language's whole label set. localize wraps a context so its
 * Resources becomes a LabelResources, whose getText checks the default locale's labels by resource
 * entry name before falling back to the packaged string.
 */
package app.util.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Map;

/**
 * Keeps the server's labels per language (in preferences, so they outlive a restart) and serves
 * them in place of the string resources of the same name for the current default locale.
 */
public class LocaleManager {
    /**
     * An application context, so holding it statically does not retain an activity. It is null
     * until init runs.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences labels(Locale locale) {
        // One preferences file per language code, so regional variants of the same language share
        // one label set.
        return appContext.getSharedPreferences("labels_" + locale.getLanguage(), Context.MODE_PRIVATE);
    }

    public static void setLocale(Locale locale, Map<String, String> strings) {
        // Cleared first so keys missing from the new map do not linger from the previous set.
        // apply writes in the background.
        SharedPreferences.Editor editor = labels(locale).edit().clear();
        for (Map.Entry<String, String> entry : strings.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static Context localize(Context base) {
        return new ContextWrapper(base) {
            private Resources resources;

            @Override
            public Resources getResources() {
                // Created once per wrapper. The instanceof check avoids wrapping a LabelResources
                // a second time.
                if (resources == null) {
                    Resources res = super.getResources();
                    resources = res instanceof LabelResources ? res : new LabelResources(res);
                }
                return resources;
            }
        };
    }

    /** getString and the formatted getString both read through getText. */
    private static class LabelResources extends Resources {
        LabelResources(Resources base) {
            // Shares base's implementation; the app's class loader keeps drawables named by class
            // loadable.
            super(LocaleManager.class.getClassLoader());
            setImpl(base.getImpl());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            // Reads the default locale on every call, so a later locale change applies without
            // rewrapping. An id with no entry name throws NotFoundException from
            // getResourceEntryName.
            String label = labels(Locale.getDefault()).getString(getResourceEntryName(id), null);
            return label != null ? label : super.getText(id);
        }
    }
}
