/*
 * Shares text, a subject and an optional file URI from an activity. With no registered services it
 * fires a generic send, and with one service that is not installed it opens the store for that
 * package. Otherwise it builds one send intent for each installed activity that matches a
 * registered service and shows them in a chooser. Errors are caught and logged, and nothing is
 * reported to the caller.
 */
package com.ralvavan.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ralvavan.utils.share.ShareServiceFactory.ShareServiceEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for the share Agent.
 * This implementation allow share task with specific application or generic internal share application.
 *
 */
public class DefaultShare extends AbstractShare{

    /**
     * Services added by addShareService; their count picks the branch in post.
     */
    private List<ShareServiceEnum> _applications;

    public DefaultShare(Activity activity) {
        super(activity);
        _applications = new ArrayList<ShareServiceEnum>();
    }

    public void addShareService(ShareServiceEnum application) {
        _applications.add(application);
    }

    @Override
    public void post(CharSequence text, CharSequence subject, String facebookText, Uri uri, final IShare.IShareCallback callback) {
        try {
            // Generic case: a plain text send that any app may handle, with the URI attached as a
            // stream when given.
            if (_applications.size() == 0) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                i.putExtra(Intent.EXTRA_TEXT, text);
                if(uri != null){
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                }
                i.setType("text/plain");
                _activity.startActivity(i);
            } else if (_applications.size() == 1 && !isInstalled(_applications.get(0))) {
                startMarket(_applications.get(0).getPackageName());
            } else {
                // Covers a single installed service and every case with two or more services.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                PackageManager packageManager = _activity.getPackageManager();
                List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
                if (!resInfos.isEmpty()) {
                    for (ResolveInfo resInfo : resInfos) {

                        for (ShareServiceEnum app : _applications) {
                            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                            targetedShare.setType("image/jpeg");

                            // Matching is by substring of the lower-cased package or activity
                            // class name, so a service package of com.twitter.android matches any
                            // activity whose package contains that string.
                            if (resInfo.activityInfo.packageName.toLowerCase().contains(app.getPackageName())
                                    || resInfo.activityInfo.name.toLowerCase().contains(app.getPackageName())) {

                                if(app == ShareServiceEnum.FACEBOOK && !TextUtils.isEmpty(facebookText)){
                                    targetedShare.setType("text/plain");
                                    text = facebookText;
                                }

                                targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                                if(uri != null){
                                    // The stream is attached only if the file at the URI's path
                                    // exists.
                                    if(new File(uri.getPath()).exists()){
                                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                                    }
                                }

                                targetedShare.setPackage(resInfo.activityInfo.packageName);
                                targetedShareIntents.add(targetedShare);
                            }
                        }
                    }
                    // The first match becomes the chooser's main intent and the rest are offered
                    // as extra entries; with no match the list is empty, remove(0) throws, and the
                    // generic catch only logs it.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    _activity.startActivity(chooserIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("VM","Exception while sharing object");
        }
    }
}
