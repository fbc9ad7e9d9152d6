/*
 * Lets the user write a letter text of 2 to 3000 characters and send it through MainActivity,
 * either alone or together with an existing key typed into a second field. Text watchers and the
 * checkbox listener call unlockButton after each change, so the send button is enabled only while
 * the inputs are valid. A click disables the button at once. After sending, updateUI clears the
 * letter, fills the new-key field from DatabaseHelper's TrustMessage and shows its container. From
 * that container the identifier can be copied to the clipboard.
 */
package com.renlanix.lightitportal.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.TrustMessage;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.DoubleSelectorInterval;
import com.renlanix.lightitportal.utils.ToolbarUtils;

import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

/*
 * Fragment to send letters of trust
 */

@EFragment(R.layout.fragment_letter_of_trust)
public class FragmentLetterOfTrust extends BaseFragment {
    public static final String TAG = "FragmentLetterOfTrust";
    /**
     * Allows optional hyphens and any letter case, requires the third group to start with 0 to 5
     * and the fourth group to start with 0, 8, 9, a or b. For example,
     * "123e4567-e89b-12d3-a456-426614174000" passes, because "12d3" starts with 1 and "a456"
     * starts with a.
     */
    public static final Pattern UUID_PATTERN = Pattern.compile("^[0-9a-f]{8}-?[0-9a-f]{4}-?[0-5][0-9a-f]{3}-?[089ab][0-9a-f]{3}-?[0-9a-f]{12}", Pattern.CASE_INSENSITIVE);

    /**
     * The shared upper bound, used both for the over-length error and by isTextValid.
     */
    private static int MAX_LENGTH = 3000;

    @ViewById(R.id.container_for_new_uuid)
    View container;

    @ViewById(R.id.letter_of_trust_text_input_layout)
    TextInputLayout mTextInputLayout;

    @ViewById(R.id.letter_of_trust_uuid_input_layout)
    TextInputLayout mTextInputLayoutUUID;

    @ViewById(R.id.letter_of_trust_edit_text)
    EditText mLetterEditText;

    @ViewById(R.id.uuid_edit_text)
    EditText mUUIDEditText;

    @ViewById(R.id.new_uuid_edit_text)
    EditText mEditTextNewUUID;

    @ViewById(R.id.checkbox_exist_uuid)
    CheckBox mCheckBoxExistUUID;

    @ViewById(R.id.send_letter_of_trust_button)
    Button mSendLetterButton;

    @ViewById(R.id.fab_copy_to_clipboard)
    FloatingActionButton copyToClipboard;

