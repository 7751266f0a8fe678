/*
 * Three constants, ISSUE, TITLE and CATEGORY, with no fields or methods.
 */
package com.ralvavan.dp.kioskkit.model.enums;

public enum CategoryTypeOfItems {
    ISSUE, TITLE, CATEGORY
}
