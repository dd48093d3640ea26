/*
 * Turns a list of call log entries into list rows showing name, number, day, time and a call-type
 * icon. Rows are recycled through a holder kept in the view's tag. Each bind rewrites every text
 * field, and the icon is picked by matching the entry's type string against three fixed values.
 */
package zenvitec.myphotophonedailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.model.CallLogEntry;

public class CallLogAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CallLogEntry> items;
    String callType;

    /**
     * The list is kept by reference, so the caller's later changes appear once the adapter is
     * notified.
     */
    public CallLogAdapter(Context context, ArrayList<CallLogEntry> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the root element's layout_ attributes from the XML are
            // not applied to the row.
            convertView = inflater.inflate(R.layout.adapter_call_log, null);
            holder = new CallLogViewHolder();

            holder.typeIcon = convertView.findViewById(R.id.call_log_incoming);
            holder.nameView = convertView.findViewById(R.id.call_log_name);
            holder.numberView = convertView.findViewById(R.id.call_log_number);
            holder.dayView = convertView.findViewById(R.id.call_log_day);
            holder.timeView = convertView.findViewById(R.id.call_log_time);

            convertView.setTag(holder);
        } else {
            holder = (CallLogViewHolder) convertView.getTag();
        }

        CallLogEntry entry = items.get(position);

        // A null name is shown as "Unknown", so entries with no matched contact still get a label.
        String contactName = entry.getName() == null ? "Unknown" : entry.getName();
        holder.nameView.setText(contactName);
        holder.numberView.setText(entry.getNumber());
        holder.dayView.setText(entry.getDay());
        holder.timeView.setText(entry.getTime());
        // Kept in a field, but read only within this call.
        callType = entry.getType();

        // The type must be non-null, because equals is called on it. Matching is exact and
        // case-sensitive against "INCOMING", "OUTGOING" and "MISSED". Any other value leaves the
        // icon as it was, so a recycled row keeps the icon set by its previous entry.
        if (callType.equals("INCOMING"))
            holder.typeIcon.setImageResource(R.drawable.call_incoming);

        else if (callType.equals("OUTGOING"))
            holder.typeIcon.setImageResource(R.drawable.call_outgoing);

        else if(callType.equals("MISSED"))
            holder.typeIcon.setImageResource(R.drawable.call_missed);

        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class CallLogViewHolder {
        TextView dayView;
        TextView nameView;
        TextView numberView;
        TextView timeView;
        ImageView typeIcon;
    }
}
