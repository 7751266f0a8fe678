package com.ralvavan.dp.reader.model;

public class Constants {

    /**
     * "#RRGGBBAA" to "#AARRGGBB"; any other form is returned as it is.
     */
    public static String RGBAtoARGB(String rgba) {
        if (rgba != null && rgba.length() == 9 && rgba.charAt(0) == '#') {
            return "#" + rgba.substring(7) + rgba.substring(1, 7);
        }
        return rgba;
    }
}
