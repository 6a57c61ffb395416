/*
 * Drives StreamAdapters.readElement and writeElement through Gson's JsonReader and JsonWriter on
 * in-memory strings. Reading a document and writing it back must give the same text. Empty input
 * must read as JsonNull, and cut-off or ill-formed input must raise JsonSyntaxException.
 */
package app.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.StringReader;
import java.io.StringWriter;

public class StreamAdaptersTest {

    private static JsonElement read(String json) {
        return StreamAdapters.readElement(new JsonReader(new StringReader(json)));
    }

    @Test
    public void elementReadsAndWritesBack() throws Exception {
        String json = "{\"a\":[1,true,\"x\"],\"b\":null}";
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        // Without serialize-nulls, JsonWriter drops the "b":null member, and the output would no
        // longer equal the input.
        writer.setSerializeNulls(true);

        StreamAdapters.writeElement(read(json), writer);

        assertEquals(json, out.toString());
    }

    @Test
    public void emptyDocumentIsJsonNull() {
        assertSame(JsonNull.INSTANCE, read(""));
    }

    @Test
    public void malformedInputFails() {
        // One document has a stray closing brace, and the other ends right after a member name.
        assertThrows(JsonSyntaxException.class, () -> read("[1,}"));
        assertThrows(JsonSyntaxException.class, () -> read("{\"a\":"));
    }
}
