package com.ralvavan.dp.reader.model.json.userprofile;

/**
 * The reader's user profile.
 */
public class UserProfile {

    public String id;
    public String name;
    public String email;
}
