package io.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.JsonContext;
import json.JsonTypeAdapter;
import json.JsonTypeAdapterFactory;
import jsonreflect.TypeToken;
import jsonstream.JsonReader;
import jsonstream.JsonWriter;

class SqlTimestampTypeAdapter extends JsonTypeAdapter<Timestamp> {
    static final JsonTypeAdapterFactory FACTORY = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(JsonContext context, TypeToken<T> type) {
            // Any type other than Timestamp returns null, leaving it to other factories.
            if (type.getRawType() != Timestamp.class) {
                return null;
            } else {
                // Timestamps are read and written through the java.util.Date adapter
                JsonTypeAdapter<Date> dateJsonTypeAdapter = context.getAdapter(Date.class);
                // Timestamps use whatever format the Date adapter from this context has.
                return (JsonTypeAdapter<T>) new SqlTimestampTypeAdapter(dateJsonTypeAdapter);
            }
        }
    };
    private final JsonTypeAdapter<Date> dateAdapter;

    private SqlTimestampTypeAdapter(JsonTypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) {
        Date date = this.dateAdapter.read(in);
        // Keeps only milliseconds. A null from the date adapter stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) {
        // A Timestamp is a java.util.Date, so it passes straight to the date adapter.
        // Sub-millisecond nanos are not written.
        this.dateAdapter.write(out, value);
    }
}
