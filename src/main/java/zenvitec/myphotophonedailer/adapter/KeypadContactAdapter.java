/*
 * A ListView adapter for keypad search over a list of ContactInfo. Its filter keeps the contacts
 * whose number contains the typed text. allContacts holds the full list and contacts holds what is
 * shown, and publishResults swaps in each filtered list. Each row shows the name, the number, and
 * either the stored photo or a letter-based placeholder, and a tap opens ContactDetailActivity
 * with that contact.
 */
package zenvitec.myphotophonedailer.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.act.ContactDetailActivity;
import zenvitec.myphotophonedailer.common.ThemeResources;
import zenvitec.myphotophonedailer.model.ContactInfo;

public class KeypadContactAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list on screen. It starts as the same object as allContacts and is replaced, never
     * edited, by each filter result.
     */
    private ArrayList<ContactInfo> contacts;
    private ArrayList<ContactInfo> allContacts;
    ContactInfo currentContact;

    Filter contactFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            ArrayList<ContactInfo> filterList = new ArrayList<>();

            if (charSequence != null && allContacts != null) {
                // Runs on the Filter's worker thread. The match is a case-insensitive substring
                // test, so "55" matches "+1 555 0100" and an empty query matches every contact. A
                // null query or a null list returns null values with a count of 0.
                for (int i = 0, l = allContacts.size(); i < l; i++) {
                    ContactInfo contact = allContacts.get(i);

                    if (contact.getNumber().toLowerCase().contains(charSequence.toString().toLowerCase()))
                        filterList.add(contact);
                }

                results.values = filterList;
                results.count = filterList.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Called on the UI thread with the result. A count above 0 redraws the list, and a
            // count of 0 tells the list its data is no longer valid.
            contacts = (ArrayList<ContactInfo>) filterResults.values;

            if (filterResults.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    };

    public KeypadContactAdapter(Context context, ArrayList<ContactInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.allContacts = this.contacts;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Reads the PHOTO blob from the Data row whose _id equals the given id, and returns null when
     * there is no cursor, no row or no blob.
     */
    private Bitmap loadContactPhoto(long contactId) {
        ContentResolver cr = this.context.getContentResolver();
        Uri photoUri = ContactsContract.Data.CONTENT_URI;
        byte[] photoBytes = null;

        Cursor c = cr.query(photoUri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                "_id=?", new String[]{Long.toString(contactId)}, null);

        if (c != null) {
            if (c.moveToFirst())
                photoBytes = c.getBlob(0);
            c.close();
        }

        if (photoBytes != null)
            return BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        else
            return null;
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the filter changes the list.
        return i;
    }

    @Override
    public Filter getFilter() {
        return this.contactFilter;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // convertView is not reused: every call inflates a new row and builds a holder that lasts
        // only for this call.
        view = inflater.inflate(R.layout.adapter_keypad_list, null);
        final KeypadViewHolder holder = new KeypadViewHolder();
        holder.layout = view.findViewById(R.id.lay1);
        holder.photoView = view.findViewById(R.id.contact_pic);
        holder.nameView = view.findViewById(R.id.contact_name);
        holder.numberView = view.findViewById(R.id.contact_number);
        holder.infoButton = view.findViewById(R.id.btn_info);
        // The click listener reads this position and looks it up in contacts when clicked, so it
        // uses whichever list is current at that moment.
        holder.layout.setTag(i); 
        // Overwritten on every getView, so it always holds the last contact that was bound.
        currentContact = this.contacts.get(i);
        holder.nameView.setText(currentContact.getName());
        holder.numberView.setText(currentContact.getNumber());
        // Logs each bound number at error level under the tag "contact_number".
        Log.e("contact_number",currentContact.getNumber());


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.parseInt((view.getTag()).toString());
                Intent intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("contact", contacts.get(i));
                context.startActivity(intent);
            }
        });

        Bitmap bitmap = loadContactPhoto(currentContact.getPhotoId());
        if (bitmap == null) {
            // Picks a placeholder from the name's first character: 'C' or 'c' gives index 2 and
            // backgroundDrawables[2], and any non-letter gives contact_default. This needs a
            // non-empty name and at least 26 background drawables.
            char letter = currentContact.getName().charAt(0);
            int index = -1;

            if (letter >= 'A' && letter <= 'Z')
                index = letter - 'A';
            else if (letter >= 'a' && letter <= 'z')
                index = letter - 'a';

            if (index == -1)
                holder.photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_default));
            else
                holder.photoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), ThemeResources.backgroundDrawables[index]));
        } else
            holder.photoView.setImageBitmap(bitmap);


        return view;
    }

    private static class KeypadViewHolder {
        LinearLayout layout;
        CircleImageView photoView;
        TextView nameView;
        TextView numberView;
        ImageView infoButton;
    }
}
