/*
 * Lets the temporary user pick skills or hobbies from grouped, expandable lists and saves the
 * picks to the database. Two strings steer it: skillsHobbiesTag chooses between the skills and
 * hobbies adapters, and knowInform chooses which of the user's skill lists is edited and what the
 * toolbar title says. While the screen is open, the selection state lives in the adapters.
 * onSaveInstanceState copies that state out, onCreate reads it back into the fields, and updateUI
 * hands it to a fresh adapter. finishPicking merges the adapter's picks into the user, writes the
 * user with writeToDB and goes back.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.HobbiesAdapter;
import com.renlanix.lightitportal.adapters.SkillsAdapter;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.HobbiesSkillsData;
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentSkillsList extends BaseFragment {

    public final String TAG = "FragmentSkillsList";
    /**
     * SAVE_TAG and KNOW_INFORM are keys for both the arguments and the saved state, while KNOW and
     * INFORM are the values knowInform is compared with.
     */
    public static final String FRAGMENT_SKILLS_LIST = "fragment_skills_child_item";
    public static final String SAVE_TAG = "save_tag";
    public static final String KNOW_INFORM = "know_inform";
    public static final String INFORM = "inform";
    public static final String KNOW = "know";

    // ui
    private ExpandableListView mExpandableListView;
    /**
     * At most one adapter is built per updateUI call, and a null adapter tells finishPicking and
     * onSaveInstanceState that its mode was not shown.
     */
    private SkillsAdapter mSkillsAdapter;
    private HobbiesAdapter mExpandableListAdapter;
    private List<GroupSkillModel> mGroupSkillModels;
    private List<GroupHobbyModel> mGroupHobbyModels;

    /**
     * Selection state carried across recreation: id sets, model sets and lists of newly added
     * models, kept per mode. These fields only seed a new adapter, and the live state is the
     * adapter's own.
     */
    private Set<Long> mKnownSkillsIdSet = new HashSet<>();
    private Set<Long> mInformSkillsIdSet = new HashSet<>();
    private List<TechSkillModel> mAddedSkillsKnown = new LinkedList<>();
    private List<TechSkillModel> mAddedInfomSkills = new LinkedList<>();
    private Set<TechSkillModel> mKnownSkillsSet = new HashSet<>();
    private Set<TechSkillModel> mInformSkillsSet = new HashSet<>();
    private Set<Long> mHobbiesIdSet = new HashSet<>();
    private List<HobbyModel> mAddedHobbies = new LinkedList<>();
    private Set<HobbyModel> mHobbiesSet = new HashSet<>();
    // fields
    private String skillsHobbiesTag;
    private String knowInform;
    UserModel user;

    public FragmentSkillsList() { /* empty */ }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments take precedence: when they are present, the two mode strings in the saved
        // state are ignored.
        if (getArguments() != null) {
            skillsHobbiesTag = getArguments().getString(SAVE_TAG);
            knowInform = getArguments().getString(KNOW_INFORM);
        } else if (savedInstanceState != null) {
            skillsHobbiesTag = savedInstanceState.getString(SAVE_TAG);
            knowInform = savedInstanceState.getString(KNOW_INFORM);
        }
        // Picking state comes back from the bundle even when the mode strings came from the
        // arguments, under the same keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mKnownSkillsIdSet = (Set<Long>) savedInstanceState.getSerializable("KnownSkillsIdSet");
            mKnownSkillsSet = (Set<TechSkillModel>) savedInstanceState.getSerializable("KnownSkillsSet");
            mAddedSkillsKnown = (List<TechSkillModel>) savedInstanceState.getSerializable("AddedSkillsKnown");
            mInformSkillsIdSet = (Set<Long>) savedInstanceState.getSerializable("InformSkillsIdSet");
            mInformSkillsSet = (Set<TechSkillModel>) savedInstanceState.getSerializable("InformSkillsSet");
            mAddedInfomSkills = (List<TechSkillModel>) savedInstanceState.getSerializable("AddedInfomSkills");
            mHobbiesIdSet = (Set<Long>) savedInstanceState.getSerializable("HobbiesIdSet");
            mHobbiesSet = (Set<HobbyModel>) savedInstanceState.getSerializable("HobbiesSet");
            mAddedHobbies = (List<HobbyModel>) savedInstanceState.getSerializable("AddedHobbies");
        }
        // A blank value instead of null lets the equals check and the string switch run. Blank
        // reaches the default branches, giving the hobbies title and the inform branch of
        // finishPicking.
        if (knowInform == null) {
            knowInform = "";
        }
        // get user
        user = DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mExpandableListView must be found before updateUI, which sets the adapter on it.
        View view = inflater.inflate(R.layout.expandable_list, container, false);
        mExpandableListView = view.findViewById(R.id.expandable_skills);
        setTopMarginForToolBar();
        updateUI(skillsHobbiesTag);
        return view;
    }

    /**
     * Stores the tag so it is saved with the state, then loads the matching groups and builds a
     * new adapter on each call. A tag other than the two listed leaves the list without a new
     * adapter.
     */
    public void updateUI(String tag){
        skillsHobbiesTag = tag;
        switch (skillsHobbiesTag){
            // Skills mode reads all skill groups and builds a SkillsAdapter for the temporary user
            // and the current knowInform.
            case "loaded_skills":
                mGroupSkillModels = DatabaseHelper.getInstance().getGroupSkills();
                // Restored sets below replace the adapter's own only when they are non-empty, so a
                // first visit keeps whatever the constructor set up.
                mSkillsAdapter = new SkillsAdapter(getActivity(), mGroupSkillModels, user, knowInform);
                // set preconfigured sets
                if (!mKnownSkillsIdSet.isEmpty())
                    mSkillsAdapter.setmKnownSkillsIdSet(mKnownSkillsIdSet);
                if (!mInformSkillsIdSet.isEmpty())
                    mSkillsAdapter.setmInformSkillsIdSet(mInformSkillsIdSet);
                if (!mAddedSkillsKnown.isEmpty())
                    mSkillsAdapter.setmAddedSkillsKnown(mAddedSkillsKnown);
                if (!mAddedInfomSkills.isEmpty())
                    mSkillsAdapter.setmAddedInfomSkills(mAddedInfomSkills);
                if (!mKnownSkillsSet.isEmpty())
                    mSkillsAdapter.setmKnownSkillsSet(mKnownSkillsSet);
                if (!mInformSkillsSet.isEmpty())
                    mSkillsAdapter.setmInformSkillsSet(mInformSkillsSet);

                mExpandableListView.setAdapter(mSkillsAdapter);
                break;
            // Hobbies mode follows the same pattern with the hobby groups and the three hobby
            // state fields.
            case "loaded_hobbies":
                mGroupHobbyModels = DatabaseHelper.getInstance().getGroupHobbies();
                mExpandableListAdapter = new HobbiesAdapter(getActivity(), mGroupHobbyModels, user);
                // set preconfigured
                if (!mHobbiesIdSet.isEmpty())
                    mExpandableListAdapter.setmHobbiesIdSet(mHobbiesIdSet);
                if (!mAddedHobbies.isEmpty())
                    mExpandableListAdapter.setmAddedHobbies(mAddedHobbies);
                if (!mHobbiesSet.isEmpty())
                    mExpandableListAdapter.setmHobbiesSet(mHobbiesSet);

                mExpandableListView.setAdapter(mExpandableListAdapter);
                break;
        }
        // Returning false leaves the click unhandled, so the list still expands and collapses
        // groups itself.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }


    /**
     * Works on a fresh copy of the temporary user read from the database, not on the field. Each
     * list is walked from the end so that, if a removal shrinks it, entries not yet visited keep
     * their index. Example: the user knows skills with ids 3, 7 and 9, and the adapter's id set is
     * {3, 9}. Skill 7 is dropped, then the adapter's added skills are appended.
     */
    public void finishPicking() {

        UserModel user  = DatabaseHelper.getInstance().getUser(UserUtils.TEMP_USER_ID);
        if (mSkillsAdapter != null) {
            // The KNOW path writes and leaves here, while the inform path falls through to the
            // hobby step and the single write at the end.
            if (knowInform.equals(KNOW)) {
                Set<Long> skillsKnownIdSet = mSkillsAdapter.getKnownSkillsIdSet();
                Log.d(TAG, "skills known count " + mSkillsAdapter.getKnownSkillsSet().size());
                List<TechSkillModel> userSkillsKnow = user.getSkillsKnow();
                for (int i = userSkillsKnow.size() - 1; i >= 0; i--) {
                    TechSkillModel modelSkill = userSkillsKnow.get(i);
                    if (!skillsKnownIdSet.contains(modelSkill.getId())) {
                        user.removeSkillKnow(modelSkill);
                    }
                }

                // Appending after pruning leaves the kept existing skills first, followed by the
                // adapter's added list.
                user.addSkillsKnow(mSkillsAdapter.getAddedSkillsKnown());
                writeToDB(user);
                ((MainActivity) getActivity()).onBackPressed();
                return;
            } else {
                Set<Long> skillsInformIdSet = mSkillsAdapter.getInformSkillsIdSet();
                Log.d(TAG, "inform skills count " + mSkillsAdapter.getInformSkillsSet().size());
                List<TechSkillModel> userSkillsInform = user.getSkillsInform();
                for (int i = userSkillsInform.size() - 1; i >= 0; i--) {
                    TechSkillModel modelSkill = userSkillsInform.get(i);
                    if (!skillsInformIdSet.contains(modelSkill.getId())) {
                        user.removeSkillInform(modelSkill);
                    }
                }
                user.addSkillsInform(mSkillsAdapter.getAddedInfomSkills());
            }
        }

        // The same remove-then-append merge is applied to hobbies, keyed by hobby id.
        if (mExpandableListAdapter != null) {
            Set<Long> hobbiesIdSet = mExpandableListAdapter.getHobbiesIdSet();
            Log.d(TAG, "inform skills count " + mExpandableListAdapter.getHobbiesSet().size());
            List<HobbyModel> userHobbies = user.getHobbies();
            for (int i = userHobbies.size() - 1; i >= 0; i--) {
                HobbyModel hobby = userHobbies.get(i);
                if (!hobbiesIdSet.contains(hobby.getId())) {
                    user.removeHobby(hobby);
                }
            }
            user.addHobbies(mExpandableListAdapter.getAddedHobbies());
        }
        writeToDB(user);
        ((MainActivity) getActivity()).onBackPressed();
    }

    /**
     * Saves the user first, then the skill and hobby rows that DBUtils extracts from a one-element
     * user list, then the join rows linking them to the user.
     */
    private void writeToDB(UserModel user) {
        List<UserModel> usersToUpdate = new ArrayList<>();
        usersToUpdate.add(user);
        // add user skills hobbies
        DatabaseHelper.getInstance().addUser(user);

        HobbiesSkillsData hobbiesSkillsData = DBUtils.prepareHobbySkillsBeforeAddingToDB(
                usersToUpdate);

        DatabaseHelper.getInstance().addSkills(hobbiesSkillsData.getSkills());
        DatabaseHelper.getInstance().addHobbies(hobbiesSkillsData.getHobbies());

        DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(hobbiesSkillsData);
    }


    // toolbar title depends on the picking mode
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        // Any knowInform other than KNOW or INFORM, including the blank default, gets the hobbies
        // title.
        switch (knowInform) {
            case KNOW:
                ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.skills_know));
                break;
            case INFORM:
                ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.skills_inform));
                break;
            default:
                ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.hobbies));
        }

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.skill_hobby, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save tags
        outState.putString(SAVE_TAG, skillsHobbiesTag);
        outState.putString(KNOW_INFORM, knowInform);
        // save states
        List<TechSkillModel> skillsModel = new ArrayList<>();
        // State is saved only for a mode that built an adapter. The keys match those read back in
        // onCreate, and each value is cast to Serializable for putSerializable.
        if (mSkillsAdapter != null) {
            outState.putSerializable("KnownSkillsIdSet", (Serializable) mSkillsAdapter.getKnownSkillsIdSet());
            outState.putSerializable("KnownSkillsSet", (Serializable) mSkillsAdapter.getKnownSkillsSet());
            outState.putSerializable("AddedSkillsKnown", (Serializable) mSkillsAdapter.getAddedSkillsKnown());
            outState.putSerializable("InformSkillsIdSet", (Serializable) mSkillsAdapter.getInformSkillsIdSet());
            outState.putSerializable("InformSkillsSet", (Serializable) mSkillsAdapter.getInformSkillsSet());
            outState.putSerializable("AddedInfomSkills", (Serializable) mSkillsAdapter.getAddedInfomSkills());
        }
        if (mExpandableListAdapter != null) {
            outState.putSerializable("HobbiesIdSet", (Serializable) mExpandableListAdapter.getHobbiesIdSet());
            outState.putSerializable("HobbiesSet", (Serializable) mExpandableListAdapter.getHobbiesSet());
            outState.putSerializable("AddedHobbies", (Serializable) mExpandableListAdapter.getAddedHobbies());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every return to this screen, not just the first, so the keyboard and navigation icon
     * are reset after coming back from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideKeyboard();
        ((MainActivity) getActivity()).setNavIcon(false);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}
