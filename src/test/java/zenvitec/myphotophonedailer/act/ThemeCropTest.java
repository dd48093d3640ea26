/*
 * Robolectric tests of the theme picker, the background grid and the crop screen, each checked
 * again through the dialer it affects. setUp stores the default_bg image as the dialpad photo and
 * serves an empty contacts list so the dialer can start. The crop screen reads its input from the
 * static AppConfig.logo, which the tests set or clear before acting.
 */
package zenvitec.myphotophonedailer.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvitec.myphotophonedailer.TestPhone.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class ThemeCropTest {
    AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = TestPhone.settingsWithPhoto(BitmapFactory.decodeResource(TestPhone.app().getResources(), R.drawable.default_bg));
        TestPhone.contacts();
    }

    /**
     * A cell counts as marked when its select overlay is visible.
     */
    private static boolean marked(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void themePickerStoresTheThemeTheKeypadWears() {
        ThemeActivity activity = Robolectric.setupActivity(ThemeActivity.class);
        GridView grid = activity.findViewById(R.id.list_themes);
        ListAdapter adapter = grid.getAdapter();
        // There are ten themes, and theme 2 is marked before any click.
        assertEquals(10, adapter.getCount());
        assertTrue(marked(grid, 2));
        adapter.getView(3, null, grid).findViewById(R.id.img_theme).performClick();
        // Clicking cell 3 stores index 3 and moves the mark off cell 2.
        assertEquals(3, settings.getTheme());
        assertTrue(marked(grid, 3));
        assertTrue(!marked(grid, 2));

        View keypad = TestPhone.startDialer().findViewById(R.id.ll_keypad_bg);
        // Theme index 3 maps to resources numbered 4, keypad_texture_4 and thm4_dialer_call, with
        // white digits.
        assertEquals(R.drawable.keypad_texture_4, image((ImageView) keypad.findViewById(R.id.img_0)));
        assertEquals(R.drawable.thm4_dialer_call, image((ImageView) keypad.findViewById(R.id.img_keypad_call)));
        assertEquals(activity.getResources().getColor(R.color.colorWhite),
                ((TextView) keypad.findViewById(R.id.txt_0)).getCurrentTextColor());
    }

    @Test
    public void backgroundsListTheAssetsAndOpenTheCropper() throws Exception {
        FrameActivity activity = Robolectric.setupActivity(FrameActivity.class);
        TestPhone.settle();
        RecyclerView grid = activity.findViewById(R.id.frame_listview);
        // The grid has one cell per file in the background asset folder.
        assertEquals(activity.getAssets().list("background").length, grid.getChildCount());
        // Cleared so the check below proves that the click set it.
        AppConfig.logo = null;
        grid.getChildAt(1).performClick();
        // The second background is loaded at a width of 90 pixels.
        assertEquals(90, AppConfig.logo.getWidth());
        assertEquals(CropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropRotatesAndSavesTheDialpadPhoto() {
        AppConfig.logo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        CropActivity activity = Robolectric.setupActivity(CropActivity.class);
        // Rotating the 400 by 300 bitmap a quarter turn swaps it to 300 by 400.
        activity.findViewById(R.id.ivRotate).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.CropImageView)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());

        // Saving keeps the rotated size, stores the image as the dialpad photo, shows a toast and
        // finishes.
        activity.findViewById(R.id.crop).performClick();
        Bitmap saved = ImageUtils.decodeBase64Bitmap(settings.getDialpadPhoto());
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertEquals("Dailpag Background saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        View keypad = TestPhone.startDialer().findViewById(R.id.ll_keypad_bg);
        // The dialer draws the saved 400-high photo as the keypad background.
        assertEquals(400, ((BitmapDrawable) keypad.getBackground()).getBitmap().getHeight());
    }
}
