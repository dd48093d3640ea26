/*
 * Shows contacts in a filterable list, one row per contact with name, number and photo, and opens
 * a detail screen when a row is tapped. Two lists are kept: filteredContacts holds the full list
 * given to the constructor and is what the filter searches, while contacts is what rows are drawn
 * from and is replaced by each filter result. Photos come from the contacts provider by photo id.
 * When none is found, a letter image from the theme resources or a default picture is drawn
 * instead. Every getView call inflates a fresh row and ignores the recycled view.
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
import zenvitec.myphotophonedailer.fragment.ContactsFragment;
import zenvitec.myphotophonedailer.model.ContactInfo;

public class ContactAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContactInfo> contacts;
    private ContactsFragment listener;
    ContactInfo currentContact;
    private ArrayList<ContactInfo> filteredContacts;

    /**
     * Both lists start as the same reference. Filtering later points contacts at a new list while
     * filteredContacts keeps the original.
     */
    public ContactAdapter(Context context, ArrayList<ContactInfo> contacts, ContactsFragment listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
        this.filteredContacts = contacts;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Queries the Data table for the row whose _ID equals photoId and reads its PHOTO blob, the
     * only column in the projection. Returns null when there is no cursor, no matching row or no
     * blob. Otherwise it returns the decoded bytes, which BitmapFactory also turns into null if
     * they are not an image.
     */
    private Bitmap loadContactPhoto(long photoId) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}; // the names of the columns we are interested in
        String selection = ContactsContract.Data._ID + "=?";
        String[] selectionArgs = new String[]{Long.toString(photoId)};

        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        byte[] imageBytes = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imageBytes = cursor.getBlob(0);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        if (imageBytes != null) {
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Counts the current, possibly filtered list rather than the full one.
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the passed-in convertView is discarded and no
        // holder is read from a tag.
        convertView = inflater.inflate(R.layout.adapter_contact_list, null);
        ContactViewHolder holder = new ContactViewHolder();

        holder.layout = convertView.findViewById(R.id.lay);
        holder.picView = convertView.findViewById(R.id.contact_pic);
        holder.nameView = convertView.findViewById(R.id.contact_name);
        holder.numberView = convertView.findViewById(R.id.contact_number);
        holder.buttonInfo = convertView.findViewById(R.id.btn_info);

        currentContact = contacts.get(position);
        holder.nameView.setText(currentContact.getName());
        holder.numberView.setText(currentContact.getNumber());
        // The position goes in the tag so the click handler can read it back. It is looked up in
        // contacts at click time, so it refers to the list as filtered at that moment.
        holder.layout.setTag(position);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPosition = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("contact", contacts.get(checkPosition));
                context.startActivity(intent);
            }
        });
        Bitmap contactBitmap;

        // A stored photo takes priority; a placeholder is chosen only when the lookup returns
        // null.
        if ((contactBitmap = loadContactPhoto(currentContact.getPhotoId())) == null) {

            // Fall back to a letter image picked by the name's first character
            int index = -1;
            // The name must be non-null and non-empty, since its first character is read.
            char initial = currentContact.getName().charAt(0);

            // ASCII letters of either case map to 0–25; for example, 'C' and 'c' both give 2.
            // backgroundDrawables therefore needs at least 26 entries. Digits and other characters
            // use the default image.
            if ((initial >= 'A') && (initial <= 'Z')) {
                index = initial - 'A';
            } else if ((initial >= 'a') && (initial <= 'z')) {
                index = initial - 'a';
            }

            // -1 means the initial was not a letter.
            if (index == -1)
                holder.picView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_default));
            else
                holder.picView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), ThemeResources.backgroundDrawables[index]));

        } else {

            holder.picView.setImageBitmap(contactBitmap);

        }

        return convertView;
    }
    /**
     * performFiltering runs on a worker thread and publishResults on the UI thread, so contacts is
     * swapped only on the UI thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<ContactInfo> filteredItems = new ArrayList<ContactInfo>();

            // The search always starts from the full list, so both narrowing and widening a query
            // work. It is a case-insensitive substring match on the name: "an" matches both "Anna"
            // and "Dan". With a null constraint, results keep their defaults and no list is set.
            if (constraint != null && filteredContacts != null) {
                final int count = filteredContacts.size();

                for (int i = 0; i < count; i++) {
                    ContactInfo item = filteredContacts.get(i);

                    // Every name must be non-null, since toLowerCase is called on it.
                    if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filteredItems.add(item);
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
                // Rows are now drawn from the result list. With zero matches that list is empty,
                // and the view is told the data is invalid rather than changed.
                contacts = (ArrayList<ContactInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds one row's child views; it is filled fresh on every bind.
     */
    private static class ContactViewHolder {
        LinearLayout layout;
        CircleImageView picView;

        TextView nameView;
        TextView numberView;

        ImageView buttonInfo;
    }

}
