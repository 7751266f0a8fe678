/*
 * Connects a debug panel's buttons and monitoring checkbox to actions: opening a reporting
 * activity, sharing the device id by Gmail, throwing a runtime exception, and asking the view
 * model to wipe the database. The constructor registers the controller as the model's listener,
 * but view listeners are attached only when onResume runs, which also pushes model state into the
 * view. Changes then flow back through the model callbacks: monitoring state is persisted to
 * default shared preferences, and database availability enables or disables the wipe button. The
 * activity is held weakly, so each action needing it silently does nothing once it is gone.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.utils.DeviceUtils;
import com.ralvavan.utils.share.DefaultShare;
import com.ralvavan.utils.share.ShareServiceFactory;

import java.lang.ref.WeakReference;

public class DebugController implements DebugViewModelListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final static String DEBUG_GENERATED_CRASH_MESSAGE = "Crash generated from debug activity";

    DebugViewModel _debugPopupViewModel;
    DebugView _debugPopupView;
    /**
     * Weak so the controller does not keep the activity alive; every method that reads it checks
     * for null and returns early.
     */
    WeakReference<Activity> _activity;
    DebugControllerHelper _debugControllerHelper;

    public DebugController(DebugViewModel debugPopupViewModel, DebugView debugPopupView, Activity activity, DebugControllerHelper debugControllerHelper) {
        _debugPopupViewModel = debugPopupViewModel;
        _debugPopupView = debugPopupView;
        _activity = new WeakReference<>(activity);
        // Registered before any view listener is bound, so model callbacks can reach this
        // controller before onResume has run.
        _debugPopupViewModel.setModelListener(this);
        _debugControllerHelper = debugControllerHelper;
    }

    public DebugView getView() {
        return _debugPopupView;
    }



    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so the four buttons need distinct ids; a click from any other
        // view does nothing. Report and monitoring act only while ConnectionHelper.DEBUG_ENABLE is
        // true.
        if (view.getId() == _debugPopupView.getShowRepportButton().getId()) {
            if (ConnectionHelper.DEBUG_ENABLE) {
                showReport();
            }
        } else if (view.getId() == _debugPopupView.getSendDeviceIdButton().getId()) {
            sendDeviceId();
        } else if (view.getId() == _debugPopupView.getCrashApplicationButton().getId()) {
            crashApplication();
        } else if (view.getId() == _debugPopupView.getWipeDataBaseButton().getId()) {
            wipeDataBase();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == _debugPopupView.getMonitoringCheckBox().getId()) {
            if (ConnectionHelper.DEBUG_ENABLE) {
                toggleMonitoring(isChecked);
            }
        }
    }

    public void showReport() {
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, _debugControllerHelper.getReportingActivityClass());
        // If the reporting activity is already in the task, the activities above it are closed
        // instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void toggleMonitoring(boolean isChecked) {
        _debugPopupViewModel.setMonitor(isChecked);
    }

    public void sendDeviceId() {
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }

        DefaultShare share = new DefaultShare(activity);
        share.addShareService(ShareServiceFactory.ShareServiceEnum.GMAIL);

        // Kept as the subject name when the label is not a resource (labelRes is 0) or the package
        // lookup fails.
        String nameOfTheApplication = "unknow";
        try {
            PackageManager packageManager = activity.getPackageManager();
            Resources resources = activity.getResources();
            ApplicationInfo infos = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            if (infos.labelRes != 0) {
                nameOfTheApplication = resources.getString(infos.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String bodyToSend = "<strong>Device id</strong> : " + DeviceUtils.getOpenUDID(activity);
        String subject = "Reporting  from " + nameOfTheApplication;
        // The HTML is converted to styled text, so the "Device id" label shows in bold in the
        // shared body.
        share.post(Html.fromHtml(bodyToSend), subject, null, null, null);
    }

    private void crashApplication() {
        // Not caught anywhere in this class, so it propagates out of onClick on the UI thread and
        // ends the app like a real crash.
        throw new RuntimeException(DEBUG_GENERATED_CRASH_MESSAGE);
    }

    @Override
    public void onCanViewReportChanged(DebugViewModel model) {

    }

    @Override
    public void onCanSendDeviceId(DebugViewModel model) {

    }

    @Override
    public void onMonitoringChanged(DebugViewModel model) {
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        // commit writes synchronously on the calling thread and its boolean result is not checked.
        prefsEditor.putBoolean("pref_request_monitor", model.isActivated());
        prefsEditor.commit();
    }

    @Override
    public void onHasDatabaseChanged(DebugViewModel model) {
        _debugPopupView.getWipeDataBaseButton().setEnabled(model.hasDatabase());
    }


    public void onResume() {
        // Listeners are bound before synchro, so when setChecked actually changes the box it
        // re-enters onCheckedChanged and passes the model's own value back to setMonitor.
        bindListener();
        synchro();
    }

    public void synchro() {
        _debugPopupView.getMonitoringCheckBox().setChecked(_debugPopupViewModel.isActivated());

        _debugPopupView.getWipeDataBaseButton().setEnabled(_debugPopupViewModel.hasDatabase());
    }

    private void bindListener() {
        _debugPopupView.getShowRepportButton().setOnClickListener(this);
        _debugPopupView.getSendDeviceIdButton().setOnClickListener(this);
        _debugPopupView.getMonitoringCheckBox().setOnCheckedChangeListener(this);
        _debugPopupView.getCrashApplicationButton().setOnClickListener(this);
        _debugPopupView.getWipeDataBaseButton().setOnClickListener(this);
    }

    public void wipeDataBase() {
        _debugPopupViewModel.wipeDatabase();
    }
}
