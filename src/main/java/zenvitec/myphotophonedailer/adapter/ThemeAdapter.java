/*
 * An adapter over ThemeResources.previewDrawables in which each item is a preview image scaled by
 * ImageUtils against the activity. Tapping an item saves its index through AppSettings.setTheme
 * and redraws every item. The item whose position equals getTheme shows the selection marker.
 */
package zenvitec.myphotophonedailer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;
import zenvitec.myphotophonedailer.common.ThemeResources;

public class ThemeAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    private LayoutInflater inflater;
    AppSettings themeManager;
    /**
     * The index of the last tapped theme, read from the tapped view's tag.
     */
    int selectedIndex;
    int initialIndex=0;

    public ThemeAdapter(Context context, Activity activity) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.activity = activity;
        themeManager = AppSettings.getInstance(this.context);
    }


    @Override
    public int getCount() {
        return ThemeResources.previewDrawables.length;
    }

    @Override
    public Object getItem(int i) {
        return ThemeResources.previewDrawables[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * notifyDataSetChanged reruns getView for the visible items, so the marker moves to the new
     * index once getTheme returns it.
     */
    private void applyTheme(int index) {
        themeManager.setTheme(index);
        this.notifyDataSetChanged();
        Toast.makeText(this.context, ("Theme apply sucessfully."), Toast.LENGTH_LONG).show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new item and decodes and scales its preview again.
        convertView = inflater.inflate(R.layout.adapter_theme, null);
        final ThemeViewHolder holder = new ThemeViewHolder();
        holder.themeImage =  convertView.findViewById(R.id.img_theme);
        holder.selectImage =  convertView.findViewById(R.id.img_select);
        holder.themeImage.setImageBitmap(ImageUtils.scaleToScreenWidth(BitmapFactory.decodeResource(this.context.getResources(), ThemeResources.previewDrawables[position]), activity, true));
        // The position stored here is read back when clicked: tapping item 3 calls setTheme(3).
        holder.themeImage.setTag(position);
        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = Integer.parseInt(view.getTag().toString());
                applyTheme(selectedIndex);
            }
        });
          // Only ever shown, never hidden, because every item is freshly inflated and so starts
          // from the layout's default visibility.
          if (position == themeManager.getTheme()) {
            holder.selectImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class ThemeViewHolder {
        ImageView themeImage;

        ImageView selectImage;
    }
}
