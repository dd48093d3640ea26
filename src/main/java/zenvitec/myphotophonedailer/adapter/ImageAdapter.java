/*
 * Shows image files from the app's assets in a RecyclerView, one item per path, and passes the
 * position of a tapped item to a theme-selection listener. Creating and binding are handed to
 * createHolder and showImage, which are public so they can also be called directly. Each bind
 * decodes the full image from its asset stream on the calling thread.
 */
package zenvitec.myphotophonedailer.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.common.OnThemeSelectedListener;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    Context context;
    ArrayList<String> imagePaths;
    public OnThemeSelectedListener listener;

    public ImageAdapter(Context context, ArrayList<String> imagePaths, OnThemeSelectedListener listener) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One item per path.
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        showImage(holder, position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_frame, parent, false);
        return new ImageViewHolder(view);
    }

    public void showImage(ImageViewHolder holder, final int position) {
        AssetManager assetManager = context.getAssets();

        try {
            // Paths are relative to the assets folder. If opening or closing the asset throws, the
            // stack trace is printed and nothing else happens. The stream is not closed if open
            // succeeds but close throws. A recycled holder then keeps the previous item's image.
            InputStream istr = assetManager.open(imagePaths.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listener is set again on every bind and captures that bind's position, so a tap
        // reports the position the holder was last bound to. The listener must be non-null by the
        // time an item is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThemeSelected(position);

            }
        });
    }

    /**
     * Holds the item's single image view, found once when the holder is created.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_item);
        }
    }
}
