package zenvitec.myphotophonedailer.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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
     * Static flag set when ThemeActivity is opened. It is not cleared in this class.
     */
    public static boolean themeChosen;
    Uri selectedUri;


    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }

            @Override
            public void a(Ad ad) {

            }
        });
        interstitialAd.a();

    }
    private void showInterstitialAd(){
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();}

    }
    /**
     * Resolves a content URI to a file path from the DATA column of the first row. managedQuery
     * ties the cursor to this activity's lifecycle.
     */
    public String getPathFromUri(Uri contentUri, Activity activity) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    AppSettings appSettings;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request code 1 matches the gallery chooser started in onClick.
            if (requestCode == 1) {
                selectedUri = data.getData();
                String path = getPathFromUri(selectedUri, SettingsActivity.this);
                BitmapFactory.Options options = new BitmapFactory.Options();
               selectedBitmap = BitmapFactory.decodeFile(path, options);
                AppConfig.logo = selectedBitmap;

                // CropActivity reads AppConfig.logo in onCreate, so it must be assigned before
                // this start.
                startActivity(new Intent(SettingsActivity.this, CropActivity.class));


            }
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        showInterstitialAd();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_check:
                // Icon and stored value flip together. onCreate sets the icon from the stored
                // value, so the two stay in step.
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
                // Asks for storage permissions with request code 3. The chooser then starts at
                // once without waiting for the answer.
                ImageUtils.requestPermissionsIfNeeded(this, permissionsRequired, 3);
                Intent pictureActionIntent;
                pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pictureActionIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(pictureActionIntent, "Select File"), 1);
                break;
            case R.id.rl_select_theme:
                themeChosen = true;
                startActivity(new Intent(SettingsActivity.this, ThemeActivity.class));
                break;
            case R.id.ll_back:
                // Same effect as hardware back: try the interstitial, then close.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        appSettings = AppSettings.getInstance(SettingsActivity.this);

        checkImage = (ImageView) findViewById(R.id.img_check);
        checkImage.setOnClickListener(this);
        if (appSettings.isSound()) {
            checkImage.setImageResource(R.drawable.btn_true);
        } else {
            checkImage.setImageResource(R.drawable.btn_false);
        }

        selectPhotoLayout = (RelativeLayout) findViewById(R.id.rl_select_photo);
        selectThemeLayout = (RelativeLayout) findViewById(R.id.rl_select_theme);
        addContactLayout = (RelativeLayout) findViewById(R.id.rl_add_contact);
        changeFontsLayout=(RelativeLayout)findViewById(R.id.Rl_ChangeFonts);
        defaultBgLayout =(RelativeLayout)findViewById(R.id.defaultbg);
        addContactLayout.setOnClickListener(this);
        selectPhotoLayout.setOnClickListener(this);
        selectThemeLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        changeFontsLayout.setOnClickListener(this);
        defaultBgLayout.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds a new Facebook interstitial on every resume, ready for the back paths.
        loadInterstitialAd();

    }
}
