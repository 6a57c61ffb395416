/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour "hh:mm:ss a" pattern for
 * Gson. FACTORY gives a fresh adapter only for the exact raw type java.sql.Time, and null for
 * anything else. A JSON null reads as null, and a string that does not match the pattern becomes a
 * JsonSyntaxException naming the path. A null value is written as JSON null.
 */
package io.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };
    private final DateFormat format;

    private SqlTimeTypeAdapter() {
        // The a field is the AM/PM marker, so "02:30:00 PM" parses to 14:30; the format uses the
        // default locale and time zone.
        this.format = new SimpleDateFormat("hh:mm:ss a");
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            String s = in.nextString();

            try {
                // DateFormat is not thread-safe
                synchronized (this) {
                    Date parsed = this.format.parse(s);
                    // The Time is built inside the lock, keeping only the millisecond value of the
                    // parsed Date.
                    return new Time(parsed.getTime());
                }
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(), e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            String timeFormatAsString;
            // Formatting shares the same format object as parsing, hence the same lock.
            synchronized (this) {
                timeFormatAsString = this.format.format(value);
            }
            out.value(timeFormatAsString);
        }
    }
}
