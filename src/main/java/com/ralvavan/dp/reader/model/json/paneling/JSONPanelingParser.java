/*
 * Loads a PanelingModel from JSON, either from a file path or from an in-memory string, using a
 * default Gson instance; both entry points return null instead of throwing when there is nothing
 * to parse.
 */
package com.ralvavan.dp.reader.model.json.paneling;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class JSONPanelingParser {
    private static final String LOG_TAG = "JSONPanelingParser";


    public static PanelingModel parseFile(String filePath) {
        PanelingModel model = null;

        try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

            Gson gson = new Gson();

            // Gson reads the stream directly; a missing file only logs a warning and other read
            // errors print a stack trace, leaving model null.
            model = gson.fromJson(bReader, PanelingModel.class);

        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "parseFile::File not found : " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return model;
    }

    public static PanelingModel parseString(String panelString) {
        PanelingModel model = null;
        if (panelString != null) {
            Gson gson = new Gson();
            model = gson.fromJson(panelString, PanelingModel.class);
        }

        return model;
    }


}
