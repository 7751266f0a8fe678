package com.ralvavan.dp.reader.model.json.translation;

import java.util.List;

/**
 * An issue's translation into one language, spread by spread.
 */
public class TranslationModel {

    public String language;
    public List<TranslationSpread> spreads;
}
