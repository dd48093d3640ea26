/*
 * Shared helpers for the Robolectric tests: they reset the AppSettings singleton, write image
 * files, feed cursors to the shadow content resolver and drain loopers. Tests call settings()
 * first so values stored by an earlier test do not leak in. They then seed provider rows through
 * serve or contacts, start screens, and call settle so posted work runs before they assert.
 */
package zenvitec.myphotophonedailer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import zenvitec.myphotophonedailer.act.MainActivity;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

/** What the tests put into the phone, and how they let it settle. */
public final class TestPhone {

    private TestPhone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings of this test's phone: the app keeps its first instance for good. */
    public static AppSettings settings() throws Exception {
        // Clears the private static field by reflection, so the next getInstance builds a fresh
        // instance on this test's application.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppSettings.getInstance(app());
    }

    public static AppSettings settingsWithPhoto(Bitmap photo) throws Exception {
        AppSettings settings = settings();
        // The photo is stored as a Base64 string, the form ImageUtils decodes when tests read it
        // back.
        settings.setDialpadPhoto(ImageUtils.encodeBitmapToBase64(photo));
        return settings;
    }

    /** Writes a blank PNG image of the given size, as a file on the phone. */
    public static void writePng(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Each row's values follow the order of columns, and the shadow resolver answers queries on
     * that uri with this cursor.
     */
    public static void serve(Uri uri, String[] columns, Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(rows);
        shadowOf(app().getContentResolver()).setCursor(uri, cursor);
    }

    /** The MAIN/LAUNCHER intent of this app, resolved from the manifest as a launcher does. */
    public static Intent launcherIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Takes the first match; if the manifest declares no launcher activity, get(0) throws.
        ActivityInfo home = app().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        return launch.setClassName(home.packageName, home.name);
    }

    /** Phone rows: name, photo uri, number, photo id. */
    public static void contacts(Object[]... rows) {
        serve(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER,
                Phone.PHOTO_ID}, rows);
    }

    /** Runs what the main and background loopers hold, until both are idle. */
    public static void settle() {
        // Three passes let work that one looper posts to another while idling still run. Work that
        // keeps posting beyond three rounds is left queued.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Starts the dialer and lets its first tab settle. */
    public static MainActivity startDialer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        return activity;
    }

    /**
     * Returns the resource id the drawable was created from, as Robolectric records it.
     */
    public static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    public static int image(ImageView view) {
        return resource(view.getDrawable());
    }
}
