/*
 * Builds a UserProfile from JSON stored in a file or held in a string, with Gson's default
 * mapping; failures to open or read the file end in a null result.
 */
package com.ralvavan.dp.reader.model.json.userprofile;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class JSONUserProfileParser {
    private static final String LOG_TAG = "JSONUserProfileParser";

    public static UserProfile parseFile(String filePath) {

        UserProfile profile = null;
        try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

            Gson gson = new Gson();

            profile = gson.fromJson(bReader, UserProfile.class);

        } catch (FileNotFoundException e) {
            // A missing file is logged as a warning rather than thrown, and the method then
            // returns null.
            Log.w(LOG_TAG, "parseFile::File not found: " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return profile;
    }

    public static UserProfile parseString(String profileString) {

        UserProfile profile = null;

        Gson gson;

        // A null string returns null without creating a Gson instance.
        if (profileString != null) {
            gson = new Gson();
            profile = gson.fromJson(profileString, UserProfile.class);
        }

        return profile;
    }

}
