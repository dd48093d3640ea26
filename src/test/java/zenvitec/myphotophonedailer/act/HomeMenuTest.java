/*
 * Robolectric test of the launcher's home menu. Starting it shows a progress dialog and stores a
 * default dialpad photo, each entry opens its screen, and a photo already stored survives a
 * restart.
 */
package zenvitec.myphotophonedailer.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void homeMenuLoadsStoresThePhotoAndOpensEachEntry() throws Exception {
        AppSettings settings = TestPhone.settings();
        FirstMainMenu activity = Robolectric.buildActivity(FirstMainMenu.class, TestPhone.launcherIntent()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // With no photo stored, start-up saves one whose decoded height is 160.
        assertEquals(160, ImageUtils.decodeBase64Bitmap(settings.getDialpadPhoto()).getHeight());

        int[] entries = {R.id.Img_Dialer, R.id.Img_Settings, R.id.Img_CallHistory};
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, Call_LogHistory.class};
        // The flag is static and outlives activities, so it is cleared before the clicks that
        // should set it.
        FirstMainMenu.openedCallHistory = false;
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(FirstMainMenu.openedCallHistory);

        // A stored 30 by 20 photo must come back 20 high after a second start, so start-up does
        // not replace it.
        settings.setDialpadPhoto(ImageUtils.encodeBitmapToBase64(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        Robolectric.buildActivity(FirstMainMenu.class, TestPhone.launcherIntent()).setup();
        assertEquals(20, ImageUtils.decodeBase64Bitmap(settings.getDialpadPhoto()).getHeight());
    }
}
