/*
 * OrmLite row of the bookmark table: a bookmarked page index of an issue, with a date stored as a
 * long. The no-argument constructor lets OrmLite build instances when it reads rows.
 */
package com.ralvavan.dp.reader.annotations.oldbookmarks.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bookmarked page of an issue.
 */
@DatabaseTable(tableName = "bookmark")
public class Bookmark {

    /**
     * The caller-supplied string id is the table's primary key.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String issueId;

    @DatabaseField
    private int pageIndex;

    @DatabaseField
    private long date;

    public Bookmark() {
    }

    public Bookmark(String id, String issueId, int pageIndex, long date) {
        this.id = id;
        this.issueId = issueId;
        this.pageIndex = pageIndex;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getIssueId() {
        return issueId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getDate() {
        return date;
    }
}
