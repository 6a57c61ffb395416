/*
 * Decides once, when the class loads, whether java.sql types exist, and publishes the Gson pieces
 * that handle them. When java.sql.Date loads, it sets two DateType subclasses that rebuild a
 * java.sql.Date or Timestamp from a java.util.Date's milliseconds. It also sets the date, time and
 * timestamp adapter factories from this package; otherwise all of these stay null. Callers should
 * check sqlAvailable before using them.
 */
package io.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

public final class SqlTypeFactories {
    public static final boolean sqlAvailable;
    public static DateType<? extends java.util.Date> dateFactory;
    public static DateType<? extends java.util.Date> timestampFactory;
    public static TypeAdapterFactory dateAdapterFactory;
    public static TypeAdapterFactory timeAdapterFactory;
    public static final TypeAdapterFactory timestampAdapterFactory;

    static {
        // java.sql is not present on every platform
        boolean sqlAvail_;
        try {
            Class.forName("java.sql.Date");
            sqlAvail_ = true;
        } catch (ClassNotFoundException e) {
            sqlAvail_ = false;
        }

        sqlAvailable = sqlAvail_;
        // A local is used because the final field timestampAdapterFactory must be assigned exactly
        // once, after the branch.
        TypeAdapterFactory jsonTypeAdapterFactory = null;
        if (sqlAvailable) {
            dateFactory = new DateType<Date>(Date.class) {
                @Override
                protected Date deserialize(java.util.Date d) {
                    return new Date(d.getTime());
                }
            };
            timestampFactory = new DateType<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date d) {
                    return new Timestamp(d.getTime());
                }
            };
            dateAdapterFactory = SqlDateTypeAdapter.FACTORY;
            timeAdapterFactory = SqlTimeTypeAdapter.FACTORY;
            jsonTypeAdapterFactory = SqlTimestampTypeAdapter.FACTORY;
        }

        timestampAdapterFactory = jsonTypeAdapterFactory;
    }
}
