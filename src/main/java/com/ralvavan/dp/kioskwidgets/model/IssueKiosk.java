package com.ralvavan.dp.kioskwidgets.model;

import com.j256.ormlite.table.DatabaseTable;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.StoreKit;

/**
 * An issue as the kiosk's widgets show it, with its title.
 */
@DatabaseTable(tableName = "issue")
public class IssueKiosk extends Issue {

    public IssueKiosk() {
    }

    public IssueKiosk(String id, String name, String titleBundleId, String titleName, String categoryId, String coverUrl, String contentUrl, String productSku) {
        super(id, name, titleBundleId, titleName, categoryId, coverUrl, contentUrl, productSku);
    }

    /**
     * Its title, by bundle id, or null.
     */
    public Title getTitle() {
        return KioskKitController.getInstance(StoreKit.getInstance().getApplicationContext()).getTitleByBundleId(getTitleBundleId());
    }
}
