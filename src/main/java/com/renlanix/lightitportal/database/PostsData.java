/*
 * Collects the rows that a set of posts breaks into: posts, authors, extra data, messages, polls
 * and chart top users, in six lists that start empty. Only the posts list can be replaced. The
 * other five are filled by adding to the lists their getters return.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.MessageExtraData;
import com.renlanix.lightitportal.database.models.MessageModel;
import com.renlanix.lightitportal.database.models.PollModel;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts split into the rows of each table, ready to be stored.
 */
public class PostsData {

    /**
     * Replaced wholesale by setPosts. Passing null there makes getPosts return null, unlike the
     * other five lists, which can never become null.
     */
    private List<PostModel> posts = new ArrayList<>();
    /**
     * This list and the ones below have no setter, so they keep the same object for the holder's
     * life and callers must add rows to it.
     */
    private List<MessageAuthorModel> authors = new ArrayList<>();
    private List<MessageExtraData> extraDatas = new ArrayList<>();
    private List<MessageModel> messages = new ArrayList<>();
    private List<PollModel> polls = new ArrayList<>();
    private List<ChartTopUser> chartTopUsers = new ArrayList<>();

    public List<PostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<PostModel> posts) {
        this.posts = posts;
    }

    public List<MessageAuthorModel> getAuthors() {
        return authors;
    }

    public List<MessageExtraData> getExtraDatas() {
        return extraDatas;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public List<PollModel> getPolls() {
        return polls;
    }

    public List<ChartTopUser> getChartTopUsers() {
        return chartTopUsers;
    }
}
