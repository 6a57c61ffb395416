/*
 * Checks Gson adapters for java.sql Date, Time and Timestamp registered from SqlTypeFactories.
 * Values are expected to survive a round trip through JSON. A value that cannot be parsed is
 * expected to fail with its text and JSON path in the message.
 */
package io.sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class SqlTypesJsonTest {

    /**
     * A holder with one field of each SQL type, so one JSON object exercises all three adapters.
     */
    static class Row {
        Date day;
        Time time;
        Timestamp stamp;
    }

    /**
     * Each factory is registered separately, so each type uses its own adapter.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlTypeFactories.dateAdapterFactory)
            .registerTypeAdapterFactory(SqlTypeFactories.timeAdapterFactory)
            .registerTypeAdapterFactory(SqlTypeFactories.timestampAdapterFactory)
            .create();

    @Test
    public void sqlValuesRoundTrip() {
        Row row = new Row();
        row.day = Date.valueOf("2021-03-04");
        row.time = Time.valueOf("13:45:10");
        row.stamp = Timestamp.valueOf("2021-03-04 13:45:10");

        // Writes the row to JSON and parses it back as a new Row.
        Row back = gson.fromJson(gson.toJson(row), Row.class);

        // Equality here compares the stored instants, so any loss in the written form fails the
        // test.
        assertEquals(row.day, back.day);
        assertEquals(row.time, back.time);
        assertEquals(row.stamp, back.stamp);
    }

    @Test
    public void badDateFailsWithPath() {
        // "soon" is not a date, so parsing the day field is expected to throw.
        JsonSyntaxException e = assertThrows(JsonSyntaxException.class,
                () -> gson.fromJson("{\"day\":\"soon\"}", Row.class));
        // The message is passed as the assertion text, so a failure shows what was actually
        // thrown.
        assertTrue(e.getMessage(), e.getMessage().contains("Failed parsing 'soon' as SQL Date; at path $.day"));
    }
}
