/*
 * Shows one of four company-info pages inside one fragment: goal and mission, newcomer info, codex
 * and rules. The page is picked through a spinner that the host activity owns. afterView fills
 * that spinner and installs a listener, and each selection inflates a page layout and swaps it in
 * as the only child of the fragment's root view. splitText then turns newline-separated string
 * resources into one TextView per line. The spinner position and scroll offsets x and y are saved
 * in onSaveInstanceState and read back in onCreate, then reapplied when the same page is selected
 * again.
 */
package com.renlanix.lightitportal.fragments;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.app.ActivityCompat;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.UtilsText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

@EFragment(R.layout.fragment_about_company)
public class FragmentAboutCompany extends BaseFragment {
    public static final String TAG = "FragmentAboutCompany";

    /**
     * Bound when the fragment view is created, then re-pointed by openRules at the image inside
     * the freshly inflated rules page.
     */
    @ViewById(R.id.first_scheme)
    ImageView mFirstScheme;

    @ViewById(R.id.second_scheme)
    ImageView mSecondScheme;

    /**
     * The one scroll container whose offsets are read and restored for every page, not only rules.
     * It is null until onViewChanged binds it and again after onDestroyView.
     */
    @ViewById(R.id.about_scroll_view)
    NestedScrollView rulesScrollView;

    private static final String SPINNER_POSITION = "spinner_position";
    /**
     * Spinner positions; they must follow the order of entries in R.array.about_company_array,
     * since onItemSelected switches on them.
     */
    private static final int GOAL_MISSION = 0;
    private static final int NEW_COMER = 1;
    private static final int CODEX = 2;
    private static final int RULES = 3;

    private ArrayAdapter<CharSequence> mAboutCompanyAdapter;
    private Spinner mAboutCompanySpinner;

    private LinearLayout address;
    private TextView firstPhone;
    private TextView secondPhone;
    private TextView thirdPhone;

    private LinearLayout mRulesFirstList;
    private LinearLayout mRulesSecondList;
    private LinearLayout mRulesThirdList;
    private LinearLayout mRulesFourthList;

    private LinearLayout mCodexFirstList;
    private LinearLayout mCodexSecondList;
    private LinearLayout mCodexThirdList;
    private LinearLayout mCodexForthList;
    private LinearLayout mCodexFifthList;
    private LinearLayout mCodexSixthList;
    private LinearLayout mCodexSeventhList;
    private LinearLayout mCodexEightList;
    private LinearLayout mCodexNinthList;
    private LinearLayout mCodexTenthList;
    private LinearLayout mCodexEleventhList;
    private LinearLayout mCodexTwelfthList;
    private LinearLayout mCodexThirteenthList;
    private LinearLayout mCodexFourteenthList;

    private LinearLayout mMissionFirstList;
    private LinearLayout mMissionSecondList;
    private LinearLayout mMissionThirdList;
    private LinearLayout mMissionFourthList;

    /**
     * -1 means no page has been shown or restored yet, and afterView then skips restoring a
     * selection. Otherwise it is the last page shown, which onItemSelected compares with the new
     * position.
     */
    int spinnerPosition = -1;
    /**
     * Saved scroll offsets in pixels, taken when a scheme image is tapped or read from saved
     * state, and reused when the same page is shown again.
     */
    int x;
    int y;

    private View mainView;

    /**
     * Target size for the scheme images in pixels, converted from width and high in onCreate; at
     * density 2.0, 250 dp gives 500 px and 300 dp gives 600 px.
     */
    private int pxW;
    private int pxH;
    private int width = 250; //dp
    private int high = 300;  //dp

