/*
 * Pairs vacations with the author models of the people on them as two plain lists set through
 * setters.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.Vacation;

import java.util.List;

/**
 * Vacations and their applicants, ready to be stored.
 */
public class VacationsData {

    /**
     * Both lists start null, and the getters return the stored references without copying.
     */
    private List<Vacation> vacations;
    private List<MessageAuthorModel> messageAuthorModels;

    public List<Vacation> getVacations() {
        return vacations;
    }

    public void setVacations(List<Vacation> vacations) {
        this.vacations = vacations;
    }

    public List<MessageAuthorModel> getMessageAuthorModels() {
        return messageAuthorModels;
    }

    public void setMessageAuthorModels(List<MessageAuthorModel> messageAuthorModels) {
        this.messageAuthorModels = messageAuthorModels;
    }
}
