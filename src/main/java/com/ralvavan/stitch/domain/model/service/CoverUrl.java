package com.ralvavan.stitch.domain.model.service;

/**
 * Where a cover can be shown from: the cached file, if any, and the URL to request.
 */
public class CoverUrl {

    private final String _cachedUrl;
    private final String _requestedUrl;

    public CoverUrl(String cachedUrl, String requestedUrl) {
        _cachedUrl = cachedUrl;
        _requestedUrl = requestedUrl;
    }

    public String getCachedUrl() {
        return _cachedUrl;
    }

    public String getRequestedUrl() {
        return _requestedUrl;
    }
}