    /**
     * Top and bottom margin in pixels for each text row; textSize is passed to
     * TextView.setTextSize, which reads it as sp.
     */
    private int interval = 15;
    private int textSize = 14;
    /**
     * Shared layout params for first-level rows on every page. Each list builder resets its
     * margins, so any change here reaches all rows that use this object.
     */
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is read before any view exists so that afterView and onItemSelected can use it; on
        // a first launch spinnerPosition stays -1 and x, y stay 0.
        if (savedInstanceState != null) {
            spinnerPosition = savedInstanceState.getInt(SPINNER_POSITION);
            x = savedInstanceState.getInt("x");
            y = savedInstanceState.getInt("y");
        }

        // The conversion runs once per instance and the cast truncates any fraction.
        Resources r = getActivity().getResources();
        pxW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                r.getDisplayMetrics());
        pxH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, high,
                r.getDisplayMetrics());
        // Needed so onCreateOptionsMenu runs, which hides the overflow menu and clears the title.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setTopMarginForToolBar();
        // The spinner lives in the activity's toolbar, so it is fetched from MainActivity rather
        // than from this fragment's layout.
        mAboutCompanySpinner = ((MainActivity) getActivity()).getAboutCompanySpinner();
        mAboutCompanySpinner.setVisibility(View.VISIBLE);
        // y of 0 means there is nothing to restore. post delays the scroll until after the next
        // layout pass, when the content has its height.
        if (rulesScrollView != null && y != 0) {
            rulesScrollView.post(() -> rulesScrollView.scrollTo(x, y));

        }
        // If this returns null, FragmentAboutCompany_ inflates fragment_about_company itself.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    public void afterView() {
        mainView = getView();
        mAboutCompanySpinner = ((MainActivity) getActivity()).getAboutCompanySpinner();

        mAboutCompanyAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.about_company_array, R.layout.spinner_item);
        mAboutCompanyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAboutCompanySpinner.setAdapter(mAboutCompanyAdapter);
        mAboutCompanySpinner.setVisibility(View.VISIBLE);

        // The saved page is restored only if one exists and differs from the current selection;
        // setSelection with an unchanged position would not trigger onItemSelected.
        if (spinnerPosition != -1) {
            if (mAboutCompanySpinner.getSelectedItemPosition() != spinnerPosition) {
                mAboutCompanySpinner.setSelection(spinnerPosition);
            }
        }

        mAboutCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the four constants loads no page, but spinnerPosition is
                // still updated below.
                switch (position) {
                    case GOAL_MISSION:
                        openGoalMission();
                        break;
                    case NEW_COMER:
                        openNewComer();
                        break;
                    case CODEX:
                        openCodex();
                        break;
                    case RULES:
                        openRules();
                        break;
                }
                // A different page starts at the top. Selecting the page already recorded posts a
                // scroll back to the saved x, y once the new layout is measured. Example: after
                // rotation spinnerPosition is restored as 3, the selection arrives with 3, and the
                // rules page returns to its old offset.
                if (spinnerPosition != position) {
                    rulesScrollView.scrollTo(0, 0);
                } else {
                    rulesScrollView.post(() -> rulesScrollView.scrollTo(x, y));
                }
                spinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Number kept while the CALL_PHONE request is pending; the next call made with permission
     * dials it instead of its own argument and clears it.
     */
    String tempNumber = null;

    public void call(String number) {
        // Without permission, nothing is dialed now: the number is stored and the activity asks
        // for the permission with the newcomer request code, so dialing waits for a later call.
        // ACTION_CALL places the call without a dialer confirmation.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            tempNumber = number;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MainActivity.MY_PERMISSIONS_REQUEST_CALL_PHONE_NEWCOMER);
        } else {
            if (tempNumber != null) {
                number = tempNumber;
                tempNumber = null;
            }
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }

    }

    private void setViewLayout(int resourceLayout) {
        // Inflating with a null parent means the page root's XML layout params are not applied.
        // Every child of the fragment root is then replaced, so containers looked up earlier
        // belong to a discarded page.
        mainView = ((LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE))
                .inflate(resourceLayout, null, false);
        ViewGroup root = (ViewGroup) getView();
        root.removeAllViews();
        root.addView(mainView);
    }

    /**
     * Jumps to a page from outside. y is cleared and spinnerPosition set first, so onItemSelected
     * sees an equal position and posts scrollTo(x, 0) instead of resetting to the top. If the
     * spinner already shows that position, setSelection triggers nothing.
     */
    public void openGoal(int position) {
        y = 0;
        spinnerPosition = position;
        mAboutCompanySpinner.setSelection(spinnerPosition);

    }

    final void openGoalMission() {
        // Each open method follows the same order: inflate the page, look up its containers in the
        // new view, then fill them.
        setViewLayout(R.layout.fragment_about_company_goal_mission);

        mMissionFirstList = (LinearLayout) getView().findViewById(R.id.mission_first_list);
        mMissionSecondList = (LinearLayout) getView().findViewById(R.id.mission_second_list);
        mMissionThirdList = (LinearLayout) getView().findViewById(R.id.mission_third_list);
        mMissionFourthList = (LinearLayout) getView().findViewById(R.id.mission_fourth_list);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(UtilsText.getColoredSpannable(getContext(), R.string.mission_goal_title_body, 6));
        ((TextView) getView().findViewById(R.id.mission_blue)).setText(sb, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb3 = new SpannableStringBuilder();
        sb3.append(UtilsText.getColoredSpannable(getContext(), R.string.mission_goal_title_body3, 4));
        ((TextView) getView().findViewById(R.id.target_blue)).setText(sb3, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb4 = new SpannableStringBuilder();
        sb4.append(UtilsText.getColoredSpannable(getContext(), R.string.mission_goal_footer, 2));
        ((TextView) getView().findViewById(R.id.we_blue)).setText(sb4, TextView.BufferType.SPANNABLE);

        // The four mission fields must be assigned before this call, because missionsList adds
        // rows to them.
        missionsList();
    }

    final void openNewComer() {
        setViewLayout(R.layout.fragment_about_company_newcomer);

        address = (LinearLayout) mainView.findViewById(R.id.newcomer_address_line);
        address.setOnClickListener(v -> {
            // A geo URI at 0,0 with a q parameter asks the map app to search for the address text;
            // setPackage limits the intent to that one app.
            Uri gmmIntentUri = Uri.parse("geo:0.0,0.0?q=" + getString(R.string.newcomer_address));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });


        firstPhone = (TextView) mainView.findViewById(R.id.newcomer_first_phone);
        secondPhone = (TextView) mainView.findViewById(R.id.newcomer_second_phone);
        thirdPhone = (TextView) mainView.findViewById(R.id.newcomer_third_phone);

        // Each row passes its number string resource to call, which handles the permission.
        firstPhone.setOnClickListener(v -> call(getString(R.string.newcomer_our_phone_1)));
        secondPhone.setOnClickListener(v -> call(getString(R.string.newcomer_our_phone_2)));
        thirdPhone.setOnClickListener(v -> call(getString(R.string.newcomer_our_phone_3)));

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(UtilsText.getColoredSpannable(getContext(), R.string.newcomer_our_goal, 2));
        ((TextView) getView().findViewById(R.id.newcomer_we)).setText(sb, TextView.BufferType.SPANNABLE);
    }

    final void openCodex() {
        setViewLayout(R.layout.fragment_about_company_codex);

        // Fourteen containers; codexLists fills each with its own resource and indentation level.
        mCodexFirstList = (LinearLayout) getView().findViewById(R.id.codex_first_list);
        mCodexSecondList = (LinearLayout) getView().findViewById(R.id.codex_second_list);
        mCodexThirdList = (LinearLayout) getView().findViewById(R.id.codex_third_list);
        mCodexForthList = (LinearLayout) getView().findViewById(R.id.codex_forth_list);
        mCodexFifthList = (LinearLayout) getView().findViewById(R.id.codex_fifth_list);
        mCodexSixthList = (LinearLayout) getView().findViewById(R.id.codex_sixth_list);
        mCodexSeventhList = (LinearLayout) getView().findViewById(R.id.codex_seventh_list);
        mCodexEightList = (LinearLayout) getView().findViewById(R.id.codex_eight_list);
        mCodexNinthList = (LinearLayout) getView().findViewById(R.id.codex_ninth_list);
        mCodexTenthList = (LinearLayout) getView().findViewById(R.id.codex_tenth_list);
        mCodexEleventhList = (LinearLayout) getView().findViewById(R.id.codex_eleventh_list);
        mCodexTwelfthList = (LinearLayout) getView().findViewById(R.id.codex_twelfth_list);
        mCodexThirteenthList = (LinearLayout) getView().findViewById(R.id.codex_thirteenth_list);
        mCodexFourteenthList = (LinearLayout) getView().findViewById(R.id.codex_fourteenth_list);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(UtilsText.getColoredSpannable(getContext(), R.string.codex_welcomes, 17));
        ((TextView) getView().findViewById(R.id.codex_lightid)).setText(sb, TextView.BufferType.SPANNABLE);

        codexLists();
    }

    final void openRules() {
        setViewLayout(R.layout.fragment_about_company_rules);

        mRulesFirstList = (LinearLayout) getView().findViewById(R.id.rules_first_list);
        mRulesSecondList = (LinearLayout) getView().findViewById(R.id.rules_second_list);
        mRulesThirdList = (LinearLayout) getView().findViewById(R.id.rules_third_list);
        mRulesFourthList = (LinearLayout) getView().findViewById(R.id.rules_fourth_list);

        // Re-pointed at the images in the newly inflated rules page, because the click listeners
        // and image loading below need those views.
        mFirstScheme = (ImageView) mainView.findViewById(R.id.first_scheme);
        mSecondScheme = (ImageView) mainView.findViewById(R.id.second_scheme);

        mFirstScheme.setOnClickListener(v -> {
            // The current offsets are saved before the scheme screen opens, so returning to this
            // page restores the same spot through onItemSelected; the "image" key carries the
            // drawable id for openSchema.
            x = rulesScrollView.getScrollX();
            y = rulesScrollView.getScrollY();
            Bundle args = new Bundle();
            args.putInt("image", R.drawable.scheme1);
            ((MainActivity) getActivity()).openSchema(args);
        });

        mSecondScheme.setOnClickListener(v -> {
            x = rulesScrollView.getScrollX();
            y = rulesScrollView.getScrollY();
            Bundle args = new Bundle();
            args.putInt("image", R.drawable.scheme2);
            ((MainActivity) getActivity()).openSchema(args);
        });

        // Both schemes are loaded at pxW by pxH rather than at their full drawable size.
        ImageUtils.Companion.loadDrawableInto(mFirstScheme, getContext(), getResources().getDrawable(R.drawable.scheme1), pxW, pxH);
        ImageUtils.Companion.loadDrawableInto(mSecondScheme, getContext(), getResources().getDrawable(R.drawable.scheme2), pxW, pxH);

        rulesList();
    }

    @Override
    public void onStop() {
        // The spinner belongs to the activity, so it is hidden here or it would stay in the
        // toolbar for the next screen; onResume and onCreateOptionsMenu show it again.
        super.onStop();
        ((MainActivity) getActivity()).getAboutCompanySpinner().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        ((MainActivity) getActivity()).setNavIcon(true);
        mAboutCompanySpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).collapsingToolbarHideable();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity) getActivity()).showOverflowMenu(false);
        ((MainActivity) getActivity()).setActionBarTitle(null);
        mAboutCompanySpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Live view values are preferred. When the views are gone, for example after onDestroyView
        // nulls rulesScrollView, the last values held in the fields are saved instead.
        if (rulesScrollView!=null) {
            outState.putInt("x", rulesScrollView.getScrollX());
            outState.putInt("y", rulesScrollView.getScrollY());
        } else {
            outState.putInt("x", x);
            outState.putInt("y", y);
        }
        if (mAboutCompanySpinner != null) {
            outState.putInt(SPINNER_POSITION, mAboutCompanySpinner.getSelectedItemPosition());
        } else {
            outState.putInt(SPINNER_POSITION, spinnerPosition);
        }
        super.onSaveInstanceState(outState);
    }

    private void rulesList(){
        // Margins are set again here because the shared llp can be reused by any page builder.
        llp.setMargins(0, interval, 0, interval);

        splitText(R.string.static_page_vacations_text, mRulesFirstList, llp);
        splitText(R.string.static_page_late_text, mRulesSecondList, llp);
        splitText(R.string.static_page_relax_text, mRulesThirdList, llp);
        splitText(R.string.static_page_do_not_litter_text, mRulesFourthList, llp);
    }

    private void missionsList(){
        llp.setMargins(0, interval, 0, interval);

        splitText(R.string.mission_goal_people_tags, mMissionFirstList, llp);
        splitText(R.string.mission_goal_honest_tags, mMissionSecondList, llp);
        splitText(R.string.mission_goal_selfimprovement_tag, mMissionThirdList, llp);
        splitText(R.string.mission_goal_client_oriented_tag, mMissionFourthList, llp);
    }

    private void codexLists(){

        // Levels are shown by left indent: first-level rows use llp with no indent, second-level
        // rows use llp2 with 35 px and third-level rows use llp3 with 65 px. llp2 is shared by all
        // four second-level lists.
        llp.setMargins(0, interval, 0, interval);
        splitText(R.string.codex_welcomes_list, mCodexFirstList, llp);

        splitText(R.string.codex_organizational_list_1level, mCodexSecondList, llp);

        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp2.setMargins(35, interval, 0, interval);
        splitText(R.string.codex_organizational_list_2level, mCodexThirdList, llp2);

        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp3.setMargins(65, interval, 0, interval);
        splitText(R.string.codex_organizational_list_3level, mCodexForthList, llp3);

        splitText(R.string.codex_organizational_list_1level_end, mCodexFifthList, llp);

        splitText(R.string.codex_planning_list_1level, mCodexSixthList, llp);

        splitText(R.string.codex_planning_list_2level, mCodexSeventhList, llp2);

        splitText(R.string.codex_development_list_1level_part1, mCodexEightList, llp);

        splitText(R.string.codex_development_list_2level_part1, mCodexNinthList, llp2);

        splitText(R.string.codex_development_list_1level_part2, mCodexTenthList, llp);

        splitText(R.string.codex_development_list_2level_part2, mCodexEleventhList, llp2);

        splitText(R.string.codex_documentation_list, mCodexTwelfthList, llp);

        splitText(R.string.codex_tech_support_list, mCodexThirteenthList, llp);

        splitText(R.string.codex_tools_list, mCodexFourteenthList, llp);
    }

    private void splitText(int resourse, LinearLayout list, ViewGroup.LayoutParams llp){
        // The regex \n splits on newline characters, so "a\nb\nc" gives three rows. split drops
        // trailing empty pieces, and an empty string gives one empty row. Rows are appended, so
        // filling the same container twice would duplicate them; each setViewLayout supplies fresh
        // containers.
        String[] fText = (getString(resourse)).split("\\n");
        for(int i = 0; fText.length > i;i++){
            TextView text = new TextView(getActivity());
            text.setLayoutParams(llp);
            text.setTextColor(getResources().getColor(R.color.black));
            text.setTextSize(textSize);
            text.setText(fText[i]);
            list.addView(text);
        }
    }

    @NotNull
    @Override
    public String getTAG() {
        // The fixed tag returned to BaseFragment callers, matching the class name.
        return TAG;
    }
}
