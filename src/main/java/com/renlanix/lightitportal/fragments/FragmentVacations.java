/*
 * Shows the user's vacation balance for the last two periods stored in the local database, and
 * offers a form to request a new vacation. On first creation it asks MainActivity to fetch the
 * statistics; updateUI then reads them back from DatabaseHelper, keeps the last two entries in
 * currentPeriods and fills the summary views. The begin and end fields open date pickers whose
 * allowed ranges come from currentPeriods, so updateUI must have found at least two entries before
 * a picker opens. The send button is enabled by unlockSaveButton, and a tap passes a bundle of
 * formatted dates and the comment to MainActivity for verification. sendApplication, showWarnings,
 * enableButton and cleanFields are not called within this class.
 */
package com.renlanix.lightitportal.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.BaseActivity;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.VacationStatistic;
import com.renlanix.lightitportal.dialogs.DatePickerFragment;
import com.renlanix.lightitportal.dialogs.DialogFragmentInfoVacations;
import com.renlanix.lightitportal.dialogs.DialogFragmentWarningVacationApplication;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.UtilsText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

/**
 * Fragment for all job vacations.
 */
@EFragment(R.layout.fragment_vacations)
public class FragmentVacations extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Saved-state key for the isWarnings flag, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String WARNINGS = "warnings";
    /**
     * The two most recent statistics entries, index 0 being the earlier one, set by updateUI. The
     * date-range builders read it, so they rely on updateUI having run with at least two entries.
     */
    private List<VacationStatistic> currentPeriods;
    public static final String TAG = "FragmentVacations";
    /**
     * Last date picked, overwritten on every call to setDateIntoView.
     */
    private Date date;
    /**
     * CLICK_INTERVAL debounces taps and focus changes. NO_DAYS_TOAST_INTERVAL throttles the
     * no-days toast.
     */
    private static int CLICK_INTERVAL = 500, NO_DAYS_TOAST_INTERVAL = 5000;
    /**
     * Time of the last no-days toast; it starts at 0, so the first blocked tap always shows the
     * toast.
     */
    private long lastNoDaysShow;
    /**
     * Used for period labels: 1 July 2024 becomes "01.07.2024".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Format of the date edit fields. The fields are parsed back with this same pattern, so text
     * put there must match it: 1 July 2024 becomes "01-07-2024".
     */
    private SimpleDateFormat simpleDateFormatForUser = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Format of the dates put in the application bundle: "01-07-2024" is sent as "2024-07-01".
     */
    private SimpleDateFormat sdfSendToServer = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Comment length limit; 3001 characters or more disables the send button in unlockSaveButton.
     */
    private final int numberOfCharacterInCommentField = 3000;
    private final String IS_EXPANDED = "is_expanded";
    /**
     * Whether the per-period detail rows are shown; saved across recreation and applied by
     * expandedInfo.
     */
    private boolean isExpanded = false;
    /**
     * Both start at construction time, so a tap or focus change within the first 500 ms of the
     * fragment's life is ignored.
     */
    private long lastClick = System.currentTimeMillis(), lastEditClick = System.currentTimeMillis();
    /**
     * Applied to the swipe layout in fullFill. setRefreshEnabled changes the layout directly and
     * does not change this field.
     */
    private boolean isRefreshing = false, isRefreshEnabled = true;
    @ViewById(R.id.selected_days_text_view)
    TextView mSelectedDays;
    @ViewById(R.id.info_image_view)
    ImageView mInfoIcon;
    @ViewById(R.id.vacation_history_text_view)
    TextView mVacationHistory;
    @ViewById(R.id.send_new_vacation_application)
    Button mSendApplicationButton;
    @ViewById(R.id.begin_vacation_edit_text)
    EditText mBeginVacationEditText;
    @ViewById(R.id.end_vacation_edit_text)
    EditText mEndVacationEditText;
    @ViewById(R.id.input_layout_end_vacation_layout)
    TextInputLayout mEndVacationTextInputLayout;
    @ViewById(R.id.comment_vacation_edit_text)
    EditText mCommentEditText;
    @ViewById(R.id.swipe_refresh_vacations)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.my_vacation_days_spent)
    TextView mDaysSpent;
    @ViewById(R.id.my_vacation_days_spent_second_period)
    TextView mDaysSpentSecondPeriod;
    @ViewById(R.id.my_vacation_days_requested)
    TextView mRequestedDays;
    @ViewById(R.id.my_vacation_days_requested_second_period)
    TextView mDaysRequestedSecondPeriod;
    @ViewById(R.id.my_vacation_days_approved)
    TextView mVacationsApproved;
    @ViewById(R.id.my_vacation_days_approved_second_period)
    TextView mDaysApprovedSecondPeriod;
    @ViewById(R.id.my_vacation_first_period)
    TextView mFirstPeriod;
    @ViewById(R.id.fab_expand_vacation_data)
    ImageView mExpandVacationData;
    @ViewById(R.id.my_vacation_first_period_generally)
    TextView mFirstPeriodGenerally;
    @ViewById(R.id.my_vacation_second_period)
    TextView mSecondPeriod;
    @ViewById(R.id.my_vacation_second_period_generally)
    TextView mSecondPeriodGenerally;
    @ViewById(R.id.scroll_test)
    NestedScrollView mScrollView;

    /**
     * Full list from DatabaseHelper as of the last updateUI; only its last two entries are used.
     */
    private List<VacationStatistic> mVacationStatistics;
    /**
     * Shared by setDateIntoView. Only the year, month and day are set, so the time of day kept
     * from creation does not show in the formatted text.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Sum of days left in both periods, set by displayDaysLeft. When it is 0, chooseBeginDate
     * refuses to open a picker on Lollipop and later.
     */
    private int vacationsDaysLeft = 0;
    /**
     * True when a warning had to wait because the info dialog was open. It is saved in state and
     * exposed through isWarnings().
     */
    private boolean isWarnings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker that stays open across recreation is restored by its fragment manager, but its
        // listener was set by the old fragment instance. These lookups give it a listener that
        // writes into this instance's views.
        if (savedInstanceState != null) {
            setInitialStart(savedInstanceState.getBoolean("is_initial_start"));
            isExpanded = savedInstanceState.getBoolean(IS_EXPANDED);
            isWarnings = savedInstanceState.getBoolean(WARNINGS);
            // This split must match chooseBeginDate and chooseEndDate. Lollipop and later show
            // DatePickerFragment through this fragment's own fragment manager. Older versions show the
            // library DatePickerDialog through the platform fragment manager. Each lookup uses the
            // same tag its show() call used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DatePickerFragment datePickerFragment = (DatePickerFragment) getFragmentManager()
                        .findFragmentByTag("date_picker_fragment");
                if (datePickerFragment != null) {
                    // A new begin date clears the end date and hides the day count, because the
                    // allowed end range depends on the begin date.
                    datePickerFragment.setListener((datePicker, year, month, dayOfMonth) -> {
                        setDateIntoView(mBeginVacationEditText, year, month, dayOfMonth);
                        mEndVacationEditText.setText(null);
                        mSelectedDays.setVisibility(View.GONE);
                    });
                }
                DatePickerFragment endDatePickerFragment = (DatePickerFragment) getFragmentManager()
                        .findFragmentByTag("date_picker_fragment2");
                if (endDatePickerFragment != null) {
                    // Setting an end date recounts the selected days and shows the count.
                    endDatePickerFragment.setListener((datePicker, year, month, dayOfMonth) -> {
                        setDateIntoView(mEndVacationEditText, year, month, dayOfMonth);
                        setSelectedDays();
                        mSelectedDays.setVisibility(View.VISIBLE);
                    });
                }

            } else {
                DatePickerDialog datePickerDialog = (DatePickerDialog) getActivity().getFragmentManager()
                        .findFragmentByTag("date_picker_fragment");
                if (datePickerDialog != null)
                    datePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                        setDateIntoView(mBeginVacationEditText, year, monthOfYear, dayOfMonth);
                        mEndVacationEditText.setText(null);
                        mSelectedDays.setVisibility(View.GONE);
                    });
                DatePickerDialog endDatePickerDialog = (DatePickerDialog) getActivity().getFragmentManager()
                        .findFragmentByTag("date_picker_fragment2");
                if (endDatePickerDialog != null)
                    endDatePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                        setDateIntoView(mEndVacationEditText, year, monthOfYear, dayOfMonth);
                        setSelectedDays();
                        mSelectedDays.setVisibility(View.VISIBLE);
                    });
            }
        }
        // Only the first creation triggers a fetch. The flag is cleared afterwards and saved, so
        // recreation does not fetch again.
        if (isInitialStart()) {
            if (isOnline(getContext()))
                ((MainActivity) getActivity()).getVacationsStatistic();
            else ((MainActivity) getActivity()).showNoInternetDialog();
            setInitialStart(false);
        }
        // Needed so that onCreateOptionsMenu runs and sets the toolbar title and icons.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each flag written here is read back in onCreate, and the initial-start flag also in
        // onViewStateRestored.
        outState.putBoolean("is_initial_start", isInitialStart());
        outState.putBoolean(IS_EXPANDED, isExpanded);
        outState.putBoolean(WARNINGS, isWarnings);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            setInitialStart(savedInstanceState.getBoolean("is_initial_start"));
        }
    }

    /**
     * Runs once the views are injected. It wires every listener, then re-evaluates the send button
     * and draws the statistics.
     */
    @AfterViews
    public void fullFill() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.material_green,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
        mSwipeRefreshLayout.setEnabled(isRefreshEnabled);
        // The day count stays visible after recreation only when an end date is already in the
        // field.
        mSelectedDays.setVisibility(mEndVacationEditText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // Starts disabled; unlockSaveButton at the end of this method sets the real state from the
        // restored field contents.
        mSendApplicationButton.setEnabled(false);

        mVacationHistory.setOnClickListener(v -> {
            ((BaseActivity) getActivity()).hideKeyboard();
            ((MainActivity) getActivity()).navigateToVacationHistory();
        });
        mInfoIcon.setOnClickListener(v -> new DialogFragmentInfoVacations().show(getFragmentManager(), "DialogFragInfoVacations"));
        // The date fields act as buttons: gaining focus opens a picker. A focus change within
        // CLICK_INTERVAL of the last accepted one only clears focus, so rapid repeated taps cannot
        // open a second picker.
        mBeginVacationEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (System.currentTimeMillis() - lastEditClick < CLICK_INTERVAL) {
                mBeginVacationEditText.clearFocus();
                return;
            }
            lastEditClick = System.currentTimeMillis();
            if (hasFocus) {
                ((BaseActivity) getActivity()).hideKeyboard();
                chooseBeginDate(mBeginVacationEditText);
            }
        });
        mBeginVacationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty begin date enables the end field. Nothing here disables it again;
                // cleanFields does that.
                if (!s.toString().equals("")) {
                    mEndVacationEditText.setEnabled(true);
                }
            }
        });
        mEndVacationEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (System.currentTimeMillis() - lastEditClick < CLICK_INTERVAL) {
                mEndVacationEditText.clearFocus();
                return;
            }
            lastEditClick = System.currentTimeMillis();
            if (hasFocus) {
                ((BaseActivity) getActivity()).hideKeyboard();
                chooseEndDate(mEndVacationEditText);
            }
        });
        mEndVacationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing or setting the end date changes whether the form is complete.
                unlockSaveButton();
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the 3000-character limit on each edit.
                unlockSaveButton();
            }
        });
        mCommentEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mCommentEditText != null) {
                // The date fields hide the keyboard when they gain focus, so it is forced open
                // when the comment field gains focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                imm.showSoftInput(mCommentEditText, InputMethodManager.SHOW_FORCED);
            }
        });
        mSendApplicationButton.setOnClickListener(v -> {
            // Taps closer than CLICK_INTERVAL (500 ms) to the previous accepted tap are dropped.
            if (System.currentTimeMillis() - lastClick < CLICK_INTERVAL) return;
            lastClick = System.currentTimeMillis();
            verifyApplication();
            // Kept disabled after a send. It comes back through showWarningDialog, enableButton,
            // or any edit that calls unlockSaveButton.
            mSendApplicationButton.setEnabled(false);
        });
        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any drawer movement takes focus off the comment field.
                if (slideOffset > 0 && mCommentEditText != null) {
                    mCommentEditText.clearFocus();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Restores the arrow icon for the saved expanded state before the first tap.
        mExpandVacationData.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
        mExpandVacationData.setOnClickListener(view -> {
            isExpanded = !isExpanded;
            mExpandVacationData.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
            // Redraws the statistics so that expandedInfo applies the new isExpanded value.
            expand(isExpanded);
        });

        setTopMarginForToolBar();
        unlockSaveButton();
        updateUI();
    }

    /**
     * Re-reads the statistics from DatabaseHelper on every call and does nothing unless there are
     * at least two entries; currentPeriods then keeps its old value. With five entries, indexes 3
     * and 4 are used.
     */
    public void updateUI() {
        mVacationStatistics = DatabaseHelper.getInstance().getVacationStatistic();
        if (mVacationStatistics != null && (mVacationStatistics.size()) >= 2) {
            List<VacationStatistic> currentTwoPeriods = new ArrayList<>();
            for (int i = mVacationStatistics.size() - 2; i < mVacationStatistics.size(); i++) {
                currentTwoPeriods.add(mVacationStatistics.get(i));
            }
            currentPeriods = currentTwoPeriods;
            // Order matters: displayRange may set the first period's days left to 0, and
            // displayDaysLeft, which runs after it, sums that changed value.
            displayRange(currentTwoPeriods);
            displayApprovedAndRequestedVacation(currentTwoPeriods);
            displayDaysSpent(currentTwoPeriods);
            displayDaysLeft(currentTwoPeriods);
            expandedInfo(currentTwoPeriods);
        }
    }


    /**
     * Builds the HTML labels for both periods; each label shows the dates or year and the days
     * left.
     */
    private void displayRange(List<VacationStatistic> currentTwoPeriods) {
        Calendar start1 = Calendar.getInstance();
        Calendar end1 = Calendar.getInstance();
        start1.setTime(currentTwoPeriods.get(0).getPeriodBeginDate());
        end1.setTime(currentTwoPeriods.get(0).getPeriodEndDate());
        Calendar start2 = Calendar.getInstance();
        Calendar end2 = Calendar.getInstance();
        start2.setTime(currentTwoPeriods.get(1).getPeriodBeginDate());
        end2.setTime(currentTwoPeriods.get(1).getPeriodEndDate());
        Calendar now = Calendar.getInstance();

        int start1_month = start1.get(Calendar.MONTH);
        int start2_month = start2.get(Calendar.MONTH);
        int end1_month = end1.get(Calendar.MONTH);
        int end2_month = end2.get(Calendar.MONTH);
        int start1_day = start1.get(Calendar.DAY_OF_MONTH);
        int start2_day = start2.get(Calendar.DAY_OF_MONTH);
        int end1_day = end1.get(Calendar.DAY_OF_MONTH);
        int end2_day = end2.get(Calendar.DAY_OF_MONTH);

        String first;
        String second = null;

        // A first period that has already ended gets its days left set to 0 on the list element
        // itself. Later readers see the 0, including displayDaysLeft and the date-range builders.
        if (currentTwoPeriods.get(0).getPeriodEndDate().getTime() < now.getTime().getTime()) {
            currentTwoPeriods.get(0).setVacationDaysLeft(0);
        }
        // When the first period covers exactly 1 January to 31 December, both periods are labelled
        // by year. A period from 01.01.2024 to 31.12.2024 shows as 2024.
        if (start1_day == 1 & start1_month == 0 & end1_month == 11 & end1_day == 31) {
            first = makeCurrentYearRange(end1.get(Calendar.YEAR), currentTwoPeriods.get(0).getVacationDaysLeft());
            second = makeCurrentYearRange(end2.get(Calendar.YEAR), currentTwoPeriods.get(1).getVacationDaysLeft());
        } else if (start2_month == 0 & end2_month == 11 & start2_day == 1 & end2_day == 31) {
            second = makeCurrentYearRange(end2.get(Calendar.YEAR), currentTwoPeriods.get(1).getVacationDaysLeft());
            first = makeRangeOfDates(getBoldText(sdf.format(currentTwoPeriods.get(0).getPeriodBeginDate())), getBoldText(sdf.format(currentTwoPeriods.get(0).getPeriodEndDate())), currentTwoPeriods.get(0).getVacationDaysLeft());
        } else {
            // When the second period has no days left, this leaves it null. The fallback below
            // then builds the same range, which makeRangeOfDates turns into the no-days text.
            second = currentTwoPeriods.get(1).getVacationDaysLeft() > 0 ? makeRangeOfDates(getBoldText(sdf.format(currentTwoPeriods.get(1).getPeriodBeginDate())), getBoldText(sdf.format(currentTwoPeriods.get(1).getPeriodEndDate())),
                    currentTwoPeriods.get(1).getVacationDaysLeft()) : null;

            if (currentTwoPeriods.get(0).getVacationDaysLeft() > 0) {
                // When the first period still has days left, its shown start moves six months
                // later. A period from 15.03.2023 to 14.03.2024 is shown as 15.09.2023 to
                // 14.03.2024.
                Calendar shownStart = Calendar.getInstance();
                shownStart.setTime(currentTwoPeriods.get(0).getPeriodBeginDate());
                shownStart.add(Calendar.MONTH, 6);
                first = makeRangeOfDates(getBoldText(sdf.format(shownStart.getTime())), getBoldText(sdf.format(currentTwoPeriods.get(0).getPeriodEndDate())), currentTwoPeriods.get(0).getVacationDaysLeft());
            } else {
                first = makeRangeOfDates(getBoldText(sdf.format(currentTwoPeriods.get(0).getPeriodBeginDate())), getBoldText(sdf.format(currentTwoPeriods.get(0).getPeriodEndDate())), currentTwoPeriods.get(0).getVacationDaysLeft());
            }
        }
        // The first period's label is hidden once its end date has passed.
        mFirstPeriod.setVisibility(end1.getTimeInMillis() < now.getTimeInMillis() ? View.GONE : View.VISIBLE);
        mFirstPeriod.setText(Html.fromHtml(first));
        second = null != second ? second : makeRangeOfDates(getBoldText(sdf.format(currentTwoPeriods.get(1).getPeriodBeginDate())), getBoldText(sdf.format(currentTwoPeriods.get(1).getPeriodEndDate())),
                currentTwoPeriods.get(1).getVacationDaysLeft());
        mSecondPeriod.setText(Html.fromHtml(second));
    }


    /**
     * Zero days selects the no-days text. Any other value, negative included, selects the
     * available text with a bold count and the day word from UtilsText.dayWordRU.
     */
    private String makeRangeOfDates(String start, String end, int daysLeft) {
        String s;
        if (daysLeft == 0) {
            s = String.format(getString(R.string.period_no_left_days), start, end);
        } else {
            s = String.format(getString(R.string.available_vacations), start, end, getBoldText(String.valueOf(daysLeft))
                    + " " + UtilsText.dayWordRU(daysLeft));
        }
        return s;
    }

    /**
     * Same split as makeRangeOfDates, but keyed on a bold year instead of a date range.
     */
    private String makeCurrentYearRange(int year, int vacationDays) {
        String yearRange;
        if (vacationDays == 0) {
            yearRange = String.format(getString(R.string.not_available_vacations_current_year), String.valueOf(getBoldText(String.valueOf(year))));
        } else {

            yearRange = String.format(getString(R.string.available_vacations_current_year), String.valueOf(getBoldText(String.valueOf(year))),
                    getBoldText(String.valueOf(vacationDays))
                            + " " + UtilsText.dayWordRU(vacationDays));
        }
        return yearRange;
    }

    private void displayDaysLeft(List<VacationStatistic> vacationStatistics) {
        // With 0 days left in an ended first period and 14 in the second, the total is 14.
        vacationsDaysLeft = vacationStatistics.get(0).getVacationDaysLeft() + vacationStatistics.get(1).getVacationDaysLeft();
    }

    private void displayApprovedAndRequestedVacation(List<VacationStatistic> vacationStatistics) {
        // Days approved but not yet spent across both periods. With approved 10 and 5 and spent 4
        // and 0, the result is 11. The text is set only when the value is above 0.
        int vacationsApproved = (vacationStatistics.get(0).getVacationDaysApproved() + vacationStatistics.get(1).getVacationDaysApproved())
                - (vacationStatistics.get(0).getVacationDaysSpent() + vacationStatistics.get(1).getVacationDaysSpent());
        if (vacationsApproved > 0) {
            mVacationsApproved.setText(String.format(getString(R.string.days_approved), vacationsApproved + " " + UtilsText.dayWordRU(vacationsApproved)));
        }
        // Only the first period's count of days under consideration is used.
        int vacationsRequested = vacationStatistics.get(0).getVacationDaysConsideration();
        if (vacationsRequested > 0) {
            mRequestedDays.setText(String.format(getString(R.string.days_requested), String.valueOf(vacationsRequested), " " + UtilsText.dayWordRU(vacationsRequested)));
        }
    }

    private void displayDaysSpent(List<VacationStatistic> vacationStatistics) {
        int vacationsSpentInFirstPeriod = vacationStatistics.get(0).getVacationDaysSpent();
        int vacationsSpentInSecondPeriod = vacationStatistics.get(1).getVacationDaysSpent();
        // Total spent across both periods; the text is set only when the total is above 0.
        int allVacationsSpent = vacationsSpentInFirstPeriod + vacationsSpentInSecondPeriod;
        if (allVacationsSpent > 0) {
            mDaysSpent.setText(String.format(getString(R.string.vacation_days_spent), String.valueOf(allVacationsSpent) + " " + UtilsText.dayWordRU(allVacationsSpent)));
        }
    }

    /**
     * Wraps text in bold black-font tags, for strings that are passed through Html.fromHtml.
     */
    private String getBoldText(String text) {
        return "<b><font color='#000000'>" +
                text +
                "</font></b>";
    }

    /**
     * Sets the toolbar through MainActivity: no overflow menu, the vacations title and the
     * navigation icon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.drawer_vacations));
        ((MainActivity) getActivity()).setNavIcon(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the database each time the fragment returns to the foreground, picking up
        // any statistics fetched meanwhile.
        updateUI();
    }

    /**
     * Enabled only when both dates are filled and the comment is at most 3000 characters. The text
     * colour follows the same condition: blue when enabled, grey otherwise.
     */
    public void unlockSaveButton() {
        mSendApplicationButton.setEnabled(!mBeginVacationEditText.getText().toString().equals("") &
                !mEndVacationEditText.getText().toString().equals("") &
                mCommentEditText.getText().length() <= numberOfCharacterInCommentField);
        mSendApplicationButton.setTextColor(!mBeginVacationEditText.getText().toString().equals("") &
                !mEndVacationEditText.getText().toString().equals("") &
                mCommentEditText.getText().length() <= numberOfCharacterInCommentField ?
                getResources().getColor(R.color.light_it_blue) : getResources().getColor(R.color.light_gray));
    }

    private void chooseBeginDate(EditText mEditText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The no-days check runs only on Lollipop and later. The toast is shown at most once
            // per NO_DAYS_TOAST_INTERVAL (5000 ms), but focus is always dropped.
            if (vacationsDaysLeft == 0) {
                if (System.currentTimeMillis() - lastNoDaysShow > NO_DAYS_TOAST_INTERVAL) {
                    lastNoDaysShow = System.currentTimeMillis();
                    Toast.makeText(getActivity(), getString(R.string.no_left_days), Toast.LENGTH_SHORT).show();
                }
                mEditText.clearFocus();
                return;
            }
            // The bundle holds MIN, MAX and, when a begin date exists, time for preselection. The
            // tag must match the lookup in onCreate.
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setArguments(getDateIntervalForBeginDate());
            datePickerFragment.setListener((datePicker, year, month, dayOfMonth) -> {
                setDateIntoView(mEditText, year, month, dayOfMonth);
                mEndVacationEditText.setText(null);
                mSelectedDays.setVisibility(View.GONE);

            });
            datePickerFragment.show(getFragmentManager(), "date_picker_fragment");
            // Dropping focus lets the next tap on the field gain focus again and reopen the
            // picker.
            mEditText.clearFocus();
        } else {
            // An empty field fails to parse; the exception is caught and the picker opens on
            // today.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar maxDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            // When neither period has days left, the bundle has no MIN, and Bundle.getLong returns
            // its default of 0 for a missing key.
            minDate.setTimeInMillis(getDateIntervalForBeginDate().getLong("MIN"));
            maxDate.setTimeInMillis(getDateIntervalForBeginDate().getLong("MAX"));
            DatePickerDialog datePickerDialog;
            // Created without a listener, which is attached on the next line; the tag matches the
            // older-version lookup in onCreate.
            datePickerDialog = DatePickerDialog.newInstance(null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                setDateIntoView(mEditText, year, monthOfYear, dayOfMonth);
                mEndVacationEditText.setText(null);
                mSelectedDays.setVisibility(View.GONE);
            });
            datePickerDialog.setMinDate(minDate);
            datePickerDialog.setMaxDate(maxDate);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.material_green));
            datePickerDialog.show(getActivity().getFragmentManager(), "date_picker_fragment");
            mEditText.clearFocus();
        }
    }

    private void chooseEndDate(EditText mEditText) {
        // Same structure as chooseBeginDate, but without the no-days check. The range comes from
        // getDateIntervalForEndDate, which is built from the begin date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setArguments(getDateIntervalForEndDate());
            datePickerFragment.setListener((datePicker, year, month, dayOfMonth) -> {
                setDateIntoView(mEditText, year, month, dayOfMonth);
                setSelectedDays();
                mSelectedDays.setVisibility(View.VISIBLE);

            });
            datePickerFragment.show(getFragmentManager(), "date_picker_fragment2");
            mEditText.clearFocus();
        } else {
            Calendar calendar = Calendar.getInstance();
            try {
                // Starts the picker on the current end date, or on today when the field is empty
                // and fails to parse.
                calendar.setTime(simpleDateFormatForUser.parse(mEndVacationEditText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar maxDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            minDate.setTimeInMillis(getDateIntervalForEndDate().getLong("MIN"));
            maxDate.setTimeInMillis(getDateIntervalForEndDate().getLong("MAX"));
            DatePickerDialog datePickerDialog;
            datePickerDialog = DatePickerDialog.newInstance(null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                setDateIntoView(mEditText, year, monthOfYear, dayOfMonth);
                setSelectedDays();
                mSelectedDays.setVisibility(View.VISIBLE);
            });
            datePickerDialog.setMinDate(minDate);
            datePickerDialog.setMaxDate(maxDate);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.material_green));
            datePickerDialog.show(getActivity().getFragmentManager(), "date_picker_fragment2");
            mEditText.clearFocus();
        }
    }

    /**
     * The month is zero-based, as the pickers deliver it: (2024, 6, 1) writes "01-07-2024".
     * Setting the text also fires the field's watchers.
     */
    public void setDateIntoView(EditText currentEditText, int year, int month, int day) {
        calendar.set(year, month, day);
        date = calendar.getTime();
        currentEditText.setText(simpleDateFormatForUser.format(date));
        unlockSaveButton();
    }

    /**
     * The send button is enabled only when both fields are non-empty, so this normally parses two
     * dates written by setDateIntoView. It then re-formats them for sending.
     */
    private Bundle getBundleForVacationApplication() {
        Date dateBegin = null, dateEnd = null;
        try {
            dateBegin = simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString());
            dateEnd = simpleDateFormatForUser.parse(mEndVacationEditText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Bundle mVacationApplicationBundle = new Bundle();
        mVacationApplicationBundle.putString("vacation_application_begin", sdfSendToServer.format(dateBegin));
        mVacationApplicationBundle.putString("vacation_application_end", sdfSendToServer.format(dateEnd));
        mVacationApplicationBundle.putString("vacation_application_comment", mCommentEditText.getText().toString());
        return mVacationApplicationBundle;
    }

    /**
     * Both verifyApplication and sendApplication build the same bundle and differ only in the
     * MainActivity method they call.
     */
    public void verifyApplication() {
        ((MainActivity) getActivity()).verifyVacationApplication(getBundleForVacationApplication());
    }

    public void sendApplication() {
        ((MainActivity) getActivity()).sendVacationApplication(getBundleForVacationApplication());
    }

    /**
     * While the vacation info dialog is open, the warning is not shown; only the flag is set, so
     * it can be shown later through showWarningDialog.
     */
    public void showWarnings() {
        if (getFragmentManager().findFragmentByTag("DialogFragInfoVacations") != null) {
            isWarnings = true;
        } else {
            showWarningDialog();
        }
    }

    /**
     * Clears the deferred flag, shows the warning and re-enables the send button that the click
     * handler disabled.
     */
    public void showWarningDialog() {
        isWarnings = false;
        DialogFragmentWarningVacationApplication dialogFragmentWarning = new DialogFragmentWarningVacationApplication();
        dialogFragmentWarning.show(getFragmentManager(), "WarningVacationApplication");
        mSendApplicationButton.setEnabled(true);
    }

    public void enableButton(boolean isEnable) {
        mSendApplicationButton.setEnabled(isEnable);
    }

    /**
     * Counts days inclusively. 01-07-2024 to 10-07-2024 is 9 days apart plus one, giving 10. The
     * millisecond difference is rounded to whole days, so a daylight-saving hour changes nothing.
     */
    public void setSelectedDays() {
        // Runs only from end-date callbacks, after a begin date has already been set, so both
        // fields normally hold valid dates.
        Date begin = null, end = null;
        try {
            begin = simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString());
            end = simpleDateFormatForUser.parse(mEndVacationEditText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = end.getTime() - begin.getTime();
        int selectedDays = (int) Math.round(milliseconds / (double) TimeUnit.DAYS.toMillis(1)) + 1;
        mSelectedDays.setText(String.format(getString(R.string.selected_days), String.valueOf(selectedDays)) + " "
                + UtilsText.dayWordRU(selectedDays));
    }

    /**
     * MIN is today when the first period is still running and has days left. Otherwise it is the
     * start of the second period if that period has days left, and absent if neither has days.
     */
    private Bundle getDateIntervalForBeginDate() {
        Bundle bundle = new Bundle();
        if (currentPeriods.get(0).getPeriodEndDate().getTime() > new Date().getTime() &
                currentPeriods.get(0).getVacationDaysLeft() > 0) {
            bundle.putLong("MIN", new Date().getTime());
        } else if (currentPeriods.get(1).getVacationDaysLeft() > 0) {
            bundle.putLong("MIN", currentPeriods.get(1).getPeriodBeginDate().getTime());
        }
        // MAX is the earlier of one year from now and the end of the period that still has days,
        // the second period taking priority. On 10.05.2024, with a second period ending 31.12.2024
        // that has days left, MAX is 31.12.2024.
        Calendar max = Calendar.getInstance();
        max.setTime(new Date());
        max.add(Calendar.YEAR, 1);
        long periodEnd = currentPeriods.get(1).getVacationDaysLeft() > 0 ? currentPeriods.get(1).getPeriodEndDate().getTime() :
                currentPeriods.get(0).getPeriodEndDate().getTime();
        long maxDate = max.getTimeInMillis() < periodEnd ? max.getTimeInMillis() : periodEnd;
        bundle.putLong("MAX", maxDate);
        if (!mBeginVacationEditText.getText().toString().equals("")) {
            try {
                bundle.putLong("time", simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * The end range starts at the begin date and spans the days left in the period that contains
     * the begin date.
     */
    private Bundle getDateIntervalForEndDate() {
        Bundle bundle = new Bundle();

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty begin field fails to parse, leaving MIN at 0 and the calendar on today.
        long minDate = 0;
        try {
            minDate = simpleDateFormatForUser.parse(mBeginVacationEditText.getText().toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A begin date on or after the second period's start uses that period's days left. With a
        // begin date of 01-07-2024 and 10 days left, MAX is 10-07-2024, which setSelectedDays
        // counts as 10 days.
        if (minDate >= currentPeriods.get(1).getPeriodBeginDate().getTime()) {
            calendar.add(Calendar.DAY_OF_MONTH, currentPeriods.get(1).getVacationDaysLeft() - 1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, currentPeriods.get(0).getVacationDaysLeft() - 1);
        }
        bundle.putLong("MIN", minDate);
        bundle.putLong("MAX", calendar.getTimeInMillis());
        if (!mEndVacationEditText.getText().toString().equals("")) {
            try {
                bundle.putLong("time", simpleDateFormatForUser.parse(mEndVacationEditText.getText().toString()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }


    /**
     * Shows each detail row only when isExpanded is true and that row's value is non-zero. The
     * per-period totals are shown whenever isExpanded is true.
     */
    private void expandedInfo(List<VacationStatistic> currentTwoPeriods) {
        mFirstPeriodGenerally.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        mSecondPeriodGenerally.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        String vacationsGeneralFirstPeriod = getBoldText(String.valueOf(currentTwoPeriods.get(0).getVacationDays()));
        mFirstPeriodGenerally.setText(Html.fromHtml(String.format(getString(R.string.available_generally), vacationsGeneralFirstPeriod)));
        String vacationsGeneralSecondPeriod = getBoldText(String.valueOf(currentTwoPeriods.get(1).getVacationDays()));
        mSecondPeriodGenerally.setText(Html.fromHtml(String.format(getString(R.string.available_generally), vacationsGeneralSecondPeriod)));
        String vacationsSpent = String.valueOf(currentTwoPeriods.get(0).getVacationDaysSpent());
        mDaysSpent.setText(String.format(getString(R.string.vacation_days_spent), vacationsSpent));
        mDaysSpent.setVisibility((isExpanded & currentTwoPeriods.get(0).getVacationDaysSpent() != 0) ? View.VISIBLE : View.GONE);
        String vacationsSpentTwo = String.valueOf(currentTwoPeriods.get(1).getVacationDaysSpent());
        mDaysSpentSecondPeriod.setText(String.format(getString(R.string.vacation_days_spent), vacationsSpentTwo));
        mDaysSpentSecondPeriod.setVisibility((isExpanded & currentTwoPeriods.get(1).getVacationDaysSpent() != 0) ? View.VISIBLE : View.GONE);
        String vacationsApproved = String.valueOf(currentTwoPeriods.get(0).getVacationDaysApproved());
        mVacationsApproved.setText(String.format(getString(R.string.days_approved), vacationsApproved));
        mVacationsApproved.setVisibility((isExpanded & currentTwoPeriods.get(0).getVacationDaysApproved() != 0) ? View.VISIBLE : View.GONE);
        String vacationsApprovedTwo = String.valueOf(currentTwoPeriods.get(1).getVacationDaysApproved());
        mDaysApprovedSecondPeriod.setText(String.format(getString(R.string.days_approved), vacationsApprovedTwo));
        mDaysApprovedSecondPeriod.setVisibility((isExpanded & currentTwoPeriods.get(1).getVacationDaysApproved() != 0) ? View.VISIBLE : View.GONE);
        int vacationsRequested = currentTwoPeriods.get(0).getVacationDaysConsideration();
        mRequestedDays.setText(String.format(getString(R.string.days_requested), String.valueOf(vacationsRequested), " "
                + UtilsText.dayWordRU(vacationsRequested)));
        mRequestedDays.setVisibility((vacationsRequested != 0 & isExpanded) ? View.VISIBLE : View.GONE);
        int vacationsRequestedTwo = currentTwoPeriods.get(1).getVacationDaysConsideration();
        mDaysRequestedSecondPeriod.setText(String.format(getString(R.string.days_requested), String.valueOf(vacationsRequestedTwo), " "
                + UtilsText.dayWordRU(vacationsRequestedTwo)));
        mDaysRequestedSecondPeriod.setVisibility((isExpanded & vacationsRequestedTwo != 0) ? View.VISIBLE : View.GONE);
    }

    private void expand(boolean isExpanded) { // visibility of the expanded rows is applied by redrawing everything
        updateUI();
    }

    @Override
    @NotNull
    public String getTAG() {
        return TAG;
    }

    public boolean isWarnings() {
        return isWarnings;
    }

    /**
     * Clearing the fields fires their watchers, so the send button is re-evaluated and turns
     * disabled. The end field stays disabled until a begin date is entered again.
     */
    public void cleanFields() {
        mBeginVacationEditText.setText(null);
        mEndVacationEditText.setText(null);
        mCommentEditText.setText(null);
        mSelectedDays.setVisibility(View.GONE);
        mEndVacationEditText.setEnabled(false);
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        // Null-checked because the layout may not be injected yet when this is called.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setEnabled(isRefreshEnabled);
    }

    @Override
    public void onRefresh() {
        ((MainActivity) getActivity()).getVacationsStatistic();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }
}
