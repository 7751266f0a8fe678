package com.ralvavan.dp.kioskwidgets.kiosk;

import com.ralvavan.utils.DialogUtils;

/**
 * Shows the kiosk's questions to the user.
 */
public interface KioskDialogListener {

    void showInfoDialog(int bodyResource, String titleResource, String buttonRestartResource, DialogUtils.SimpleQuestionListener simpleQuestionListener);
}
