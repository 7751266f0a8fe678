/*
 * Deserializes a VolunteersModel from JSON, reading it either from a file path or from a string
 * with a default Gson; null is returned when the file cannot be opened or read, or when the string
 * is null.
 */
package com.ralvavan.dp.reader.model.json.volunteers;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class JSONVolunteersParser {
    private static final String LOG_TAG = "JSONVolunteersParser";

    public static VolunteersModel parseFile(String filePath) {

        VolunteersModel volunteers = null;
        // try-with-resources closes the reader whether or not Gson finishes parsing.
        try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

            Gson gson = new Gson();
            volunteers = gson.fromJson(bReader, VolunteersModel.class);

        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "parseFile::File not found: " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return volunteers;
    }

    public static VolunteersModel parseString(String volunteersString) {
        VolunteersModel volunteers = null;

        if (volunteersString != null) {
            Gson gson = new Gson();

            volunteers = gson.fromJson(volunteersString, VolunteersModel.class);
        }

        return volunteers;
    }
}
