/*
 * Shows one last-read issue as a cover image with a relative "last read" label, and opens that
 * issue on tap. updateModel stores the item, clears the cover flag, sets the cover's aspect ratio
 * from the title metadata and writes the date label. The cover URL is requested from onMeasure,
 * while the flag is false, as soon as the cover view has a nonzero measured width, so the URL can
 * suit the real size. A click sends an analytics event, then asks the last-read controller to read
 * the item with this view as its dialog listener.
 */
package com.ralvavan.afdptemplatenextgen.library.view.lastread;

import android.content.Context;
import android.graphics.Point;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.ModuleKiosk;
import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.afdptemplatenextgen.NextGen;
import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskMainActivity;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.kioskwidgets.kiosk.KioskDialogListener;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.model.utils.IssueKioskUtils;
import com.ralvavan.dp.kioskwidgets.utils.KioskDateUtils;
import com.ralvavan.stitch.domain.model.service.CoverUrl;
import com.ralvavan.stitch.presentation.view.fresco.draweeview.CacheSimpleDraweeView;
import com.ralvavan.stitch.presentation.view.generic.GenericItemObserverInterface;
import com.ralvavan.storekit.StoreKit;
import com.ralvavan.storekit.util.StoreKitViewUtil;
import com.ralvavan.utils.DialogUtils;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * view that display the product in  the last read view
 *
 */
public class LastReadItemView extends RelativeLayout implements GenericItemObserverInterface<LastReadItemDto>, View.OnClickListener, KioskDialogListener {

    private CacheSimpleDraweeView _cover;
    private TextView _title;

    /**
     * Cleared by updateModel; onMeasure only loads the cover while it is false.
     */
    private boolean _coverUpdated;

    /**
     * Null until updateModel runs, and loadCover does nothing in that case.
     */
    private LastReadItemDto _data;

    public LastReadItemView(Context context) {
        super(context);
    }

    public LastReadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastReadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode (layout preview) the child views are never looked up, so they stay null;
        // this is why onMeasure checks edit mode before touching _cover.
        if (!isInEditMode()) {
            _cover = (CacheSimpleDraweeView) findViewById(R.id.picture);
            // The store-wide placeholder is shown, center-cropped, until the cover image arrives.
            _cover.getHierarchy().setPlaceholderImage(new ScaleTypeDrawable(StoreKit.getInstance().getItemPlaceHolderView(), ScalingUtils.ScaleType.CENTER_CROP));
            setOnClickListener(this);
            _title = (TextView) findViewById(R.id.last_reading_title);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isInEditMode()) {
            // A measured width of 0 means layout has not happened yet, and the cover size is
            // needed to pick the URL.
            if (!_coverUpdated && _cover.getMeasuredWidth() > 0 && !isInEditMode()) {
                loadCover(_cover.getMeasuredWidth(), _cover.getMeasuredHeight());
            }
        }
    }

    /**
     * try to get the best cover  size for the displayed width
     *
     * @param width
     * @param height
     */
    private void loadCover(int width, int height) {
        if (_data != null) {
            Point measureCoverSize = new Point(width, height);
            // The measured cover size is passed in so the helper can choose a suitable source; the
            // result carries both a cached URL and a requested URL, and both go to the view.
            CoverUrl url = IssueKioskUtils.getCoverURLFromBestSource(getContext(), _data.getIssueKiosk(), measureCoverSize);

            _cover.setImageUrl(url.getCachedUrl(), url.getRequestedUrl());
        }
    }

    @Override
    public void updateModel(LastReadItemDto data) {
        this._data = data;
        // A new item must get its own cover at the next measure pass, not keep the previous one.
        _coverUpdated = false;
        // Falls back to an empty map when the issue or its title is missing.
        HashMap<String, String> metaDatas = new HashMap<>();
        // If the issue or its title is missing, getRatioDimensions receives the empty map.
        if (_data.getIssueKiosk() != null && _data.getIssueKiosk().getTitle() != null) {
            metaDatas = _data.getIssueKiosk().getTitle().getMetaDatas();
        }

        // The ratio is set before any image loads, so the cover's height already follows its
        // width.
        _cover.setAspectRatio(StoreKitViewUtil.getRatioDimensions(metaDatas));
        setDateLabel();
    }


    /**
     * set the timestamp / friendly date ("Yesterday ...) of the last access
     */
    private void setDateLabel() {
        Date now = new Date();
        CharSequence timestamp;
        // If parsing fails, lastAccess stays at now, so the "now" text is shown.
        Date lastAccess = now;
        try {
            lastAccess = KioskDateUtils.getDatefromString(_data.getLastAccess());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a last access 30 000 ms ago is under one minute and shows last_read_now; 5
        // minutes ago gives a relative span at minute resolution, such as "5 minutes ago"; a
        // future date gives a negative duration and also takes the relative branch.
        long durationFromNow = now.getTime() - lastAccess.getTime();

        if (durationFromNow >= 0 && durationFromNow < DateUtils.MINUTE_IN_MILLIS) {
            timestamp = getResources().getString(R.string.last_read_now);

        } else {
            timestamp = DateUtils.getRelativeTimeSpanString(lastAccess.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS);
        }
        _title.setText(timestamp);
    }

    /**
     * getContext() is cast to NextGenKioskMainActivity, so this view must be inflated inside that
     * activity.
     */
    @Override
    public void onClick(View view) {

        //analytics tracking
        trackTitleClickAnalyticsEvent(_data.getIssueKiosk());

        //read the local PP for this product if exists
        NextGen.getInstance().getKioskControllerFactory().getLastReadController(getContext()).read((NextGenKioskMainActivity) getContext(), _data.getId(), LastReadItemView.this);
    }

    /**
     * Shows a light-themed yes/no dialog with the given title and button text; the user's answer
     * goes to simpleQuestionListener.
     */
    @Override
    public void showInfoDialog(int bodyResource, String titleResource, String buttonRestartResource, DialogUtils.SimpleQuestionListener simpleQuestionListener) {
        DialogUtils.showSimpleQuestionDial(getContext(), R.style.ThemeLightAlertDialog, 0, titleResource, buttonRestartResource, getContext().getString(R.string.afdpkw_dialog_yes), getContext().getString(R.string.afdpkw_dialog_no), simpleQuestionListener, null);
    }

    /**
     * Send the {@link ModuleTrackingImpl.ModuleTrackingType#vl_last_read_click} when user clic on this view
     *
     * @param issueKiosk
     */
    public void trackTitleClickAnalyticsEvent(final IssueKiosk issueKiosk) {
        // The category is "ti_" + title name + "_" + issue name, where the title name comes from
        // the Title object when present and otherwise from getTitleName; for example title "Daily"
        // and issue "42" give "ti_Daily_42".
        ModuleKiosk.getInstance().getKioskControllerFactory().getAnalyticsController().sendEvent(
                new DefaultAnalyticsEvent()
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, ModuleTrackingImpl.ModuleTrackingType.vl_last_read_click.name())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, "ti_" + ((issueKiosk.getTitle() != null) ? issueKiosk.getTitle().getName() : issueKiosk.getTitleName()) + "_" + issueKiosk.getName())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, (issueKiosk.getTitle() != null) ? issueKiosk.getTitle().getName() : issueKiosk.getTitleName())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, issueKiosk.getName())
        );
    }


}
