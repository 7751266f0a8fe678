package com.ralvavan.storekit.util;

import java.util.HashMap;

public class StoreKitViewUtil {

    public static final String META_COVER_WIDTH = "cover_width";
    public static final String META_COVER_HEIGHT = "cover_height";

    /**
     * A cover's default aspect ratio, width over height.
     */
    public static final float DEFAULT_RATIO = 3f / 4f;

    /**
     * The cover's aspect ratio from the title's metadata, or the default one.
     */
    public static float getRatioDimensions(HashMap<String, String> metaDatas) {
        try {
            float width = Float.parseFloat(metaDatas.get(META_COVER_WIDTH));
            float height = Float.parseFloat(metaDatas.get(META_COVER_HEIGHT));
            if (width > 0 && height > 0) {
                return width / height;
            }
        } catch (NullPointerException | NumberFormatException e) {
            // no usable dimensions
        }
        return DEFAULT_RATIO;
    }
}
