/*
 * Shows hobby groups in an expandable list where each group row shows a category name and its
 * single child row lays out every hobby of that group as a toggleable chip in a flex layout. The
 * checked state lives in three collections: an id set, a model set and an ordered list. The
 * constructor seeds the id set from the user's hobbies, and the id set decides which chips render
 * checked on each bind. Chip clicks add to or remove from all three collections together. Callers
 * read the selection through the getters or swap the collections through the setters.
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
import com.renlanix.lightitportal.database.models.GroupHobbyModel;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.flexbox.NestedFlexBoxLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HobbiesAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<GroupHobbyModel> mGroupHobbyModels;
    private LayoutInflater mInflater;

    /**
     * Ids of checked hobbies; chip rendering reads only this set, so a hobby stays checked across
     * collapse and rebinding because the state lives here and not in the chip views.
     */
    private Set<Long> mHobbiesIdSet = new HashSet<>();
    /**
     * Hobbies in the order they were checked by clicks; hobbies seeded from the user in the
     * constructor start out absent from it.
     */
    private List<HobbyModel> mAddedHobbies = new LinkedList<>();
    /**
     * Checked hobby models; adding and removing go through HobbyModel's equals and hashCode.
     */
    private Set<HobbyModel> mHobbiesSet = new HashSet<>();

    private UserModel mUserModel;

    public HobbiesAdapter(Context context, List<GroupHobbyModel> groupHobbyModels, UserModel userModel) {
        this.mContext = context;
        this.mGroupHobbyModels = groupHobbyModels;
        mInflater = LayoutInflater.from(context);
        this.mUserModel = userModel;

        // Seeds the checked state from the user's current hobbies, by id only, so the model set
        // and the ordered list start empty.
        for (HobbyModel hobbyModel : mUserModel.getHobbies()) {
            mHobbiesIdSet.add(hobbyModel.getId());
        }
    }


    @Override
    public int getGroupCount() {
        return mGroupHobbyModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child row, which holds all of the group's hobbies as chips.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupHobbyModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GroupHobbyModel groupHobbyModel = mGroupHobbyModels.get(groupPosition);
        return groupHobbyModel.getHobbies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied.
            convertView = mInflater.inflate(R.layout.fragment_skills_group_item, null);
        }
        TextView textView = convertView.findViewById(R.id.text_view_expandable);
        textView.setText(mGroupHobbyModels.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view, parent, false);
        }
        NestedFlexBoxLayout flexbox = convertView.findViewById(R.id.GridView_toolbar);
        // A recycled row may still hold chips from another group, so they are cleared before this
        // group's chips are added.
        flexbox.removeAllViews();
        List<HobbyModel> hobbyModels = mGroupHobbyModels.get(groupPosition).getHobbies();
        for (HobbyModel hobbyModel : hobbyModels) {
            // A fresh chip is inflated for every hobby on every bind; chips are never reused.
            SkillCheckBox hobbiesTextView = (SkillCheckBox) mInflater.inflate(R.layout.hobby_skill_text_item, null, false);
            hobbiesTextView.setOnClickListener(v -> {
                // The background and all three collections follow whatever selected state select()
                // leaves, so they stay in step with the chip.
                hobbiesTextView.select();
                v.setBackgroundResource(hobbiesTextView.isSelected() ? R.drawable.skills_hobbies_background_checked : R.drawable.skills_hobbies_background);
                if (hobbiesTextView.isSelected()) {
                    // The three collections are updated together so the id set, model set and
                    // ordered list agree.
                    mHobbiesIdSet.add(hobbyModel.getId());
                    mHobbiesSet.add(hobbyModel);
                    mAddedHobbies.add(hobbyModel);
                } else {
                    mHobbiesIdSet.remove(hobbyModel.getId());
                    mHobbiesSet.remove(hobbyModel);
                    mAddedHobbies.remove(hobbyModel);
                }
            });
            hobbiesTextView.setText(hobbyModel.getName());
            // Only a chip whose id is in the set gets select() on bind; its background is then
            // picked from the resulting state, the same way the click handler does it.
            if (mHobbiesIdSet.contains(hobbyModel.getId())) {
                hobbiesTextView.select();
                hobbiesTextView.setBackgroundResource(hobbiesTextView.isSelected() ? R.drawable.skills_hobbies_background_checked : R.drawable.skills_hobbies_background);
            }
            flexbox.addView(hobbiesTextView);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows aren't selectable as a whole; input goes through the chip click listeners.
        return false;
    }

    /**
     * Returns the live set, not a copy, so a caller's changes alter what the chips show on their
     * next bind.
     */
    public Set<Long> getHobbiesIdSet() {
        return mHobbiesIdSet;
    }

    public List<HobbyModel> getAddedHobbies() {
        return mAddedHobbies;
    }

    public Set<HobbyModel> getHobbiesSet() {
        return mHobbiesSet;
    }

    /**
     * Swapping the set does not redraw anything; chips bound afterwards read the new set.
     */
    public void setmHobbiesIdSet(Set<Long> mHobbiesIdSet) {
        this.mHobbiesIdSet = mHobbiesIdSet;
    }

    public void setmAddedHobbies(List<HobbyModel> mAddedHobbies) {
        this.mAddedHobbies = mAddedHobbies;
    }

    public void setmHobbiesSet(Set<HobbyModel> mHobbiesSet) {
        this.mHobbiesSet = mHobbiesSet;
    }

    /**
     * Writes the user first, then derives skills, hobbies and join rows from a one-element user
     * list and writes them in that order, so the join rows come after the entities they link.
     */
    private void writeToDB(UserModel userModel) {
        List<UserModel> users = new ArrayList<>();
        users.add(userModel);
        DatabaseHelper.getInstance().addUser(userModel);

        HobbiesSkillsData hobbiesSkillsData = DBUtils.prepareHobbySkillsBeforeAddingToDB(users);
        DatabaseHelper.getInstance().addSkills(hobbiesSkillsData.getSkills());
        DatabaseHelper.getInstance().addHobbies(hobbiesSkillsData.getHobbies());
        DatabaseHelper.getInstance().addJoinWithSkillsAndHobbiesUsers(hobbiesSkillsData);
    }
}
