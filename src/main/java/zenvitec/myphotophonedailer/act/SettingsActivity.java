/*
 * Handles each settings row: the sound toggle through AppSettings, photo picking with permission
 * handling and downsampled decoding, and launches of the add-contact, theme, font and frame
 * screens. The photo path runs from onClick, through onRequestPermissionsResult when storage
 * permissions were missing, to the chooser and then onActivityResult, which decodes the image no
 * larger than the screen needs and opens the crop screen. A Facebook interstitial is requested on
 * each resume and offered when leaving through the back button or the back row.
 */
package zenvitec.myphotophonedailer.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.io.InputStream;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

/**
 * Settings screen: each row opens another screen or toggles the keypad sound. A photo picked from
 * the gallery reaches CropActivity through AppConfig.logo.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
    RelativeLayout selectPhotoLayout, addContactLayout, selectThemeLayout, changeFontsLayout, defaultBgLayout;
    ImageView checkImage, backButton;
    Bitmap selectedBitmap = null;

    /**
     * Set to true when the theme row opens ThemeActivity and not cleared in this class.
     */
    public static boolean themeChosen;
    /**
     * Set from each gallery result and read by decodePicked, so it must be assigned before either
     * decode pass.
     */
    Uri selectedUri;


    private InterstitialAd interstitialAd;

    /**
     * Each call builds a new ad object and starts its request; the empty callbacks mean a failed
     * load only leaves isAdLoaded false.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }
    private void showInterstitialAd(){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();}

    }
    /**
     * Reads the DATA column of the first row; managedQuery ties the cursor to this activity's
     * lifecycle, and an empty result makes getString throw.
     */
    public String getPathFromUri(Uri contentUri, Activity activity) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the picked photo through the content resolver, which serves it from any provider,
     * with or without a file path. Returns null when it can't be read.
     */
    private Bitmap decodePicked(BitmapFactory.Options options) {
        try {
            InputStream stream = getContentResolver().openInputStream(selectedUri);
            // Decodes whatever options asks for: bounds only, or pixels at its inSampleSize.
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    AppSettings appSettings;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request code 1 is the image chooser opened from the photo row; other codes are
            // ignored.
            if (requestCode == 1) {
                // A RESULT_OK from the chooser is expected to carry the picked image's Uri in
                // data.
                selectedUri = data.getData();
                // The bounds come first: a photo larger than the screen is decoded at a half, a
                // quarter and so on, until it fits.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decodePicked(options);
                DisplayMetrics display = getResources().getDisplayMetrics();
                // Uses the longer display side, so orientation does not change the result.
                int screen = Math.max(display.widthPixels, display.heightPixels);
                options.inSampleSize = 1;
                // For a 4000x3000 photo on a 1080x1920 screen: 4000/1 and 4000/2 = 2000 exceed
                // 1920, 4000/4 = 1000 does not, so inSampleSize ends at 4.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > screen)
                    options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
               selectedBitmap = decodePicked(options);
                // A failed decode leaves selectedBitmap and AppConfig.logo null, and CropActivity
                // is opened all the same.
                AppConfig.logo = selectedBitmap;

                startActivity(new Intent(SettingsActivity.this, CropActivity.class));


            }
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        showInterstitialAd();
    }



    /**
     * Also called from onRequestPermissionsResult with selectPhotoLayout, so the photo case runs
     * without a real tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_check:
                // The stored flag decides the toggle; the icon is then set to show the new state.
                if (appSettings.isSound()) {
                    checkImage.setImageResource(R.drawable.btn_false);
                    appSettings.setSound(false);
                } else {
                    checkImage.setImageResource(R.drawable.btn_true);
                    appSettings.setSound(true);
                }
                break;
            case R.id.rl_add_contact:
                startActivity(new Intent(SettingsActivity.this, AddContactActivity.class));
                break;
            case R.id.rl_select_photo:
                String[] permissionsRequired = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Asks for storage permissions with request code 3 when one is missing. The
                // chooser then waits for the answer in onRequestPermissionsResult.
                if (ImageUtils.requestPermissionsIfNeeded(this, permissionsRequired, 3))
                    break;
                // Request code 1 here must match the check in onActivityResult.
                Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pictureActionIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(pictureActionIntent, "Select File"), 1);
                break;
            case R.id.rl_select_theme:
                themeChosen = true;
                startActivity(new Intent(SettingsActivity.this, ThemeActivity.class));
                break;
            case R.id.ll_back:
                // Offers the ad and then finishes; onBackPressed does the same in the other order.
                showInterstitialAd();
                finish();
                break;
            case R.id.Rl_ChangeFonts:
                Intent intent = new Intent(SettingsActivity.this, Change_Fonts.class);
                startActivity(intent);
                break;
            case R.id.defaultbg:
                startActivity(new Intent(this, FrameActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once every storage permission is granted, the photo row opens the chooser.
        boolean granted = grantResults.length > 0;
        // Any denied result clears granted, and an empty array, as from a cancelled request,
        // counts as not granted.
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        // Re-running onClick checks the permissions again before the chooser opens.
        if (requestCode == 3 && granted)
            onClick(selectPhotoLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        appSettings = AppSettings.getInstance(SettingsActivity.this);

        checkImage = findViewById(R.id.img_check);
        checkImage.setOnClickListener(this);
        // The icon starts from the saved sound setting, so it matches what onClick toggles.
        if (appSettings.isSound()) {
            checkImage.setImageResource(R.drawable.btn_true);
        } else {
            checkImage.setImageResource(R.drawable.btn_false);
        }

        selectPhotoLayout = findViewById(R.id.rl_select_photo);
        selectThemeLayout = findViewById(R.id.rl_select_theme);
        addContactLayout = findViewById(R.id.rl_add_contact);
        changeFontsLayout = findViewById(R.id.Rl_ChangeFonts);
        defaultBgLayout = findViewById(R.id.defaultbg);
        addContactLayout.setOnClickListener(this);
        selectPhotoLayout.setOnClickListener(this);
        selectThemeLayout.setOnClickListener(this);
        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        changeFontsLayout.setOnClickListener(this);
        defaultBgLayout.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces interstitialAd with a new request on each resume.
        loadInterstitialAd();

    }
}