    private Toolbar mToolbar;
    private DoubleSelectorInterval mDoubleSelector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here, before afterViews installs the listeners that call saveToClipboard.
        mDoubleSelector = new DoubleSelectorInterval();
    }

    @AfterViews
    public void afterViews(){
        mSendLetterButton.setOnClickListener(view -> {
            // Disabled before anything is sent, so repeated taps cannot send twice; it comes back
            // through setSendLetterButtonEnabled or through unlockButton on the next edit.
            mSendLetterButton.setEnabled(false);
            Log.d(TAG, "click");
            // The checkbox alone decides whether the typed key is sent along with the letter.
            if (mCheckBoxExistUUID.isChecked()) {
                ((MainActivity) getActivity()).sendLetterOfTrustWithKey(mLetterEditText.getText().toString(),
                        mUUIDEditText.getText().toString());
            } else {
                ((MainActivity) getActivity()).sendLetterOfTrust(mLetterEditText.getText().toString());
            }
        });

        mUUIDEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty key gets the "required" error, and any other non-matching text gets the
                // invalid-key error.
                if (editable.toString().equals("")) {
                    mTextInputLayoutUUID.setError(getString(R.string.error_field_required));
                }else if (!isKeyValid(editable.toString())) {
                    mTextInputLayoutUUID.setError(getString(R.string.not_valid_uuid));
                } else {
                    mTextInputLayoutUUID.setError(null);
                }
                unlockButton();
            }
        });

        mEditTextNewUUID.setOnClickListener(view -> {
            // A single tap can both focus the field and click it, so saveToClipboard may be
            // reached twice; it checks mDoubleSelector first.
            saveToClipboard();
        });

        mEditTextNewUUID.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) saveToClipboard();
        });

        // The filter strips whitespace that is inserted at the start of the letter.
        mLetterEditText.setFilters(new InputFilter[] { filter });

        mLetterEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the upper bound shows an error; a single character gets no error, but
                // isTextValid still keeps the button disabled.
                if (editable.length() > MAX_LENGTH) {
                    mTextInputLayout.setError(getString(R.string.error_need_less_characters));
                }else{
                    mTextInputLayout.setError(null);
                }
                unlockButton();
            }
        });

        //show keyboard when the letter field gets focus
        mLetterEditText.setOnFocusChangeListener((view, hasFocus) -> {
            // The null check covers calls that arrive after onDestroyView has cleared the field.
            if (hasFocus && mLetterEditText != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.showSoftInput(mLetterEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        //clear focus of the letter field when the drawer starts sliding
        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset > 0 means the drawer has begun to open.
                if (slideOffset > 0 && mLetterEditText != null) {
                    // Dropping focus when the drawer starts opening takes the letter field out of
                    // focus while the drawer covers it.
                    mLetterEditText.clearFocus();
                }
            }
            @Override public void onDrawerOpened(View view) {}
            @Override public void onDrawerClosed(View view) {}
            @Override public void onDrawerStateChanged(int newState) {}
        });

        //button able or disable if option is chosen
        mCheckBoxExistUUID.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mTextInputLayoutUUID.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Clearing the text fires the key watcher, which sets the "required" error for the
            // empty field; the next line removes that error again, so the order matters.
            mUUIDEditText.setText("");
            mTextInputLayoutUUID.setError(null);
            unlockButton();
        });

        copyToClipboard.setOnClickListener(view -> {
            saveToClipboard();
        });
        // The checked-change listener only fires on changes, so the starting visibility is set
        // here to match the restored checkbox state.
        mTextInputLayoutUUID.setVisibility(mCheckBoxExistUUID.isChecked() ? View.VISIBLE : View.GONE);

        //adding toolbar margin
        mToolbar = ((MainActivity) getActivity()).getMyToolBar();
        // Pushes the activity toolbar down by the status bar height, using a top margin only.
        mToolbar.setLayoutParams(ToolbarUtils.getLayoutParamsMargin(mToolbar,  0,
                ToolbarUtils.getStatusBarHeight(getActivity()), 0, 0));
    }

    private void saveToClipboard(){
        //isDoubleClick
        if (mDoubleSelector.isDoubleClick()) return;
        // The time is recorded before copying, so a repeat call soon after can be detected as a
        // double click.
        mDoubleSelector.setLastClickTime(System.currentTimeMillis());

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("identifier", mEditTextNewUUID.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getString(R.string.key_of_trust_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * Needs a live view. Setting null text fires the letter watcher, and because empty text fails
     * isTextValid, unlockButton leaves the button disabled until the user types again.
     */
    public void updateUI() {
        //remove text from text fields
        mLetterEditText.setText(null);
        mLetterEditText.clearFocus();
        ((MainActivity) getActivity()).hideKeyboard();

        // Only the identifier of the returned TrustMessage is used; it becomes the text that
        // saveToClipboard copies.
        TrustMessage trustMessage = DatabaseHelper.getInstance().getTrustMessages();
        mEditTextNewUUID.setText(trustMessage.getIdentifier());

        //show uuid text view
        container.setVisibility(View.VISIBLE);
    }

    //show the new key container only if a key is present
    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty identifier, for example one set earlier by updateUI, keeps the container
        // visible.
        boolean keyNotInit = mEditTextNewUUID.getText().length() <= 0;
        container.setVisibility(keyNotInit ? View.GONE : View.VISIBLE);
    }

    public void setSendLetterButtonEnabled(boolean enabled){
        mSendLetterButton.setEnabled(enabled);
    }

    //method to lock and make able button
    private void unlockButton() {
        if (mCheckBoxExistUUID.isChecked()) {
            // The non-short-circuit & evaluates both checks, but the result equals &&: a
            // 10-character letter with an invalid key gives true & false, which is false.
            mSendLetterButton.setEnabled(isTextValid(mLetterEditText.getText().toString()) &
                    isKeyValid(mUUIDEditText.getText().toString()));
        } else {
            mSendLetterButton.setEnabled(isTextValid(mLetterEditText.getText().toString()));
        }
    }

    private boolean isTextValid(String text) {
        // A single character is rejected. "ab" (length 2) passes, while 3001 characters fail.
        return text.length() > 1 && text.length() <= MAX_LENGTH;
    }

    private boolean isKeyValid(String input) {
        // matches() must cover the whole input, so a valid key followed by extra characters is
        // rejected.
        return UUID_PATTERN.matcher(input).matches();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //hide menu
        ((MainActivity) getActivity()).showOverflowMenu(false);

        //set title
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.letter_of_trust));
    }

    // character's filter
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // If the inserted text contains whitespace and goes in at position 0, the trimmed text
        // replaces it: pasting "  hi" gives "hi", and a lone space typed at the start becomes ""
        // and is dropped. Returning null accepts the input unchanged, and "a b" is kept as it is
        // because trim has nothing to remove.
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                return String.valueOf(source).trim();
            }
        }
        return null;
    };

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
