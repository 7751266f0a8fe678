/*
 * Describes a layout element that plays a video, holding only the path given at construction,
 * which never changes afterward.
 */
package com.ralvavan.dp.reader.model.layoutelements;

import com.ralvavan.dp.reader.model.LayoutElementDescription;

/**
 * A video element: the video it plays.
 */
public class LEVideoDescription extends LayoutElementDescription {

    private final String _videoPath;

    public LEVideoDescription(String videoPath) {
        _videoPath = videoPath;
    }

    public String getVideoPath() {
        return _videoPath;
    }
}
