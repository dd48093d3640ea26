/*
 * Provider for the home-screen dialer widget. onUpdate builds the layout, binds every key through
 * bindKeypadViews to a broadcast for DialpadReceiver, and sets the background through
 * updateBackground. It then schedules a repeating alarm that starts DialpadService to redraw the
 * widget, and onDisabled cancels that alarm. bindKeypadViews and updateAppWidgets are static so
 * that DialpadReceiver can call them after each key press.
 */
package zenvitec.myphotophonedailer.dialerwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.Calendar;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;
import zenvitec.myphotophonedailer.common.ThemeResources;

/**
 * Implementation of App Widget functionality.
 */
public class DialpadWidgetProvider extends AppWidgetProvider {

    /**
     * Set by onUpdate and passed along within that same call.
     */
    RemoteViews remoteViews;
    /**
     * Cached alarm PendingIntent for DialpadService with request code 0; onUpdate and onDisabled
     * create it only when it is null.
     */
    private PendingIntent alarmPendingIntent = null;

    /**
     * Builds the broadcast fired when a widget key is tapped. All keys use request code 0. Their
     * PendingIntents stay distinct because the actions differ, and FLAG_UPDATE_CURRENT reuses an
     * existing one for the same action. Each names DialpadReceiver and is immutable, so no other
     * app can take or change it.
     */
    public static PendingIntent getKeyPendingIntent(Context context, String value) {

        // Because the intent names DialpadReceiver explicitly, the broadcast reaches it without
        // any intent filter for these actions.
        Intent intent = new Intent(context, DialpadReceiver.class);

        // This value-to-action mapping must mirror the action-to-value mapping in
        // DialpadReceiver.onReceive. Example: "#" becomes NUM_HAZE here and turns back into "#"
        // there.
        if (value.equals("0")) {
            intent.setAction("intent.action.NUM_0");
        } else if (value.equals("1")) {
            intent.setAction("intent.action.NUM_1");
        } else if (value.equals("2")) {
            intent.setAction("intent.action.NUM_2");
        } else if (value.equals("3")) {
            intent.setAction("intent.action.NUM_3");
        } else if (value.equals("4")) {
            intent.setAction("intent.action.NUM_4");
        } else if (value.equals("5")) {
            intent.setAction("intent.action.NUM_5");
        } else if (value.equals("6")) {
            intent.setAction("intent.action.NUM_6");
        } else if (value.equals("7")) {
            intent.setAction("intent.action.NUM_7");
        } else if (value.equals("8")) {
            intent.setAction("intent.action.NUM_8");
        } else if (value.equals("9")) {
            intent.setAction("intent.action.NUM_9");
        } else if (value.equals("*")) {
            intent.setAction("intent.action.NUM_STAR");
        } else if (value.equals("#")) {
            intent.setAction("intent.action.NUM_HAZE");
        } else if (value.equals("back")) {
            intent.setAction("intent.action.NUM_BACK");
        } else if (value.equals("call")) {
            intent.setAction("intent.action.NUM_CALL");
        } else {
            // An unrecognized value still gets a PendingIntent, built from an intent with no
            // action, so all unrecognized values share one.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Binds all fourteen tappable views, reapplies the theme's key images, call button and label
     * colors, and then pushes the views. The push replaces the widget's views, so callers pass in
     * a RemoteViews they have already filled, as DialpadReceiver does with the typed text.
     */
    public static void bindKeypadViews(Context context, RemoteViews remoteViews) {
        AppSettings appSettings = AppSettings.getInstance(context);
        
        remoteViews.setOnClickPendingIntent(R.id.fl_0, getKeyPendingIntent(context, "0"));
        remoteViews.setOnClickPendingIntent(R.id.fl_1, getKeyPendingIntent(context, "1"));
        remoteViews.setOnClickPendingIntent(R.id.fl_2, getKeyPendingIntent(context, "2"));
        remoteViews.setOnClickPendingIntent(R.id.fl_3, getKeyPendingIntent(context, "3"));
        remoteViews.setOnClickPendingIntent(R.id.fl_4, getKeyPendingIntent(context, "4"));
        remoteViews.setOnClickPendingIntent(R.id.fl_5, getKeyPendingIntent(context, "5"));
        remoteViews.setOnClickPendingIntent(R.id.fl_6, getKeyPendingIntent(context, "6"));
        remoteViews.setOnClickPendingIntent(R.id.fl_7, getKeyPendingIntent(context, "7"));
        remoteViews.setOnClickPendingIntent(R.id.fl_8, getKeyPendingIntent(context, "8"));
        remoteViews.setOnClickPendingIntent(R.id.fl_9, getKeyPendingIntent(context, "9"));
        remoteViews.setOnClickPendingIntent(R.id.fl_star, getKeyPendingIntent(context, "*"));
        remoteViews.setOnClickPendingIntent(R.id.fl_hash, getKeyPendingIntent(context, "#"));
        // Backspace has its own view. The call binding goes on img_keypad_call, the same view that
        // gets the call image below.
        remoteViews.setOnClickPendingIntent(R.id.w_img_keypad_backspace, getKeyPendingIntent(context, "back"));

        remoteViews.setOnClickPendingIntent(R.id.img_keypad_call, getKeyPendingIntent(context, "call"));

        // Both themed arrays use the same index. Example: theme 5 gives keypad_texture_6 with the
        // label color colorThemeBlack.
        remoteViews.setImageViewResource(R.id.img_0, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_1, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_2, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_3, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_4, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_5, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_6, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_7, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_8, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_9, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_star, ThemeResources.keypadDrawables[appSettings.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_hash, ThemeResources.keypadDrawables[appSettings.getTheme()]);

        remoteViews.setImageViewResource(R.id.img_keypad_call, ThemeResources.callButtonDrawables[appSettings.getTheme()]);

        remoteViews.setTextColor(R.id.txt_0,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_1,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_2,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_3,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_4,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_5,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_6,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_7,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_8,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_9,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_star,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_hash,context.getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        
        // Pushed here, so anything a caller sets afterwards needs another push; onUpdate gets that
        // second push from updateBackground.
        updateAppWidgets(context, remoteViews);
    }

    /**
     * updateAppWidget with a ComponentName applies the same views to every instance of this
     * provider, without needing their ids.
     */
    public static void updateAppWidgets(Context context, RemoteViews remoteViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, DialpadWidgetProvider.class);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    /**
     * Adds only the background to a RemoteViews that already carries the keypad, then pushes again
     * so the second update holds both.
     */
    public void updateBackground(RemoteViews remoteViews, Context context) {
        AppSettings appSettings = AppSettings.getInstance(context);

        // update background from the saved photo or the default image
        if (appSettings.getDialpadPhoto() != null && !appSettings.getDialpadPhoto().isEmpty()) {
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(appSettings.getDialpadPhoto());
            remoteViews.setImageViewBitmap(R.id.w_img_keypad_bg, bitmap);
            updateAppWidgets(context, remoteViews);
            return;
        }

        remoteViews.setImageViewResource(R.id.w_img_keypad_bg, R.drawable.default_bg);
        updateAppWidgets(context, remoteViews);
    }

    /**
     * Runs when the last widget instance is removed, and cancels the repeating alarm that onUpdate
     * set. Each broadcast reaches a new provider instance, so the alarm's PendingIntent is looked
     * up again when this instance holds none.
     */
    @Override
    public void onDisabled(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The lookup must build an Intent equal to the one in onUpdate (same service, no action,
        // request code 0) for cancel to match the scheduled alarm; the flags do not take part in
        // that match.
        if (alarmPendingIntent == null)
            alarmPendingIntent = PendingIntent.getService(
                    context, 0, new Intent(context, DialpadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(alarmPendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
            // Build the widget update
            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.layout_widget);
            // Keys and theme are bound and pushed first; updateBackground then adds the background
            // to the same views and pushes once more.
            bindKeypadViews(context, remoteViews);
            updateBackground(remoteViews, context);
        // Get the AlarmManager
        AlarmManager mngr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Set the time for the alarm to start and the interval for the alarm
        Calendar cal = Calendar.getInstance();
        // The start time is the current hour with minutes and seconds zeroed, plus one
        // millisecond. Example: at 14:37 this gives 14:00:00.001 today, which is already past, so
        // the alarm fires at once and then repeats.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // Repeat interval in milliseconds, the unit setRepeating takes.
        long interval = 1000;

        // Set an alarm, so we can update widget periodically
        Intent updateWidget = new Intent(context, DialpadService.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for an equal intent before
        // creating this one.
        if (alarmPendingIntent == null)
            alarmPendingIntent = PendingIntent.getService(
                    context, 0, updateWidget, PendingIntent.FLAG_CANCEL_CURRENT);

        // RTC follows wall-clock time and does not wake a sleeping device, so a tick that falls
        // due during sleep is delivered at the next wake. Setting an alarm with an equal
        // PendingIntent replaces the earlier alarm rather than adding a second one.
        mngr.setRepeating(AlarmManager.RTC, cal.getTime().getTime(), interval, alarmPendingIntent);
    }

}
