/*
 * Holds app-wide settings as mutable static fields: display names, launch counters, an enabled
 * flag, outbound links, a shared logo bitmap and a build number. Since nothing here is final, any
 * class can read or change these values at run time.
 */
package zenvitec.myphotophonedailer.SplashExit34.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public class AppConfig {

    // Your app name
    public static String appName = "My Photo Phone Dailer";

    // Your app title
    public static String appTitle = "My Photo Phone Dailer";

    public static int launchCount = 0;
    public static int maxLaunches = 0;

    public static boolean enabled = true;

    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=zenvitec.myphotophonedailer&hl=en";
    public static String gcmUrl = "http://backend.example/service/storeGCM/sample_publisher";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Dev+Team";
    public static String blogUrl = "https://sampleblog.example/";


    public static Bitmap logo = null;

    public static int buildNumber = 1163;

    // Load custom font
    public static Typeface loadFont(Context context) {
        // Builds a new Typeface from the bundled font asset on every call.
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf");
    }

}
