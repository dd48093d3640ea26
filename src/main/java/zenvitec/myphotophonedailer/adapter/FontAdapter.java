/*
 * A RecyclerView adapter that shows "Abc" in each font asset's typeface. The list and the Context
 * are kept in static fields so that the static ViewHolder's click listener can reach them. Each
 * item's position travels through its text view's tag, and a tap applies that font to
 * Change_Fonts.fontTitle.
 */
package zenvitec.myphotophonedailer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.act.Change_Fonts;
import zenvitec.myphotophonedailer.model.FontItem;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /**
     * Static, so each new adapter replaces the list and the context seen by every holder,
     * including holders from earlier adapters.
     */
    public static ArrayList<FontItem> fonts;
    private static Context context;

    public FontAdapter(ArrayList<FontItem> fonts1, Context context1) {
        fonts = fonts1;
        context = context1;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        bindFont(holder, position);
    }

    /**
     * Stores the position as a string tag for the click listener, and loads the typeface from
     * "folder/file" in the assets again on every bind.
     */
    public void bindFont(FontViewHolder holder, int position) {
        holder.fontText.setTag("" + position);
        holder.fontText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), fonts.get(position).getFolderName() + "/" + fonts.get(position).getFileName()));
        holder.fontText.setText("Abc");
    }

    public FontViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_font_adapter, parent, false));
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.fontText = itemView.findViewById(R.id.txtfonts);
            // Set once per holder, but it reads the tag when clicked, so after a rebind it follows
            // the new position: a holder rebound to position 4 carries "4" and loads fonts.get(4).
            this.fontText.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    try {
                        Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts.get(position).getFolderName() + "/" + fonts.get(position).getFileName());
                        Change_Fonts.fontTitle.setTypeface(tf);
                    } catch (Exception e) {
                        // Failures are printed and ignored. These include a font that cannot be
                        // read, or fontTitle still being null if no Change_Fonts screen has been
                        // created.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
