/*
 * Feeds a list view from a list of app entries, showing each entry's name and logo in a row
 * inflated from the app-store row layout. Rows are recycled through a holder kept in the view's
 * tag, so child views are looked up only once per inflated row. Logos are loaded by Glide, with
 * the launcher icon shown while they load.
 */
package zenvitec.myphotophonedailer.SplashExit34.appstore;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.model.AppItem;

public class AppStoreAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    SparseBooleanArray selectedItems;
    ArrayList<AppItem> items = new ArrayList<>();

    /**
     * The list is kept by reference, not copied, so the caller's later changes to it reach the
     * adapter once it is notified.
     */
    public AppStoreAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list's size at construction is only the initial capacity of this array.
        selectedItems = new SparseBooleanArray(items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the position rather than the entry
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppStoreViewHolder holder;

        // convertView is null only when the list has no recycled row to offer; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore, parent, false);
            holder = new AppStoreViewHolder();

            holder.logo = convertView.findViewById(R.id.imglogo);
            holder.nameView = convertView.findViewById(R.id.txtname);
            holder.installView = convertView.findViewById(R.id.tv_install);

            convertView.setTag(holder);
        } else {
            holder = (AppStoreViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        // A TextView set to marquee only scrolls while it is selected, so this keeps long names
        // moving if the layout asks for a marquee.
        holder.nameView.setSelected(true);

        // Glide ties the load to the activity's lifecycle and, when given the same ImageView for a
        // recycled row, replaces that view's earlier request, so a slow logo does not land in a
        // reused row.
        Glide
                .with(activity)
                .load(items.get(position).getLogo())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .into(holder.logo);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    public class AppStoreViewHolder {
        ImageView logo;
        TextView nameView;
        TextView installView;
    }
}
