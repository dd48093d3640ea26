/*
 * Redraws the dialer widget from the saved settings, then stops. Each start reads the theme index
 * and the stored photo from AppSettings and builds a RemoteViews from the widget layout. It sets
 * the background, the twelve key images, the call button and the label colors, then pushes the
 * views to every placed instance of DialpadWidgetProvider. The repeating alarm set in
 * DialpadWidgetProvider.onUpdate starts it. The two branches of updateWidgetViews differ only in
 * where the background comes from.
 */
package zenvitec.myphotophonedailer.dialerwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.RemoteViews;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;
import zenvitec.myphotophonedailer.common.ThemeResources;

public class DialpadService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service runs only through start requests such as
        // the alarm's PendingIntent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start, including each alarm tick, redraws the widget, then the service stops.
        updateWidgetViews();
        // stopSelf(startId) stops the service only if no newer start has arrived since this one,
        // so overlapping alarm ticks do not cut each other off.
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }


    private void updateWidgetViews() {
        RemoteViews remoteViews;
        // Build the widget update
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.layout_widget);
        // The theme index read here picks entry i of keypadDrawables, callButtonDrawables and
        // textColors. With the default of 2, that is keypad_texture_3, thm3_dialer_call and
        // colorWhite.
        AppSettings appSettings = AppSettings.getInstance(this);
        // update background from the saved photo or the default image
        if (appSettings.getDialpadPhoto() != null && !appSettings.getDialpadPhoto().isEmpty()) {
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(appSettings.getDialpadPhoto());
            // The whole decoded bitmap travels inside the RemoteViews to the home-screen process,
            // so a full-size photo makes every update large.
            remoteViews.setImageViewBitmap(R.id.w_img_keypad_bg, bitmap);
            // All twelve key images (digits 0 to 9, star and hash) share the one texture of the
            // current theme.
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
            // The call button gets its own per-theme image from callButtonDrawables.
            remoteViews.setImageViewResource(R.id.img_keypad_call, ThemeResources.callButtonDrawables[appSettings.getTheme()]);
            // Each textColors entry is a resource id resolved to a color value here; the twelve
            // labels pair with the twelve key images above.
            remoteViews.setTextColor(R.id.txt_0, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_1, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_2, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_3, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_4, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_5, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_6, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_7, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_8, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_9, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_star, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            remoteViews.setTextColor(R.id.txt_hash, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
            // Replaces the views of every instance of the provider at once. The return then skips
            // the default branch, whose key, call and label settings are the same as this
            // branch's.
            AppWidgetManager.getInstance(this)
                    .updateAppWidget(new ComponentName(this, DialpadWidgetProvider.class),
                            remoteViews);
            return;
        }
        // With no photo, the packaged default_bg is shown, the same resource as
        // backgroundDrawables[0]; the settings that follow repeat the photo branch line for line.
        remoteViews.setImageViewResource(R.id.w_img_keypad_bg, R.drawable.default_bg);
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
        remoteViews.setTextColor(R.id.txt_0, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_1, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_2, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_3, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_4, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_5, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_6, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_7, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_8, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_9, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_star, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        remoteViews.setTextColor(R.id.txt_hash, getResources().getColor(ThemeResources.textColors[appSettings.getTheme()]));
        AppWidgetManager.getInstance(this)
                .updateAppWidget(new ComponentName(this, DialpadWidgetProvider.class),
                        remoteViews);

    }
}
