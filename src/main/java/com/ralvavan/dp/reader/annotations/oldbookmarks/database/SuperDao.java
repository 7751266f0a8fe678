/*
 * Wraps one ORMLite Dao so that each call catches its exception, prints the stack trace and
 * returns a neutral value instead: an empty list, null, zero or nothing. Query methods build their
 * WHERE clause from a column-to-value map joined with AND, optionally add ordering and a row
 * limit, then run the prepared query through the same Dao. Callers cannot tell a failed call from
 * an empty result.
 */
package com.ralvavan.dp.reader.annotations.oldbookmarks.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SuperDao<T, V> {

    /**
     * Stays null if createDao fails in the constructor; methods catching only SQLException then
     * throw NullPointerException, while those catching Exception print it and return their
     * default.
     */
    private Dao<T, V> dao;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SuperDao(ConnectionSource cs, Class<T> clazz) {
        try {
            dao = DaoManager.createDao(cs, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an unattached collection for the foreign-collection field fName, or null if the Dao
     * reports an error.
     */
    @SuppressWarnings("rawtypes")
    public ForeignCollection<?> getEmptyForeignCollection(String fName) {
        ForeignCollection collection = null;

        try {
            collection = dao.getEmptyForeignCollection(fName);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return collection;
    }

    public void create(T item) {
        try {
            dao.create(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(T item) {
        try {
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T item) {
        try {
            dao.update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void refresh(T item) {
        try {
            dao.refresh(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(T item) {
        try {
            dao.delete(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<T> queryEqual(String columnName, Object value) {
        // Starts as an empty list so a failing query returns no rows rather than null.
        List<T> fetched = new ArrayList<T>();

        try {
            QueryBuilder<T, V> qb = dao.queryBuilder();
            qb.where().eq(columnName, value);
            PreparedQuery<T> prepare = qb.prepare();

            fetched = dao.query(prepare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    public long countQuery(HashMap<String, String> queryNamesValues) {
        long fetchedTotalNumber = 0;

        try {

            QueryBuilder<T, V> qb = dao.queryBuilder();
            // setCountOf makes the prepared statement select COUNT(*) so countOf can read the
            // number.
            qb.setCountOf(true);

            Where<T, V> where = null;
            // The first key opens the WHERE clause and each later key is joined with AND, so
            // {"a":"1","b":"2"} becomes a = 1 AND b = 2 in HashMap iteration order; an empty map
            // adds no clause and every row is counted.
            for (String columnName : queryNamesValues.keySet()) {
                where = where == null ? qb.where() : where.and();
                where.eq(columnName, queryNamesValues.get(columnName));
            }

            PreparedQuery<T> prepare = qb.prepare();
            fetchedTotalNumber = dao.countOf(prepare);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fetchedTotalNumber;
    }

    /**
     * Each queryRaw overload returns null on failure; the results hold an open database cursor, so
     * the caller should close them once read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GenericRawResults<String[]> queryRaw(String query, String... selectionArgs) {
        GenericRawResults fetched = null;
        try {
            fetched = dao.queryRaw(query, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public GenericRawResults<Object[]> queryRaw(String query, DataType[] columnTypes, String... selectionArgs) {
        GenericRawResults fetched = null;
        try {
            fetched = dao.queryRaw(query, columnTypes, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public GenericRawResults<T> queryRaw(String query, RawRowMapper<T> mapper, String... selectionArgs) {
        GenericRawResults fetched = null;
        try {
            fetched = dao.queryRaw(query, mapper, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    public List<T> query(HashMap<String, Object> queryNamesValues, String orderColumnName, boolean ascending,
                         Long limit) {
        List<T> fetched = new ArrayList<T>();

        try {
            QueryBuilder<T, V> qb = dao.queryBuilder();

            // where() is only opened for a non-empty map, so an empty map queries every row.
            if (!queryNamesValues.isEmpty()) {
                Where<T, V> where = qb.where();
                Iterator<String> it = queryNamesValues.keySet().iterator();
                while (it.hasNext()) {
                    String columnName = it.next();
                    where.eq(columnName, queryNamesValues.get(columnName));
                    // and() is added only between terms, so two keys give col1 = v1 AND col2 = v2
                    // and one key gives a single comparison.
                    if (it.hasNext()) {
                        where.and();
                    }
                }
            }

            if (orderColumnName != null) {
                qb.orderBy(orderColumnName, ascending);
            }

            // A null, zero or negative limit returns all matching rows.
            if ((limit != null) && (limit > 0)) {
                qb.limit(limit);
            }

            PreparedQuery<T> prepare = qb.prepare();

            fetched = dao.query(prepare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    public List<T> query(HashMap<String, Object> queryNamesValues) {
        // Passing -1 as the limit and no order column gives an unordered, unlimited query.
        return query(queryNamesValues, null, false, Long.valueOf(-1));
    }

    public List<T> queryBetween(String columnName, Object lowValue, Object highValue, String orderColumnName,
                                boolean ascending, Long limit) {
        List<T> fetched = new ArrayList<T>();

        try {
            QueryBuilder<T, V> qb = dao.queryBuilder();
            // BETWEEN includes both bounds, so low 1 and high 3 match 1, 2 and 3.
            qb.where().between(columnName, lowValue, highValue);

            if (orderColumnName != null) {
                qb.orderBy(orderColumnName, ascending);
            }

            if ((limit != null) && (limit > 0)) {
                qb.limit(limit);
            }

            PreparedQuery<T> prepare = qb.prepare();

            fetched = dao.query(prepare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    public T getItemWithId(V itemId) {
        // Null both when no row has this id and when the lookup fails.
        T fetchItem = null;
        try {
            fetchItem = dao.queryForId(itemId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return fetchItem;
    }

    public List<T> fetchAll() {
        // Returns an empty list when the read fails.
        List<T> fetched = new ArrayList<T>();

        try {
            fetched = dao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fetched;
    }

}
