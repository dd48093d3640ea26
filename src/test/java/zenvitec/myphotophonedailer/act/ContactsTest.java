/*
 * Robolectric tests of the contacts tab and the contact detail screen. setUp serves four phone
 * rows with no photo. The list test opens the dialer, switches to contacts, checks the avatars,
 * filters by search, clears the search and opens a detail screen. The detail test drives each
 * action button and inspects the intents, the provider update, the written vCard file and the
 * clipboard it leaves.
 */
package zenvitec.myphotophonedailer.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;

import de.hdodenhof.circleimageview.CircleImageView;
import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.TestPhone;
import zenvitec.myphotophonedailer.model.ContactInfo;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() throws Exception {
        TestPhone.settings();
        // Each row is name, photo uri, number and photo id. None has a photo, so every avatar
        // comes from the app's own drawables.
        TestPhone.contacts(new Object[]{"Anna", null, "111", 0L}, new Object[]{"bob", null, "222", 0L},
                new Object[]{"Zed", null, "333", 0L}, new Object[]{"9 Lives", null, "444", 0L});
    }

    /**
     * Reads the resource id of the bitmap behind a row's round avatar.
     */
    private static int avatar(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        BitmapDrawable pic = (BitmapDrawable) ((CircleImageView) row.findViewById(R.id.contact_pic)).getDrawable();
        return shadowOf(pic.getBitmap()).getCreatedFromResId();
    }

    @Test
    public void contactsListSearchAndOpen() {
        MainActivity activity = TestPhone.startDialer();
        activity.findViewById(R.id.img_contacts).performClick();
        TestPhone.settle();
        ListView list = activity.findViewById(R.id.contacts_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        // All four rows lack photos yet get different drawables, so these ids pin the choice made
        // for each of these names.
        assertEquals(R.drawable.default_bg, avatar(list, 0));
        assertEquals(R.drawable.dialer_photo_1, avatar(list, 1));
        assertEquals(R.drawable.dialer_photo_25, avatar(list, 2));
        assertEquals(R.drawable.contact_default, avatar(list, 3));

        EditText search = activity.findViewById(R.id.edit_txt_contacts);
        // Only bob contains b, so the filter leaves one row in the same adapter object.
        search.setText("b");
        TestPhone.settle();
        assertEquals(1, adapter.getCount());
        assertEquals("bob", ((ContactInfo) adapter.getItem(0)).getName());
        // The cancel control clears the search text, and the emptied filter brings back all four
        // rows.
        activity.findViewById(R.id.txt_cancel_backspace).performClick();
        TestPhone.settle();
        assertEquals("", search.getText().toString());
        assertEquals(4, adapter.getCount());

        // Row 2 is Zed with 333. Clicking its layout starts the detail screen with the ContactInfo
        // as a serializable extra named contact.
        adapter.getView(2, null, list).findViewById(R.id.lay).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("333", ((ContactInfo) detail.getSerializableExtra("contact")).getNumber());
    }

    @Test
    public void contactDetailActions() throws Exception {
        ContactInfo contact = new ContactInfo();
        contact.setName("Anna Bell");
        contact.setNumber("5550100");
        // recreate rebuilds the screen from the same intent, so the checks below run on the second
        // instance.
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("contact", contact)).setup().recreate().get();
        assertEquals("Anna Bell", ((TextView) activity.findViewById(R.id.txt_contact_name)).getText().toString());
        assertEquals("5550100", ((TextView) activity.findViewById(R.id.txt_phone_num)).getText().toString());
        // This contact has no email, so the email row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_email).getVisibility());

        activity.findViewById(R.id.txt_send_msg).performClick();
        // The message action starts a chooser, and the SENDTO intent with an sms: uri of the
        // number sits inside its EXTRA_INTENT.
        Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5550100", sms.getDataString());

        activity.findViewById(R.id.txt_add_to_fav).performClick();
        // Favouriting updates the contacts table, setting starred to 1 and selecting by the
        // display name.
        ShadowContentResolver.UpdateStatement star = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, star.getUri());
        assertEquals(1, ((ContentValues) star.getContentValues()).get("starred"));
        assertEquals("Anna Bell", star.getSelectionArgs()[0]);

        activity.findViewById(R.id.txt_share_contact).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/x-vcard", share.getType());
        Uri card = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared card is served through the app's own content provider authority, not as a
        // file uri.
        assertEquals("content://zenvitec.myphotophonedailer.provider", card.getScheme() + "://" + card.getAuthority());
        // The vCard is also written to generated.vcf in the external files dir, and its lines end
        // in CR LF, as vCard requires.
        String vcard = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), "generated.vcf").toPath()));
        assertTrue(vcard.contains("FN:Anna Bell\r\n"));
        assertTrue(vcard.contains("TEL;TYPE=HOME,VOICE:5550100\r\n"));

        activity.findViewById(R.id.copycontact).performClick();
        // Copy puts the number, not the name, on the clipboard.
        assertEquals("5550100", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
