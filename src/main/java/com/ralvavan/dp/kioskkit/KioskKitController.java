/*
 * Process-wide holder of the kiosk database. One lazily created instance opens an ORMLite helper
 * and one SuperDao each for categories, titles and issues, and every read and write below goes
 * through those DAOs. Queries use either maps of column names to SelectArg values or ORMLite query
 * builders, and SQL errors from builder queries are printed and turned into empty lists.
 * wipeDatabase closes and deletes the file, then reopens it, so the same instance keeps working.
 * The social sharing text and link come from StoreKit's configuration XML, not from the database.
 */
package com.ralvavan.dp.kioskkit;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.ralvavan.dp.connection.model.SocialSharingData;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.storekit.StoreKit;

import org.xmlpull.v1.XmlPullParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Owns the kiosk database, the catalogue of categories, titles and issues.
 */
public class KioskKitController {

    /**
     * Set once by getInstance and never cleared; wipeDatabase keeps using the same instance.
     */
    private static KioskKitController sInstance;

    private final Context _context;
    private KioskDatabaseHelper _helper;
    private SuperDao<Category, String> _categoryDao;
    private SuperDao<Title, String> _titleDao;
    private SuperDao<IssueKiosk, String> _issueDao;

    /**
     * Keeps the application context, since the instance lives as long as the class does.
     */
    private KioskKitController(Context context) {
        _context = context.getApplicationContext();
        open();
    }

    /**
     * Also called by wipeDatabase, which replaces the helper and all three DAOs together so that
     * none points at a closed connection.
     */
    private void open() {
        _helper = new KioskDatabaseHelper(_context);
        _categoryDao = new SuperDao<>(_helper.getConnectionSource(), Category.class);
        _titleDao = new SuperDao<>(_helper.getConnectionSource(), Title.class);
        _issueDao = new SuperDao<>(_helper.getConnectionSource(), IssueKiosk.class);
    }

