/*
 * Shows the device call log as a list, newest call first. onCreateView inflates the layout and
 * starts a fresh callLogs list. loadCallLogs then fills that list with one CallLogEntry per
 * call-provider row, and only after that is the CallLogAdapter built over it. The screen shows
 * either the list or a no-log text, never both. A row tap only records its index in
 * selectedPosition.
 */
package zenvitec.myphotophonedailer.fragment;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.CallLogAdapter;
import zenvitec.myphotophonedailer.model.CallLogEntry;

public class CallLogFragment extends Fragment {

    /**
     * Owned by this fragment and handed to CallLogAdapter. The adapter is built over the same list
     * object, so rows added before setAdapter appear in the list.
     */
    ArrayList<CallLogEntry> callLogs;
    ListView callLogList;
    ViewGroup container;
    LayoutInflater inflater;
    View rootView;
    TextView noLogText;
    /**
     * Index of the last row tapped, written by the click listener. It stays 0 until the first tap.
     */
    int selectedPosition;
    private CallLogAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        // A transparent background lets whatever lies behind the fragment show through.
        rootView.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A new list is made on each view creation, so a re-created view does not append a second
        // copy of the log to old entries.
        callLogs = new ArrayList<CallLogEntry>();
        callLogList = rootView.findViewById(R.id.call_log_list);
        noLogText = rootView.findViewById(R.id.txt_no_log);
        // Fills callLogs before the size check below.
        loadCallLogs();
        adapter = new CallLogAdapter(getActivity(), callLogs);

        // With no calls, the list gets no adapter and the no-log text is shown.
        if (callLogs != null && callLogs.size() > 0) {
            callLogList.setAdapter(adapter);
            noLogText.setVisibility(View.GONE);


            callLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedPosition = position;
                }
            });

        } else {
            noLogText.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Builds one CallLogEntry per call, newest first. The indexes follow the projection: 0 cached
     * name, 1 number, 2 date, 3 type.
     */
    public void loadCallLogs() {

        Uri uri = CallLog.Calls.CONTENT_URI;

        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE}, null, null, CallLog.Calls.DATE + " DESC");

        // Both formats are built once per load rather than once per row. They use the device
        // locale, so month names and the AM/PM marker follow the device language. "dd MMM yyyy"
        // gives a two-digit day, a short month name and a four-digit year. "hh" is the 12-hour
        // clock, which is why "a" adds the marker.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is DATE, in milliseconds since the epoch, which is what Date takes.
                Date date = new Date(cursor.getLong(2));
                int type = cursor.getInt(3);
                CallLogEntry entry = new CallLogEntry();
                entry.setName(cursor.getString(0));
                entry.setNumber(cursor.getString(1));
                entry.setDay(dayFormat.format(date));
                entry.setTime(timeFormat.format(date));
                // CallLogAdapter reads these three strings; other types count as incoming.
                entry.setType(type == CallLog.Calls.OUTGOING_TYPE ? "OUTGOING"
                        : type == CallLog.Calls.MISSED_TYPE ? "MISSED" : "INCOMING");
                callLogs.add(entry);

            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into an entry, so nothing
        // later reads from it.
        cursor.close();
    }
}
