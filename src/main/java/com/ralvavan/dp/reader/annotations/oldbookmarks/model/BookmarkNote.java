/*
 * OrmLite row of the bookmarknote table holding a note's text and the id of the bookmark it
 * belongs to; the empty constructor lets OrmLite build instances.
 */
package com.ralvavan.dp.reader.annotations.oldbookmarks.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A note written on a bookmark.
 */
@DatabaseTable(tableName = "bookmarknote")
public class BookmarkNote {

    @DatabaseField(id = true)
    private String id;

    /**
     * Holds a Bookmark id as a plain string; no foreign key is declared, so callers keep the link.
     */
    @DatabaseField
    private String bookmarkId;

    @DatabaseField
    private String text;

    public BookmarkNote() {
    }

    public BookmarkNote(String id, String bookmarkId, String text) {
        this.id = id;
        this.bookmarkId = bookmarkId;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public String getText() {
        return text;
    }
}
