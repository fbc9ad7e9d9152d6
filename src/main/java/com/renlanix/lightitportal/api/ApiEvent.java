package com.renlanix.lightitportal.api;

/**
 * Result of one DataLoaderService job, posted on the EventBus. The event name tells the screens
 * which job ended; the id names the post, message or user it belongs to (0 when none).
 */
public class ApiEvent {

    public static final String POSTS_LOADED_SUCCESS = "post_loading_success";
    public static final String POSTS_NEXT_PAGE_SUCCESS = "post_loading_success";
    public static final String FILTERED_POSTS_SUCCESS = "post_updating_success";
    public static final String WEEK_BIRTHDAY_PEOPLE_LOADED = "birthdays_of_week";
    public static final String USERS_NEXT_PAGE = "users_search";
    public static final String REPORTS_FETCH = "reports_fetched_successful";

    private final String event;
    private final boolean success;
    private final String errorMessage;
    private final long id;

    public ApiEvent(String event, boolean success, String errorMessage, long id) {
        this.event = event;
        this.success = success;
        this.errorMessage = errorMessage;
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getId() {
        return id;
    }
}
