/*
 * Robolectric tests for the cross-promotion adapter, the preference store and the app font. The
 * adapter test writes a real 24 by 12 PNG and gives a second item a path with no file. It then
 * polls the loopers through TestPhone.settle until Glide swaps the placeholder on the first row.
 * The preference test writes and reads through the same PrefManager singleton.
 */
package zenvitec.myphotophonedailer.SplashExit34.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.SplashExit34.config.PrefManager;
import zenvitec.myphotophonedailer.SplashExit34.model.AppItem;
import zenvitec.myphotophonedailer.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    /**
     * Reads the image a row shows, whether placeholder or loaded.
     */
    private static Drawable logo(android.view.View row) {
        return ((ImageView) row.findViewById(R.id.imglogo)).getDrawable();
    }

    @Test
    public void rowsShowNamesAndLogosWithThePlaceholderUntilLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "logo.png");
        TestPhone.writePng(file, 24, 12);
        // The second logo path points at no file, so its row must keep the placeholder.
        AppStoreAdapter adapter = new AppStoreAdapter(activity, new ArrayList<>(Arrays.asList(
                new AppItem("Photo Dialer", file.getPath()), new AppItem("Missing", "/missing/logo.png"))));
        FrameLayout list = new FrameLayout(activity);
        assertEquals(2, adapter.getCount());
        android.view.View loaded = adapter.getView(0, null, list);
        android.view.View missing = adapter.getView(1, null, list);
        assertEquals("Photo Dialer", ((TextView) loaded.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Missing", ((TextView) missing.findViewById(R.id.txtname)).getText().toString());
        // Right after getView the first row still shows the launcher icon, because loading is not
        // synchronous.
        assertEquals(R.mipmap.ic_launcher, TestPhone.resource(logo(loaded)));

        // Glide decodes off the main thread and shows the image on it, fitted to the 48dp view.
        for (int i = 0; i < 200 && TestPhone.resource(logo(loaded)) == R.mipmap.ic_launcher; i++) {
            // Polls up to 200 times, about four seconds of sleep, so a stalled load ends in the
            // cast or ratio check below rather than hanging.
            Thread.sleep(20);
            TestPhone.settle();
        }
        Bitmap shown = ((BitmapDrawable) logo(loaded)).getBitmap();
        // The 24 by 12 file has a 2:1 ratio, and fitting keeps it: the width stays twice the
        // height.
        assertEquals(2 * shown.getHeight(), shown.getWidth());
        assertEquals(R.mipmap.ic_launcher, TestPhone.resource(logo(missing)));
    }

    @Test
    public void preferencesAndFont() {
        PrefManager prefs = PrefManager.getInstance(TestPhone.app());
        prefs.setPreference("rated", "yes");
        assertEquals("yes", prefs.getPreference("rated"));
        // An unset key reads back as an empty string, not null.
        assertEquals("", prefs.getPreference("unset"));
        assertTrue(shadowOf(AppConfig.loadFont(TestPhone.app())).getFontDescription().getFamilyName().endsWith("JosefinSans-Regular.ttf"));
    }
}
