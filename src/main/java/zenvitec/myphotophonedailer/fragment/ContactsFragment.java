/*
 * Lists every phone-number row from the contacts provider, ordered by the primary sort key, with a
 * search box that narrows the list. The query runs over phone data rows, so a contact with two
 * numbers gives two entries. onCreateView calls loadContacts first, because that call fills
 * contacts and creates contactsAdapter. Only afterwards does it register searchWatcher and decide
 * between the list and the no-contact text. Each text change, typed or made by the trim button,
 * goes through the watcher to the adapter's Filter.
 */
package zenvitec.myphotophonedailer.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.ContactAdapter;
import zenvitec.myphotophonedailer.model.ContactInfo;

public class ContactsFragment extends Fragment {

    ListView contactList;
    EditText searchEdit;

    View rootView;
    /**
     * Created in loadContacts even when no rows were found. It is attached to the list only when
     * there is at least one contact.
     */
    ContactAdapter contactsAdapter;
    ArrayList<ContactInfo> contacts;
    ViewGroup container;
    LayoutInflater inflater;
    TextView noContactText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        contactList = rootView.findViewById(R.id.contacts_list);
        searchEdit = rootView.findViewById(R.id.edit_txt_contacts);
        // The list must exist before loadContacts, which appends to it.
        contacts = new ArrayList<>();

        loadContacts();


        // Removes the last character of the search text. The setText call fires searchWatcher, so
        // the list is filtered again. setSelection puts the cursor back at the end after setText.
        rootView.findViewById(R.id.txt_cancel_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String prefix = searchEdit.getText().toString();
                // An empty box is left as is, so substring is never asked for a negative end.
                if (prefix.length() > 0) {
                    prefix = prefix.substring(0, prefix.length() - 1);
                    searchEdit.setText(prefix);
                    searchEdit.setSelection(searchEdit.length());
                }

            }
        });

        searchEdit.addTextChangedListener(searchWatcher);
        noContactText = rootView.findViewById(R.id.txt_no_contact);
        // With no contacts, the whole ll_contacts block is hidden and only the no-contact text
        // shows.
        if (contacts.isEmpty()) {
            noContactText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
        } else {
            noContactText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * The watcher is created with the fragment, so it already exists when onCreateView registers
     * it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Passes the full current text to the adapter's Filter. The null check covers any
            // change made while no adapter exists.
            if (contactsAdapter != null) {
                contactsAdapter.getFilter().filter(charSequence);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public void loadContacts() {

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // The projection order is 0 display name, 1 photo URI, 2 number, 3 photo id. The reads
        // below use these indexes, not the order of the setters.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID}, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

// Loop for every contact in the phone
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String number = cursor.getString(2);
                String photoUri = cursor.getString(1);
                long photoId = cursor.getLong(3);
                ContactInfo info = new ContactInfo();
                info.setName(name);
                info.setNumber(number);
                info.setPhotoUri(photoUri);
                info.setPhotoId(photoId);
                contacts.add(info);

            } while (cursor.moveToNext());
        }
        cursor.close();

        contactsAdapter = new ContactAdapter(getActivity(), contacts, this);
        // The adapter is attached only when there is at least one row. With none, the list keeps
        // no adapter and onCreateView shows the no-contact text instead.
        if (contacts != null && contacts.size() > 0) {
            contactList.setAdapter(contactsAdapter);
        }
    }


}
