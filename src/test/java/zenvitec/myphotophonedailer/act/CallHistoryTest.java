/*
 * Robolectric tests of the call history screen, which opens on the contacts tab and lists the
 * served calls once the call log tab is clicked. setUp resets settings and serves one contact so
 * the contacts tab has data. Each test then serves its own call log rows before openLog builds the
 * activity.
 */
package zenvitec.myphotophonedailer.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenvitec.myphotophonedailer.TestPhone.image;
import static zenvitec.myphotophonedailer.TestPhone.resource;

import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.fragment.ContactsFragment;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {
    /**
     * The row arrays below give their values in this column order.
     */
    static final String[] COLUMNS = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE};

    @Before
    public void setUp() throws Exception {
        TestPhone.settings();
        TestPhone.contacts(new Object[]{"Anna", null, "111", 0L});
    }

    /**
     * Checks the start state, with the contacts fragment shown and its tab marked selected, before
     * switching to the call log tab. This way the log assertions always follow a tab change.
     */
    private Call_LogHistory openLog() {
        Call_LogHistory activity = Robolectric.setupActivity(Call_LogHistory.class);
        TestPhone.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof ContactsFragment);
        assertEquals(R.drawable.contact_selected, resource(activity.findViewById(R.id.img_contacts).getBackground()));
        assertEquals(R.drawable.dialpad_selected, resource(activity.findViewById(R.id.img_keypad).getBackground()));
        activity.findViewById(R.id.img_call_log).performClick();
        TestPhone.settle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void callLogTabShowsEachCall() {
        // Month 2 is March because GregorianCalendar counts months from zero, and 14:30 is why the
        // rows expect 05 Mar 2026 and 02:30 PM.
        long when = new GregorianCalendar(2026, 2, 5, 14, 30).getTimeInMillis();
        TestPhone.serve(CallLog.Calls.CONTENT_URI, COLUMNS,
                new Object[]{"Anna", "111", when, CallLog.Calls.INCOMING_TYPE},
                new Object[]{"Bob", "222", when, CallLog.Calls.OUTGOING_TYPE},
                new Object[]{null, "333", when, CallLog.Calls.MISSED_TYPE});
        Call_LogHistory activity = openLog();
        assertEquals(R.drawable.log_selected, image((ImageView) activity.findViewById(R.id.img_call_log)));
        assertEquals(R.drawable.contact_deselected, resource(activity.findViewById(R.id.img_contacts).getBackground()));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_log).getVisibility());

        ListView list = activity.findViewById(R.id.call_log_list);
        assertEquals(3, list.getAdapter().getCount());
        // The third call has no cached name, so its row shows Unknown.
        String[] names = {"Anna", "Bob", "Unknown"};
        int[] icons = {R.drawable.call_incoming, R.drawable.call_outgoing, R.drawable.call_missed};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.call_log_name));
            // For i from 0 to 2 this gives 111, 222 and 333, the served numbers.
            assertEquals("" + (i + 1) * 111, text(row, R.id.call_log_number));
            assertEquals("05 Mar 2026", text(row, R.id.call_log_day));
            assertEquals("02:30 PM", text(row, R.id.call_log_time));
            // Each call type picks its own icon, in the order incoming, outgoing, missed.
            assertEquals(icons[i], image((ImageView) row.findViewById(R.id.call_log_incoming)));
        }
    }

    @Test
    public void noCallsShowTheNoLogText() {
        // Columns with no rows, which is an empty call log.
        TestPhone.serve(CallLog.Calls.CONTENT_URI, COLUMNS);
        Call_LogHistory activity = openLog();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_log).getVisibility());
        // With no calls the list gets no adapter at all, not an empty one.
        assertEquals(null, ((ListView) activity.findViewById(R.id.call_log_list)).getAdapter());
    }
}
