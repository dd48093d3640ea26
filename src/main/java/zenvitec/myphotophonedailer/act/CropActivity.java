package zenvitec.myphotophonedailer.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.system.ErrnoException;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

/**
 * Crop screen for the shared AppConfig.logo bitmap. The user can rotate it in 90-degree steps.
 * Cropping stores the result in AppConfig.logo and, as Base64, in AppSettings.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private CropImageView cropView;
    private Bitmap rotatedBitmap;

    ImageView cropButton;
    private ImageView rotateButton;
    /**
     * Total rotation in degrees. Each tap adds 90 and the value is never reset or wrapped, so
     * after four taps it is 360.
     */
    private int rotation = 0;
    AppSettings appSettings;
    /*
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri imageUri = getResultUri(data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage,
            // but we don't know if we need to for the URI so the simplest is to try open the stream and see if we get error.
            boolean requirePermissions = false;
            // A permission request happens only when all three hold: API 23 or later,
            // READ_EXTERNAL_STORAGE not granted, and the URI fails to open with an errno cause.
            // The load then waits for onRequestPermissionsResult, which reads pendingUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && isUnreadableUri(imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                pendingUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            if (!requirePermissions) {
                // no permissions required or already granted, load the image into the crop view
                cropView.setImageUriAsync(imageUri);
            }
        }
    }
    /**
     * Get URI to image received from capture by camera.
     */
    private Uri getCacheImageUri() {
        File cachePath = getExternalCacheDir();

        // getExternalCacheDir returns null when external storage is unavailable, and the caller
        // then gets a null URI.
        if (cachePath != null) {
            File cacheFile = new File(cachePath.getPath(), "pickImageResult.jpeg");
            return Uri.fromFile(cacheFile);
        } else {
            return null;
        }
    }

    /**
     * Get the URI of the selected image.<br>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getResultUri(Intent data) {
        // Camera is the default. A null intent, or one without data, resolves to the cache file
        // instead of the intent data.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCacheImageUri() : data.getData();
    }
    /**
     * Test if we can open the given Android URI to test if permission required error is thrown.
     */
    public boolean isUnreadableUri(Uri uri) {
        // Only a FileNotFoundException whose cause is an ErrnoException counts as unreadable. Any
        // other failure reports the URI as readable.
        try {
            getContentResolver().openInputStream(uri).close();
        } catch (FileNotFoundException e) {
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    private Uri pendingUri;
    /**
     * Returns a new filtered bitmap. For 90 and 270 degrees the size swaps, so a 400x300 bitmap
     * comes back 300x400.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        appSettings = AppSettings.getInstance(this);

        cropView = findViewById(R.id.CropImageView);
        cropView.setImageBitmap(AppConfig.logo);
        cropButton = findViewById(R.id.crop);
        rotateButton = findViewById(R.id.ivRotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation+=90;
                // Always rotates the unrotated AppConfig.logo by the running total, not the
                // previous result. Repeated taps therefore do not resample the image again and
                // again.
                rotatedBitmap = rotateBitmap(AppConfig.logo,rotation);
                cropView.setImageBitmap(rotatedBitmap);
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap cropped = cropView.getCroppedImage(500, 500);
                // AppConfig.logo is replaced before encoding, so the saved Base64 string holds the
                // cropped image.
                AppConfig.logo = cropped;
                appSettings.setDialpadPhoto(ImageUtils.encodeBitmapToBase64(AppConfig.logo));
                Toast.makeText(CropActivity.this, "Dailpag Background saved.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Handle result of runtime permissions requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads only if a URI was stashed and the first result is a grant. An empty grantResults
        // array falls through to the toast.
        if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cropView.setImageUriAsync(pendingUri);
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }
}
