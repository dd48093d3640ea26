/*
 * Shows one ContactInfo, which arrives as the serializable extra "contact", with its name, number,
 * its email row only when one exists, and a photo from the contacts provider. A single click
 * handler routes each button to its action: open an SMS or email app, star the contact, share it
 * as a vCard file, copy the number, or close. The contact is written to the saved-state bundle and
 * read back when the activity is recreated.
 */
package zenvitec.myphotophonedailer.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.model.ContactInfo;

@SuppressLint("WrongConstant")
public class ContactDetailActivity extends Activity  implements View.OnClickListener {
    TextView nameView;
    TextView emailView;
    TextView phoneView;
    /**
     * Holds the email read in onCreate. The email action in onClick uses a local variable with the
     * same name, taken from the shown text.
     */
    String email = "";
    ContactInfo contact;
    CircleImageView contactPhoto;
    ImageView dialogImage;


    /**
     * Looks up the Data row whose _id equals the given id and reads the PHOTO blob from the first
     * match. It returns null when the cursor is null, no row matches, or the blob is null. The
     * caller passes the contact's photo id, which is matched against that data-row _id.
     */
    private Bitmap loadContactPhoto(long contactId) {

        ContentResolver cr = this.getContentResolver();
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
    public void onClick(View v) {
        // Read from the shown text before the switch, so the SMS and copy actions use the number
        // as displayed.
        String contactNumber = phoneView.getText().toString();

        switch (v.getId()) {
            case R.id.txt_send_msg:
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setType("text/plain");
                smsIntent.setData(Uri.parse("sms:" + contactNumber));
                // Going through a chooser asks the user to pick an app every time.
                this.startActivity(Intent.createChooser(smsIntent, "Complete action using"));
                break;
            case R.id.img_email:
                String email = emailView.getText().toString();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                Uri data = Uri.parse("mailto:" + email);
                emailIntent.setData(data);
                startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                break;


            case R.id.txt_add_to_fav:
                // Stars every Contacts row whose display_name equals this name exactly, so two
                // contacts with the same name are both starred. The toast appears even when no row
                // matches.
                ContentValues values = new ContentValues();
                values.put("starred", 1);
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                        "display_name= ?", new String[]{contact.getName()});
                Toast.makeText(this, "Contact added to Favourite.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_share_contact:
                String allName = contact.getName();
                String number = contact.getNumber();
                // Goes in the app's external files directory under a fixed name, so each share
                // overwrites the previous card.
                File file = new File(getExternalFilesDir(null), "generated.vcf");
                try {
                    FileWriter fw = new FileWriter(file);
                    try {
                        // vCard 3.0 with CRLF line ends. N, ORG, TITLE, the work TEL and ADR are
                        // written empty.
                        fw.write("BEGIN:VCARD\r\n");
                        fw.write("VERSION:3.0\r\n");
                        fw.write("N:" + "" + "\r\n");
                        fw.write("FN:" + allName + "\r\n");
                        fw.write("ORG:" + "" + "\r\n");
                        fw.write("TITLE:" + "" + "\r\n");
                        // Java string joining writes a null photo URI or a null email as the text
                        // "null".
                        fw.write("PHOTO;VALUE=URL;TYPE=JPG:" + contact.getPhotoUri() + "\r\n");
                        fw.write("TEL;TYPE=WORK,VOICE:" + "" + "\r\n");
                        fw.write("TEL;TYPE=HOME,VOICE:" + number + "\r\n");
                        fw.write("ADR;TYPE=WORK:;;" + "" + "" + "\r\n");
                        fw.write("EMAIL;TYPE=PREF,INTERNET:" + contact.getEmail() + "\r\n");
                        fw.write("END:VCARD\r\n");

                        fw.close();

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/x-vcard");
                        // getUriForFile works only when this authority and the file's directory
                        // are set up for a FileProvider.
                        i.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(this,
                                        "zenvitec.myphotophonedailer.provider",
                                        file));
                        this.startActivity(i);
                    } catch (IOException e) {
                        // On a write failure the writer is closed and the file is shared anyway,
                        // in whatever state it was left.
                        e.printStackTrace();
                        try {
                            fw.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/x-vcard");
                        i.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(this,
                                        "zenvitec.myphotophonedailer.provider",
                                        file));
                        this.startActivity(i);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Reached when the FileWriter cannot be opened. The share is still started for
                    // the file's path.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/x-vcard");
                    i.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this,
                                    "zenvitec.myphotophonedailer.provider",
                                    file));
                    this.startActivity(i);
                }
                break;
            case R.id.ll_back:
                finish();
                break;

            case R.id.img_msg:
            // Both buttons copy the shown number to the clipboard.
            case R.id.copycontact:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(phoneView.getText());
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_detail);
        contact = (ContactInfo) this.getIntent().getSerializableExtra("contact");
        // Removing the extra leaves it off the intent for any later reads.
        this.getIntent().removeExtra("contact");
        // Made again after a rotation, the screen reads the contact that it saved.
        if (savedInstanceState != null)
            contact = (ContactInfo) savedInstanceState.getSerializable("contact");

        nameView = this.findViewById(R.id.txt_contact_name);
        dialogImage = this.findViewById(R.id.img_dialog_contact);
        contactPhoto = this.findViewById(R.id.imgcon);
        phoneView = this.findViewById(R.id.txt_phone_num);
        // Needs a contact from the extra or from saved state, because its fields are read straight
        // away.
        nameView.setText(contact.getName());
        phoneView.setText(contact.getNumber());
        emailView = this.findViewById(R.id.txt_email);
        email = contact.getEmail();
        // Both branches load the photo and register the same seven click listeners. They differ
        // only in showing the email row and filling it in, or hiding it, and the email branch
        // returns early.
        if (email != null && !email.isEmpty()) {
            findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            emailView.setText(contact.getEmail());

            Bitmap bitmap = loadContactPhoto(contact.getPhotoId());
            // When no photo is found, the layout's own image stays in place.
            if (bitmap != null) {
                contactPhoto.setImageBitmap(bitmap);

            }
            findViewById(R.id.img_msg).setOnClickListener(this);
            findViewById(R.id.ll_back).setOnClickListener(this);
            findViewById(R.id.img_email).setOnClickListener(this);
            findViewById(R.id.txt_send_msg).setOnClickListener(this);
            findViewById(R.id.txt_share_contact).setOnClickListener(this);
            findViewById(R.id.txt_add_to_fav).setOnClickListener(this);
            findViewById(R.id.copycontact).setOnClickListener(this);
            return;
        }

        findViewById(R.id.ll_email).setVisibility(View.GONE);

        Bitmap bitmap = loadContactPhoto(contact.getPhotoId());
        if (bitmap != null) {
            contactPhoto.setImageBitmap(bitmap);

        }
        findViewById(R.id.img_msg).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.txt_send_msg).setOnClickListener(this);
        findViewById(R.id.txt_share_contact).setOnClickListener(this);
        findViewById(R.id.txt_add_to_fav).setOnClickListener(this);
        findViewById(R.id.copycontact).setOnClickListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate so the same contact comes back after recreation.
        outState.putSerializable("contact", contact);
    }
}
