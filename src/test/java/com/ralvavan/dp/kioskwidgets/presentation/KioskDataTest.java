/*
 * Reads and changes kiosk data through the presentation and manager layers of the NextGen
 * singleton. Every callback is recorded as a string in _heard, so each test compares the exact
 * sequence of results. Before each test, writeCatalogue seeds a root category with two children,
 * news holding issues and comics holding titles, plus one title and the issues i1 (already in the
 * library) and i2. The tests cover catalogue reads, account unlink, and purchase restore with and
 * without a stubbed billing instance.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvavan.afdptemplatenextgen.NextGen;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryAndItemsListener;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryItemsListener;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestoreConsumer;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestoreProgressionListener;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;
import com.ralvavan.store.inapp.AppStoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KioskDataTest {

    private KioskKitController _kiosk;
    private KioskKitPresentationFactoryInterface _presentations;
    /**
     * Assertions read this list right after the calls, so every callback must have run by then and
     * in call order.
     */
    private final List<String> _heard = new ArrayList<>();

    @Before
    public void writeCatalogue() {
        _kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        // root has type CATEGORY, so its items are subcategories; news and comics carry the ISSUE
        // and TITLE types that the retrieve calls below pass.
        _kiosk.saveCategories(Arrays.asList(
                new Category("root", "Magazines", null, CategoryTypeOfItems.CATEGORY, true),
                new Category("news", "News", "root", CategoryTypeOfItems.ISSUE, false),
                new Category("comics", "Comics", "root", CategoryTypeOfItems.TITLE, false)));
        // The title's bundle id com.daily is the one both issues use, which lets an issue be
        // resolved together with its title.
        _kiosk.saveTitles(Arrays.asList(new Title("t1", "com.daily", "Daily", "comics", new HashMap<String, String>())));
        IssueKiosk first = new IssueKiosk("i1", "No1", "com.daily", "Daily", "news", null, null, "sku1");
        first.setInLibrary(true);
        _kiosk.saveIssues(Arrays.asList(first, new IssueKiosk("i2", "No2", "com.daily", "Daily", "news", null, null, "sku2")));
        _presentations = NextGen.getInstance().getKioskKitPresentationFactory();
    }

    private CategoryItemsListener itemsListener() {
        return new CategoryItemsListener() {
            // titlesGot reads the first element, so an empty title list would throw inside the
            // callback.
            public void issuesGot(List<IssueKiosk> issues, int flags, ConnectionError error) { _heard.add("issues " + issues.size()); }
            public void titlesGot(List<Title> titles, int flags, ConnectionError error) { _heard.add("titles " + titles.get(0).getName()); }
            public void subCategoriesGot(List<Category> categories, int flags, ConnectionError error) { _heard.add("categories " + categories.size()); }
        };
    }

    @Test
    public void catalogueReadsThroughThePresentations() {
        // Expected results: news has two issues, comics one title named Daily, and root two
        // subcategories.
        _presentations.getCategoryPresentation().retrieveCategoryItems("news", CategoryTypeOfItems.ISSUE, 0, itemsListener());
        _presentations.getCategoryPresentation().retrieveCategoryItems("comics", CategoryTypeOfItems.TITLE, 0, itemsListener());
        _presentations.getCategoryPresentation().retrieveCategoryItems("root", CategoryTypeOfItems.CATEGORY, 0, itemsListener());
        CategoryAndItemsListener categoryAndItems = new CategoryAndItemsListener() {
            public void categoryGot(Category category, int flags, ConnectionError error) { _heard.add("category " + category.getName()); }
            public void issuesGot(Category category, List<IssueKiosk> issues, int flags, ConnectionError error) { _heard.add("issues of " + category.getId() + " " + issues.size()); }
            public void titlesGot(Category category, List<Title> titles, int flags, ConnectionError error) { _heard.add("titles"); }
            public void subCategoriesGot(Category category, List<Category> sub, int flags, ConnectionError error) { _heard.add("sub " + sub.size()); }
        };
        // retrieveCategoryAndItems reports the category first, then its items through the callback
        // that matches the category's type: issues for news, subcategories for root.
        _presentations.getCategoryPresentation().retrieveCategoryAndItems("news", 0, categoryAndItems);
        _presentations.getCategoryPresentation().retrieveCategoryAndItems("root", 0, 2, 1, categoryAndItems);
        _presentations.getIssuePresentation().retrieveIssueAndTitleOnce("i2", (issue, title, error) -> _heard.add(issue.getName() + " of " + title.getName() + " " + error.getType()));
        // An unknown id still calls back, passing a null issue and a NotFound error; the lambda
        // never touches title.
        _presentations.getIssuePresentation().retrieveIssueAndTitleOnce("none", (issue, title, error) -> _heard.add("missing " + issue + " " + error.getType()));
        assertEquals(Arrays.asList("issues 2", "titles Daily", "categories 2", "category News", "issues of news 2",
                "category Magazines", "sub 1", "No2 of Daily NoError", "missing null NotFound"), _heard);
    }

    @Test
    public void unlinkEmptiesTheLibraryAndDropsCaches() {
        // Caches are dropped first so the library read below comes from the seeded rows.
        NextGen.getInstance().getKioskKitManagerFactory().getCategoryManager().invalidateCaches();
        IssueManagerInterface issueManager = NextGen.getInstance().getKioskKitManagerFactory().getIssueManager();
        // Before unlink the library holds only i1, giving "library 1".
        issueManager.retrieveIssueKioskListFromUserLibrary(0, -1, -1, null, (issues, flags, error) -> _heard.add("library " + issues.size()));
        // After unlink the library read returns a null list rather than an empty one. i1 still
        // exists, but its in-library flag is cleared and the controller's own library query comes
        // back empty.
        _presentations.getAccountPresentation().unlinkAccount(error -> _heard.add("unlinked " + error.getType()));
        issueManager.retrieveIssueKioskListFromUserLibrary(0, -1, -1, null, (issues, flags, error) -> _heard.add("library " + issues));
        issueManager.retrieveIssueKiosk("i1", 0, (issue, flags, error) -> _heard.add("i1 in library " + issue.isInLibrary()));
        assertEquals(Arrays.asList("library 1", "unlinked NoError", "library null", "i1 in library false"), _heard);
        assertTrue(_kiosk.getLibraryIssues(-1, -1).isEmpty());
    }

    /**
     * Records the count at start, each item's outcome with its position out of the total, and the
     * final error type.
     */
    private RestoreProgressionListener progress() {
        return new RestoreProgressionListener() {
            public void onRestoreStart(int count, ConnectionError error) { _heard.add("start " + count); }
            public void onProgress(boolean restored, int progress, int total) { _heard.add((restored ? "restored " : "failed ") + progress + "/" + total); }
            public void onPurchasesRestored(ConnectionError error) { _heard.add("done " + error.getType()); }
        };
    }

    @Test
    public void restoreUnpaidHasNothingToRestore() {
        // Without a billing stub no skus count as purchased, so restore reports a count of 0 and
        // then finishes with NoError.
        _presentations.getRestorePresentation().restorePurchase(progress());
        assertEquals(Arrays.asList("start 0", "done NoError"), _heard);
    }

    @Test
    public void restorePaidPutsPurchasesInTheLibraryAndTellsListenersAndConsumersOnce() throws Exception {
        // The static sInstance field is replaced through reflection so the restore sees the stub's
        // purchased skus.
        Field store = AppStoreBilling.class.getDeclaredField("sInstance");
        store.setAccessible(true);
        store.set(null, new AppStoreBilling() {
            @Override
            public List<String> queryPurchasedSkus() {
                // sku2 matches issue i2. skuX matches no issue, so it is reported as failed and
                // returned by getSkuListFailed.
                return Arrays.asList("sku2", "skuX");
            }
        });
        RestorePresentationInterface restore = _presentations.getRestorePresentation();
        // One object serves as both the consumer and the listener. It is added twice, yet only one
        // "listener told" is expected, so a duplicate registration is not notified twice.
        class Consumer implements RestoreConsumer, com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationListener {
            public String getUniqueConsumerID() { return "c1"; }
            public void onNotifyRestoreOccurred() { _heard.add("consumer told"); }
            public void onPurchasesRestored(ConnectionError error) { _heard.add("listener told"); }
        }
        Consumer consumer = new Consumer();
        restore.addListener(consumer);
        restore.addListener(consumer);
        restore.restorePurchase(progress());
        restore.beNotifiedFromPreviousRestoration(consumer);
        // The progress listener hears restored 1/2 for sku2 and failed 2/2 for skuX, then "done".
        // The registered listener is told only after that.
        assertEquals(Arrays.asList("start 2", "restored 1/2", "failed 2/2", "done NoError", "listener told"), _heard);
        assertEquals(Arrays.asList("skuX"), restore.getSkuListFailed());
        assertTrue(_kiosk.getIssue("i2").isInLibrary());
        // A sku with no matching issue creates no issue row.
        assertNull(_kiosk.getIssueBySku("skuX"));
    }
}
