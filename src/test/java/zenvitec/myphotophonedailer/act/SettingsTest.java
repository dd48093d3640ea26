/*
 * Robolectric tests of the settings screen, the add contact screen and the font grid. setUp resets
 * the AppSettings singleton, so the sound toggle starts from its default. The settings test walks
 * the toggle and each row's target screen. It then runs the photo flow: permission request, manual
 * grant and callback, the picker chooser, and a picked oversized file that is scaled into
 * AppConfig.logo before CropActivity opens.
 */
package zenvitec.myphotophonedailer.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvitec.myphotophonedailer.TestPhone.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.common.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = TestPhone.settings();
    }

    /**
     * Pops the next started activity, so each call checks exactly one click; an unchecked start
     * would shift every later check.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsToggleSoundOpenScreensAndPickPhoto() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ImageView check = activity.findViewById(R.id.img_check);
        // Sound starts on, and each click flips the icon and the stored flag together.
        assertEquals(R.drawable.btn_true, image(check));
        check.performClick();
        assertEquals(R.drawable.btn_false, image(check));
        assertFalse(settings.isSound());
        check.performClick();
        assertTrue(settings.isSound());

        int[] rows = {R.id.rl_add_contact, R.id.rl_select_theme, R.id.Rl_ChangeFonts, R.id.defaultbg};
        Class<?>[] screens = {AddContactActivity.class, ThemeActivity.class, Change_Fonts.class, FrameActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }

        // The photo row first asks for permissions, which Robolectric records as an activity
        // started for result with request code 3.
        activity.findViewById(R.id.rl_select_photo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).grantPermissions(asked.requestedPermissions);
        // Robolectric neither grants permissions nor calls back, so the test grants both and
        // invokes the callback with code 3 directly.
        activity.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // After the grant, the picker goes out as a chooser for result with code 1, with its
        // ACTION_PICK intent inside EXTRA_INTENT.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A file that no provider has a row for, four times the screen's size.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        File photo = new File(activity.getCacheDir(), "photo.png");
        // The image is 4 by 3 at four times the screen width; on a 320-pixel screen that is 1280
        // by 960 pixels.
        TestPhone.writePng(photo, screen * 4, screen * 3);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image is scaled down to the screen width with its ratio kept, so the
        // 320-pixel example gives 320 by 240.
        assertEquals(screen, AppConfig.logo.getWidth());
        assertEquals(screen * 3 / 4, AppConfig.logo.getHeight());
        assertEquals(CropActivity.class.getName(), started(activity));

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills both fields and taps save; the caller then inspects what was written or shown.
     */
    private AddContactActivity addContact(String name, String number) {
        AddContactActivity activity = Robolectric.setupActivity(AddContactActivity.class);
        ((EditText) activity.findViewById(R.id.edit_txt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_txt_number)).setText(number);
        activity.findViewById(R.id.txt_save).performClick();
        return activity;
    }

    @Test
    public void addContactWritesRawContactNameAndPhone() {
        AddContactActivity activity = addContact("Dora", "5550199");
        List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // There are exactly three inserts, in the order raw contact, name row, phone row.
        assertEquals(3, inserts.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
        ContentValues name = inserts.get(1).getContentValues();
        ContentValues phone = inserts.get(2).getContentValues();
        assertEquals("Dora", name.get(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("5550199", phone.get(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone.get(ContactsContract.Data.MIMETYPE));
        // Both data rows carry the same raw contact id, the one the first insert returned.
        assertEquals(name.get(ContactsContract.Data.RAW_CONTACT_ID), phone.get(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals("Contact saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addContactWithoutNumberWritesNothing() {
        AddContactActivity activity = addContact("Dora", "");
        // Validation stops before any insert, and the screen stays open for correction.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void fontsGridPreviewsEachFontAndSetsTheTitle() throws Exception {
        Change_Fonts activity = Robolectric.setupActivity(Change_Fonts.class);
        TestPhone.settle();
        RecyclerView grid = activity.findViewById(R.id.font_recycler_view);
        // The grid is three columns wide and the assets hold three fonts, so every cell is laid
        // out as a child.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] fonts = activity.getAssets().list("fonts");
        assertEquals(3, fonts.length);
        assertEquals(fonts.length, grid.getChildCount());
        for (int i = 0; i < fonts.length; i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            assertEquals("Abc", cell.getText().toString());
            // Each cell previews Abc in its own font, following the asset list order.
            assertTrue(font(cell.getTypeface()).endsWith("fonts/" + fonts[i]));
        }
        // Clicking the second cell applies its font to the title text.
        grid.getChildAt(1).performClick();
        TextView title = activity.findViewById(R.id.Txt_FontChanger);
        assertTrue(font(title.getTypeface()).endsWith("fonts/" + fonts[1]));
    }
}
