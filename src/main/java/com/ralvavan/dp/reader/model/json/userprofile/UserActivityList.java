/*
 * Holds the user's activities and never gives callers a null list.
 */
package com.ralvavan.dp.reader.model.json.userprofile;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's activities.
 */
public class UserActivityList {

    private List<UserActivity> list;

    public List<UserActivity> getList() {
        // With no stored list, each call returns a new empty list, so adding to it stores nothing.
        return list != null ? list : new ArrayList<UserActivity>();
    }
}
