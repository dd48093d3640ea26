package zenvitec.myphotophonedailer.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.CallLogAdapter;
import zenvitec.myphotophonedailer.model.CallLogEntry;

public class CallLogFragment extends Fragment {

    ArrayList<CallLogEntry> callLogs;
    ListView callLogList;
    ViewGroup container;
    LayoutInflater inflater;
    View rootView;
    TextView noLogText;
    int selectedPosition;
    private CallLogAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        // A transparent background lets whatever lies behind the fragment show through.
        rootView.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        callLogs = new ArrayList<CallLogEntry>();
        callLogList = (ListView) rootView.findViewById(R.id.call_log_list);
        noLogText = (TextView) rootView.findViewById(R.id.txt_no_log);
        // The adapter is built over the same list instance that callLogs holds.
        adapter = new CallLogAdapter(getActivity(), callLogs);

        // callLogs was created empty just above, so as written this test fails. The else branch
        // runs, the list gets no adapter, and the no-log text is shown.
        if (callLogs != null && callLogs.size() > 0) {
            callLogList.setAdapter(adapter);
            noLogText.setVisibility(View.GONE);


            callLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This only records the position of the tapped row.
                    selectedPosition = position;
                }
            });

        } else {
            noLogText.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
