package io.sqltypes;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.JsonContext;
import json.JsonTypeAdapter;
import json.JsonTypeAdapterFactory;
import json.JsonWrapperException;
import jsonreflect.TypeToken;
import jsonstream.JsonReader;
import jsonstream.JsonToken;
import jsonstream.JsonWriter;

final class SqlDateTypeAdapter extends JsonTypeAdapter<Date> {
    /**
     * Only java.sql.Date gets this adapter; for any other type the factory returns null.
     */
    static final JsonTypeAdapterFactory FACTORY = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(JsonContext context, TypeToken<T> type) {
            return type.getRawType() == Date.class ? (JsonTypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    private final DateFormat format;

    private SqlDateTypeAdapter() {
        // Short month name, day, comma, then a four-digit year. Month names follow the default
        // locale.
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public Date read(JsonReader in) {
        // A JSON null reads as a null Date.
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
                // Only the millisecond value is carried into the SQL Date.
                return new Date(parsed.getTime());
            } catch (ParseException e) {
                throw new JsonWrapperException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Date value) {
        if (value == null) {
            out.nullValue();
        } else {
            String dateFormatAsString;
            // Takes the same lock as read, because both share one formatter.
            synchronized (this) {
                dateFormatAsString = this.format.format(value);
            }
            out.value(dateFormatAsString);
        }
    }
}