    /**
     * Synchronized so that two threads cannot both build an instance; only the first caller's
     * context is used.
     */
    public static synchronized KioskKitController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KioskKitController(context);
        }
        return sInstance;
    }

    /**
     * Checks for the database file without opening it, so this never creates one.
     */
    public static boolean hasDatabase(Context context) {
        return context.getDatabasePath(KioskDatabaseHelper.DATABASE_NAME).exists();
    }

    /**
     * Closes and deletes the kiosk database; the next use opens a fresh, empty one.
     */
    public synchronized void wipeDatabase() {
        // Closes before deleting so that no open connection remains on the file; reopening right
        // after gives a helper on a fresh, empty database.
        _helper.close();
        _context.deleteDatabase(KioskDatabaseHelper.DATABASE_NAME);
        open();
    }

    /**
     * Package-private access to the issue DAO for other classes in this package.
     */
    SuperDao<IssueKiosk, String> getIssueDao() {
        return _issueDao;
    }

    public void saveCategories(Collection<Category> categories) {
        // createOrUpdate matches rows on the id primary key: a known id updates its row and a new
        // id inserts one.
        _categoryDao.createOrUpdate(categories);
    }

    public void saveTitles(Collection<Title> titles) {
        _titleDao.createOrUpdate(titles);
    }

    public void saveIssues(Collection<IssueKiosk> issues) {
        _issueDao.createOrUpdate(issues);
    }

    public Category getCategory(String id) {
        // Returns null when no category has this id.
        return first(_categoryDao, Category.ID, id);
    }

    public List<Category> getCategories(Collection<String> ids) {
        return _categoryDao.queryIn(Category.ID, ids);
    }

    public List<Category> getRootCategories(long limit, long offset) {
        try {
            QueryBuilder<Category, String> builder = _categoryDao.queryBuilder();
            builder.where().isNull(Category.PARENT_ID);
            // A limit of 0 or less returns every root category and ignores the offset. With limit
            // 20 and offset 0, the query gets LIMIT 20, and passing null clears any offset.
            if (limit > 0) {
                builder.limit(limit).offset(offset > 0 ? offset : null);
            }
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Takes offset before limit, unlike getTitlesInCategory and getIssuesInCategory, but passes
     * them on in the same limit, offset order.
     */
    public List<Category> getSubcategories(String parentId, long offset, long limit) {
        return _categoryDao.query(equal(Category.PARENT_ID, parentId), null, true, limit, offset);
    }

    public List<Category> searchCategories(String text) {
        try {
            QueryBuilder<Category, String> builder = _categoryDao.queryBuilder();
            // The text is bound through SelectArg and wrapped in %, so "sport" matches any name
            // containing it, such as "Motorsport"; a % or _ typed in the text still acts as a
            // wildcard.
            builder.where().like(Category.NAME, new SelectArg("%" + text + "%"));
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<Category> getNavigationMenuCategories() {
        // queryEqual gets the raw boolean here, not a SelectArg.
        return _categoryDao.queryEqual(Category.NAVIGATION_MENU, true);
    }

    public Title getTitleByBundleId(String bundleId) {
        return first(_titleDao, Title.BUNDLE_ID, bundleId);
    }

    public List<Title> getTitlesInCategory(String categoryId, long limit, long offset) {
        return _titleDao.query(equal(Title.CATEGORY_ID, categoryId), null, true, limit, offset);
    }

    public IssueKiosk getIssue(String id) {
        // Issue's column names are used on the IssueKiosk table, which shares them.
        return first(_issueDao, Issue.ID, id);
    }

    public IssueKiosk getIssueBySku(String sku) {
        return first(_issueDao, Issue.PRODUCT_SKU, sku);
    }

    public List<IssueKiosk> getIssuesInCategory(String categoryId, long limit, long offset) {
        return _issueDao.query(equal(Issue.CATEGORY_ID, categoryId), null, true, limit, offset);
    }

    public List<IssueKiosk> getLibraryIssues(long limit, long offset) {
        return _issueDao.query(equal(Issue.IN_LIBRARY, true), null, true, limit, offset);
    }

    /**
     * The issues read on this device, the most recent first.
     */
    public List<IssueKiosk> getLastReadIssues() {
        try {
            QueryBuilder<IssueKiosk, String> builder = _issueDao.queryBuilder();
            // Issues that were never read have a null last access and are left out.
            builder.where().isNotNull(Issue.LAST_ACCESS);
            // Sorts descending on the stored string, which puts the newest first only as long as
            // the date strings sort in time order.
            return builder.orderBy(Issue.LAST_ACCESS, false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void updateIssue(IssueKiosk issue) {
        // Inserts the issue if its id is new, and otherwise overwrites the stored row with this
        // object's fields.
        _issueDao.createOrUpdate(issue);
    }

    /**
     * Empties the user's library on this device.
     */
    public void emptyLibrary() {
        // The two maps pair the IN_LIBRARY column with false and with true for SuperDao.updateAll.
        HashMap<String, Boolean> out = new HashMap<>();
        out.put(Issue.IN_LIBRARY, false);
        HashMap<String, Boolean> in = new HashMap<>();
        in.put(Issue.IN_LIBRARY, true);
        _issueDao.updateAll(out, in);
    }

    /**
     * Drops the objects the DAOs keep.
     */
    public void clearObjectCaches() {
        // Only affects DAOs that keep an object cache; afterwards, queries build fresh objects
        // instead of returning kept ones.
        _categoryDao.getDao().clearObjectCache();
        _titleDao.getDao().clearObjectCache();
        _issueDao.getDao().clearObjectCache();
    }

    /**
     * The text and link to share, from the kiosk's configuration file.
     */
    public SocialSharingData getSocialSharingData() {
        HashMap<String, String> settings = new HashMap<>();
        try {
            // Parses the XML resource whose id StoreKit supplies, so StoreKit must already have an
            // instance.
            XmlResourceParser parser = _context.getResources().getXml(StoreKit.getInstance().getStoreKitConfigurationFile());
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Each start tag with a name attribute records that name mapped to its text, so
                // <string name="social_sharing_link">…</string> maps social_sharing_link to that
                // text; nextText moves to the end tag, so the loop carries on after the element.
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
                    settings.put(parser.getAttributeValue(null, "name"), parser.nextText());
                }
            }
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SocialSharingData(settings.get("social_sharing_text"), settings.get("social_sharing_link"));
    }

    private static <T> T first(SuperDao<T, String> dao, String column, String value) {
        // Binds the value as a SelectArg; the result is null when nothing matches, and otherwise
        // the first row found.
        List<T> found = dao.queryEqual(column, new SelectArg(value), 1L);
        return found.isEmpty() ? null : found.get(0);
    }

    private static HashMap<String, Object> equal(String column, Object value) {
        // Builds a one-entry filter map for SuperDao.query, with the value bound as a SelectArg.
        HashMap<String, Object> map = new HashMap<>();
        map.put(column, new SelectArg(value));
        return map;
    }
}
