/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern for Gson.
 * FACTORY builds a fresh adapter only when the requested raw type is exactly java.sql.Date, and
 * returns null otherwise so Gson tries its other factories. Reading turns a JSON null into null
 * and wraps parse failures in JsonSyntaxException with the reader path. Writing emits JSON null
 * for a null value.
 */
package io.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
            return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * One SimpleDateFormat per adapter, built with the default locale and time zone, so month
     * names follow the device locale.
     */
    private final DateFormat format;

    private SqlDateTypeAdapter() {
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            String s = in.nextString();

            try {
                java.util.Date parsed;
                // DateFormat is not thread-safe
                synchronized (this) {
                    parsed = this.format.parse(s);
                }
                // Only the epoch milliseconds of the parsed value are carried over into the
                // java.sql.Date.
                return new Date(parsed.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            String dateFormatAsString;
            // Locked like read, since both share the single format object.
            synchronized (this) {
                dateFormatAsString = this.format.format(value);
            }
            out.value(dateFormatAsString);
        }
    }
}
