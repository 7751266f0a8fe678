package com.ralvavan.dp.reader.model.json.paneling;

import java.util.List;

/**
 * The panels of an issue's pages, each a rectangle of a page, in reading order.
 */
public class PanelingModel {

    public static class Panel {
        public int page;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public List<Panel> panels;
}
