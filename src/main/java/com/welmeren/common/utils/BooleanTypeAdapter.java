/*
 * Gson adapter that turns loosely typed JSON into a Boolean, so a flag sent as a boolean, a number
 * or a string decodes the same way.
 */
package com.welmeren.common.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean from true/false, a number (non-zero is true) or the strings "true"/"1"; null
 * reads as false.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // The null must be consumed here, or the reader stays on that token.
            in.nextNull();
            return false;
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        // Numbers and strings both come through nextString, and trimming lets " 1 " match.
        String text = in.nextString().trim();
        if (token == JsonToken.NUMBER) {
            // Any numeric form counts: 0.0 is false, while 0.5 or -1 is true.
            return Double.parseDouble(text) != 0;
        }
        // Other text, such as "yes", reads as false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
