/*
 * Reads a list of UserActivity entries out of JSON, from a file or a string, by deserializing a
 * UserActivityList wrapper and unwrapping its list.
 */
package com.ralvavan.dp.reader.model.json.userprofile;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JSONUserActivityListParser {

    private static final String LOG_TAG = "JSONUserActivityParser";

    /**
     * A missing or unreadable file falls back to a fresh empty ArrayList, so callers can iterate
     * without checking for null.
     */
    @NonNull
    public static List<UserActivity> parseFile(String filePath) {
        UserActivityList activityBook = null;

        try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

            Gson gson = new Gson();

            activityBook = gson.fromJson(bReader, UserActivityList.class);

        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "parseFile::File not found: " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // activityBook stays null when opening or reading failed, which selects the empty-list
        // branch.
        return (activityBook != null ? activityBook.getList() : new ArrayList<UserActivity>());
    }

    @NonNull
    public static List<UserActivity> parseString(String activityBookString) {

        UserActivityList activityBook = null;

        // A null string skips parsing and, through the same fallback as parseFile, returns an
        // empty list.
        if (activityBookString != null) {

            Gson gson = new Gson();
            activityBook = gson.fromJson(activityBookString, UserActivityList.class);

        }

        return (activityBook != null ? activityBook.getList() : new ArrayList<UserActivity>());
    }
}
