/*
 * Turns a JSON error body into one readable message by joining the strings of its non_field_errors
 * array.
 */
package com.renlanix.lightitportal.services;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    /**
     * Each entry gets a trailing space, so ["a","b"] yields "a b " and an empty array yields "";
     * unparsable JSON or a missing non_field_errors key is caught, printed and returns null.
     */
    public static String parseError(String response) {
        try {
            JSONObject jObjError = new JSONObject(response);

            JSONArray errorsArray = jObjError.getJSONArray("non_field_errors");
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < errorsArray.length(); i++) {
                builder.append((String) errorsArray.get(i));
                builder.append(" ");
            }
            return builder.toString();

        } catch (JSONException je) {
            je.printStackTrace();
        }
        return null;
    }
}
