package com.ralvavan.dp.reader.model.json.userprofile;

/**
 * One thing the user did in an issue.
 */
public class UserActivity {

    public String type;
    public String issueId;
    public int page;
    public String date;
}
