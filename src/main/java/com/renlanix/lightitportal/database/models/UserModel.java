/*
 * Holds a colleague's profile fields plus four to-many lists (known skills, informed skills,
 * hobbies and permission groups), and exposes the id and photo fields through Person. Each list
 * stays null until it is filled: initLists gives empty lists, while a user attached with
 * __setDaoSession has each list queried by its id on first get. The add and remove methods, and
 * every getOriginal method but getOriginalPermissionGroup, go through those lazy getters. On a
 * user with null lists and no session they therefore throw DaoException, so initLists or an
 * attached session must come first.
 */
package com.renlanix.lightitportal.database.models;

import com.renlanix.lightitportal.database.models.report.Person;
import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A colleague. Parsed by WorkedTimeDeserializer, which fills the skill, hobby and permission lists
 * through {@link #initLists()} and the add methods; a stored user loads those lists on first access.
 * The getOriginal methods return the same lists, so edits made through either name are the ones
 * DBUtils writes.
 */
public class UserModel implements Person {

    Long id;
    String specialization;
    boolean superuser;
    String email;
    String username;
    boolean staff;
    boolean active;
    String firstName;
    String lastName;
    String birthDate;
    Date birthDay;
    Date currentBirthDay;
    String photoUrl;
    String photoThumbnail;
    String skype;
    String slack;
    String phoneNumber;
    int room;
    int seat;
    boolean enableEmailNotification;
    boolean enableMobileNotification;
    String employerDate;
    boolean verifiedEmail;
    boolean approved;
    boolean dismissed;
    String dismissedDate;
    String workedTime;
    /**
     * Read and written by two pairs of methods, getIsSearched/setIsSearched and
     * isSearched/setSearched, which all share this one field.
     */
    boolean isSearched;
    /**
     * The four lists use null to mean not loaded. The lazy getters query only while a list is
     * null, and once it is set they return the same list object on each call.
     */
    List<TechSkillModel> skillsKnow;
    List<TechSkillModel> skillsInform;
    List<HobbyModel> hobbies;
    List<PermissionGroup> permissionGroups;

    /**
     * These two fields are not arguments of the full constructor, so they stay false and 0 unless
     * set through their setters.
     */
    boolean thankPermissionChecking;
    int birthDateMonth;

    /**
     * Null until __setDaoSession runs; the lazy getters need it only while their list is still
     * null.
     */
    private transient DaoSession daoSession;

    public UserModel() {
    }

    /**
     * Fills the profile fields but leaves the four lists null, so on an attached user each list is
     * queried on first access.
     */
    public UserModel(Long id, String specialization, boolean superuser, String email, String username,
            boolean staff, boolean active, String firstName, String lastName, String birthDate,
            Date birthDay, Date currentBirthDay, String photoUrl, String photoThumbnail, String skype,
            String slack, String phoneNumber, int room, int seat, boolean enableEmailNotification,
            boolean enableMobileNotification, String employerDate, boolean verifiedEmail, boolean approved,
            boolean dismissed, String dismissedDate, String workedTime, boolean isSearched) {
        this.id = id;
        this.specialization = specialization;
        this.superuser = superuser;
        this.email = email;
        this.username = username;
        this.staff = staff;
        this.active = active;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.birthDay = birthDay;
        this.currentBirthDay = currentBirthDay;
        this.photoUrl = photoUrl;
        this.photoThumbnail = photoThumbnail;
        this.skype = skype;
        this.slack = slack;
        this.phoneNumber = phoneNumber;
        this.room = room;
        this.seat = seat;
        this.enableEmailNotification = enableEmailNotification;
        this.enableMobileNotification = enableMobileNotification;
        this.employerDate = employerDate;
        this.verifiedEmail = verifiedEmail;
        this.approved = approved;
        this.dismissed = dismissed;
        this.dismissedDate = dismissedDate;
        this.workedTime = workedTime;
        this.isSearched = isSearched;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public boolean getSuperuser() {
        return superuser;
    }

    public void setSuperuser(boolean superuser) {
        this.superuser = superuser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getStaff() {
        return staff;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public Date getCurrentBirthDay() {
        return currentBirthDay;
    }

    public void setCurrentBirthDay(Date currentBirthDay) {
        this.currentBirthDay = currentBirthDay;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getSlack() {
        return slack;
    }

    public void setSlack(String slack) {
        this.slack = slack;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public boolean getEnableEmailNotification() {
        return enableEmailNotification;
    }

    public void setEnableEmailNotification(boolean enableEmailNotification) {
        this.enableEmailNotification = enableEmailNotification;
    }

    public boolean getEnableMobileNotification() {
        return enableMobileNotification;
    }

    public void setEnableMobileNotification(boolean enableMobileNotification) {
        this.enableMobileNotification = enableMobileNotification;
    }

    public String getEmployerDate() {
        return employerDate;
    }

    public void setEmployerDate(String employerDate) {
        this.employerDate = employerDate;
    }

    public boolean getVerifiedEmail() {
        return verifiedEmail;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        this.verifiedEmail = verifiedEmail;
    }

    public boolean getApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public String getDismissedDate() {
        return dismissedDate;
    }

    public void setDismissedDate(String dismissedDate) {
        this.dismissedDate = dismissedDate;
    }

    public String getWorkedTime() {
        return workedTime;
    }

    public void setWorkedTime(String workedTime) {
        this.workedTime = workedTime;
    }

    public boolean getIsSearched() {
        return isSearched;
    }

    public void setIsSearched(boolean isSearched) {
        this.isSearched = isSearched;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<TechSkillModel> getSkillsKnow() {
        // The query runs outside the lock, then the synchronized recheck keeps whichever list was
        // assigned first. If two threads load at once, both return that one list and the other
        // query result is dropped.
        if (skillsKnow == null) {
            final DaoSession daoSession = this.daoSession;
            // Only reached while the list is null, so a user given lists by initLists never throws
            // here, even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TechSkillModelDao targetDao = daoSession.getTechSkillModelDao();
            List<TechSkillModel> skillsKnowNew = targetDao._queryUserModel_SkillsKnow(id);
            synchronized (this) {
                if (skillsKnow == null) {
                    skillsKnow = skillsKnowNew;
                }
            }
        }
        return skillsKnow;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<TechSkillModel> getSkillsInform() {
        // Same load as getSkillsKnow through a separate TechSkillModelDao query, so the known and
        // informed lists load and cache independently.
        if (skillsInform == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TechSkillModelDao targetDao = daoSession.getTechSkillModelDao();
            List<TechSkillModel> skillsInformNew = targetDao._queryUserModel_SkillsInform(id);
            synchronized (this) {
                if (skillsInform == null) {
                    skillsInform = skillsInformNew;
                }
            }
        }
        return skillsInform;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<HobbyModel> getHobbies() {
        // Same lazy load as getSkillsKnow, through HobbyModelDao.
        if (hobbies == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HobbyModelDao targetDao = daoSession.getHobbyModelDao();
            List<HobbyModel> hobbiesNew = targetDao._queryUserModel_Hobbies(id);
            synchronized (this) {
                if (hobbies == null) {
                    hobbies = hobbiesNew;
                }
            }
        }
        return hobbies;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<PermissionGroup> getPermissionGroups() {
        // Same lazy load as getSkillsKnow, through PermissionGroupDao; getOriginalPermissionGroup
        // reads the field without this load.
        if (permissionGroups == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PermissionGroupDao targetDao = daoSession.getPermissionGroupDao();
            List<PermissionGroup> permissionGroupsNew = targetDao._queryUserModel_PermissionGroups(id);
            synchronized (this) {
                if (permissionGroups == null) {
                    permissionGroups = permissionGroupsNew;
                }
            }
        }
        return permissionGroups;
    }

    /** Starts empty skill, hobby and permission lists for a user built from JSON. */
    public void initLists() {
        // Replaces any list already held, loaded or not, with a new empty one. After this the lazy
        // getters return these lists and never query, even with no session.
        skillsKnow = new ArrayList<>();
        skillsInform = new ArrayList<>();
        hobbies = new ArrayList<>();
        permissionGroups = new ArrayList<>();
    }

    public void addSkillsKnow(List<TechSkillModel> items) {
        // Adds each item whose id is not already in the list, and checks against the list as it
        // grows. With held ids 3 and 5 and items with ids 5, 7, 7, only one skill with id 7 is
        // added. An empty items list adds nothing.
        for (TechSkillModel item : items) if (!holdsSkill(getSkillsKnow(), item)) getSkillsKnow().add(item);
    }

    public void removeSkillKnow(TechSkillModel item) {
        // List.remove(Object) drops the first element equal to item by equals, so this does not
        // match by id the way addSkillsKnow does.
        getSkillsKnow().remove(item);
    }

    public void addSkillsInform(List<TechSkillModel> items) {
        // Checks only the informed list, so the same skill id can be held in both the known and
        // the informed lists.
        for (TechSkillModel item : items) if (!holdsSkill(getSkillsInform(), item)) getSkillsInform().add(item);
    }

    public void removeSkillInform(TechSkillModel item) {
        getSkillsInform().remove(item);
    }

    public void addHobbies(List<HobbyModel> items) {
        // Uses the same id check as addSkillsKnow, against the hobby list.
        for (HobbyModel item : items) if (!holdsHobby(getHobbies(), item)) getHobbies().add(item);
    }

    public void removeHobby(HobbyModel item) {
        // Matches by equals, like removeSkillKnow, not by id.
        getHobbies().remove(item);
    }

    /** Whether the skill is held already, as one toggled off and on again in the picker is. */
    private static boolean holdsSkill(List<TechSkillModel> skills, TechSkillModel skill) {
        // Compares ids with Long.equals, so two separate Long objects with the same value match;
        // == would only be reliable for the small values Long caches.
        for (TechSkillModel held : skills) if (held.getId().equals(skill.getId())) return true;
        return false;
    }

    private static boolean holdsHobby(List<HobbyModel> hobbies, HobbyModel hobby) {
        for (HobbyModel held : hobbies) if (held.getId().equals(hobby.getId())) return true;
        return false;
    }

    public void addPermissions(List<PermissionGroup> items) {
        // Appends every item with no id check, so repeated groups are kept, unlike in the skill
        // and hobby add methods.
        getPermissionGroups().addAll(items);
    }

    public List<TechSkillModel> getOriginalSkillsKnow() {
        // Goes through the lazy getter, so it may load from the database or throw on a detached
        // user, unlike getOriginalPermissionGroup.
        return getSkillsKnow();
    }

    public List<TechSkillModel> getOriginalSkillsInform() {
        return getSkillsInform();
    }

    public List<HobbyModel> getOriginalHobbies() {
        return getHobbies();
    }

    /** The permission groups as parsed or set; null on a stored user until loaded. */
    public List<PermissionGroup> getOriginalPermissionGroup() {
        return permissionGroups;
    }

    public synchronized void setOriginalPermissionGroup(List<PermissionGroup> permissionGroups) {
        // Synchronized on the same monitor as the lazy getters' assignment. Passing null makes the
        // next getPermissionGroups call query the database again.
        this.permissionGroups = permissionGroups;
    }

    public boolean isSearched() {
        return isSearched;
    }

    public void setSearched(boolean searched) {
        this.isSearched = searched;
    }

    public boolean isThankPermissionChecking() {
        return thankPermissionChecking;
    }

    public void setThankPermissionChecking(boolean thankPermissionChecking) {
        this.thankPermissionChecking = thankPermissionChecking;
    }

    public int getBirthDateMonth() {
        return birthDateMonth;
    }

    public void setBirthDateMonth(int birthDateMonth) {
        this.birthDateMonth = birthDateMonth;
    }

    @Override
    public long getPersonId() {
        // Unboxes id, so it needs a non-null id.
        return id;
    }

    @Override
    public String getThumbnail() {
        return photoThumbnail;
    }

    @Override
    public String getPhoto() {
        return photoUrl;
    }

    @Override
    public boolean isGuest() {
        // Always false: a UserModel never counts as a guest Person.
        return false;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // After this the lazy getters can query the lists that are still null; without it they
        // throw DaoException.
        this.daoSession = daoSession;
    }

}
