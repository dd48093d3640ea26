/*
 * Provides a dial pad whose taps build a number, show it in a text box and narrow a contact list
 * to match. Digit, star and hash taps append to dialedNumber, and updateDialDisplay copies it into
 * searchEdit. That text change reaches searchWatcher, which filters KeypadContactAdapter over
 * contacts loaded once per view. The call button starts ACTION_CALL with the encoded number. The
 * look comes from AppSettings: a base64 photo or a default drawable as background, plus key
 * images, call-button image and label colour picked by the theme index. The look is applied in
 * onCreateView and again on every onResume. A click sound player is created with each view and
 * released in onDestroyView.
 */
package zenvitec.myphotophonedailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.KeypadContactAdapter;
import zenvitec.myphotophonedailer.act.Change_Fonts;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.ImageUtils;
import zenvitec.myphotophonedailer.common.ThemeResources;
import zenvitec.myphotophonedailer.model.ContactInfo;

public class KeypadFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the number being dialed. Every change to its text filters the contact list through
     * searchWatcher.
     */
    public EditText searchEdit;
    public TextView digit0Label, digit1Label, digit2Label, digit3Label,
            digit4Label, digit5Label, digit6Label, digit7Label, digit8Label,
            digit9Label, hashLabel, noContactText, starLabel, changeFontsLabel;
    ImageView digit0Image, digit1Image, digit2Image, digit3Image, digit4Image, hashImage,
            digit5Image, digit6Image, digit7Image, digit8Image, digit9Image, starImage;
    ImageView callButton;
    ListView contactList;
    KeypadContactAdapter keypadAdapter;
    ArrayList<ContactInfo> contacts;
    /**
     * Created in onCreateView and released in onDestroyView, so each view has its own player.
     */
    MediaPlayer tonePlayer = null;
    View rootView;
    ViewGroup container;
    LinearLayout backgroundLayout;
    LayoutInflater inflater;
    AppSettings settings;
    /**
     * The number built from key taps; it starts empty. updateDialDisplay and the backspace case
     * keep it equal to the text in searchEdit.
     */
    String dialedNumber = "";

    /**
     * Taken from the container in onCreateView and used to start the font screen.
     */
    Context context;
    /**
     * Hides the keyboard from the activity's window, whether or not a view in it has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_keypad, container, false);
        // Reads the container's context, so this line expects onCreateView to be given a
        // container.
        context = container.getContext();
        settings = AppSettings.getInstance(getActivity());
        contactList = rootView.findViewById(R.id.list_keypad);
        searchEdit = rootView.findViewById(R.id.edit_txt_keypad_search);
        backgroundLayout = rootView.findViewById(R.id.ll_keypad_bg);
        noContactText = rootView.findViewById(R.id.txt_no_contact);

        digit0Label = rootView.findViewById(R.id.txt_0);
        digit1Label = rootView.findViewById(R.id.txt_1);
        digit2Label = rootView.findViewById(R.id.txt_2);
        digit3Label = rootView.findViewById(R.id.txt_3);
        digit4Label = rootView.findViewById(R.id.txt_4);
        digit5Label = rootView.findViewById(R.id.txt_5);
        digit6Label = rootView.findViewById(R.id.txt_6);
        digit7Label = rootView.findViewById(R.id.txt_7);
        digit8Label = rootView.findViewById(R.id.txt_8);
        digit9Label = rootView.findViewById(R.id.txt_9);
        starLabel = rootView.findViewById(R.id.txt_star);
        changeFontsLabel = rootView.findViewById(R.id.txt_ChangeFonts);
        hashLabel = rootView.findViewById(R.id.txt_hash);


        digit0Image = rootView.findViewById(R.id.img_0);
        digit1Image = rootView.findViewById(R.id.img_1);
        digit2Image = rootView.findViewById(R.id.img_2);
        digit3Image = rootView.findViewById(R.id.img_3);
        digit4Image = rootView.findViewById(R.id.img_4);
        digit5Image = rootView.findViewById(R.id.img_5);
        digit6Image = rootView.findViewById(R.id.img_6);
        digit7Image = rootView.findViewById(R.id.img_7);
        digit8Image = rootView.findViewById(R.id.img_8);
        digit9Image = rootView.findViewById(R.id.img_9);
        hashImage = rootView.findViewById(R.id.img_hash);
        starImage = rootView.findViewById(R.id.img_star);
        callButton = rootView.findViewById(R.id.img_keypad_call);

        callButton.setOnClickListener(this);
        changeFontsLabel.setOnClickListener(this);

        // applyTheme touches every key image, label, the call button and backgroundLayout. It
        // needs all of them bound above and settings loaded first.
        applyTheme();

        // Each key frame sends its taps to onClick, which tells them apart by view id.
        rootView.findViewById(R.id.img_keypad_backspace).setOnClickListener(this);
        rootView.findViewById(R.id.fl_0).setOnClickListener(this);
        rootView.findViewById(R.id.fl_1).setOnClickListener(this);
        rootView.findViewById(R.id.fl_2).setOnClickListener(this);
        rootView.findViewById(R.id.fl_3).setOnClickListener(this);
        rootView.findViewById(R.id.fl_4).setOnClickListener(this);
        rootView.findViewById(R.id.fl_5).setOnClickListener(this);
        rootView.findViewById(R.id.fl_6).setOnClickListener(this);
        rootView.findViewById(R.id.fl_7).setOnClickListener(this);
        rootView.findViewById(R.id.fl_8).setOnClickListener(this);
        rootView.findViewById(R.id.fl_9).setOnClickListener(this);
        rootView.findViewById(R.id.fl_star).setOnClickListener(this);
        rootView.findViewById(R.id.fl_hash).setOnClickListener(this);
        tonePlayer = MediaPlayer.create(getActivity(), R.raw.buttonclick);
        contacts = new ArrayList<>();

        // Fills contacts and creates keypadAdapter before the watcher is registered and before the
        // empty check below reads contacts.
        loadContacts();

        searchEdit.addTextChangedListener(searchWatcher);
        // The cursor starts at position 0 and the box takes focus. Tapping the box itself is
        // routed to onClick, which hides the soft keyboard so digits come from the on-screen pad.
        searchEdit.setSelection(0);
        searchEdit.requestFocus();
        searchEdit.setOnClickListener(this);
        // With no contacts, rl_contact_keypad is hidden and only the no-contact text shows.
        if (contacts.isEmpty()) {
            noContactText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.GONE);
        } else {
            noContactText.setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.VISIBLE);
        }


        return rootView;
    }

    /**
     * Takes one of three paths from the stored dialpad photo. If the photo is non-empty, it is
     * decoded as the background and the theme is applied. If it is null, default_bg is used and
     * the same theme is applied. If it is an empty string, nothing on screen is changed. The theme
     * index from settings.getTheme() picks from three parallel arrays, keypadDrawables,
     * callButtonDrawables and textColors. It must be a valid index into each; for example, theme 2
     * takes element 2 of every array.
     */
    public void applyTheme() {
        if (settings.getDialpadPhoto() != null) {
            if (!settings.getDialpadPhoto().isEmpty()) {
                // The base64 photo is decoded into a new bitmap on every call, including each
                // onResume.
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), ImageUtils.decodeBase64Bitmap(settings.getDialpadPhoto())));
                digit0Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit1Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit2Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit3Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);

                digit4Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit5Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit6Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit7Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit8Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                digit9Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                starImage.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                hashImage.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
                callButton.setImageResource(ThemeResources.callButtonDrawables[settings.getTheme()]);

                digit0Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit1Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit2Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit3Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit4Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit5Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit6Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit7Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit8Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                digit9Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                hashLabel.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
                starLabel.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            }

        } else {
            // With no stored photo, the bundled default background is used. The key images and
            // colours still follow the theme index.
            backgroundLayout.setBackgroundResource(R.drawable.default_bg);
            digit0Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit1Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit2Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit3Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);

            digit4Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit5Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit6Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit7Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit8Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            digit9Image.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            starImage.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            hashImage.setImageResource(ThemeResources.keypadDrawables[settings.getTheme()]);
            callButton.setImageResource(ThemeResources.callButtonDrawables[settings.getTheme()]);
            digit0Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit1Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit2Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit3Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit4Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit5Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit6Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit7Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit8Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            digit9Label.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            hashLabel.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));
            starLabel.setTextColor(getResources().getColor(ThemeResources.textColors[settings.getTheme()]));

        }
    }

    /**
     * Runs the same phone-data query as the contacts tab, with the same projection order: 0 name,
     * 1 photo URI, 2 number, 3 photo id. It then builds keypadAdapter over the filled list.
     */
    public void loadContacts() {

        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        Cursor contactCursor = getActivity().getContentResolver().query(contactsUri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID}, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);


        if (contactCursor.moveToFirst()) {
            do {
                String name = contactCursor.getString(0);
                String number = contactCursor.getString(2);
                String photoUri = contactCursor.getString(1);
                long photoId = contactCursor.getLong(3);
                ContactInfo info = new ContactInfo();
                info.setName(name);
                info.setNumber(number);
                info.setPhotoUri(photoUri);
                info.setPhotoId(photoId);
                contacts.add(info);

            } while (contactCursor.moveToNext());
        }
        contactCursor.close();


        keypadAdapter = new KeypadContactAdapter(getActivity(), contacts);
        if (contacts != null && contacts.size() > 0) {
            contactList.setAdapter(keypadAdapter);
            // Scrolls to the last row. The size check above keeps getCount() - 1 at 0 or more.
            contactList.smoothScrollToPosition(keypadAdapter.getCount() - 1);
        }

    }

    /**
     * Writes dialedNumber into searchEdit, which fires searchWatcher and refilters the list. It
     * moves the cursor to the end, then plays the click sound only when the sound setting is on.
     * Only key taps come through here; backspace does not, so it makes no sound.
     */
    public void updateDialDisplay() {

        searchEdit.setText(dialedNumber);
        searchEdit.setSelection(searchEdit.length());
        if (settings.isSound()) {
            tonePlayer.start();
        } else {
            Log.i("media player", "nothing to do");
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new player for each view.
        if (tonePlayer != null)
            tonePlayer.release();
    }

    @Override
    public void onResume() {
        // Re-reads theme and photo from settings on every call and hides the keyboard.
        super.onResume();
        applyTheme();
        hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each digit, star and hash case appends one character
        // and refreshes the display. For example, "12" plus a tap on fl_3 becomes "123", and the
        // list is filtered by "123".
        switch (v.getId()) {
            case R.id.fl_0:
                dialedNumber += "0";
                updateDialDisplay();
                break;
            case R.id.fl_1:
                dialedNumber += "1";
                updateDialDisplay();
                break;
            case R.id.fl_2:
                dialedNumber += "2";
                updateDialDisplay();
                break;
            case R.id.fl_3:
                dialedNumber += "3";
                updateDialDisplay();
                break;
            case R.id.fl_4:
                dialedNumber += "4";
                updateDialDisplay();
                break;
            case R.id.fl_5:
                dialedNumber += "5";
                updateDialDisplay();
                break;
            case R.id.fl_6:
                dialedNumber += "6";
                updateDialDisplay();
                break;
            case R.id.fl_7:
                dialedNumber += "7";
                updateDialDisplay();
                break;
            case R.id.fl_8:
                dialedNumber += "8";
                updateDialDisplay();
                break;
            case R.id.fl_9:
                dialedNumber += "9";
                updateDialDisplay();
                break;
            case R.id.fl_star:
                dialedNumber += "*";
                updateDialDisplay();
                break;
            case R.id.fl_hash:
                dialedNumber += "#";
                updateDialDisplay();
                break;
            case R.id.img_keypad_backspace:
                // Trims the text shown in searchEdit rather than dialedNumber, then copies the
                // result back so the two stay equal. For example, "123" becomes "12". An empty box
                // is left unchanged.
                String prefix = searchEdit.getText().toString();
                if (prefix.length() > 0) {
                    prefix = prefix.substring(0, prefix.length() - 1);
                    searchEdit.setText(prefix);
                    dialedNumber = prefix;
                    searchEdit.setSelection(prefix.length());
                }
                break;
            case R.id.img_keypad_call:
                // Uri.encode turns "#" into %23 so it is not read as a URI fragment. ACTION_CALL
                // places the call directly rather than opening the dialer, and it needs the
                // CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(dialedNumber))));
                break;
            case R.id.edit_txt_keypad_search:
                hideKeyboard(getActivity());
                break;
            case R.id.txt_ChangeFonts:
                startActivity(new Intent(context, Change_Fonts.class));
                break;
            default:
                break;
        }

    }

    /**
     * Filters keypadAdapter by the whole current text on every change. That includes the setText
     * calls made by updateDialDisplay and by backspace.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The null check covers any text change made while no adapter exists.
            if (keypadAdapter != null) {
                keypadAdapter.getFilter().filter(charSequence);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
