/*
 * Robolectric tests for the keypad fragment inside MainActivity: typed digits filter the contact
 * list, a tone plays unless sound is off, call and font screens start, the stored theme colours
 * the keys, and tabs switch by tap or horizontal fling. setUp stores a photo setting, gives every
 * media source a duration so the tone player can prepare, and seeds three contacts. start()
 * launches the dialer and fetches whatever fragment fills layoutToReplace, so settings must change
 * before start() to take effect.
 */
package zenvitec.myphotophonedailer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvitec.myphotophonedailer.TestPhone.image;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.act.Change_Fonts;
import zenvitec.myphotophonedailer.act.MainActivity;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.model.ContactInfo;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    AppSettings settings;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        settings = TestPhone.settingsWithPhoto(BitmapFactory.decodeResource(TestPhone.app().getResources(), R.drawable.default_bg));
        // Every data source reports a 300 ms duration and no preparation delay, so the fragment's
        // tone player can reach PREPARED and STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Each row is name, a null column, number and 0L; with "12" typed, Anna (5512300) and Bob
        // (412) contain the digits and Carl (999) does not, so two rows match in insertion order.
        TestPhone.contacts(new Object[]{"Anna", null, "5512300", 0L}, new Object[]{"Bob", null, "412", 0L},
                new Object[]{"Carl", null, "999", 0L});
    }

    private KeypadFragment start() {
        activity = TestPhone.startDialer();
        // Assumes the dialer opens on the keypad tab; the cast fails if another fragment is shown.
        return (KeypadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
    }

    /**
     * Clicks all keys first and settles once, unlike the widget test, since fragment clicks act
     * without a broadcast.
     */
    private void press(KeypadFragment keypad, int... ids) {
        for (int id : ids) {
            keypad.getView().findViewById(id).performClick();
        }
        TestPhone.settle();
    }

    @Test
    public void keysTypeListMatchingContactsSoundAndCall() {
        KeypadFragment keypad = start();
        press(keypad, R.id.fl_1, R.id.fl_2);

        assertEquals("12", ((EditText) keypad.getView().findViewById(R.id.edit_txt_keypad_search)).getText().toString());
        ListView list = keypad.getView().findViewById(R.id.list_keypad);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna", ((ContactInfo) list.getAdapter().getItem(0)).getName());
        assertEquals("Bob", ((ContactInfo) list.getAdapter().getItem(1)).getName());
        // With sound on, a key press leaves the tone player STARTED; with sound off it stays
        // PREPARED, so the player is set up either way and only playback is skipped.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(keypad.tonePlayer).getState());

        press(keypad, R.id.img_keypad_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12", call.getDataString());

        // The fonts link opens the Change_Fonts screen.
        press(keypad, R.id.txt_ChangeFonts);
        assertEquals(Change_Fonts.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noToneWithSoundOff() {
        settings.setSound(false);
        KeypadFragment keypad = start();
        press(keypad, R.id.fl_5);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(keypad.tonePlayer).getState());
    }

    @Test
    public void backspaceTrimsTheFieldAndLeavesAnEmptyOne() {
        KeypadFragment keypad = start();
        EditText field = keypad.getView().findViewById(R.id.edit_txt_keypad_search);
        // 1, # then backspace leaves "1"; two more backspaces must leave an empty field, so
        // backspace on an empty field does nothing and does not throw.
        press(keypad, R.id.fl_1, R.id.fl_hash, R.id.img_keypad_backspace);
        assertEquals("1", field.getText().toString());
        press(keypad, R.id.img_keypad_backspace, R.id.img_keypad_backspace);
        assertEquals("", field.getText().toString());
        press(keypad, R.id.fl_star, R.id.img_keypad_call);
        // The star is placed in the tel data in the form Uri.encode gives it, not as a raw
        // character.
        assertEquals("tel:" + android.net.Uri.encode("*"), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void keysCarryTheStoredTheme() {
        // Theme 5 shows the resources numbered 6, the same offset the widget uses.
        settings.setTheme(5);
        KeypadFragment keypad = start();
        View root = keypad.getView();
        assertEquals(R.drawable.keypad_texture_6, image((ImageView) root.findViewById(R.id.img_7)));
        assertEquals(R.drawable.thm6_dialer_call, image((ImageView) root.findViewById(R.id.img_keypad_call)));
        assertEquals(activity.getResources().getColor(R.color.colorThemeBlack),
                ((TextView) root.findViewById(R.id.txt_hash)).getCurrentTextColor());
    }

    /**
     * Synthesizes a down, move and up over 80 ms from fromX to toX at nearly constant height and
     * sends them to the activity, so its gesture handling sees a horizontal fling.
     */
    private void fling(int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 405, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 410, 0));
        TestPhone.settle();
    }

    @Test
    public void tabsSwitchByTapAndByFling() {
        start();
        activity.findViewById(R.id.img_contacts).performClick();
        TestPhone.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof ContactsFragment);
        // A right-to-left fling (400 to 100) returns from contacts to the keypad.
        fling(400, 100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof KeypadFragment);
        // Both taps run before settling; the keypad fragment is still shown afterwards, so the
        // last tap decides.
        activity.findViewById(R.id.img_contacts).performClick();
        activity.findViewById(R.id.img_keypad).performClick();
        TestPhone.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof KeypadFragment);

        // A left-to-right fling (100 to 400) moves from the keypad to contacts.
        fling(100, 400);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof ContactsFragment);
    }
}
