/*
 * Shows a screen with two tabs, a call log and a contacts list, that take turns in the one
 * container layoutToReplace. The three bottom image buttons all share onClick, which swaps the
 * fragment and the button images. initViews must run before showTab, because it fetches the
 * FragmentManager that showTab uses; onCreate keeps that order and opens on the contacts tab. A
 * fresh interstitial ad is requested on every onResume, and it is shown after a back press only if
 * it has finished loading by then.
 */
package zenvitec.myphotophonedailer.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.fragment.CallLogFragment;
import zenvitec.myphotophonedailer.fragment.ContactsFragment;

public class Call_LogHistory extends AppCompatActivity implements View.OnClickListener {


    ImageView callLogButton,keypadButton, contactsButton;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    CallLogFragment callLogFragment;
    ContactsFragment contactsFragment;
    /**
     * Index of the current tab: 0 is the call log and 1 is contacts. It starts at 1 to match the
     * tab that onCreate opens, and onClick rewrites it.
     */
    int selectedTab = 1;
    private InterstitialAd interstitialAd;

    /**
     * Builds a new fragment on every call and replaces whatever the container holds, so a tab does
     * not keep its state between switches. An index other than 0 or 1 does nothing, and
     * fragmentManager must already be set by initViews.
     */
    private void showTab(int index) {
        switch (index) {
            case 0:
                callLogFragment = new CallLogFragment();
                callLogFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, callLogFragment);
                transaction.commit();
                break;
            case 1:
                contactsFragment = new ContactsFragment();
                contactsFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, contactsFragment);
                transaction.commit();
                break;
        }

    }

    @Override
    public void onClick(View view) {

        // The keypad button also sends its clicks here, but its id matches neither case, so a
        // keypad click changes nothing.
        int select = view.getId();
        switch (select) {
            case R.id.img_call_log:
                selectedTab = 0;
                showTab(0);
                // The call log button swaps its foreground image and the contacts button swaps its
                // background, so each update targets the same layer that initViews set.
                callLogButton.setImageResource(R.drawable.log_selected);
                contactsButton.setBackgroundResource(R.drawable.contact_deselected);

                break;
            case R.id.img_contacts:
                selectedTab = 1;
                showTab(1);
                callLogButton.setImageResource(R.drawable.log_deselected);
                contactsButton.setBackgroundResource(R.drawable.contact_selected);
                break;
        }
    }

    /**
     * Sets the starting images with the keypad shown as selected and the other two deselected.
     * onCreate then marks contacts as selected.
     */
    private void initViews() {
        callLogButton =  findViewById(R.id.img_call_log);
        contactsButton = findViewById(R.id.img_contacts);
        keypadButton =  findViewById(R.id.img_keypad);

        callLogButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        keypadButton.setOnClickListener(this);
        callLogButton.setImageResource(R.drawable.log_deselected);
        contactsButton.setBackgroundResource(R.drawable.contact_deselected);
        keypadButton.setBackgroundResource(R.drawable.dialpad_selected);

        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Each call builds a new ad object from the fb_interstitial string resource and replaces the
     * previous one. The load finishes later, so isAdLoaded stays false until it does, and every
     * listener callback is empty.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial) );
        interstitialAd.setAdListener(new InterstitialAdListener() {


            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd(){

        // Shows nothing if no ad was created or if none is loaded.
        if(interstitialAd!=null&&interstitialAd.isAdLoaded()) {
                interstitialAd.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means a new ad request each time the screen comes back into
        // view.
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first, and only then is a loaded ad shown over whatever
        // comes next.
        showInterstitialAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call__log_history);
        initViews();

        showTab(1);

        // Replaces the deselected contacts background that initViews set, to match the tab just
        // opened.
        contactsButton.setBackgroundResource(R.drawable.contact_selected);

        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
