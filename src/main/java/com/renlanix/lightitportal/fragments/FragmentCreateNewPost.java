/*
 * Form for composing an advert-type message with a title, a body and an "important" switch that
 * needs an expiry date. Watchers and focus listeners on the title set error text on its layout and
 * call sendButtonEnabled, which gates the send button. The switch shows the date field, and
 * focusing that field opens a date picker whose callback fills `date` and writes a display string
 * into the field. The field's watcher then re-gates the button. Sending hands the trimmed fields,
 * plus the formatted date for important messages, to MainActivity. mTitle, mBody and date are kept
 * across recreation through the saved-state bundle.
 */
package com.renlanix.lightitportal.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.dialogs.DatePickerFragment;
import com.renlanix.lightitportal.fragments.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentCreateNewPost extends BaseFragment
        implements DatePickerDialog.OnDateSetListener,
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    private static final String TITLE = "title";
    private static final String BODY = "body";
    private static final String DATE = "date";
    private static final String MESSAGE_TYPE_ADVERT = "advert";
    private static final String TAG = "FragmentCreateNewPost";
    /**
     * Span added to the current time to get the latest date either picker allows, on both API
     * paths.
     */
    private final long maxDateOffsetMillis = 252_455_408_000L;
    private EditText mTitleEditText;
    private TextInputEditText mBodyEditText;
    private SwitchCompat mSwitchImportant;
    private TextInputEditText mDateEditText;
    private TextInputLayout mTextInputLayoutTill;
    private TextInputLayout mTextInputLayoutTitle;
    private Button mSendButton;
    /**
     * Last text each watcher handled, so a callback with unchanged text returns early.
     */
    private String mTitle = "", mBody = "";
    /**
     * Wire format for the expiry date, with a numeric zone offset such as "+0000"; it is used only
     * when sending and in the debug log.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private SimpleDateFormat simpleDateFormatForUser = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Shared by both onDateSet callbacks; since it is created once, milliseconds not reset by
     * set() keep their value from creation.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stays null until a date is picked; the send handler only passes an expiry when it is
     * non-null.
     */
    private Date date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A bundle is only present on recreation, and onSaveInstanceState always writes all three
        // keys.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(TITLE);
            mBody = savedInstanceState.getString(BODY);
            date = (Date) savedInstanceState.getSerializable(DATE);
        }
        // Needed so onCreateOptionsMenu runs and the action bar title is set.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(
                R.layout.fragment_create_new_post, container, false);
        setTopMarginForToolBar();

        mTextInputLayoutTitle = fragmentView.findViewById(R.id.container_for_title_edit_text);
        mTextInputLayoutTill = fragmentView.findViewById(R.id.container_for_till_edit_text);

        mTitleEditText = fragmentView.findViewById(R.id.edit_text_new_post_title);

        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips repeat callbacks where the text matches what was last handled.
                if (mTitle.equals(s.toString())) return;

                mTitle = s.toString();
                // While typing, only the upper bound is reported; the "required" and "too short"
                // errors wait for the field to lose focus.
                if (!isTitleShortEnough(mTitleEditText.getText().toString())) {
                    mTextInputLayoutTitle.setError(getString(R.string.error_need_less_characters));
                } else {
                    mTextInputLayoutTitle.setError(null);
                }
                sendButtonEnabled();
            }
        });

        mTitleEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showInputMethod(v);
            }
            // Checks run in order: empty and unfocused gives "required", over 60 characters gives
            // "too many" even while focused, and under 3 characters while unfocused gives "needs
            // more". For example, "ab" shows no error while focused but shows "needs more" on
            // blur.
            if (TextUtils.isEmpty(mTitleEditText.getText().toString())
                    & !hasFocus) {
                mTextInputLayoutTitle.setError(getString(R.string.error_field_required));
            } else if (!isTitleShortEnough(mTitleEditText.getText().toString())) {
                mTextInputLayoutTitle.setError(getString(R.string.error_need_less_characters));
            } else if (!isTitleLongEnough(mTitleEditText.getText().toString()) & !hasFocus) {
                mTextInputLayoutTitle.setError(getString(R.string.message_needs_more_characters));
            } else {
                mTextInputLayoutTitle.setError(null);
            }
        });

        // Typing whitespace at the start of the title replaces the input with its trimmed form
        InputFilter trimFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // If any inserted character is whitespace and the insertion starts at position 0,
                // the whole inserted text is replaced by its trimmed form. Typing a single space
                // into an empty field therefore inserts "", and pasting " hi" at the start inserts
                // "hi". Returning null keeps the input as typed.
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                        return String.valueOf(source).trim();
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field, so after this call the trim filter
        // is the only one.
        mTitleEditText.setFilters(new InputFilter[]{trimFilter});

        mBodyEditText = fragmentView.findViewById(R.id.edit_text_new_post_body);
        mBodyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Body edits re-check the title. An empty title is caught first, then isTitleValid
                // tests the combined 3–60 character range. The send button is not re-gated here.
                if (mBody.equals(s.toString())) return;
                mBody = s.toString();
                if (TextUtils.isEmpty(mTitleEditText.getText())) {
                    mTextInputLayoutTitle.setError(getString(R.string.error_field_required));
                } else if (!isTitleValid(mTitleEditText.getText().toString())) {
                    mTextInputLayoutTitle.setError(getString(R.string.message_needs_more_characters));
                } else {
                    mTextInputLayoutTitle.setError(null);
                }
            }
        });

        mBodyEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showInputMethod(v);
            }
        });

        mSwitchImportant = fragmentView.findViewById(R.id.switch_important);
        // Hiding the date layout does not clear `date`, but the click handler only uses it while
        // the switch is on. The button is re-gated because a checked switch also needs a date.
        mSwitchImportant.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mTextInputLayoutTill.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            sendButtonEnabled();
        });

        mDateEditText = fragmentView.findViewById(R.id.edit_text_date_field);
        mDateEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus is used as the trigger to open a picker instead of the keyboard.
            if (hasFocus) {

                // API 21 and above use DatePickerFragment with "MIN"/"MAX" bounds in epoch
                // milliseconds; older versions use the library dialog with the same bounds as
                // Calendars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DatePickerFragment datePicker = new DatePickerFragment();
                    Bundle bundleMinMaxDates = new Bundle();
                    bundleMinMaxDates.putLong("MIN", System.currentTimeMillis());
                    bundleMinMaxDates.putLong("MAX", System.currentTimeMillis() + maxDateOffsetMillis);
                    datePicker.setArguments(bundleMinMaxDates);
                    datePicker.setListener(this);
                    datePicker.show(getFragmentManager(), "date_picker_fragment");
                    // Focus is cleared so the next tap on the field focuses it again and reopens
                    // the picker.
                    mDateEditText.clearFocus();
                } else {
                    Calendar now = Calendar.getInstance();
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd =
                            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                    this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            );
                    // Today is the earliest selectable day.
                    dpd.setMinDate(now);
                    Calendar maxYearData = Calendar.getInstance();
                    Date maxDate = new Date();
                    maxDate.setTime(System.currentTimeMillis() + maxDateOffsetMillis);
                    maxYearData.setTime(maxDate);
                    dpd.setMaxDate(maxYearData);
                    dpd.setOnDateSetListener(this);
                    dpd.setAccentColor(getResources().getColor(R.color.material_green));
                    dpd.show(getActivity().getFragmentManager(), "date_picker_fragment");
                    mDateEditText.clearFocus();
                }
            }
        });
        // Fires after onDateSet writes the display date, which can turn the send button on.
        mDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButtonEnabled();
            }
        });

        mSendButton = fragmentView.findViewById(R.id.button_create_new_post);

        mSendButton.setOnClickListener((v) -> {
            // With the switch on but no date picked, the message is sent without importance or
            // expiry.
            if (mSwitchImportant.isChecked() && date != null) {
                sendMessage(MESSAGE_TYPE_ADVERT,
                        mTitleEditText.getText().toString().trim(),
                        mBodyEditText.getText().toString().trim(),
                        true,
                        simpleDateFormat.format(date));
            } else {
                sendMessage(MESSAGE_TYPE_ADVERT,
                        mTitleEditText.getText().toString().trim(),
                        mBodyEditText.getText().toString().trim());
            }
            // Disabled after each send; only a later sendButtonEnabled call, such as a title, date
            // or switch change, turns it back on.
            mSendButton.setEnabled(false);
        });

        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Any positive slide offset, meaning the drawer is at least partly open, takes
                // focus off both text fields.
                boolean isSlide = slideOffset > 0 & mTitleEditText != null;

                if (isSlide & mBodyEditText != null) {
                    mBodyEditText.clearFocus();
                    mTitleEditText.clearFocus();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        return fragmentView;
    }

    public void showInputMethod(View view) {
        InputMethodManager methodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard whenever one of the text fields gains focus.
        methodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private void sendButtonEnabled() {
        // Disabled when the switch is on and the date text is empty; otherwise enabled only for a
        // 3–60 character title. For example, a title of 2 characters is off, 60 is on and 61 is
        // off.
        if (mSwitchImportant.isChecked() & TextUtils.isEmpty(
                mDateEditText.getText().toString())) {
            mSendButton.setEnabled(false);
        } else {
            mSendButton.setEnabled(isTitleValid(mTitleEditText.getText().toString()));
        }
    }

    private boolean isTitleValid(String title) {

        // Both bounds are checked, so a title passes only if it has 3 to 60 characters.
        return title.length() > 2 & title.length() < 61;
    }

    private boolean isTitleLongEnough(String title) {

        return title.length() > 2;
    }

    private boolean isTitleShortEnough(String title) {

        return title.length() < 61;
    }

    /**
     * Hosts other than MainActivity fail this cast.
     */
    public void sendMessage(String typeMessage, String title, String bodyText) {

        ((MainActivity) getActivity()).sendMessage(typeMessage, title, bodyText);
    }

    public void sendMessage(String typeMessage, String title, String bodyText,
                            boolean isImportant, String till) {

        ((MainActivity) getActivity()).sendMessage(typeMessage, title, bodyText,
                isImportant, till);
    }

    /**
     * Hides the overflow menu and sets the action bar title to the create-post string.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.create_new_post));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDateSet(
            DatePicker view, int year, int month, int dayOfMonth) {

        // With the default lenient Calendar, 22:60:60 rolls over to 23:01:00 on the chosen day,
        // with month zero-based as the picker passes it.
        calendar.set(year, month, dayOfMonth, 22, 60, 60);
        date = calendar.getTime();
        Log.d(TAG, simpleDateFormat.format(date));
        // The field shows day, abbreviated month and year, while `date` keeps the full time for
        // sending.
        mDateEditText.setText(simpleDateFormatForUser.format(date));
        mDateEditText.clearFocus();
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                          int year,
                          int monthOfYear,
                          int dayOfMonth) {

        // Same handling as the platform callback, so both picker paths produce the same stored
        // date and field text.
        calendar.set(year, monthOfYear, dayOfMonth, 22, 60, 60);
        date = calendar.getTime();
        Log.d(TAG, simpleDateFormat.format(date));
        mDateEditText.setText(simpleDateFormatForUser.format(date));
        mDateEditText.clearFocus();
    }

    @Override
    public void onDestroy() {

        ((MainActivity) getActivity()).hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setNavIcon(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last title and body seen by the watchers, not the current field contents, and
        // the date picked, which the date field's text alone does not give back.
        outState.putString(TITLE, mTitle);
        outState.putString(BODY, mBody);
        // The picked Date is stored as a Serializable, so a restored fragment can still send its
        // expiry.
        outState.putSerializable(DATE, date);
        super.onSaveInstanceState(outState);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
