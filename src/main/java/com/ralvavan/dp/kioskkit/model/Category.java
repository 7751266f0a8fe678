/*
 * ORMLite entity for one kiosk category row. Its column-name constants are what KioskKitController
 * filters on, and a null parent id marks a root category.
 */
package com.ralvavan.dp.kioskkit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralvavan.dp.kioskkit.model.enums.CategoryTypeOfItems;

@DatabaseTable(tableName = "category")
public class Category {

    /**
     * Public so that queries use the same names the fields are mapped to; renaming one changes the
     * database column.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PARENT_ID = "parentId";
    public static final String NAVIGATION_MENU = "navigationMenu";

    /**
     * Primary key, which createOrUpdate uses to choose between insert and update.
     */
    @DatabaseField(columnName = ID, id = true)
    private String _id;

    @DatabaseField(columnName = NAME)
    private String _name;

    /**
     * Null for root categories, which getRootCategories selects with isNull.
     */
    @DatabaseField(columnName = PARENT_ID)
    private String _parentId;

    @DatabaseField(columnName = "typeOfItems")
    private CategoryTypeOfItems _typeOfItems;

    /**
     * getNavigationMenuCategories selects the rows where this is true.
     */
    @DatabaseField(columnName = NAVIGATION_MENU)
    private boolean _navigationMenu;

    /**
     * ORMLite builds objects from rows through this no-argument constructor.
     */
    public Category() {
    }

    public Category(String id, String name, String parentId, CategoryTypeOfItems typeOfItems, boolean navigationMenu) {
        _id = id;
        _name = name;
        _parentId = parentId;
        _typeOfItems = typeOfItems;
        _navigationMenu = navigationMenu;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getParentId() {
        return _parentId;
    }

    public CategoryTypeOfItems getTypeOfItems() {
        return _typeOfItems;
    }

    public boolean isNavigationMenu() {
        return _navigationMenu;
    }
}
