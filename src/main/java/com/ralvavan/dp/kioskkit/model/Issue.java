/*
 * ORMLite entity for one kiosk issue row. KioskKitController uses the column-name constants to
 * look issues up by id, SKU, category, library membership and last access. Only inLibrary and
 * lastAccess can change after construction, and the constructor leaves them false and null. The
 * setters change only the object until it is saved through updateIssue or saveIssues.
 */
package com.ralvavan.dp.kioskkit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "issue")
public class Issue {

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CATEGORY_ID = "categoryId";
    public static final String PRODUCT_SKU = "productSku";
    public static final String IN_LIBRARY = "inLibrary";
    /**
     * Set when an issue is read; null means it was never read, which keeps it out of the last-read
     * list.
     */
    public static final String LAST_ACCESS = "lastAccess";

    /**
     * Primary key; the fields are protected so that subclasses can reach them.
     */
    @DatabaseField(columnName = ID, id = true)
    protected String _id;

    @DatabaseField(columnName = NAME)
    protected String _name;

    @DatabaseField(columnName = "titleBundleId")
    protected String _titleBundleId;

    @DatabaseField(columnName = "titleName")
    protected String _titleName;

    @DatabaseField(columnName = CATEGORY_ID)
    protected String _categoryId;

    @DatabaseField(columnName = "coverUrl")
    protected String _coverUrl;

    /**
     * The URL that LastReadController downloads the issue's zip from.
     */
    @DatabaseField(columnName = "contentUrl")
    protected String _contentUrl;

    /**
     * Looked up by getIssueBySku.
     */
    @DatabaseField(columnName = PRODUCT_SKU)
    protected String _productSku;

    /**
     * emptyLibrary sets this to false on every issue, and getLibraryIssues selects the rows where
     * it is true.
     */
    @DatabaseField(columnName = IN_LIBRARY)
    protected boolean _inLibrary;

    /**
     * Holds a KioskDateUtils date string once LastReadController sets it; ordering by this column
     * compares strings.
     */
    @DatabaseField(columnName = LAST_ACCESS)
    protected String _lastAccess;

    /**
     * ORMLite builds objects from rows through this no-argument constructor.
     */
    public Issue() {
    }

    public Issue(String id, String name, String titleBundleId, String titleName, String categoryId, String coverUrl, String contentUrl, String productSku) {
        _id = id;
        _name = name;
        _titleBundleId = titleBundleId;
        _titleName = titleName;
        _categoryId = categoryId;
        _coverUrl = coverUrl;
        _contentUrl = contentUrl;
        _productSku = productSku;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getTitleBundleId() {
        return _titleBundleId;
    }

    public String getTitleName() {
        return _titleName;
    }

    public String getCategoryId() {
        return _categoryId;
    }

    public String getCoverUrl() {
        return _coverUrl;
    }

    public String getContentUrl() {
        return _contentUrl;
    }

    public String getProductSku() {
        return _productSku;
    }

    public boolean isInLibrary() {
        return _inLibrary;
    }

    public void setInLibrary(boolean inLibrary) {
        _inLibrary = inLibrary;
    }

    public String getLastAccess() {
        return _lastAccess;
    }

    public void setLastAccess(String lastAccess) {
        _lastAccess = lastAccess;
    }
}
