/*
 * Gson stream helpers: readElement parses one JSON value into a JsonElement and maps stream
 * failures to Gson's unchecked exceptions, writeElement writes a tree back out, and asWriter lets
 * any Appendable be used as a Writer. Both element methods delegate to Gson's built-in
 * JSON_ELEMENT type adapter.
 */
package app.serial;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class StreamAdapters {

    /**
     * isEmpty is cleared only after peek() returns, so an EOFException thrown by peek() itself yields
     * JsonNull.INSTANCE, while one thrown later is wrapped in JsonSyntaxException.
     */
    public static JsonElement readElement(JsonReader jsonReader) {
        boolean isEmpty = true;
        try {
            jsonReader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(jsonReader);
        } catch (EOFException e) {
            // End of input before the first token means an empty document
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public static void writeElement(JsonElement jsonElement, JsonWriter jsonWriter) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(jsonWriter, jsonElement);
    }

    /**
     * Passes characters straight to the Appendable. close and flush do nothing, so closing this
     * writer never closes the target.
     */
    private static final class AppendableWriter extends Writer {
        private final Appendable appendable;
        private final CharArrayBuffer buffer = new CharArrayBuffer();

        /**
         * Views whatever array was last written without copying it; length is the full array
         * length, not the count written.
         */
        static class CharArrayBuffer implements CharSequence {
            char[] chars;

            @Override
            public char charAt(int i) {
                return this.chars[i];
            }

            @Override
            public int length() {
                return this.chars.length;
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(this.chars, start, end - start);
            }
        }

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }

        @Override
        public void write(int c) throws IOException {
            this.appendable.append((char) c);
        }

        @Override
        public void write(char[] chars, int offset, int count) throws IOException {
            this.buffer.chars = chars;
            // Appendable.append takes a start and an end rather than a count, so offset 3 and
            // count 4 become the range 3 to 7 of the wrapped array.
            this.appendable.append(this.buffer, offset, offset + count);
        }
    }

    public static Writer asWriter(Appendable appendable) {
        // An Appendable that already is a Writer is returned as is.
        return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }
}
