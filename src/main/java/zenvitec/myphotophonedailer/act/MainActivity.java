/*
 * Hosts two tabs, contacts (1) and keypad (2), swapping a new fragment into layoutToReplace
 * whenever a tab is chosen by tap or horizontal swipe. onClick records the tab number, replaces
 * the fragment and recolours the labels; TabSwipeListener turns flings into the same onClick
 * calls, so both paths share one state. Touches reach the gesture detector through
 * dispatchTouchEvent as well as the container's touch listener. A Facebook interstitial is
 * requested on each resume and offered after back is pressed, and onResume also rebuilds the
 * selected tab when AppSettings asks for a refresh.
 */
package zenvitec.myphotophonedailer.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.fragment.ContactsFragment;
import zenvitec.myphotophonedailer.fragment.KeypadFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    TextView contactsTab, keypadTab;
    FragmentManager fragmentManager;
    ContactsFragment contactsFragment;
    KeypadFragment dialpadFragment;
    AppSettings appSettings;
    FragmentTransaction transaction;
    private GestureDetector gestureDetector;
    private boolean swiping;
    int firstSlot = 0, secondSlot = 0;
    /**
     * currentTab is the tab shown, for swipes; selectedTab the tab last chosen. A tap or swipe sets
     * both, and swipes stay between 1 and lastTab, 2.
     */
    int currentTab = 2, selectedTab = 2, lastTab = 2;
    private InterstitialAd interstitialAd;
    Random random = new Random();
    int counter = 0;
    /**
     * Builds a new fragment every time, even for the tab already shown, so its contents start
     * afresh; numbers other than 1 and 2 change nothing.
     */
    private void showTab(int position) {
        switch (position) {
            case 1:
                contactsFragment = new ContactsFragment();
                contactsFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, contactsFragment);
                transaction.commit();
                break;
            case 2:
                Log.e("in 3rd position", "dialpad fragment");
                dialpadFragment = new KeypadFragment();
                dialpadFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, dialpadFragment);
                transaction.commit();
                break;

        }
    }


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
     * Receives only events that no view consumed; the detector's answer becomes the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Each event goes to the views first and then to the detector too, so a fling over a child
     * view such as the keypad still switches tabs; the value returned is the detector's, not the
     * views'.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the loaded ad, if any, is shown.
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * Also called directly by the swipe listener with a tab label; both tab fields are set before
     * showTab reads selectedTab, and the chosen label turns white while the other turns dark grey.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_contacts) {
            selectedTab = currentTab = 1;
            showTab(selectedTab);
            contactsTab.setTextColor(Color.WHITE);
            keypadTab.setTextColor(Color.DKGRAY);
        } else if (id == R.id.img_keypad) {
            selectedTab = currentTab = 2;
            showTab(selectedTab);
            contactsTab.setTextColor(Color.DKGRAY);
            keypadTab.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        appSettings = AppSettings.getInstance(this);


        contactsTab = findViewById(R.id.img_contacts);
        keypadTab = findViewById(R.id.img_keypad);
        contactsTab.setOnClickListener(this);
        keypadTab.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        contactsTab.setTextColor(Color.DKGRAY);
        keypadTab.setTextColor(Color.WHITE);
        // Must exist before any touch arrives, since onTouchEvent, dispatchTouchEvent and the
        // container listener all use it.
        gestureDetector = new GestureDetector(new TabSwipeListener());

        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Starts on the keypad, matching the initial tab fields (2) and the label colours set
        // above.
        showTab(2);
    }

    /**
     * Turns a horizontal fling into one tab step: a right-to-left fling moves to the next tab
     * number, a left-to-right one to the previous, each through onClick.
     */
    class TabSwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when vertical travel is at most 250 px, horizontal travel over 120 px
            // and horizontal speed over 200 px/s. For example, e1.x 400 and e2.x 250 with 30 px of
            // vertical drift and velocityX -900 gives diff 150, a left swipe.
            int swipe_Min_Distance = 120;
            int swipe_Max_Distance = 250;
            int swipe_Threshold_Velocity = 200;


            try {

                float diffAbs = Math.abs(e1.getY() - e2.getY());
                // Positive when the finger moved left, negative when it moved right.
                float diff = e1.getX() - e2.getX();

                if (diffAbs > swipe_Max_Distance) {
                    return false;
                }
                if (diff > swipe_Min_Distance && Math.abs(velocityX) > swipe_Threshold_Velocity) {
                    // left swipe
                    swiping = true;
                    // On the last tab a left swipe changes nothing.
                    if (currentTab == lastTab) {
                        return false;
                    } else {
                        currentTab++;
                    }
                    switch (currentTab) {
                        case (1):
                            onClick(contactsTab);
                            break;
                        case (2):
                            onClick(keypadTab);
                            break;
                        default:
                            return false;
                    }


                } else if (-diff > swipe_Min_Distance && Math.abs(velocityX) > swipe_Threshold_Velocity) {
                    // right swipe
                    swiping = true;
                    // A right swipe lowers the tab number and stops at the contacts tab, 1.
                    if (currentTab == 1) {
                        return false;
                    } else {
                        currentTab--;
                    }

                    switch (currentTab) {
                        case (1):
                            onClick(contactsTab);
                            break;
                        case (2):
                            onClick(keypadTab);
                            break;
                        default:
                            return false;
                    }
                }


            } catch (Exception e) {


            }
            // Every path, a handled swipe or a swallowed exception included, returns false, so the
            // fling is never reported as consumed.
            return false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Replaces interstitialAd with a new request on each resume.
        loadInterstitialAd();
        // When AppSettings asks for a refresh, the fragment for selectedTab is rebuilt, keeping
        // the tab last chosen.
        if (appSettings.shouldRefresh()) {
            showTab(selectedTab);
        }
    }

}
