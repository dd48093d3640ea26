/*
 * Handles taps on the widget keypad. Each key's PendingIntent from
 * DialpadWidgetProvider.getKeyPendingIntent arrives here as a broadcast whose action names the
 * key, and onReceive maps that action back to a key value. handleKey then edits the typed number
 * stored in AppSettings, which is the only state kept between taps, and rebuilds the widget
 * through bindKeypadViews. The call key also starts a phone call.
 */
package zenvitec.myphotophonedailer.dialerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.AppSettings;

public class DialpadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions must match the strings set in getKeyPendingIntent exactly; an unmatched action
        // returns before anything is read or redrawn.
        String value = null;
        if (intent.getAction().equals("intent.action.NUM_0")) {
            value = "0";
        } else if (intent.getAction().equals("intent.action.NUM_1")) {
            value = "1";
        } else if (intent.getAction().equals("intent.action.NUM_2")) {
            value = "2";
        } else if (intent.getAction().equals("intent.action.NUM_3")) {
            value = "3";
        } else if (intent.getAction().equals("intent.action.NUM_4")) {
            value = "4";
        } else if (intent.getAction().equals("intent.action.NUM_5")) {
            value = "5";
        } else if (intent.getAction().equals("intent.action.NUM_6")) {
            value = "6";
        } else if (intent.getAction().equals("intent.action.NUM_7")) {
            value = "7";
        } else if (intent.getAction().equals("intent.action.NUM_8")) {
            value = "8";
        } else if (intent.getAction().equals("intent.action.NUM_9")) {
            value = "9";
        } else if (intent.getAction().equals("intent.action.NUM_STAR")) {
            value = "*";
        } else if (intent.getAction().equals("intent.action.NUM_HAZE")) {
            value = "#";
        } else if (intent.getAction().equals("intent.action.NUM_BACK")) {
            value = "back";
        } else if (intent.getAction().equals("intent.action.NUM_CALL")) {
            value = "call";
        }
        else {
            return;
        }
        handleKey(context, value);
    }

    private void handleKey(Context context, String value) {
        // A fresh RemoteViews is built from the layout on every tap: the text is set here, then
        // bindKeypadViews adds the key bindings and theme and pushes it.
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.layout_widget);
        AppSettings appSettings = AppSettings.getInstance(context);

        if (value.equals("back")) {
            // Example: a stored "123" becomes "12"; with nothing stored, the text is left
            // unchanged but the widget is still rebound below.
            String currentText = appSettings.getSearchText();
            if (currentText.length() > 0) {
                currentText = currentText.substring(0, (currentText.length() - 1));
                remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, currentText);
                appSettings.setSearchText(currentText);
            }
        } else if (value.equals("call")) {
            String currentText = appSettings.getSearchText();
            if (currentText.length() > 0) {
                // The stored number is cleared before dialing, so the next digits start a new
                // number.
                appSettings.setSearchText("");
                remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, "");
                dialNumber(context, currentText);
            } else {
                Toast.makeText(context, "Please enter number.", Toast.LENGTH_LONG).show();
            }
        } else {
            String currentText = appSettings.getSearchText();
            // Example: a stored "55" plus the "#" key gives "55#", and both the display and the
            // stored copy get that same string.
            currentText += value;
            remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, currentText);
            appSettings.setSearchText(currentText);
        }
        DialpadWidgetProvider.bindKeypadViews(context, remoteViews);
    }

    private void dialNumber(final Context context, String contactNumber) {
        // Uri.encode escapes "#" and other reserved characters so they stay part of the number.
        // ACTION_CALL places the call directly without a confirmation screen and needs the
        // CALL_PHONE permission.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(contactNumber)));
        // A receiver has no task of its own to start the call screen in.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
