// Stand-in for the image cropper library's CropImageView, which no registry here serves: it shows
// one image, and its crop window is always the whole image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The library's CropImageView is a FrameLayout holding its own image view, not an ImageView
 * subclass as here.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image of the Uri off the main thread and shows it; an unreadable Uri changes
     * nothing.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (IOException | RuntimeException e) {
                    return;
                }
                if (loaded != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(loaded);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The shown image, scaled down to fit inside reqWidth x reqHeight with its aspect ratio kept.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        // Unlike the library, no crop window or rotation applies: the whole image is only scaled
        // down, never up, so 30x20 with 15x15 asked gives 15x10.
        float scale = Math.min(1f, Math.min((float) reqWidth / bitmap.getWidth(),
                (float) reqHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
