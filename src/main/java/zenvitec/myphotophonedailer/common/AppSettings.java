/*
 * Keeps the dialer's settings in the app's default SharedPreferences behind one shared instance,
 * stored under fixed string keys: the theme index, the sound flag, the typed number and the
 * background photo. Setters write with commit(), so each value is on disk before the setter
 * returns. Getters return a fixed default when a key has never been written.
 */
package zenvitec.myphotophonedailer.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * to handle SharedPreferences
 */
public class AppSettings {
    /**
     * Built by the first getInstance call and reused after that, so any Context passed to a later
     * call is ignored.
     */
    private static AppSettings instance;

    private SharedPreferences preferences;

    private String openCounterKey = "app_open_counter";
    private String contactPermissionKey = "contact_permission";
    private String dialpadPhotoKey = "dialpad_photo";
    private String isSoundKey = "is_sound";
    private String refreshKey = "is_false";
    private String themeKey = "theme";
    private String searchKey = "search";

    private AppSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public void setTheme(int id) {
        preferences.edit().putInt(themeKey, id).commit();
    }

    public void setSearchText(String text) {
        preferences.edit().putString(searchKey, text).commit();
    }

    public void setSound(boolean isSound) {
        preferences.edit().putBoolean(isSoundKey, isSound).commit();
    }

    public boolean isContactPermissionGranted() {
        return preferences.getBoolean(contactPermissionKey, false);
    }

    public void setDialpadPhoto(String dialpadPhoto) {
        preferences.edit().putString(dialpadPhotoKey, dialpadPhoto).commit();
    }

    public boolean isSound() {
        return preferences.getBoolean(isSoundKey, true);
    }

    /**
     * Index into the ThemeResources theme arrays; 2 until a theme has been saved.
     */
    public int getTheme() {
        return preferences.getInt(themeKey, 2);
    }

    public String getSearchText() {
        // Empty until digits are typed; DialpadReceiver appends to this value and trims it.
        return preferences.getString(searchKey, "");
    }

    public String getDialpadPhoto() {
        // Empty means no photo; the widget code decodes any other value with
        // ImageUtils.decodeBase64Bitmap.
        return preferences.getString(dialpadPhotoKey, "");
    }

    public boolean shouldRefresh() {
        return preferences.getBoolean(refreshKey, false);
    }
}
