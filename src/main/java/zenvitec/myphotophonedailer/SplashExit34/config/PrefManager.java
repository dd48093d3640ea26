/*
 * Reads and writes string preferences in a private SharedPreferences file named after the app-name
 * string resource, through one shared instance. Each getInstance call replaces the stored context
 * and file name, so later reads and writes use the most recent caller's context.
 */
package zenvitec.myphotophonedailer.SplashExit34.config;

import android.content.Context;
import android.content.SharedPreferences;

import zenvitec.myphotophonedailer.R;

public class PrefManager {

    public static String prefsName;
    private static Context appContext;
    private static PrefManager instance;

    public static PrefManager getInstance(Context context) {

        appContext = context;
        prefsName = appContext.getString(R.string.app_name);

        if (instance == null) {
            instance = new PrefManager();
        }
        return instance;
    }

    public String getPreference(String key) {
        // Before getInstance has ever run there is no context, so reads give an empty string, the
        // same value a missing key returns.
        if(appContext!=null)
            return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
        else
            return "";
    }

    public void setPreference(String key, String value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }
}
