/*
 * Recolors an EditText's text cursor and its left, right and center selection handles by
 * reflecting into private TextView fields and the editor object they hold. setCursorDrawableColor
 * reads the drawable resource ids stored on the TextView, loads each drawable from the view's
 * context, tints it and writes it into the matching editor field. Any reflective or resource
 * failure is caught and logged, so the call never throws.
 */
package com.ralvavan.framework.utils.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditTextUtils
{
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            // to be able to access to mEditor read/write attribute of TextView
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);

            // The editor's runtime class is used for the next lookups; a null editor makes
            // getClass throw and lands in the catch.
            Object editor = fEditor.get(editText);
            Class<?> clazz = editor.getClass();
            // All fields are resolved before any value is written, so a field missing on some
            // platform release aborts with the EditText unchanged.
            Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
            Field fSelectHandleLeft = clazz.getDeclaredField("mSelectHandleLeft");
            Field fSelectHandleRight = clazz.getDeclaredField("mSelectHandleRight");
            Field fSelectHandleCenter = clazz.getDeclaredField("mSelectHandleCenter");
            fCursorDrawable.setAccessible(true);
            fSelectHandleLeft.setAccessible(true);
            fSelectHandleRight.setAccessible(true);
            fSelectHandleCenter.setAccessible(true);

            Field fCursorRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            Field fCursorLeftRes = TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
            Field fCursorRightRes = TextView.class.getDeclaredField("mTextSelectHandleRightRes");
            Field fCursorCenterRes = TextView.class.getDeclaredField("mTextSelectHandleRes");
            fCursorRes.setAccessible(true);
            fCursorLeftRes.setAccessible(true);
            fCursorRightRes.setAccessible(true);
            fCursorCenterRes.setAccessible(true);


            // These are resource ids; an id of 0 makes the getDrawable calls below throw
            // Resources.NotFoundException, which the catch absorbs.
            int cursorRes = fCursorRes.getInt(editText);
            int selectHandleLeft = fCursorLeftRes.getInt(editText);
            int selectHandleRight = fCursorRightRes.getInt(editText);
            int selectHandleCenter = fCursorCenterRes.getInt(editText);

            // The cursor field takes an array of two drawables, so both slots get separate loads
            // of the same resource, each tinted.
            Drawable[] drawables = new Drawable[2];

            // From Lollipop on, the theme-aware overload resolves themed attributes against the
            // view's theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawables[0] = editText.getContext().getResources().getDrawable(cursorRes, editText.getContext().getTheme());
                drawables[1] = editText.getContext().getResources().getDrawable(cursorRes, editText.getContext().getTheme());
            }
            else {
                drawables[0] = editText.getContext().getResources().getDrawable(cursorRes);
                drawables[1] = editText.getContext().getResources().getDrawable(cursorRes);
            }
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // Fields are written one by one from here, so a failure loading a later handle leaves
            // the cursor and earlier handles already recolored.
            fCursorDrawable.set(editor, drawables);

            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = editText.getContext().getResources().getDrawable(selectHandleLeft, editText.getContext().getTheme());
            }
            else {
                drawable = editText.getContext().getResources().getDrawable(selectHandleLeft);
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            fSelectHandleLeft.set(editor, drawable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = editText.getContext().getResources().getDrawable(selectHandleRight, editText.getContext().getTheme());
            }
            else {
                drawable = editText.getContext().getResources().getDrawable(selectHandleRight);
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            fSelectHandleRight.set(editor, drawable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = editText.getContext().getResources().getDrawable(selectHandleCenter, editText.getContext().getTheme());
            }
            else {
                drawable = editText.getContext().getResources().getDrawable(selectHandleCenter);
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            fSelectHandleCenter.set(editor, drawable);

        }
        catch (Exception ignored) {
            Log.w("EditTextUtils", "Cannot change color in EditText.");
            ignored.printStackTrace();
        }
    }
}
