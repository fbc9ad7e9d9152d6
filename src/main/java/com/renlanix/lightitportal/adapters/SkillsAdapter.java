/*
 * Drives an expandable list of skill groups in which each group expands into one flow of tappable
 * skill chips, working in "know" or "inform" mode depending on the tag passed in. The constructor
 * seeds id and model sets from the user's two skill lists. Rendering reads these sets to
 * pre-select chips and, in each mode, to hide skills already chosen in the other. Chip clicks
 * update the active mode's id set, model set and list of additions together. Callers read the
 * results back through the getters or the sorted getKnownSkills copy.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.SkillCheckBox;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.HobbiesSkillsData;
import com.renlanix.lightitportal.database.models.GroupSkillModel;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.flexbox.NestedFlexBoxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SkillsAdapter extends BaseExpandableListAdapter {

    /**
     * Id sets answer membership checks during rendering, and the model sets hold the same skills
     * as objects; every click keeps the two in step.
     */
    private Set<Long> mKnownSkillsIdSet = new HashSet<>();
    private Set<Long> mInformSkillsIdSet = new HashSet<>();
    /**
     * Skills selected through chip clicks in this adapter, in click order; a deselect removes the
     * entry again.
     */
    private List<TechSkillModel> mAddedSkillsKnown = new LinkedList<>();
    private List<TechSkillModel> mAddedInfomSkills = new LinkedList<>();
    private Set<TechSkillModel> mKnownSkillsSet = new HashSet<>();
    private Set<TechSkillModel> mInformSkillsSet = new HashSet<>();
    private List<GroupSkillModel> mGroupSkillModels;
    private LayoutInflater mInflater;
    private UserModel mUserModel;
    /**
     * Chooses the rendering mode in getChildView: "know" or "inform"; any other value leaves child
     * views unpopulated.
     */
    private String tag;

    public SkillsAdapter(Context context, List<GroupSkillModel> GroupSkillModels, UserModel userModel, String tag) {
        mGroupSkillModels = GroupSkillModels;
        // Seeds both the id set and the model set, so pre-selection at render time matches the
        // user's stored skills; the added lists start empty because nothing has been clicked yet.
        for (TechSkillModel skillModel : userModel.getSkillsKnow()) {
            mKnownSkillsIdSet.add(skillModel.getId());
            mKnownSkillsSet.add(skillModel);
        }
        for (TechSkillModel skillModel : userModel.getSkillsInform()) {
            mInformSkillsIdSet.add(skillModel.getId());
            mInformSkillsSet.add(skillModel);
        }
        mInflater = LayoutInflater.from(context);
        mUserModel = userModel;
        this.tag = tag;
    }

    @Override
    public int getGroupCount() {
        return mGroupSkillModels.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Each group has exactly one child row, a flex layout holding every skill of the group, so
        // childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return mGroupSkillModels.get(groupPosition);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // With childPosition 0 this yields the group's first skill, not the whole chip row that
        // getChildView draws.
        return mGroupSkillModels.get(groupPosition).getSkills().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return mGroupSkillModels.get(groupPosition).getSkills().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_skills_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.text_view_expandable)).setText(mGroupSkillModels.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view, parent, false);
        }
        // A switch on a String calls equals on it, so tag must be non-null or this throws
        // NullPointerException.
        switch (tag) {
            case "know":
                showKownSkills(groupPosition, convertView);
                break;
            case "inform":
                showInformSkills(groupPosition, convertView);
                break;
            default:
                break;
        }
        return convertView;
    }

    private void showKownSkills(final int groupPosition, View convertView) {
        NestedFlexBoxLayout nestedFlexBoxLayout = (NestedFlexBoxLayout) convertView.findViewById(R.id.GridView_toolbar);
        // The convertView may be recycled from another group, so old chips are cleared before this
        // group's chips are added.
        nestedFlexBoxLayout.removeAllViews();
        for (TechSkillModel skillModel : mGroupSkillModels.get(groupPosition).getSkills()) {
            // In know mode a skill is offered only if it is not already in the inform id set.
            if (mInformSkillsIdSet.contains(skillModel.getId())) {
                continue;
            }
            View skillView = mInflater.inflate(R.layout.hobby_skill_text_item, null, false);
            // Here v and skillView are the same chip. After select(), the chip's resulting
            // selected state decides the outcome: selected adds the skill to the known id set,
            // model set and added list, and unselected removes it from all three. Removal from the
            // model set and list relies on TechSkillModel equality.
            skillView.setOnClickListener(v -> {
                ((SkillCheckBox) v).select();

                int resourceId =
                        v.isSelected() ?
                                R.drawable.skills_hobbies_background_checked :
                                R.drawable.skills_hobbies_background;
                v.setBackgroundResource(resourceId);
                if (skillView.isSelected()) {
                    mKnownSkillsIdSet.add(skillModel.getId());
                    mKnownSkillsSet.add(skillModel);
                    mAddedSkillsKnown.add(skillModel);
                } else {
                    mKnownSkillsIdSet.remove(skillModel.getId());
                    mKnownSkillsSet.remove(skillModel);
                    mAddedSkillsKnown.remove(skillModel);
                }
            });
            ((SkillCheckBox) skillView).setText(skillModel.getName());
            // Pre-selects chips for skills already in the known id set, including ones clicked
            // earlier, so a chip keeps its state when the group is redrawn.
            if (mKnownSkillsIdSet.contains(skillModel.getId())) {
                ((SkillCheckBox) skillView).select();
                int resourceId =
                        skillView.isSelected() ?
                                R.drawable.skills_hobbies_background_checked :
                                R.drawable.skills_hobbies_background;
                skillView.setBackgroundResource(resourceId);
            }
            nestedFlexBoxLayout.addView(skillView);
        }
    }

    /**
     * Mirror of showKownSkills for inform mode: it hides skills in the known id set and records
     * clicks in the inform collections.
     */
    private void showInformSkills(final int groupPosition, View convertView) {
        NestedFlexBoxLayout nestedFlexBoxLayout = (NestedFlexBoxLayout) convertView.findViewById(R.id.GridView_toolbar);
        nestedFlexBoxLayout.removeAllViews();
        for (TechSkillModel skillModel : mGroupSkillModels.get(groupPosition).getSkills()) {
            if (mKnownSkillsIdSet.contains(skillModel.getId())) {
                continue;
            }
            View skillView = mInflater.inflate(R.layout.hobby_skill_text_item, null, false);
            skillView.setOnClickListener(v -> {
                ((SkillCheckBox) v).select();
                int resourceId =
                        v.isSelected() ?
                                R.drawable.skills_hobbies_background_checked :
                                R.drawable.skills_hobbies_background;
                v.setBackgroundResource(resourceId);
                if (skillView.isSelected()) {
                    mInformSkillsIdSet.add(skillModel.getId());
                    mInformSkillsSet.add(skillModel);
                    mAddedInfomSkills.add(skillModel);
                } else {
                    mInformSkillsIdSet.remove(skillModel.getId());
                    mInformSkillsSet.remove(skillModel);
                    mAddedInfomSkills.remove(skillModel);
                }
            });
            ((SkillCheckBox) skillView).setText(skillModel.getName());
            if (mInformSkillsIdSet.contains(skillModel.getId())) {
                ((SkillCheckBox) skillView).select();
                int resourceId =
                        skillView.isSelected() ?
                                R.drawable.skills_hobbies_background_checked :
                                R.drawable.skills_hobbies_background;
                skillView.setBackgroundResource(resourceId);
            }
            nestedFlexBoxLayout.addView(skillView);
        }
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Children report as not selectable; chip taps are handled by each chip's own click
        // listener instead.
        return false;
    }

    /**
     * Getters hand out the adapter's own collections, not copies, so later chip clicks keep
     * changing what a caller holds.
     */
    public Set<Long> getKnownSkillsIdSet() {
        return mKnownSkillsIdSet;
    }

    public Set<TechSkillModel> getKnownSkillsSet() {
        return mKnownSkillsSet;
    }

    public List<TechSkillModel> getAddedSkillsKnown() {
        return mAddedSkillsKnown;
    }

    public Set<Long> getInformSkillsIdSet() {
        return mInformSkillsIdSet;
    }

    public Set<TechSkillModel> getInformSkillsSet() {
        return mInformSkillsSet;
    }

    public List<TechSkillModel> getAddedInfomSkills() {
        return mAddedInfomSkills;
    }

    /**
     * Setters swap in a collection that later renders and clicks read and write. Replace an id set
     * together with its model set and added list so they describe the same skills.
     */
    public void setmKnownSkillsIdSet(Set<Long> mKnownSkillsIdSet) {
        this.mKnownSkillsIdSet = mKnownSkillsIdSet;
    }

    public void setmInformSkillsIdSet(Set<Long> mInformSkillsIdSet) {
        this.mInformSkillsIdSet = mInformSkillsIdSet;
    }

    public void setmAddedSkillsKnown(List<TechSkillModel> mAddedSkillsKnown) {
        this.mAddedSkillsKnown = mAddedSkillsKnown;
    }

    public void setmAddedInfomSkills(List<TechSkillModel> mAddedInfomSkills) {
        this.mAddedInfomSkills = mAddedInfomSkills;
    }

    public void setmKnownSkillsSet(Set<TechSkillModel> mKnownSkillsSet) {
        this.mKnownSkillsSet = mKnownSkillsSet;
    }

    public void setmInformSkillsSet(Set<TechSkillModel> mInformSkillsSet) {
        this.mInformSkillsSet = mInformSkillsSet;
    }

    /**
     * Returns a new list built from the known model set and ordered by the sign of the id
     * difference, so ids 7 and 3 come out as 3, 7. Changing the returned list does not touch the
     * adapter.
     */
    public List<TechSkillModel> getKnownSkills() {
        List<TechSkillModel> skills = new LinkedList<>();
        skills.addAll(mKnownSkillsSet);

        Collections.sort(skills, (TechSkillModel skill1, TechSkillModel skill2) -> (int) (skill1.getId() - skill2.getId()));

        return skills;
    }
    public List<TechSkillModel> getInformSkills () {return null;}

    /**
     * Stores the user first, then derives skills and hobbies from a one-user list, adds both, and
     * finally adds the join rows linking them to users.
     */
    private void writeToDB(UserModel userModel) {
        List<UserModel> users = new ArrayList<>();
        users.add(userModel);
        DatabaseHelper.getInstance().addUser(userModel);
        HobbiesSkillsData data = DBUtils.prepareHobbySkillsBeforeAddingToDB(users);
        DatabaseHelper.getInstance().addSkills(data.getSkills());
        DatabaseHelper.getInstance().addHobbies(data.getHobbies());
        DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(data);
    }

}
