/*
 * Applies one color to the parts of an AppCompat SearchView: the search, close, voice and go
 * buttons, the magnifying-glass icon, the query text with its hint and cursor, and the hint icon.
 * Child views are found through ids resolved by name at run time, and each is null-checked so
 * missing parts are skipped; the hint icon, not being a child view, is reached through a private
 * SearchView field.
 */
package com.ralvavan.framework.utils.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvavan.framework.utils.graphics.drawable.DrawableUtils;
import com.ralvavan.framework.utils.view.EditTextUtils;

import java.lang.reflect.Field;

public class SearchViewUtils
{
    public static void setSearchViewTint(SearchView searchView, @ColorInt int color, Context context)
    {
        if (searchView != null) {
            // With a null type, the "id/..." name is resolved in the package of the passed
            // context, not the SearchView's; an unknown name yields 0.
            final int searchButtonId = searchView.getContext().getResources().getIdentifier("id/search_button", null, context.getPackageName());
            final int searchTextId = searchView.getContext().getResources().getIdentifier("id/search_src_text", null, context.getPackageName());
            final int closeButtonId = searchView.getContext().getResources().getIdentifier("id/search_close_btn", null, context.getPackageName());
            final int voiceButtonId = searchView.getContext().getResources().getIdentifier("id/search_voice_btn", null, context.getPackageName());
            final int searchIconId = searchView.getContext().getResources().getIdentifier("id/search_mag_icon", null, context.getPackageName());
            final int goButtonId = searchView.getContext().getResources().getIdentifier("id/search_go_btn", null, context.getPackageName());
            // Set the searchButton icon color
            ImageView searchButton = (ImageView) searchView.findViewById(searchButtonId);
            if (searchButton != null) {
                searchButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            // Set the searchText colors

            EditText searchTextView = (EditText) searchView.findViewById(searchTextId);
            if (searchTextView != null) {
                searchTextView.setTextColor(color);
                searchTextView.setHintTextColor(color);
                // The cursor and selection handles are recolored by EditTextUtils, which logs
                // rather than throws when its reflection fails.
                EditTextUtils.setCursorDrawableColor(searchTextView, color);
            }
            // Set the closeButton icon color
            ImageView closeButton = (ImageView) searchView.findViewById(closeButtonId);
            if (closeButton != null) {
                closeButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            // Set the voiceButton icon color
            ImageView voiceButton = (ImageView) searchView.findViewById(voiceButtonId);
            if (voiceButton != null) {
                voiceButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

            // Set the "magnifying glass" icon color
            ImageView searchIcon = (ImageView)searchView.findViewById(searchIconId);
            if (searchIcon != null) {
                // The icon gets both a color filter and a drawable rebuilt by
                // DrawableUtils.changeTint.
                searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                searchIcon.setImageDrawable(DrawableUtils.changeTint(searchIcon.getDrawable(), color));
            }

            // Set the hint icon color
            try {
                // The hint icon is a Drawable in a private field, so only reflection reaches it;
                // if the field is missing or null, a warning is logged and the go button below is
                // still tinted.
                Field mSearchHintIcon = SearchView.class.getDeclaredField("mSearchHintIcon");
                mSearchHintIcon.setAccessible(true);
                Drawable hintIcon = (Drawable) mSearchHintIcon.get(searchView);
                hintIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            catch (Exception ignored) {
                Log.w("SearchViewUtils", "Cannot change color of hint icon of : " + searchView);
                ignored.printStackTrace();
            }

            // Set the goButton icon color
            ImageView goButton = (ImageView)searchView.findViewById(goButtonId);
            if (goButton != null) {
                goButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
