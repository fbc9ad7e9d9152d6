/*
 * Turns one user object from a server JSON response into a UserModel for Gson. deserialize copies
 * the scalar fields one by one and skips any key that is absent or JSON null, so the model keeps
 * its defaults for those. It then hands the skill, hobby and permission arrays to three private
 * mapper methods, which build model lists in array order. The worked_time object is kept as its
 * JSON text rather than parsed. The lists are attached only after initLists has been called on the
 * model.
 */
package com.renlanix.lightitportal;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renlanix.lightitportal.database.models.HobbyModel;
import com.renlanix.lightitportal.database.models.PermissionGroup;
import com.renlanix.lightitportal.database.models.TechSkillModel;
import com.renlanix.lightitportal.database.models.UserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class provides deserialization logic for converting server json response to uncompleted UserModel object
 */

public class WorkedTimeDeserializer implements JsonDeserializer<UserModel> {


    @Override
    public UserModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        UserModel usermodel = new UserModel();
        // id is required: if the key is missing, get returns null and getAsLong throws a
        // NullPointerException, which aborts the whole parse.
        long id = jsonObject.get("id").getAsLong();
        JsonElement element;
        usermodel.setId(id);

        //model
        element = jsonObject.get("specialization");
        // Each optional field follows the same pattern: a missing key (get returns null) and an
        // explicit JSON null are both skipped, leaving whatever value a new UserModel holds.
        if (element != null && !element.isJsonNull()) {
            // getAsString also accepts a JSON number or boolean here and returns its text form.
            usermodel.setSpecialization(element.getAsString());
        }
        element = jsonObject.get("is_superuser");
        if(element != null && !element.isJsonNull()) {
            usermodel.setSuperuser(element.getAsBoolean());
        }
        element = jsonObject.get("email");
        if (element != null && !element.isJsonNull()) {
            usermodel.setEmail(element.getAsString());
        }
        element = jsonObject.get("username");
        if (element != null && !element.isJsonNull()) {
            usermodel.setUsername(element.getAsString());
        }
        element = jsonObject.get("is_staff");
        if (element != null && !element.isJsonNull()) {
            usermodel.setStaff(element.getAsBoolean());
        }
        element = jsonObject.get("is_active");
        if (element != null && !element.isJsonNull()) {
            usermodel.setActive(element.getAsBoolean());
        }
        //UserProfile
        element = jsonObject.get("first_name");
        if (element != null && !element.isJsonNull()) {
            usermodel.setFirstName(element.getAsString());
        }
        element = jsonObject.get("last_name");
        if (element != null && !element.isJsonNull()) {
            usermodel.setLastName(element.getAsString());
        }
        element = jsonObject.get("birth_date");
        if (element != null && !element.isJsonNull()) {
            usermodel.setBirthDate(element.getAsString());
        }
        element = jsonObject.get("photo");
        if (element != null && !element.isJsonNull()) {
            usermodel.setPhotoUrl(element.getAsString());
        }
        element = jsonObject.get("photo_thumbnail");
        if (element != null && !element.isJsonNull()) {
            usermodel.setPhotoThumbnail(element.getAsString());
        }
        element = jsonObject.get("skype");
        if (element != null && !element.isJsonNull()) {
            usermodel.setSkype(element.getAsString());
        }
        element = jsonObject.get("slack");
        if (element != null && !element.isJsonNull()) {
            usermodel.setSlack(element.getAsString());
        }
        element = jsonObject.get("phone_number");
        if (element != null && !element.isJsonNull()) {
            usermodel.setPhoneNumber(element.getAsString());
        }
        element = jsonObject.get("room");
        if (element != null && !element.isJsonNull()) {
            // getAsInt throws NumberFormatException when room holds a string that is not a number,
            // and nothing here catches it.
            usermodel.setRoom(element.getAsInt());
        }
        element = jsonObject.get("seat");
        if (element != null && !element.isJsonNull()) {
            usermodel.setSeat(element.getAsInt());
        }
        element = jsonObject.get("email_notification");
        if (element != null && !element.isJsonNull()) {
            usermodel.setEnableEmailNotification(element.getAsBoolean());
        }
        element = jsonObject.get("mobile_notification");
        if (element != null && !element.isJsonNull()) {
            usermodel.setEnableMobileNotification(element.getAsBoolean());
        }
        element = jsonObject.get("employment_date");
        if (element != null && !element.isJsonNull()) {
            usermodel.setEmployerDate(element.getAsString());
        }
        element = jsonObject.get("is_verified_email");
        if (element != null && !element.isJsonNull()) {
            usermodel.setVerifiedEmail(element.getAsBoolean());
        }
        element = jsonObject.get("is_approved");
        if (element != null && !element.isJsonNull()) {
            usermodel.setApproved(element.getAsBoolean());
        }
        element = jsonObject.get("is_dismissed");
        if (element != null && !element.isJsonNull()) {
            usermodel.setDismissed(element.getAsBoolean());
        }
        element = jsonObject.get("dismissed_date");
        if (element != null && !element.isJsonNull()) {
            usermodel.setDismissedDate(element.getAsString());
        }

