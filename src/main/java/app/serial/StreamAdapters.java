package app.serial;

import a6.a_2;
import a6.c_2;
import a6.d_2;
import s5.j_2;
import s5.k_2;
import s5.l_2;
import s5.r_2;
import v5.n_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class StreamAdapters {

    /**
     * isEmpty is cleared only after z0() returns, so an EOFException thrown by z0() itself yields
     * l_2.a, while one thrown later is wrapped in r_2.
     */
    public static j_2 readElement(a_2 jsonReader) {
        boolean isEmpty = true;
        try {
            jsonReader.z0();
            isEmpty = false;
            return n_2.V.b(jsonReader);
        } catch (EOFException e) {
            // End of input before the first token means an empty document
            if (isEmpty) {
                return l_2.a;
            }
            throw new r_2(e);
        } catch (d_2 e2) {
            throw new r_2(e2);
        } catch (IOException e3) {
            throw new k_2(e3);
        } catch (NumberFormatException e4) {
            throw new r_2(e4);
        }
    }

    public static void writeElement(j_2 jsonElement, c_2 jsonWriter) {
        n_2.V.d(jsonWriter, jsonElement);
    }

    /**
     * Adapts any Appendable to a Writer; close() and flush() do nothing, so the underlying
     * Appendable is never closed or flushed through this wrapper.
     */
    private static final class AppendableWriter extends Writer {
        private final Appendable appendable;
        private final CharArrayBuffer buffer = new CharArrayBuffer();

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
            public CharSequence subSequence(int i, int i2) {
                return new String(this.chars, i, i2 - i);
            }
        }

        AppendableWriter(Appendable appendable2) {
            this.appendable = appendable2;
        }

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }

        @Override
        public void write(int i) throws IOException {
            this.appendable.append((char) i);
        }

        @Override
        public void write(char[] cArr, int i, int i2) throws IOException {
            // The caller's array is wrapped without copying. Appendable.append takes an end index,
            // not a count, so offset 3 with count 4 appends chars 3..6 (end 7).
            this.buffer.chars = cArr;
            this.appendable.append(this.buffer, i, i + i2);
        }
    }

    public static Writer asWriter(Appendable appendable) {
        // A Writer is returned as is; only other Appendables get the wrapper.
        return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }
}
