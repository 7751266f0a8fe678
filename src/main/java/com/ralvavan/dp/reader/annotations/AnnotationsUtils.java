/*
 * Packs the page the reader currently shows into a JSON string with two keys, "globalIndex" and
 * "pageName", for storing alongside an annotation.
 */
package com.ralvavan.dp.reader.annotations;

import com.ralvavan.dp.reader.engine.ReaderView;
import com.ralvavan.dp.reader.model.Page;
import com.ralvavan.dp.reader.model.SpreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationsUtils {

    public static String createMetadata(ReaderView readerView) {

        JSONObject jsonObject = new JSONObject();

        try {
            Page currPage = readerView.getCurrentLayoutContainer().getPageModel();
            int indexPageAsFixedPage = readerView.getCurrentLayoutContainer().getCurrentPageIndexInSpread();

            // The index from SpreadHelper is stored plus one, so an index of 0 is written as 1.
            jsonObject.put("globalIndex", SpreadHelper.getPageIndex(currPage, indexPageAsFixedPage) + 1);
            jsonObject.put("pageName",SpreadHelper.getPageCaptionForDisplay(currPage, currPage.getIndexInSpread()));
        } catch (JSONException e) {
            // On a JSONException only the keys put so far are kept in the returned string.
            e.printStackTrace();
        }

        return jsonObject.toString();

    }
}
