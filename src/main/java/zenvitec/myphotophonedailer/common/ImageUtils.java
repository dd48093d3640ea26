/*
 * Static helpers for bitmaps and runtime permissions. They scale a photo to the screen width, turn
 * a bitmap into Base64 PNG text and back so it can be kept as a preference string, and request a
 * group of permissions together.
 */
package zenvitec.myphotophonedailer.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Display;

import java.io.ByteArrayOutputStream;

/**
 * Image Utilities
 */
@SuppressLint("WrongConstant")
public class ImageUtils {

    /**
     * Both sides are multiplied by the same factor, so the aspect ratio is kept. Example: on a
     * display 1080 pixels wide with isFull false, the target width is 360, and a 600x400 photo
     * scales by 0.6 to 360x240. The (int) casts truncate, so a side can come out one pixel short.
     */
    public static Bitmap scaleToScreenWidth(Bitmap photo, Activity context, boolean isFull) {
        int width;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        if (!isFull) {
            width = width / 3;
        }
        float scale = (float) width / photo.getWidth();
        int destWidth = (int) (photo.getWidth() * scale);
        int destHeight = (int) (photo.getHeight() * scale);
        return Bitmap.createScaledBitmap(photo, destWidth, destHeight, true);
    }

    public static Bitmap decodeBase64Bitmap(String base64String) {
        // Base64.DEFAULT matches encodeBitmapToBase64. BitmapFactory returns null when the bytes
        // are not a decodable image.
        byte[] decodedByte = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOS = null;

        try {
            byteArrayOS = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64
                .encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Requests the whole set when any one permission is missing, and says whether it did. The
     * context is cast to Activity, so it must be one.
     */
    public static boolean requestPermissionsIfNeeded(Context context, String[] allPermissions, int requestID) {
        // The loop stops at the first permission that is not granted. The outcome of a request
        // arrives later in the activity's onRequestPermissionsResult, tagged with requestID, so a
        // true result tells the caller to wait for it.
        boolean mustRequest = false;
        for (String permission : allPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mustRequest = true;
                break;
            }
        }
        if (mustRequest)
            ActivityCompat.requestPermissions((Activity) context, allPermissions, requestID);
        return mustRequest;
    }
}
