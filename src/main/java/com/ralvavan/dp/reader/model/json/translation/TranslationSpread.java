package com.ralvavan.dp.reader.model.json.translation;

import java.util.Map;

/**
 * The translations of one spread: each text by its element id.
 */
public class TranslationSpread {

    public int spread;
    public Map<String, String> texts;
}
