/*
 * Collects a name and a number and writes them to the contacts provider. onCreate binds both
 * fields and sends the save button's clicks to onClick. onClick trims and checks the input, and
 * only then calls saveContact, shows a toast and finishes. saveContact makes three inserts in a
 * fixed order, and the second and third reuse the id that the first returns.
 */
package zenvitec.myphotophonedailer.act;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import zenvitec.myphotophonedailer.R;

/**
 * Adds a phone contact: a new raw contact with a name row and a phone row.
 */
public class AddContactActivity extends Activity implements View.OnClickListener {
    EditText nameEdit, numberEdit;

    /**
     * The raw contact is inserted first because its id, parsed from the returned uri, is what
     * links the name and phone rows to it. The three inserts are separate calls, not one batch.
     */
    private void saveContact(String name, String number) {
        ContentResolver resolver = getContentResolver();
        ContentValues rawValues = new ContentValues();
        // A null account type and name make a raw contact that belongs to no account.
        rawValues.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        rawValues.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, rawValues);
        long rawContactId = ContentUris.parseId(rawContactUri);

        ContentValues nameValues = new ContentValues();
        nameValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        nameValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, nameValues);

        ContentValues phoneValues = new ContentValues();
        phoneValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        phoneValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // Every number saved here is typed as mobile.
        phoneValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, phoneValues);
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, input of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        // The name is checked before the number, so with both empty only the name toast shows.
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter name.", Toast.LENGTH_SHORT).show();
        } else if (number.isEmpty()) {
            Toast.makeText(this, "Please enter number.", Toast.LENGTH_SHORT).show();
        } else {
            saveContact(name, number);
            Toast.makeText(this, "Contact saved.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_contact);

        nameEdit = findViewById(R.id.edit_txt_name);
        numberEdit = findViewById(R.id.edit_txt_number);
        findViewById(R.id.txt_save).setOnClickListener(this);
    }
}