        //Tech SKills
        JsonArray jsonTechSkills= jsonObject.getAsJsonArray("skills_know").getAsJsonArray();
        List<TechSkillModel> knowSkills = getTechSkillModels(jsonTechSkills);
        jsonTechSkills= jsonObject.getAsJsonArray("skills_inform").getAsJsonArray();
        List<TechSkillModel> imformSkillModels = getTechSkillModels(jsonTechSkills);
        JsonArray jsonHobs = jsonObject.getAsJsonArray("hobbies").getAsJsonArray();
        List<HobbyModel> hobbies = getHobbyModels(jsonHobs);

        //worked time
        element = jsonObject.get("worked_time");
        if (element != null && !element.isJsonNull()) {
            // The nested object is stored as its serialized JSON text, so {"a":1} becomes the
            // string {"a":1}. A worked_time that is a primitive or an array makes getAsJsonObject
            // throw IllegalStateException.
            usermodel.setWorkedTime(String.valueOf(element.getAsJsonObject()));
        }

        // permission_groups is optional: when the key is missing the list stays empty, so
        // addPermissions always receives a non-null list.
        JsonArray permissions = jsonObject.getAsJsonArray("permission_groups");
        List<PermissionGroup> permissionGroups = new ArrayList<PermissionGroup>();
        if (permissions != null) {
            permissionGroups = getPermissionGroups(permissions.getAsJsonArray());
        }
        // add list rest skill,hobbies
        usermodel.initLists();
        usermodel.addSkillsKnow(knowSkills);
        usermodel.addSkillsInform(imformSkillModels);
        usermodel.addHobbies(hobbies);
        usermodel.addPermissions(permissionGroups);

        return usermodel;
    }

    /**
     * mapper function for parsing from json tech skill array to its list
     */
    private List<TechSkillModel> getTechSkillModels(JsonArray jsonTechSkills) {
        // Every element must be an object with id, name and group_id. A missing key throws a
        // NullPointerException, and an element that is not an object throws IllegalStateException.
        // An empty array yields an empty list, and the list keeps the order of the JSON array.
        List<TechSkillModel> list = new ArrayList<TechSkillModel>();
        for (JsonElement e : jsonTechSkills) {
            JsonObject jobj = e.getAsJsonObject();
            long id = jobj.get("id").getAsLong();
            String name = jobj.get("name").getAsString();
            int group_id = jobj.get("group_id").getAsInt();

            TechSkillModel techSkillModel = new TechSkillModel();
            techSkillModel.setId(id);
            techSkillModel.setName(name);
            techSkillModel.setGroup_id(group_id);
            list.add(techSkillModel);
        }
        return list;
    }

    /**
     * mapper function for parsing from json hobby array to its list
     */
    private List<HobbyModel> getHobbyModels(JsonArray jsonHobbiesSkills) {
        // Same rules as getTechSkillModels: each hobby needs id, name and group_id, and the result
        // keeps array order.
        List<HobbyModel> list = new ArrayList<HobbyModel>();
        for (JsonElement e : jsonHobbiesSkills) {
            JsonObject jobj = e.getAsJsonObject();
            long id = jobj.get("id").getAsLong();
            String name = jobj.get("name").getAsString();
            int group_id = jobj.get("group_id").getAsInt();

            HobbyModel hobbyModel = new HobbyModel();
            hobbyModel.setId(id);
            hobbyModel.setName(name);
            hobbyModel.setGroup_id(group_id);
            list.add(hobbyModel);
        }
        return list;
    }


    /**
     * mapper function for parse from json permissions array to permission group list
     */
    private List<PermissionGroup> getPermissionGroups(JsonArray jsonPermissionGroups) {
        // Permission entries need only id and name, and any other keys are ignored. An element
        // that is not an object throws IllegalStateException.
        List<PermissionGroup> list = new ArrayList<PermissionGroup>();
        for (JsonElement e : jsonPermissionGroups) {
            JsonObject jobj = e.getAsJsonObject();
            long id = jobj.get("id").getAsLong();
            String name = jobj.get("name").getAsString();

            PermissionGroup permissionGroup = new PermissionGroup();
            permissionGroup.setId(id);
            permissionGroup.setName(name);
            list.add(permissionGroup);
        }
        return list;
    }
}
