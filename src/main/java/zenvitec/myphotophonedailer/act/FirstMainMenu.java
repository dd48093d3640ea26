/*
 * Runs the home menu, whose three rows open the dialer, the settings screen and the call log, each
 * launch followed by the AdMob interstitial when one is loaded. onCreate binds the rows, builds
 * and requests the AdMob ad, and starts LoadingTask, which holds a progress dialog for about five
 * seconds and then offers a Facebook interstitial. That Facebook ad is requested again in each
 * onResume, so what LoadingTask shows depends on whether that request has finished by then. The
 * static openedCallHistory flag is only ever set to true here, just before the call log opens.
 */
package zenvitec.myphotophonedailer.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;

public class FirstMainMenu extends AppCompatActivity implements View.OnClickListener {
    LinearLayout dialerLayout, settingsLayout, callHistoryLayout;
    public static boolean openedCallHistory;
    /**
     * openSettings starts the settings screen only while this is 0; onClick sets it to 0 right
     * before calling, so a tap on the settings row passes the check.
     */
    int settingsPending = 0;
    AppSettings appSettings;

    /**
     * Facebook interstitial, replaced by a new object in each onResume and shown once LoadingTask
     * finishes, if it has loaded by then.
     */
    private InterstitialAd interstitialAd;

    /**
     * AdMob interstitial, built once in onCreate and reused; its listener requests a new ad after
     * each close.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; all three
     * rows share this activity as listener, and onClick tells them apart by id.
     */
    private void bindViews() {
        dialerLayout = findViewById(R.id.Img_Dialer);
        settingsLayout = findViewById(R.id.Img_Settings);
        callHistoryLayout = findViewById(R.id.Img_CallHistory);
        dialerLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        callHistoryLayout.setOnClickListener(this);
    }
    /**
     * Starts SettingsActivity, then asks for the AdMob ad; showAdMobAd skips it when none is
     * loaded.
     */
    private void openSettings() {
        if (settingsPending == 0) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            showAdMobAd();
        }
    }
    /**
     * Builds a new ad object from the fb_interstitial string and starts its load; every listener
     * callback is empty, so a failed load just leaves isAdLoaded false and showInterstitialAd then
     * does nothing.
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
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
       }
    }
    /**
     * Only builds the ad and its listener; nothing is fetched until loadAdMobAd runs.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobAd() {
        com.google.android.gms.ads.InterstitialAd adMobAd = new com.google.android.gms.ads.InterstitialAd(this);
        adMobAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        // A closed ad is followed by a request for a fresh one, so the next navigation can have
        // one.
        adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                loadAdMobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        return adMobAd;
    }

    /**
     * Needs adMobInterstitial to be set, which onCreate does before the first call; the close
     * listener calls it again for each later ad.
     */
    private void loadAdMobAd() {
        AdRequest.Builder request = new AdRequest.Builder();
        adMobInterstitial.loadAd(request.build());
    }

    private void showAdMobAd() {
        // Nothing is shown when adMobInterstitial is null or has no ad loaded; navigation goes
        // ahead either way.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Dialer and call log both launch their screen and then offer the AdMob ad; the settings row
     * goes through openSettings, which does the same after its check.
     */
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.Img_Dialer:
                startActivity(new Intent(this, MainActivity.class));
                showAdMobAd();
                break;
            case R.id.Img_Settings:
                settingsPending = 0;
                openSettings();
                break;
            case R.id.Img_CallHistory:
                // Set before the launch so it already reads true when Call_LogHistory starts.
                openedCallHistory = true;
                startActivity(new Intent(this, Call_LogHistory.class));
                showAdMobAd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_main_menu);

        bindViews();
        // The ad object must exist before loadAdMobAd, which loads into it.
        adMobInterstitial = createAdMobAd();
        loadAdMobAd();
        // Shows the progress dialog at once and, about five seconds later, offers the Facebook
        // interstitial.
        new LoadingTask(this).execute();

        // Each creation resets AppConfig.logo to default_bg, and saves it as the background only
        // while none is saved, so a photo the user chose stays.
        AppConfig.logo = BitmapFactory.decodeResource(getResources(), R.drawable.default_bg);
        appSettings = AppSettings.getInstance(this);
        if (appSettings.getDialpadPhoto().isEmpty())
            appSettings.setDialpadPhoto(ImageUtils.encodeBitmapToBase64(AppConfig.logo));


    }
    /**
     * Waits on a background thread behind a progress dialog: onPreExecute opens the dialog on the
     * UI thread, and doInBackground and onPostExecute hand off to runLoading and
     * onLoadingFinished.
     */
    private class LoadingTask extends AsyncTask<String, Void, String> {
        private ProgressDialog loadingDialog;
        private Activity hostActivity;
        public LoadingTask(Activity activity) {
            hostActivity = activity;
        }

        protected String runLoading(String... params) {
            // Five one-second sleeps; an interrupt ends only the current sleep, and the loop goes
            // on with the remaining ones.
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }
            loadingDialog.dismiss();

            return "Executed";
        }

        protected void onLoadingFinished(String result) {
            showInterstitialAd();
        }

        protected void onLoadingProgress(Void... previous) {
        }

        @Override
        protected String doInBackground(String... params) {
            return runLoading(params);
        }

        @Override
        protected void onPostExecute(String result) {

            onLoadingFinished(result);
        }

        @Override
        protected void onPreExecute() {
            // Created here, before doInBackground runs, so runLoading finds it set when it
            // dismisses it.
            loadingDialog = ProgressDialog.show(hostActivity, "Please wait ", "Loading...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onLoadingProgress(values);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces interstitialAd with a new, unloaded ad and starts its request.
        loadInterstitialAd();

    }
}
