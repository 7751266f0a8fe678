/*
 * Wraps one ORMLite Dao for entity type T with id type V and turns common lookups, counts, updates
 * and deletes into single calls. Each call builds a QueryBuilder, UpdateBuilder or DeleteBuilder,
 * prepares it and runs it on that dao. Maps of column values become AND or OR chains of equality
 * and inequality terms. Lookups by a list of values are split into batches of about 25, and each
 * batch runs as its own OR query before the results are joined. Most methods catch the SQL error,
 * print it and return a fallback (an empty list, -1, 0 or null), so callers can't tell a failure
 * from an empty result; Deleter queues ids for one batched delete through a prepared statement.
 */
package com.ralvavan.dp.kioskkit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The type parameters follow Dao<T, V>: T is the mapped entity class and V its id type. Every
 * method works through the single dao field, so an instance is only usable if the constructor's
 * createDao call succeeded.
 */
@SuppressWarnings("unchecked")
class SuperDao<T, V> {
    /**
     * Left null when DaoManager.createDao throws in the constructor. Later calls through it then
     * throw a NullPointerException, which the methods catching Exception absorb and the methods
     * catching only SQLException let through.
     */
    private Dao<T, V> dao;

    /**
     * The SQLException from createDao is printed and swallowed, so construction itself never
     * fails.
     */
    public SuperDao(ConnectionSource connectionSource, Class<T> clazz) {
        try {
            this.dao = DaoManager.createDao(connectionSource, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the wrapped dao, so callers can run anything this class does not expose; it is null
     * if construction failed.
     */
    public Dao<T, V> getDao() {
        return dao;
    }

    /**
     * Unlike most methods here, this one lets the SQLException from the dao reach the caller.
     */
    public void setObjectCache(ObjectCache objectCache) throws SQLException {
        dao.setObjectCache(objectCache);
    }

    /**
     * Returns null rather than an empty collection when the dao call throws.
     */
    public ForeignCollection<?> getEmptyForeignCollection(String columnName) {
        ForeignCollection<?> res = null;
        try {
            res = dao.getEmptyForeignCollection(columnName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void assignEmptyForeignCollection(T item, String columnName) {
        try {
            dao.assignEmptyForeignCollection(item, columnName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are only printed, so a failed insert is invisible to the caller.
     */
    public void create(T item) {
        try {
            dao.create(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(T item) {
        checkUiThread();
        try {
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Same as the two-argument form with a null trigger, so only the item writes run inside the
	 * savepoint.
	 */
	public void createOrUpdate(Collection<T> items) {
		checkUiThread();
		createOrUpdate(items, null);
	}

    /**
     * When a trigger is given, its drop SQL runs first, then its create SQL, then every item
     * write, then its drop SQL again, all before the commit. A rethrown SQLException ends in the
     * outer catch and is only printed, so the caller sees neither success nor failure.
     */
    public void createOrUpdate(Collection<T> items, Trigger trigger) {
        checkUiThread();
        try {
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savePoint = null;
            try {
                // Every createOrUpdate in the loop runs on this one thread connection, so the
                // commit covers the whole batch. If a statement throws, the batch is rolled back
                // and the connection is still released in the finally block.
                savePoint = connection.setSavePoint(null);
                if (trigger != null) {
                    dao.executeRawNoArgs(trigger.getTriggerDrop());
                    dao.executeRawNoArgs(trigger.getTriggerCreate());
                }
                for (T item : items) {
                    dao.createOrUpdate(item);
                }
                if (trigger != null) {
                    dao.executeRawNoArgs(trigger.getTriggerDrop());
                }
                connection.commit(savePoint);
            } catch (SQLException e) {
                if (savePoint != null) {
                    connection.rollback(savePoint);
                }
                // Rethrowing lets the finally block release the connection before the outer catch
                // prints the error; the rollback runs only if setSavePoint had succeeded.
                throw e;
            } finally {
                dao.endThreadConnection(connection);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A limit of 0 means no LIMIT clause, because the limit is applied only when greater than
     * zero.
     */
    public List<T> queryEqual(String column, Object value) {
        return queryEqual(column, value, Long.valueOf(0));
    }

    /**
     * Passing no projection varargs gives an empty array, so all columns are selected.
     */
    public List<T> queryEqual(String column, Object value, Long limit) {
		return queryEqualWithProjection(column, value, limit);
    }

    public List<T> queryEqualWithProjection(String column, Object value, String... projection) {
        return queryEqualWithProjection(column, value, 0L, projection);
    }

    /**
     * Builds column = value, adds LIMIT only for a positive limit, restricts the selected columns
     * only when a projection is given, then drains the iterator into a new list. A null limit
     * throws on unboxing inside the try, so the call returns an empty list. Any other error
     * returns whatever rows were collected before it.
     */
    public List<T> queryEqualWithProjection(String column, Object value, Long limit, String... projection) {
        List<T> res = null;
        checkUiThread();
        res = new ArrayList<T>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(column, value);

            if (limit > 0) {
                queryBuilder.limit(limit);
            }

            if (projection.length > 0) {
                queryBuilder.selectColumns(projection);
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();
            CloseableIterator<T> iterator = dao.iterator(stmnt);

            while (iterator.hasNext()) {
                T item = iterator.next();
                res.add(item);
            }
            iterator.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public List<T> queryIsNull(String column, Long limit) {
        return queryIsNullWithProjection(column, limit);
    }

    /**
     * Matches rows where column IS NULL, with the same limit and projection rules as
     * queryEqualWithProjection, including the empty result for a null limit.
     */
    public List<T> queryIsNullWithProjection(String column, Long limit, String... projection) {
        List<T> res = null;
        checkUiThread();
        res = new ArrayList<T>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();
            if (projection.length > 0) {
                queryBuilder.selectColumns(projection);
            }

            queryBuilder.where().isNull(column);
            if (limit > 0) {
                queryBuilder.limit(limit);
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();
            CloseableIterator<T> iterator = dao.iterator(stmnt);

            while (iterator.hasNext()) {
                T item = iterator.next();
                res.add(item);
            }
            iterator.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * All values go into one IN clause, without the 25-value batching of the list-based query
     * methods. A null result after a thrown query is replaced by an empty list, so callers always
     * get a list.
     */
    public List<T> queryIn(String column, Collection<String> values) {
        checkUiThread();
        List<T> res = null;
        try {
            res = dao.queryBuilder().where().in(column, values).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (res == null) ? new ArrayList<T>() : res;
    }

    /**
     * Counts with COUNT(*) through setCountOf, ANDing every equality term and then every
     * inequality term, and returns -1 if anything throws. Example: equal {a=1, b=2} and notEqual
     * {c=3} give a = 1 AND b = 2 AND c <> 3, with the terms in whatever order the HashMaps
     * iterate. With both maps null or empty no WHERE is added and the whole table is counted.
     */
    public long countQuery(HashMap<String, ?> equalColumnValueHash, HashMap<String, ?> notEqualColumnValueHash) {
        checkUiThread();

        long count = -1;
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();
            queryBuilder.setCountOf(true);
            if ((equalColumnValueHash != null && !equalColumnValueHash.isEmpty()) || (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty())) {
                Where<T, V> where = queryBuilder.where();
                if (equalColumnValueHash != null && !equalColumnValueHash.isEmpty()) {
                    Iterator<String> it = equalColumnValueHash.keySet().iterator();
                    while (it.hasNext()) {
                        String column = it.next();
                        where.eq(column, equalColumnValueHash.get(column));
                        // An AND follows an equality term only if another term comes next, either
                        // a further equality key or any inequality key, so the chain never ends on
                        // a dangling AND.
                        if (it.hasNext() || (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty())) {
                            where.and();
                        }
                    }
                }
                if (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty()) {
                    Iterator<String> it = notEqualColumnValueHash.keySet().iterator();
                    while (it.hasNext()) {
                        String column = it.next();
                        where.ne(column, notEqualColumnValueHash.get(column));
                        // The last inequality term closes the chain, so no AND follows it.
                        if (it.hasNext()) {
                            where.and();
                        }
                    }
                }
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();

            count = dao.countOf(stmnt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Shorthand for the six-argument query with no inequality terms.
     */
    @NonNull
    public List<T> query(@Nullable HashMap<String, ?> equalColumnValueHash, @Nullable String orderColumn, boolean ascend,
                         @Nullable Long limit, @Nullable Long offset) {
        checkUiThread();
        return query(equalColumnValueHash, null, orderColumn, ascend, limit, offset);
    }

    /**
     * Builds the same AND chain of equality and inequality terms as countQuery, adds optional
     * ordering, limit and offset, and collects every matching row. The result is never null; on
     * error it holds the rows read before the failure, or none.
     */
    @NonNull
    public List<T> query(@Nullable HashMap<String, ?> equalColumnValueHash, @Nullable HashMap<String, Object> notEqualColumnValueHash,
                         @Nullable String orderColumn, boolean ascend, @Nullable Long limit, @Nullable Long offset) {
        checkUiThread();

        List<T> res = new ArrayList<T>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();

            if ((equalColumnValueHash != null && !equalColumnValueHash.isEmpty()) || (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty())) {
                Where<T, V> where = queryBuilder.where();
                if (equalColumnValueHash != null && !equalColumnValueHash.isEmpty()) {
                    Iterator<String> it = equalColumnValueHash.keySet().iterator();
                    while (it.hasNext()) {
                        String column = it.next();
                        where.eq(column, equalColumnValueHash.get(column));
                        if (it.hasNext() || (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty())) {
                            where.and();
                        }
                    }
                }

                if (notEqualColumnValueHash != null && !notEqualColumnValueHash.isEmpty()) {
                    Iterator<String> it = notEqualColumnValueHash.keySet().iterator();
                    while (it.hasNext()) {
                        String column = it.next();
                        where.ne(column, notEqualColumnValueHash.get(column));
                        if (it.hasNext()) {
                            where.and();
                        }
                    }
                }
            }

            // A null orderColumn adds no ORDER BY, and ascend is then ignored.
            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }

            if (limit != null && limit > 0L) {
                queryBuilder.limit(limit);
            }

            // The offset is applied only together with a positive limit, so an offset passed with
            // a null or non-positive limit is dropped.
            if (limit != null && offset != null && limit > 0L && offset > 0L) {
                queryBuilder.offset(offset);
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();

            CloseableIterator<T> iterator = dao.iterator(stmnt);
            while (iterator.hasNext()) {
                T item = iterator.next();
                res.add(item);
            }
            iterator.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Splits values into batches and runs one OR query per batch, appending the results in batch
     * order. The break test reads as (i != 0 && i % 25 == 0) || last index, so the first batch
     * holds 26 values and later ones 25: 60 values give batches ending at indexes 25, 50 and 59,
     * of sizes 26, 25 and 9. Limit and ordering apply to each batch alone, so the joined list can
     * exceed limit and is sorted only within each batch. An empty values list runs no query.
     */
    public List<T> query(String column, List<?> values, String orderColumn, boolean ascend, Long limit) {
        checkUiThread();

        HashMap<String, Boolean> order = new HashMap<String, Boolean>();
        order.put(orderColumn, ascend);

        List<T> list = new ArrayList<T>();
        List<Object> sublist = new ArrayList<Object>();
        for (int i = 0; i < values.size(); i++) {
            sublist.add(values.get(i));
            if (i != 0 && (i % 25 == 0) || i == values.size() - 1) {
                list.addAll(orQuery(column, sublist, order, limit));
                sublist = new ArrayList<Object>();
            }
        }

        return list;
    }

    /**
     * Same batching as query(column, values, ...), but each batch selects only the projected
     * columns, and a null orderColumn leaves the order map empty so no ORDER BY is added.
     */
    public List<T> queryWithProjection(String column, List<?> values, String orderColumn, boolean ascend, Long limit, String... projection) {
        checkUiThread();

        HashMap<String, Boolean> order = new HashMap<String, Boolean>();
        if (orderColumn != null) {
            order.put(orderColumn, ascend);
        }

        List<T> list = new ArrayList<T>();
        List<Object> sublist = new ArrayList<Object>();
        for (int i = 0; i < values.size(); i++) {
            sublist.add(values.get(i));
            if (i != 0 && (i % 25 == 0) || i == values.size() - 1) {
                list.addAll(orQueryWithProjection(column, sublist, order, limit, projection));
                sublist = new ArrayList<Object>();
            }
        }

        return list;
    }

    /**
     * Unordered form: passes a null orderColumn, so ascend has no effect.
     */
    public List<T> queryWithProjection(String column, List<?> values, Long limit, String... projection) {
        return queryWithProjection(column, values, null, false, limit, projection);
    }

    /**
     * An offset of -1 is not positive, so no OFFSET is applied.
     */
    public List<T> query(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit) {
        return query(column, values, orderColumns, limit, -1L);
    }

    /**
     * Same 26-then-25 batching. orderColumns may hold several keys, and limit and offset are
     * applied again to every batch, so the offset skips rows within each batch, not across the
     * joined result.
     */
    public List<T> query(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit, Long offset) {
        checkUiThread();
        List<T> list = new ArrayList<T>();
        List<Object> sublist = new ArrayList<Object>();
        for (int i = 0; i < values.size(); i++) {
            sublist.add(values.get(i));
            if (i != 0 && (i % 25 == 0) || i == values.size() - 1) {
                list.addAll(orQuery(column, sublist, orderColumns, limit, offset));
                sublist = new ArrayList<Object>();
            }
        }

        return list;
    }

    private List<T> orQuery(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit) {
        return orQuery(column, values, orderColumns, limit, -1L);
    }

    /**
     * Returns the rows of one batch, or an empty or partial list if building or reading fails.
     */
    private List<T> orQuery(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit, Long offset) {
        checkUiThread();
        List<T> list = new ArrayList<T>();
        try {
            QueryBuilder<T, V> builder = orQueryBuilder(column, values, orderColumns, limit, offset);

            PreparedQuery<T> stmnt = builder.prepare();

            CloseableIterator<T> iterator = dao.iterator(stmnt);
            while (iterator.hasNext()) {
                T item = iterator.next();
                list.add(item);
            }
            iterator.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Uses the four-argument orQueryBuilder, which returns null after printing an error; calling
     * selectColumns on that null then throws inside this try, so the batch adds no rows.
     * projection is passed to selectColumns even when it is empty.
     */
    private List<T> orQueryWithProjection(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit, String... projection) {
        checkUiThread();
        List<T> list = new ArrayList<T>();
        try {
            QueryBuilder<T, V> builder = orQueryBuilder(column, values, orderColumns, limit);

            PreparedQuery<T> stmnt = builder.selectColumns(projection).prepare();

            CloseableIterator<T> iterator = dao.iterator(stmnt);
            while (iterator.hasNext()) {
                T item = iterator.next();
                list.add(item);
            }
            iterator.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Catches everything thrown by the five-argument builder and returns null instead of
     * rethrowing.
     */
    private QueryBuilder<T, V> orQueryBuilder(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit) {
        QueryBuilder<T, V> builder = null;
        try {
            builder = orQueryBuilder(column, values, orderColumns, limit, -1L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Produces column = v1 OR column = v2 OR ... for the given values, plus ORDER BY terms and an
     * optional LIMIT and OFFSET, and leaves any SQLException to the caller. With an empty values
     * list no WHERE is added and the query would match every row; the batching callers never pass
     * an empty list, because a batch is flushed only after a value is added.
     */
    private QueryBuilder<T, V> orQueryBuilder(String column, List<?> values, HashMap<String, Boolean> orderColumns, Long limit, Long offset) throws SQLException {
        checkUiThread();
        QueryBuilder<T, V> builder = dao.queryBuilder();
        if (!values.isEmpty()) {
            Where<T, V> where = builder.where();
            for (int i = 0; i < values.size(); i++) {
                where.eq(column, values.get(i));
                // or() goes only between terms, so the last value closes the chain.
                if (i < values.size() - 1) {
                    where.or();
                }
            }
        }

        // The keys come from a HashMap, so when several order columns are given, the order of the
        // ORDER BY terms, and with it the sort priority, is not fixed.
        if (orderColumns != null) {
            for (String key : orderColumns.keySet()) {
                builder.orderBy(key, orderColumns.get(key));
            }
        }

        // As in query, an offset takes effect only together with a positive limit.
        if (limit != null && limit > 0L) {
            builder.limit(limit);

            if (offset != null && offset > 0L) {
                builder.offset(offset);
            }
        }

        return builder;
    }

    /**
     * SQL BETWEEN includes both bounds, so rows equal to low or high are returned.
     */
    public List<T> queryBetween(String column, Object low, Object high, String orderColumn, boolean ascend, Long limit) {
        checkUiThread();
        List<T> list = new ArrayList<T>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();
            queryBuilder.where().between(column, low, high);

            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }

            if (limit != null && limit > 0L) {
                queryBuilder.limit(limit);
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();
            CloseableIterator<T> iterator = dao.iterator(stmnt);

            while (iterator.hasNext()) {
                T item = iterator.next();
                list.add(item);
            }
            iterator.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * -1 for both limit and offset means no LIMIT and no OFFSET.
     */
    public List<T> fetchAll() {
        return fetchAll(-1L, -1L);
    }

    /**
     * Unlike the other query methods, the offset here is applied even without a limit. A null
     * limit or offset throws on unboxing, which the catch turns into an empty list. On success the
     * list built by dao.query replaces the initial one.
     */
    public List<T> fetchAll(Long limit, Long offset) {
        checkUiThread();
        List<T> res = new ArrayList<T>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder();
            if (limit > 0L) {
                queryBuilder.limit(limit);
            }
            if (offset > 0L) {
                queryBuilder.offset(offset);
            }

            PreparedQuery<T> stmnt = queryBuilder.prepare();

            res = dao.query(stmnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Single-column form: wraps projection in a one-element array and keeps only the first cell of
     * each raw row, so each element is that column's distinct value as a string.
     */
    public List<String> querySelectDistinctRawAnd(@Nullable String projection, @Nullable HashMap<String, ? extends Object> conditionMap, @Nullable String orderColumn, boolean ascend) {
        List<String> result = new ArrayList<String>();
        List<String[]> queryResult = querySelectDistinctRawAnd(new String[]{projection}, conditionMap,
                orderColumn, ascend);
        for (String[] resultRow : queryResult) {
            result.add(resultRow[0]);
        }
        return result;
    }

    public List<String> querySelectDistinctRawOr(@Nullable String projection, @Nullable HashMap<String, ? extends Object> conditionMap, @Nullable String orderColumn, boolean ascend) {
        List<String> result = new ArrayList<String>();
        List<String[]> queryResult = querySelectDistinctRawOr(new String[]{projection}, conditionMap,
                orderColumn, ascend);
        for (String[] resultRow : queryResult) {
            result.add(resultRow[0]);
        }
        return result;
    }

    /**
     * Runs SELECT DISTINCT over the projected columns as a raw query, so the results are string
     * arrays in projection order, not mapped entities. Equality terms from conditionMap are ANDed;
     * with a null or empty map every distinct combination in the table is returned. Any error
     * yields an empty list.
     */
    public List<String[]> querySelectDistinctRawAnd(@Nullable String[] projection, @Nullable HashMap<String, ? extends Object> conditionMap, @Nullable String orderColumn, boolean ascend) {
        checkUiThread();
        List<String[]> queryResult = new ArrayList<String[]>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder().distinct().selectColumns(projection);
            if (conditionMap != null && !conditionMap.isEmpty()) {
                Where<T, V> where = queryBuilder.where();
                Iterator<String> it = conditionMap.keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    where.eq(column, conditionMap.get(column));
                    if (it.hasNext()) {
                        where.and();
                    }
                }
            }
            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }
            // prepareStatementString renders the built query as SQL text, which queryRaw runs;
            // getResults reads all rows at once.
            queryResult = dao.queryRaw(queryBuilder.prepareStatementString()).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    /**
     * Distinct projected rows whose column value is in values, returned as raw string rows; an
     * empty list on error.
     */
    public List<String[]> querySelectDisctinctIn(@Nullable String[] projection, String column, Collection<String> values, @Nullable String orderColumn, boolean ascend) {
        checkUiThread();
        List<String[]> queryResult = new ArrayList<String[]>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder().distinct().selectColumns(projection);
            queryBuilder.where().in(column, values);
            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }
            queryResult = dao.queryRaw(queryBuilder.prepareStatementString()).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    /**
     * Same as the AND form except that the equality terms are joined with OR, so a row qualifies
     * by matching any one entry of conditionMap.
     */
    public List<String[]> querySelectDistinctRawOr(@Nullable String[] projection, @Nullable HashMap<String, ? extends Object> conditionMap, @Nullable String orderColumn, boolean ascend) {
        checkUiThread();
        List<String[]> queryResult = new ArrayList<String[]>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder().distinct().selectColumns(projection);
            if (conditionMap != null && !conditionMap.isEmpty()) {
                Where<T, V> where = queryBuilder.where();
                Iterator<String> it = conditionMap.keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    where.eq(column, conditionMap.get(column));
                    if (it.hasNext()) {
                        where.or();
                    }
                }
            }
            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }
            queryResult = dao.queryRaw(queryBuilder.prepareStatementString()).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    /**
     * Single-column form of the AND-and-IN query, keeping the first cell of each row.
     */
    public List<String> querySelectDistinctRawAndAndIn(@Nullable String projection, @Nullable HashMap<String, ? extends Object> conditionMap, String columnAndIn, Collection<String> values, @Nullable String orderColumn, boolean ascend) {
        List<String> result = new ArrayList<String>();
        List<String[]> queryResult = querySelectDistinctRawAndAndIn(new String[]{projection}, conditionMap, columnAndIn, values,
                orderColumn, ascend);
        for (String[] resultRow : queryResult) {
            result.add(resultRow[0]);
        }
        return result;
    }

    /**
     * Combines ANDed equality terms with an optional IN term: conditionMap {type=A} with
     * columnAndIn id and values [1, 2] gives type = A AND id IN (1, 2). Either part may be absent;
     * with both absent no WHERE is added.
     */
    public List<String[]> querySelectDistinctRawAndAndIn(@Nullable String[] projection, @Nullable HashMap<String, ? extends
            Object> conditionMap, String columnAndIn, Collection<String> values, @Nullable String orderColumn, boolean ascend) {
        checkUiThread();
        List<String[]> queryResult = new ArrayList<String[]>();
        try {
            QueryBuilder<T, V> queryBuilder = dao.queryBuilder().distinct().selectColumns(projection);
            // Stays null until an equality term is added, so the IN step below can tell whether to
            // start the WHERE or extend it with AND.
            Where<T, V> where = null;
            if (conditionMap != null && !conditionMap.isEmpty()) {
                where = queryBuilder.where();
                Iterator<String> it = conditionMap.keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    where.eq(column, conditionMap.get(column));
                    if (it.hasNext()) {
                        where.and();
                    }
                }
            }

            // The IN term is added only when both the column name and the value collection are
            // non-empty. It is joined to the equality terms, if any, with AND.
            if (!TextUtils.isEmpty(columnAndIn) && values != null && !values.isEmpty()) {
                (where == null ? queryBuilder.where() : where.and()).in(columnAndIn, values);
            }

            if (orderColumn != null) {
                queryBuilder.orderBy(orderColumn, ascend);
            }
            queryResult = dao.queryRaw(queryBuilder.prepareStatementString()).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    /**
     * A fresh builder on the wrapped dao, for queries this class does not cover.
     */
    public QueryBuilder<T, V> queryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * Sets every column in colValues on the rows matching condition, whose terms are joined with
     * OR, not AND: condition {a=1, b=2} updates rows with a = 1 OR b = 2. An empty condition adds
     * no WHERE, so every row is updated. Returns the updated row count, or -1 after a
     * SQLException; a null map throws a NullPointerException, which is not caught here.
     */
    public int updateAll(HashMap<String, ? extends Object> colValues, HashMap<String, ? extends Object> condition) {
        checkUiThread();
        try {
            UpdateBuilder<T, V> builder = dao.updateBuilder();
            if (!colValues.isEmpty()) {
                for (String col : colValues.keySet()) {
                    builder.updateColumnValue(col, colValues.get(col));
                }
            }

            if (!condition.isEmpty()) {
                Where<T, V> where = builder.where();
                Iterator<String> it = condition.keySet().iterator();
                while (it.hasNext()) {
                    String col = it.next();
                    where.eq(col, condition.get(col));
                    if (it.hasNext()) {
                        where.or();
                    }
                }
            }

            return builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Matches with LIKE, not equality, so % and _ in value act as wildcards. Returns the number of
     * rows deleted, or -1 on any error.
     */
    public int delete(String column, Object value) {
        checkUiThread();
        int res = -1;
        try {
            DeleteBuilder<T, V> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().like(column, value);
            res = dao.delete(deleteBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Prepares one DELETE whose value is a SelectArg placeholder, matching column = arg when
     * checkIf is true and column <> arg otherwise. Deleter.commit reuses this one statement with a
     * new arg value per id. Returns null if building fails.
     */
    public Deleter buildDeleter(String column, boolean checkIf) {
        checkUiThread();
        try {
            Deleter deleter = new Deleter();
            final DeleteBuilder<T, V> deleteBuilder = dao.deleteBuilder();
            deleter.arg = new SelectArg();

            if (checkIf) {
                deleteBuilder.where().eq(column, deleter.arg);
            } else {
                deleteBuilder.where().ne(column, deleter.arg);
            }

            deleter.stmnt = deleteBuilder.prepare();

            return deleter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes by primary key through the dao and returns the count deleted, or -1 after a
     * SQLException.
     */
    public int deleteIds(Collection<V> ids) {
        int res = -1;
        try {
            res = dao.deleteIds(ids);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Deletes rows whose itemAndCol matches any of items (values containing % through LIKE, others
     * through equality) and whose notItemCol equals none of notItems. Example: items [a%, b] and
     * notItems [ax] on one column delete rows LIKE a% or equal to b, except ax. When both column
     * names are empty no WHERE is added and every row is deleted. Returns the deleted count, or -1
     * on any error.
     */
    public int delete(@Nullable String itemAndCol, @Nullable List<?> items,
                      @Nullable String notItemCol, @Nullable List<?> notItems) {
        checkUiThread();
        int res = -1;
        try {
            final DeleteBuilder<T, V> deleteBuilder = dao.deleteBuilder();

            if (!TextUtils.isEmpty(itemAndCol) || !(TextUtils.isEmpty(notItemCol))) {
                Where<T, V> where = deleteBuilder.where();

                if (!TextUtils.isEmpty(itemAndCol) && items != null && !items.isEmpty()) {
                    Iterator<?> it = items.iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        // String.valueOf turns any item, null included, into text only to look for
                        // %; the item itself is passed on unchanged.
                        if (String.valueOf(item).contains("%")) {
                            where.like(itemAndCol, item);
                        } else {
                            where.eq(itemAndCol, item);
                        }
                        if (it.hasNext()) {
                            where.or();
                        }
                    }
                }

                if (!TextUtils.isEmpty(notItemCol) && notItems != null && !notItems.isEmpty()) {
                    Iterator<?> it = notItems.iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        where.ne(notItemCol, item);
                        if (it.hasNext()) {
                            where.and();
                        }
                    }
                }

                // where.and(where, where) joins the two groups built above, the OR group of item
                // terms and the AND group of exclusion terms, into one AND clause; it runs only
                // when both groups were added.
                if (!TextUtils.isEmpty(itemAndCol) && items != null && !items.isEmpty()
                        && !TextUtils.isEmpty(notItemCol) && notItems != null && !notItems.isEmpty()) {
                    where.and(where, where);
                }
            }

            res = dao.delete(deleteBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Prefix delete: value ab becomes the LIKE pattern ab%, which matches ab itself and anything
     * that starts with it. Wildcards already inside value still apply.
     */
    public int deleteBeginWith(String column, String value) {
        checkUiThread();
        return delete(column, value + "%");
    }

    /**
     * Runs the SQL as given with no bound arguments and returns what executeRawNoArgs reports, or
     * 0 if it throws, so a failure looks like a statement that changed no rows.
     */
    public int execRaw(String sql) {
        checkUiThread();
        int res = 0;
        try {
            res = dao.executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    // Only inspects the current thread name; nothing is reported.
    private void checkUiThread() {
        Thread.currentThread().getName().contentEquals("main");
    }

    /**
     * Queues ids through delete(V) and removes them in commit() with the statement and SelectArg
     * that buildDeleter prepared. Its own constructor leaves arg and stmnt null, so an instance
     * must come from buildDeleter.
     */
    public class Deleter {
        Collection<V> ids;
        SelectArg arg;
        PreparedDelete<T> stmnt;

        public Deleter() {
            ids = new ArrayList<V>();
        }

        /**
         * Only queues the id; nothing is deleted until commit.
         */
        public void delete(V id) {
            ids.add(id);
        }

        /**
         * Runs one delete per queued id inside callBatchTasks, setting the shared SelectArg to
         * each id before running the same prepared statement. The queue is not cleared afterwards,
         * so a second commit runs the deletes for the same ids again. Exceptions reach the caller.
         */
        public void commit() throws Exception {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (V id : Deleter.this.ids) {
                        arg.setValue(id);
                        dao.delete(stmnt);
                    }

                    return null;
                }
            });
        }

        /**
         * Returns the live queue, so changing it changes what commit deletes.
         */
        public Collection<V> getIds() {
            return ids;
        }

    }
}
