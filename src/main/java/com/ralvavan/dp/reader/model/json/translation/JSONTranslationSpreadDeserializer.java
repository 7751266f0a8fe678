/*
 * Gson deserializer for one translation spread: reads the spread number and the map of texts from
 * a JSON object.
 */
package com.ralvavan.dp.reader.model.json.translation;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a spread's translations; a text that is not a string is kept as its JSON.
 */
public class JSONTranslationSpreadDeserializer implements JsonDeserializer<TranslationSpread> {

    @Override
    public TranslationSpread deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        TranslationSpread spread = new TranslationSpread();
        // A missing spread field gives spread 0.
        spread.spread = object.has("spread") ? object.get("spread").getAsInt() : 0;
        // LinkedHashMap keeps the texts in the order the JSON lists them.
        spread.texts = new LinkedHashMap<>();
        // When texts is absent or not an object, the map stays empty rather than null.
        if (object.has("texts") && object.get("texts").isJsonObject()) {
            for (Map.Entry<String, JsonElement> text : object.getAsJsonObject("texts").entrySet()) {
                JsonElement value = text.getValue();
                // Primitives keep their string form, so 5 becomes "5"; arrays, objects and JSON
                // null are stored as JSON text, so [1,2] becomes "[1,2]".
                spread.texts.put(text.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return spread;
    }
}
