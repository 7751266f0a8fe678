package com.ralvavan.stitch.presentation.view.fresco.draweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an image from its cached file when there is one, else from its URL.
 */
public class CacheSimpleDraweeView extends SimpleDraweeView {

    public CacheSimpleDraweeView(Context context) {
        super(context);
    }

    public CacheSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String cachedUrl, String requestedUrl) {
        setImageURI(cachedUrl != null ? cachedUrl : requestedUrl);
    }
}
