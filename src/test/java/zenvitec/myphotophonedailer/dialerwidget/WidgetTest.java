/*
 * Robolectric tests for the dialpad home-screen widget: drawing it when it is added, the repeating
 * alarm, typing and calling through its keys, and redrawing from the service. The routing shadow
 * sends provider-wide updates to every widget id, so the view kept in the widget field follows
 * what the provider and service draw. Each test reads shared settings from TestPhone and must call
 * addWidget before press or assertTheme, because both read that field. Settings changed before
 * addWidget are the ones drawn when the widget is created.
 */
package zenvitec.myphotophonedailer.dialerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvitec.myphotophonedailer.TestPhone.image;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.common.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.RoutingAppWidgetManager.class)
public class WidgetTest {

    /** Lets the host apply updates sent for the provider, as a launcher's host does. */
    @Implements(AppWidgetManager.class)
    public static class RoutingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Looks up every id created for the provider and applies the views to each through the
         * id-array overload, so the view returned by getViewFor reflects updates sent by
         * ComponentName.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    Application app;
    AppSettings settings;
    ShadowAppWidgetManager widgets;
    /**
     * View of the widget last created by addWidget; it stays null until addWidget runs.
     */
    View widget;

    @Before
    public void setUp() throws Exception {
        app = TestPhone.app();
        settings = TestPhone.settings();
        // Shadow of the same AppWidgetManager instance the provider and service get from the
        // application context, so widgets created here receive their updates.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private void addWidget() {
        // Creates one widget for DialpadWidgetProvider with the real layout and keeps its view;
        // the first test shows the theme is already drawn by the time this returns.
        widget = widgets.getViewFor(widgets.createWidget(DialpadWidgetProvider.class, R.layout.layout_widget));
    }

    /**
     * Checks three parts a theme sets: the texture on key 5, the call button drawable and the text
     * colour of the star key.
     */
    private void assertTheme(int texture, int call, int color) {
        assertEquals(texture, image((ImageView) widget.findViewById(R.id.img_5)));
        assertEquals(call, image((ImageView) widget.findViewById(R.id.img_keypad_call)));
        assertEquals(app.getResources().getColor(color), ((TextView) widget.findViewById(R.id.txt_star)).getCurrentTextColor());
    }

    /** Taps widget keys; their PendingIntents reach the manifest receiver. */
    private String press(int... keys) {
        // Settles after each click so the broadcast from that key's PendingIntent is handled
        // before the next key is tapped; calling it with no keys only reads the field.
        for (int key : keys) {
            widget.findViewById(key).performClick();
            TestPhone.settle();
        }
        return ((TextView) widget.findViewById(R.id.w_edit_txt_keypad_search)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addingTheWidgetDrawsTheThemeAndSetsTheAlarm() {
        // Stored theme 7 shows the resources numbered 8, so the settings index is one below the
        // drawable number; the service test shows the same offset with 5 and 6.
        settings.setTheme(7);
        addWidget();
        assertTheme(R.drawable.keypad_texture_8, R.drawable.thm8_dialer_call, R.color.color_txt_dark_blue);
        assertEquals(R.drawable.default_bg, image((ImageView) widget.findViewById(R.id.w_img_keypad_bg)));

        // The widget's first alarm repeats every 1000 ms and fires a PendingIntent aimed at
        // DialpadService.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(1000, alarm.getIntervalMs());
        assertEquals(DialpadService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Disabling is sent as an explicit broadcast to the provider; after settling, no alarm may
        // remain, so the last widget going away cancels the repeating alarm.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, DialpadWidgetProvider.class)));
        TestPhone.settle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void keysTypeDeleteAndCall() {
        // A key intent is built without any widget; it targets DialpadReceiver and must be
        // immutable.
        PendingIntent key = DialpadWidgetProvider.getKeyPendingIntent(app, "1");
        assertEquals(DialpadReceiver.class.getName(), shadowOf(key).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(key).isImmutable());
        addWidget();
        // Keys 1, 2 and # append in order; one backspace removes only the last character.
        assertEquals("12#", press(R.id.fl_1, R.id.fl_2, R.id.fl_hash));
        assertEquals("12", press(R.id.w_img_keypad_backspace));

        // An action the receiver does not handle leaves the typed number as it was.
        new DialpadReceiver().onReceive(app, new Intent("intent.action.OTHER"));
        assertEquals("12", press());

        // Calling clears the field and starts ACTION_CALL with tel:12; NEW_TASK is needed because
        // the call starts from the application context rather than an activity.
        assertEquals("", press(R.id.img_keypad_call));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12", call.getDataString());
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second call on the now empty field starts nothing and shows a toast instead.
        press(R.id.img_keypad_call);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceRedrawsFromSettings() throws Exception {
        addWidget();
        // Settings are replaced after the widget exists, so only the service run can draw the new
        // theme and photo.
        settings = TestPhone.settingsWithPhoto(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        settings.setTheme(5);
        // Creating the service and sending one start command is enough for it to redraw the widget
        // from the stored settings.
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        assertTheme(R.drawable.keypad_texture_6, R.drawable.thm6_dialer_call, R.color.colorThemeBlack);
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) widget.findViewById(R.id.w_img_keypad_bg)).getDrawable();
        // Width 30 matches the stored 30x20 photo, which shows the photo replaced the default
        // background.
        assertEquals(30, photo.getBitmap().getWidth());
    }
}
