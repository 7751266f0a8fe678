/*
 * Maps one row of the ORMLite table "title" to an object: the id column is the primary key, and
 * the metadata map is kept in a single column. The fields have no setters, so values arrive
 * through the full constructor or when ORMLite fills a loaded row.
 */
package com.ralvavan.dp.kioskkit.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

@DatabaseTable(tableName = "title")
public class Title {

    public static final String BUNDLE_ID = "bundleId";
    public static final String CATEGORY_ID = "categoryId";

    @DatabaseField(columnName = "id", id = true)
    private String _id;

    @DatabaseField(columnName = BUNDLE_ID)
    private String _bundleId;

    @DatabaseField(columnName = "name")
    private String _name;

    @DatabaseField(columnName = CATEGORY_ID)
    private String _categoryId;

    /**
     * DataType.SERIALIZABLE stores the whole map as one Java-serialized value, which is read back
     * in full with the row.
     */
    @DatabaseField(columnName = "metaDatas", dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> _metaDatas;

    /**
     * ORMLite builds each loaded row through this no-argument constructor, then sets the fields.
     */
    public Title() {
    }

    public Title(String id, String bundleId, String name, String categoryId, HashMap<String, String> metaDatas) {
        _id = id;
        _bundleId = bundleId;
        _name = name;
        _categoryId = categoryId;
        _metaDatas = metaDatas;
    }

    public String getId() {
        return _id;
    }

    public String getBundleId() {
        return _bundleId;
    }

    public String getName() {
        return _name;
    }

    public String getCategoryId() {
        return _categoryId;
    }

    /**
     * A null map gives a new empty map on each call, and that map is not stored on the title, so
     * entries put into it are lost.
     */
    public HashMap<String, String> getMetaDatas() {
        return _metaDatas != null ? _metaDatas : new HashMap<String, String>();
    }
}
