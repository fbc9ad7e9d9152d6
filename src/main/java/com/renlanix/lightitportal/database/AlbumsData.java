/*
 * Holds three parallel lists for albums, their cover photos and their authors. It is a plain bean:
 * each setter replaces the list reference, and each getter returns it as stored.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

import java.util.List;

/**
 * Albums with their authors and covers, ready to be stored.
 */
public class AlbumsData {

    /**
     * All three lists are null until their setters run. The getters return the stored list itself,
     * so a caller that changes it changes this holder too.
     */
    private List<AlbumModel> albums;
    private List<AlbumPhotoModel> covers;
    private List<MessageAuthorModel> authors;

    public List<AlbumModel> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
    }

    public List<AlbumPhotoModel> getCovers() {
        return covers;
    }

    public void setCovers(List<AlbumPhotoModel> covers) {
        this.covers = covers;
    }

    public List<MessageAuthorModel> getAuthors() {
        return authors;
    }

    public void setAuthors(List<MessageAuthorModel> authors) {
        this.authors = authors;
    }
}
