/*
 * Shows users' birthdays as a scrolling list and keeps a month spinner and a year spinner, which
 * live in the host activity's toolbar, in step with the scroll position. User lists come from a
 * view model shared with the activity. Each update sets every user's birth month, then fills the
 * adapter and, on first creation, scrolls to the first birthday of the current-week range.
 * Scrolling moves the month spinner and steps or grows the year spinner at year borders. Picking
 * from a spinner scrolls the list to the month's position plus the list size times the year index.
 * The year list, selected year, scroll target and first-creation flag are kept in the saved
 * instance state.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.BirthdayCalendarAdapter;
import com.renlanix.lightitportal.adapters.YearChanged;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.view_models.BirthdaysListVM;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * fragment used for showing birthdays calendar in list form
 */
@EFragment(R.layout.fragment_birthday_calendar)
public class FragmentBirthdayCalendar extends BaseListFragment {

    public static final String TAG = "FragmentBirthday";
    /**
     * Keys into the saved-state Bundle, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String IS_FIRST_TIME_CREATED = "isFirstCreated";
    private static final String YEARS_ARRAY = "years_array";
    private static final String YEAR_SELECTED = "year_selected";
    private static final String SCROLL_TO_CURRENT = "scroll_to_current";
    private static final String SCROLL_TO_TOP = "scroll_to_top";
    private static final String IS_USERS_LOADED = "is_users_loaded";
    @ViewById(R.id.calendar_view)
    RecyclerView mCalendarView;
    private ArrayAdapter<String> mYearArrayAdapter;
    private ArrayAdapter<CharSequence> mStringArrayAdapter;
    /**
     * Stays false until the month spinner has fired once after its listener is set; that first
     * event only sets the flag, so the selection made during setup does not scroll the list.
     */
    private boolean isFirst;
    /**
     * Same role as isFirst, for the year spinner's listener.
     */
    private boolean isFirstYear;
    private Calendar mCalendar = Calendar.getInstance();
    private Spinner mMonthForBirthdayPicker;
    private Spinner mYearForBirthdayPicker;
    private LinearLayout mContainerForMonthPicker;
    private TextView mCurrentYearTextView;
    /**
     * pastVisiblesItems holds the first visible adapter position, refreshed on each onScrolled
     * call.
     */
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Fixed when the fragment is built; year spinner entry i shows currentYear + i.
     */
    private int currentYear = mCalendar.get(Calendar.YEAR);
    private List<UserModel> mUserModels;
    /**
     * The last RecyclerView scroll state; the spinner listeners scroll the list only when it is
     * SCROLL_STATE_IDLE, so selections made from onScrolled during a scroll do not make the list
     * jump.
     */
    private int scrollState;
    private BirthdayCalendarAdapter mBirthdayCalendarAdapter;
    /**
     * True until the first scroll to the current week; it is saved, so a recreated fragment does
     * not scroll there again.
     */
    private boolean isFirstCreated = true;
    private boolean isUsersRequested;
    private int yearSelected;
    /**
     * Set by the adapter's YearChanged callbacks and compared with the year spinner's item count
     * in onScrolled.
     */
    private int mYear;
    /**
     * Starts with one entry; a single entry shows the plain year text instead of the year spinner.
     */
    private String[] yearArray = new String[1];
    /**
     * Adapter position of the current week, from getBirthdayPosition, reused by
     * scrollToCurrentWeek.
     */
    private int scrollToCurrent;
    /**
     * Set by rememberScrollToCurrentWeek and used up in the next onResume.
     */
    boolean scrollToTop = false;
    private BirthdaysListVM birthdaysListVM;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values replace the field defaults; with no saved state, only the current year
        // is put into the year list.
        if (savedInstanceState != null) {
            isFirstCreated = savedInstanceState.getBoolean(IS_FIRST_TIME_CREATED);
            yearArray = savedInstanceState.getStringArray(YEARS_ARRAY);
            yearSelected = savedInstanceState.getInt(YEAR_SELECTED);
            scrollToCurrent = savedInstanceState.getInt(SCROLL_TO_CURRENT);
            scrollToTop = savedInstanceState.getBoolean(SCROLL_TO_TOP);

        } else {
            yearArray[0] = String.valueOf(currentYear);
        }
        // Both flags start false, so the first selection event from each spinner after
        // setListenersForSpinners is swallowed.
        isFirst = false;
        isFirstYear = false;
        setHasOptionsMenu(true);
    }

    @Override
    @NotNull
    public String getTAG() {
        return TAG;
    }

    @AfterViews
    @Nullable
    public void onFullFill() {
        // The view model is scoped to the activity, and the observer uses the view's lifecycle.
        // Each emitted list replaces mUserModels and rebuilds the list through updateUI.
        birthdaysListVM = ViewModelProviders.of(getActivity()).get(BirthdaysListVM.class);
        birthdaysListVM.getData().observe(getViewLifecycleOwner(), userModels -> {
            mUserModels = userModels;
            updateUI();

        });

        // The spinner and container fields are set here, so this must run before any code below
        // that uses them.
        getToolbarViews();

        mCurrentYearTextView.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));
        mStringArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.moths, R.layout.spinner_item);

        mStringArrayAdapter.setDropDownViewResource(R.layout.my_simple_dropdown_item);
        mMonthForBirthdayPicker.setAdapter(mStringArrayAdapter);


        mYearArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, yearArray);
        mYearArrayAdapter.setDropDownViewResource(R.layout.my_simple_dropdown_item);
        mYearForBirthdayPicker.setAdapter(mYearArrayAdapter);
        // A one-entry year list hides the spinner and shows the year as text instead.
        mYearForBirthdayPicker.setVisibility(yearArray.length == 1 ? View.GONE : View.VISIBLE);
        mCurrentYearTextView.setVisibility(yearArray.length == 1 ? View.VISIBLE : View.GONE);
        /*
         *   Detect if recycle view item scroll change months and years
         *   update ui for mark months and year changes
         *
         * */
        mCalendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mCalendarView.getLayoutManager().getChildCount();
                totalItemCount = mCalendarView.getLayoutManager().getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mCalendarView.getLayoutManager()).findFirstVisibleItemPosition();

                // Adapter positions wrap around the user list, one pass per year: with 40 users,
                // position 95 maps to user 95 % 40 = 15.
                UserModel userModel = mUserModels.get(pastVisiblesItems % mUserModels.size());
                // Only a change of month at the top of the list updates the pickers; scrolling
                // within a month does nothing.
                if (mMonthForBirthdayPicker.getSelectedItemPosition() !=

                        userModel.getBirthDateMonth()) {
                    mMonthForBirthdayPicker.setSelection(userModel.getBirthDateMonth());

                    // The adapter reports more years than the spinner holds, so the year list is
                    // rebuilt with mYear entries.
                    if (mYear > mYearForBirthdayPicker.getCount()) {
                        yearIncrease(mYear);
                    } else if (dy < 0) {
                        if (mMonthForBirthdayPicker.getSelectedItemPosition() == 11) {
                            yearSelected = mYearForBirthdayPicker.getSelectedItemPosition()
                                    - 1;
                            mYearForBirthdayPicker.setSelection(
                                    mYearForBirthdayPicker.getSelectedItemPosition() - 1);
                        }
                    } else if (dy > 0) {
                        // Scrolling down into January moves to the next year. If the spinner
                        // already holds every reported year, it grows by one: with 2 entries and
                        // mYear 2, mYear becomes 3 and yearIncrease(3) selects index 2.
                        if (mMonthForBirthdayPicker.getSelectedItemPosition() == 0) {
                            if (mYear == mYearForBirthdayPicker.getCount()) {
                                mYear++;
                                yearIncrease(mYear);
                            } else {
                                yearSelected = mYearForBirthdayPicker.getSelectedItemPosition()
                                        + 1;
                                mYearForBirthdayPicker.setSelection(
                                        mYearForBirthdayPicker.getSelectedItemPosition() + 1);
                            }
                        }
                    }
                }


            }
        });
        // Listeners go on before the two setSelection calls below, and the first events they get
        // only set isFirst and isFirstYear.
        setListenersForSpinners();
        mYearForBirthdayPicker.setSelection(yearSelected);
        // Calendar.MONTH is zero-based, the same numbering setUsersBirthDays stores and onScrolled
        // compares with spinner positions.
        mMonthForBirthdayPicker.setSelection(mCalendar.get(Calendar.MONTH));
        setTopMarginForToolBar();


    }

    /*  Update view adapter after data loaded*/
    public void updateUI() {
        mContainerForMonthPicker.setVisibility(View.VISIBLE);
        // An empty list asks the activity to load users, once: the observer calls this method again
        // when the data arrives, and an empty answer is not asked for again.
        if (mUserModels.isEmpty()) {
            if (!isUsersRequested) ((MainActivity) getActivity()).getAllUsers();
            isUsersRequested = true;
            return;
        }
        // Birth months must be set before onScrolled compares them with the month spinner.
        setUsersBirthDays();

        // The first non-empty list creates the adapter; later lists replace its data and refresh
        // it.
        if (mBirthdayCalendarAdapter == null) {
            mBirthdayCalendarAdapter = new BirthdayCalendarAdapter(getActivity(), mUserModels);
            mCalendarView.setAdapter(mBirthdayCalendarAdapter);
        } else {
            mBirthdayCalendarAdapter.setAdapterData(mUserModels);
            mBirthdayCalendarAdapter.notifyDataSetChanged();
        }
        // Both callbacks store the reported year in mYear, which onScrolled checks against the
        // year spinner's size.
        mBirthdayCalendarAdapter.setYearChanged(new YearChanged() {

            @Override
            public void onYearIncreased(int year) {

                mYear = year;
            }

            @Override
            public void onYearChanged(int year) {
                mYear = year;
            }
        });
        if (mCalendarView.getAdapter() == null) {
            mCalendarView.setAdapter(mBirthdayCalendarAdapter);
        }
        // Scrolling to the current week happens once per fragment, not on every data update.
        if (isFirstCreated) {
            scrollToCurrent = getBirthdayPosition();
            mCalendarView.scrollToPosition(scrollToCurrent);
            isFirstCreated = false;
        }

    }

    /*
     *  change year picker position
     * */
    private void yearChanged(int position) {
        // Does nothing without a year adapter or when the position is past its last entry.
        if (mYearForBirthdayPicker.getAdapter() == null) {
            return;
        }
        if ((position >= mYearForBirthdayPicker.getAdapter().getCount())) {
            return;
        }
        mYearForBirthdayPicker.setSelection(position);
    }

    /*
     *  increase year picker range and change position
     * */
    private void yearIncrease(int yearRange) {
        // Rebuilds the year list from currentYear with yearRange entries and selects the last one:
        // yearRange 3 gives currentYear, currentYear + 1 and currentYear + 2, and selects index 2.
        yearArray = new String[yearRange];
        mCalendar.set(Calendar.YEAR, currentYear + yearRange);
        for (int i = 0; i < yearRange; i++) {
            yearArray[i] = String.valueOf(currentYear + i);
        }
        mYearForBirthdayPicker.setVisibility(yearArray.length == 0 ? View.GONE : View.VISIBLE);
        mCurrentYearTextView.setVisibility(yearArray.length == 0 ? View.VISIBLE : View.GONE);
        mYearArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, yearArray);
        mYearArrayAdapter.setDropDownViewResource(R.layout.my_simple_dropdown_item);
        mYearForBirthdayPicker.setAdapter(mYearArrayAdapter);
        yearSelected = yearRange - 1;
        mYearForBirthdayPicker.setSelection(yearRange - 1);
        mCurrentYearTextView.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));

    }

    /*
     * get position of  current week
     *
     * */
    int getBirthdayPosition() {

        // Finds the start of the range as the Saturday at midnight on or before today, assuming a
        // week that starts on Sunday. On a Wednesday the date goes back a week, then moves to that
        // week's Saturday, four days before today.
        Calendar now = Calendar.getInstance();
        final int currentDayOfTheWeek = now.get(Calendar.DAY_OF_WEEK);

        //Sunday is 1 in android
        if (currentDayOfTheWeek < Calendar.SATURDAY) {
            // Unless today is Saturday, the date moves back a week before being set to Saturday.
            now.setTimeInMillis(System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS);
        }

        now.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);



        Date rangeStart = now.getTime();


        // The range ends at the current time plus a fixed millisecond offset.
        List<UserModel> usersNextWeek = DatabaseHelper.getInstance().getBirthdaysOfTheWeek(rangeStart, new Date(System.currentTimeMillis() + 1471228928L));

        // With no birthdays in the range, the list starts at position 0.
        if (usersNextWeek.size() == 0) {
            return 0;
        }

        // Looks up the first returned user in mUserModels by equality; List.indexOf gives -1 when
        // no entry is equal.
        return mUserModels.indexOf(usersNextWeek.get(0));
    }

    /*
     *    Scroll to current week
     * */
    public void scrollToCurrentWeek() {
        // The selections are made before the listeners are replaced, and the flags are then reset.
        // Selection events delivered afterwards reach the new listeners and only set the flags, so
        // the list stays at scrollToCurrent.
        mYearForBirthdayPicker.setSelection(0);
        mMonthForBirthdayPicker.setSelection(mCalendar.get(Calendar.MONTH));
        mYearForBirthdayPicker.setOnItemSelectedListener(null);
        mMonthForBirthdayPicker.setOnItemSelectedListener(null);
        mCalendarView.scrollToPosition(scrollToCurrent);
        isFirstYear = false;
        isFirst = false;
        setListenersForSpinners();

    }

    /**
     * Defers the scroll to the current week until the next onResume, when the spinners and list
     * are shown again.
     */
    public void rememberScrollToCurrentWeek() {
        scrollToTop = true;

    }

    /**
     * Stores each user's zero-based birth month, reusing one Calendar for the whole list.
     */
    public void setUsersBirthDays() {
        Calendar calendar = Calendar.getInstance();
        for (UserModel userModel : mUserModels) {
            calendar.setTime(userModel.getBirthDay());

            userModel.setBirthDateMonth(calendar.get(Calendar.MONTH));

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollToTop) {
            scrollToTop = false;
            scrollToCurrentWeek();
        }
        // The month picker container stays hidden until the view model holds a list.
        mContainerForMonthPicker.setVisibility(birthdaysListVM.getData().getValue() == null ? View.GONE : View.VISIBLE);
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        ((MainActivity) getActivity()).setNavIcon(true);

    }

    @Override
    public void onPause() {

        ((MainActivity) getActivity()).collapsingToolbarHideable();
        // The container sits in the activity's toolbar, so it is hidden while this screen is
        // paused. The flags are reset so the first selection events after resuming are ignored.
        mContainerForMonthPicker.setVisibility(View.GONE);
        isFirst = false;
        isFirstYear = false;
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(null);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each value written here is read back in onCreate under the same key.
        outState.putBoolean(IS_FIRST_TIME_CREATED, isFirstCreated);
        outState.putStringArray(YEARS_ARRAY, yearArray);
        outState.putInt(YEAR_SELECTED, yearSelected);
        outState.putInt(SCROLL_TO_CURRENT, scrollToCurrent);
        outState.putBoolean(SCROLL_TO_TOP, scrollToTop);
        super.onSaveInstanceState(outState);

    }

    /*  collect all views from attached layout for convenient using*/
    private void getToolbarViews() {
        // The pickers and year text belong to MainActivity's layout; the fragment only keeps
        // references to them.
        mContainerForMonthPicker = ((MainActivity) getActivity()).getContainerForMonthPicker();
        mMonthForBirthdayPicker = ((MainActivity) getActivity()).getMonthForBirthdayPicker();
        mYearForBirthdayPicker = ((MainActivity) getActivity()).getYearForBirthdayPicker();
        mCurrentYearTextView = ((MainActivity) getActivity()).getCurrentYearTextView();
    }

    private void setListenersForSpinners() {
        /*
         *  Month picker listener
         * */
        mMonthForBirthdayPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Returns at once when the spinner reports no view.
                if (view == null) {
                    return;
                }

                // Scrolls only when armed, idle and backed by an adapter. The target is the
                // month's start position plus one list length per year index: with 40 users, a
                // month starting at 12 and year index 1 give 12 + 40 × 1 = 52.
                if (isFirst && scrollState == RecyclerView.SCROLL_STATE_IDLE && mBirthdayCalendarAdapter != null) {
                    int scrollTo = mBirthdayCalendarAdapter.getMonthsPositions(mMonthForBirthdayPicker.getSelectedItemPosition()) +
                            mBirthdayCalendarAdapter.getAdapterData().size() * (mYearForBirthdayPicker.getSelectedItemPosition());
                    ((LinearLayoutManager) (mCalendarView.getLayoutManager())).scrollToPositionWithOffset(scrollTo, 0);
                } else {
                    isFirst = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /*
         *  Year picker listener
         * */
        mYearForBirthdayPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (view == null) {
                    return;
                }
                Log.d(TAG, "Year picker year: " + String.valueOf(mYearArrayAdapter.getItem(position)));
                if (isFirstYear && scrollState == RecyclerView.SCROLL_STATE_IDLE && mBirthdayCalendarAdapter != null) {
                    // Scroll to selected position
                    if (yearSelected == position) {
                        mMonthForBirthdayPicker.setSelection(0);
                    }
                    int scrollTo = mBirthdayCalendarAdapter.getMonthsPositions(mMonthForBirthdayPicker.getSelectedItemPosition()) +
                            mBirthdayCalendarAdapter.getAdapterData().size() * position;
                    ((LinearLayoutManager) (mCalendarView.getLayoutManager()))
                            .scrollToPositionWithOffset(scrollTo, 0);
                    Log.d(TAG, "Year Scroll to: " + scrollTo);
                    // Records the index so the next pick of the same year is recognised above.
                    yearSelected = position;
                } else {
                    isFirstYear = true;
                }

                Log.d(TAG, "Year picker position: " + position + " id:" + id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

}
