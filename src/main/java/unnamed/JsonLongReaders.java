/*
 * Reads a JSON long with Gson's streaming reader and returns the given default when the token is
 * JSON null.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public final class JsonLongReaders {
    public static long readLongOrDefault(JsonReader reader, long defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return defaultValue;
        }
        try {
            return reader.nextLong();
        } catch (NumberFormatException e) {
            // A value that is not a valid long is rethrown as Gson's syntax error instead of a
            // NumberFormatException.
            throw new JsonSyntaxException(e);
        }
    }
}
