/*
 * Maps each known share target to its app package, an optional class name of a dedicated IShare
 * implementation, and a display name, and builds the IShare for a chosen target. Dedicated classes
 * are loaded by reflection. The fallback is a DefaultShare restricted to that one target.
 */
package com.ralvavan.utils.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Factory to get the right share service.
 *
 */
public class ShareServiceFactory {

    public static enum ShareServiceEnum{
        GMAIL("com.google.android.gm", null, "Gmail"),
        FACEBOOK("com.facebook.katana", "com.ralvavan.utils.share.facebook", "Facebook"),
        TWITTER("com.twitter.android",  null, "Twitter"),
        PINTEREST("com.pinterest.android", "com.ralvavan.utils.share.pinterest", "Pinterest"),
        GOOGLE_PLUS("com.google.android.apps.plus", "com.ralvavan.utils.share.googleplus", "Google+"),
        /**
         * ALL has no package, so create gives it a DefaultShare with no services, which sends a
         * generic share.
         */
        ALL(null, null, "Application Store");


        private String _packageName;
        private String _classPath;
        private String _displayName;

        ShareServiceEnum(String packageName, String classPath, String displayName) {
            _packageName = packageName;
            _displayName = displayName;
            setClassPath(classPath);
        }

        public String getPackageName() {
            return _packageName;
        }

        /**
         * Enum constants are single shared instances, so these setters change the value for every
         * user of the constant.
         */
        public void setPackageName(String packageName) {
            this._packageName = packageName;
        }

        public String getDisplayName() {
            return _displayName;
        }

        public void setDisplayName(String displayName) {
            this._displayName = displayName;
        }

        public String getClassPath() {
            return _classPath;
        }

        public void setClassPath(String classPath) {
            this._classPath = classPath;
        }

    }

    public IShare create(Activity activity, ShareServiceEnum shareService) {
        if(shareService == ShareServiceEnum.ALL) {
            return new DefaultShare(activity);
        }
        IShare share = null;
        try {
            DefaultShare defaultShare = new DefaultShare(activity);
            share = defaultShare;
            defaultShare.addShareService(shareService);

            if (!TextUtils.isEmpty(shareService.getClassPath())) {
                try {
                    // The named class needs a constructor taking a Context, and the activity is
                    // passed to it.
                    share = (IShare) Class.forName(shareService.getClassPath()).getDeclaredConstructor(new Class[]{Context.class}).newInstance(activity);
                } catch (ClassNotFoundException e) {
                    share = defaultShare;
                }
            } else {
                share = defaultShare;
            }
        } catch (Exception e) {
            // Reflection failures other than a missing class land here; share already holds the
            // DefaultShare, so that is returned.
            e.printStackTrace();
        }
        return share;
    }
}
