package io.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

import json.JsonTypeAdapterFactory;
import jsoninternal.TypeReference;

public final class SqlTypeFactories {
    /**
     * When this is false, every factory field below stays null, so check it before using them.
     */
    public static final boolean sqlAvailable;
    public static TypeReference<? extends java.util.Date> dateFactory;
    public static TypeReference<? extends java.util.Date> timestampFactory;
    public static JsonTypeAdapterFactory dateAdapterFactory;
    public static JsonTypeAdapterFactory timeAdapterFactory;
    public static final JsonTypeAdapterFactory timestampAdapterFactory;

    static {
        // java.sql is not present on every platform
        boolean sqlAvail_;
        try {
            // Probing this one class decides availability for all of the SQL adapters.
            Class.forName("java.sql.Date");
            sqlAvail_ = true;
        } catch (ClassNotFoundException e) {
            sqlAvail_ = false;
        }

        sqlAvailable = sqlAvail_;
        JsonTypeAdapterFactory jsonTypeAdapterFactory = null;
        if (sqlAvailable) {
            dateFactory = new TypeReference<Date>(Date.class) {
            };
            timestampFactory = new TypeReference<Timestamp>(Timestamp.class) {
            };
            dateAdapterFactory = SqlDateTypeAdapter.FACTORY;
            timeAdapterFactory = SqlTimeTypeAdapter.FACTORY;
            jsonTypeAdapterFactory = SqlTimestampTypeAdapter.FACTORY;
        }

        // Assigned once through a local, so the final field is set on both paths.
        timestampAdapterFactory = jsonTypeAdapterFactory;
    }
}
