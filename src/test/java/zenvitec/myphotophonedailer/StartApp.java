/*
 * A runnable entry point rather than a check. It resolves the launcher activity from the manifest,
 * builds and settles it, then prints its title, its class and the first text of each home entry.
 */
package zenvitec.myphotophonedailer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric's phone as a launcher does and prints the home menu's entries.
 * Run alone by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = TestPhone.launcherIntent();
        // The class name comes from the manifest, so the launcher activity can change without this
        // code changing.
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();
        TestPhone.settle();

        System.out.println(activity.getTitle() + ": " + home.getName());
        for (int id : new int[]{R.id.Img_Dialer, R.id.Img_Settings, R.id.Img_CallHistory}) {
            System.out.println("  [" + label(activity.findViewById(id)) + "]");
        }
    }

    /**
     * Descends through first children until it meets a TextView. An empty group yields an empty
     * label, and a view that is neither a TextView nor a ViewGroup fails the cast.
     */
    private static String label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        return group.getChildCount() > 0 ? label(group.getChildAt(0)) : "";
    }
}
