/*
 * A receiver, known by a unique ID, that is told when a restore has occurred.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

public interface RestoreConsumer {

    String getUniqueConsumerID();

    void onNotifyRestoreOccurred();
}
