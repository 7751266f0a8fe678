/*
 * Static registry mapping each widget type to one model class.
 */
package com.ralvavan.storekit.presenter;

import com.ralvavan.stitch.presentation.entity.enums.StitchWidgetType;

import java.util.EnumMap;

/**
 * Which model class each widget type shows.
 */
public class WidgetTypeMapper {

    private static final EnumMap<StitchWidgetType, Class<?>> sTypes = new EnumMap<>(StitchWidgetType.class);

    public static void register(StitchWidgetType type, Class<?> modelClass) {
        // Registering a type again replaces its earlier class.
        sTypes.put(type, modelClass);
    }
}
