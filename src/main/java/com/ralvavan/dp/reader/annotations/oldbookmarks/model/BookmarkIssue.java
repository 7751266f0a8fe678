/*
 * OrmLite row of the bookmarkissue table, keyed by issue id and holding its title; the empty
 * constructor lets OrmLite build instances when it reads rows.
 */
package com.ralvavan.dp.reader.annotations.oldbookmarks.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An issue that has bookmarks.
 */
@DatabaseTable(tableName = "bookmarkissue")
public class BookmarkIssue {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String title;

    public BookmarkIssue() {
    }

    public BookmarkIssue(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
