/*
 * Checks SuperDao's query builders against the issue table. The areas covered are batched IN
 * queries with a limit per batch, counts that combine equal and not-equal maps, prefix deletes and
 * queued deletes, rollback of a failing batch without keeping the database locked, and
 * distinct-value queries with no conditions. Each test seeds rows through issues() and takes the
 * DAO from the controller.
 */
package com.ralvavan.dp.kioskkit;

import static org.junit.Assert.assertEquals;

import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuperDaoTest {

    /**
     * Ids run from id0 to id(count-1), and even indexes get category "even" while odd ones get
     * "odd", so issues(10) gives five of each.
     */
    private SuperDao<IssueKiosk, String> issues(int count) {
        KioskKitController kiosk = KioskKitController.getInstance(RuntimeEnvironment.getApplication());
        List<IssueKiosk> written = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            written.add(new IssueKiosk("id" + i, "No" + i, "com.t", "T", i % 2 == 0 ? "even" : "odd", null, null, "sku" + i));
        }
        kiosk.saveIssues(written);
        return kiosk.getIssueDao();
    }

    @Test
    public void listQueriesRunIn26Then25BatchesWithTheLimitPerBatch() {
        SuperDao<IssueKiosk, String> dao = issues(60);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            ids.add("id" + i);
        }
        // Limit 0 returns all 60 ids, whatever the batching.
        assertEquals(60, dao.query(Issue.ID, ids, Issue.ID, true, 0L).size());
        // IN lists run as one batch of 26 ids and then batches of 25, with the limit applied to
        // each batch. For 60 ids the batches are id0–id25, id26–id50 and id51–id59, and limit 1
        // keeps the smallest string id of each: id0, id26, id51.
        assertEquals(3, dao.query(Issue.ID, ids, Issue.ID, true, 1L).size());
        assertEquals(Arrays.asList("id0", "id26", "id51"), idsOf(dao.query(Issue.ID, ids, Issue.ID, true, 1L)));
    }

    private static List<String> idsOf(List<IssueKiosk> found) {
        List<String> ids = new ArrayList<>();
        for (IssueKiosk issue : found) {
            ids.add(issue.getId());
        }
        return ids;
    }

    @Test
    public void countsJoinEqualAndNotEqualTermsWithAnd() {
        SuperDao<IssueKiosk, String> dao = issues(10);
        HashMap<String, Object> equal = new HashMap<>();
        equal.put(Issue.CATEGORY_ID, "even");
        HashMap<String, Object> notEqual = new HashMap<>();
        notEqual.put(Issue.ID, "id0");
        // Null maps add no conditions, so every row is counted.
        assertEquals(10, dao.countQuery(null, null));
        assertEquals(5, dao.countQuery(equal, null));
        // The even ids are id0, id2, id4, id6 and id8; excluding id0 leaves four, which shows the
        // two maps are joined with AND.
        assertEquals(4, dao.countQuery(equal, notEqual));
    }

    @Test
    public void deletesMatchWithLikeAndTheDeleterRemovesQueuedIds() throws Exception {
        SuperDao<IssueKiosk, String> dao = issues(12);
        // LIKE 'id1%' over 12 rows matches id1, id10 and id11. The deleter then queues id2 and id3
        // and removes them on commit, leaving 12 − 3 − 2 = 7.
        assertEquals(3, dao.deleteBeginWith(Issue.ID, "id1"));
        SuperDao<IssueKiosk, String>.Deleter deleter = dao.buildDeleter(Issue.ID, true);
        deleter.delete("id2");
        deleter.delete("id3");
        deleter.commit();
        assertEquals(7, dao.countQuery(null, null));
    }

    @Test
    public void aBatchThatFailsIsRolledBackAndLeavesTheDatabaseToOtherThreads() throws Exception {
        final SuperDao<IssueKiosk, String> dao = issues(2);
        List<IssueKiosk> batch = Arrays.asList(new IssueKiosk("id5", "No5", "com.t", "T", "odd", null, null, "sku5"),
                new IssueKiosk("id6", "", "com.t", "T", "even", null, null, "sku6"));
        // The trigger aborts any insert with an empty name, so id6 fails. A count of 2 afterwards
        // means id5 was rolled back with it.
        dao.createOrUpdate(batch, new Trigger("named", "BEFORE INSERT ON issue WHEN NEW.name = '' BEGIN SELECT RAISE(ABORT, 'no name'); END"));
        ExecutorService other = Executors.newSingleThreadExecutor();
        try {
            // Counting on another thread with a 5-second timeout checks that the failed batch
            // released the database; a lock still held would show up as a TimeoutException.
            assertEquals(2L, (long) other.submit(() -> dao.countQuery(null, null)).get(5, TimeUnit.SECONDS));
        } finally {
            other.shutdownNow();
        }
    }

    @Test
    public void distinctQueriesWithoutConditionsReadEveryRow() {
        SuperDao<IssueKiosk, String> dao = issues(4);
        List<String> categories = Arrays.asList("even", "odd");
        // Null and an empty map both mean no conditions, so every row is read and the distinct
        // categories come back ascending.
        assertEquals(categories, dao.querySelectDistinctRawAnd(Issue.CATEGORY_ID, null, Issue.CATEGORY_ID, true));
        assertEquals(categories, dao.querySelectDistinctRawOr(Issue.CATEGORY_ID, new HashMap<String, Object>(), Issue.CATEGORY_ID, true));
        // id1 and id3 both have odd indexes, so the IN filter leaves only "odd".
        assertEquals(Arrays.asList("odd"), dao.querySelectDistinctRawAndAndIn(Issue.CATEGORY_ID, null, Issue.ID, Arrays.asList("id1", "id3"), null, true));
    }
}
