/*
 * Reads and writes java.sql.Timestamp by delegating to whatever adapter the Gson instance holds
 * for java.util.Date. The factory fetches that adapter when it creates the wrapper, and the
 * wrapper converts between the two types around each call.
 */
package io.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
            // Returning null lets Gson move on to other factories for every other type.
            if (type.getRawType() != Timestamp.class) {
                return null;
            } else {
                // Timestamps are read and written through the java.util.Date adapter
                TypeAdapter<Date> dateJsonTypeAdapter = context.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateJsonTypeAdapter);
            }
        }
    };
    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        // A null from the date adapter stays null; otherwise its milliseconds are wrapped, so the
        // Timestamp has millisecond precision.
        Date date = this.dateAdapter.read(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // Timestamp is a subclass of java.util.Date, so it is handed over unchanged.
        this.dateAdapter.write(out, value);
    }
}
