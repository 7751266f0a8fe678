/*
 * Turns JSON into a TranslationModel from a file or a string; both return null for a null
 * argument, and a missing or unreadable file also yields null after logging.
 */
package com.ralvavan.dp.reader.model.json.translation;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class JSONTranslationParser {

    private static final String LOG_TAG = "JSONTranslationParser";

    public static TranslationModel parseFile(String filePath) {
        TranslationModel model = null;

        if (filePath != null) {
            try (BufferedReader bReader = new BufferedReader(new FileReader(filePath))) {

                // Only file parsing registers JSONTranslationSpreadDeserializer, so
                // TranslationSpread values read here go through that custom deserializer.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(TranslationSpread.class, new JSONTranslationSpreadDeserializer())
                        .create();

                model = gson.fromJson(bReader, TranslationModel.class);

            } catch (FileNotFoundException e) {
                Log.w(LOG_TAG, "parseFile::File not found : " + filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return model;
    }

    public static TranslationModel parseString(String stringValue) {

        TranslationModel model = null;

        if (stringValue != null) {
            // Unlike parseFile, this Gson has no registered adapter, so TranslationSpread fields
            // are filled by Gson's default reflective mapping.
            Gson gson = new Gson();

            model = gson.fromJson(stringValue, TranslationModel.class);
        }

        return model;
    }

}
