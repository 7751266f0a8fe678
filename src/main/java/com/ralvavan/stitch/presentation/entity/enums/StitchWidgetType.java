/*
 * Five widget kinds; WidgetTypeMapper keys its model classes by them.
 */
package com.ralvavan.stitch.presentation.entity.enums;

public enum StitchWidgetType {
    ISSUE, TITLE, STITCH, CATEGORY, SUBSCRIPTION
}
