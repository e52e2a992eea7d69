/*
 * Stream and JSON helpers: reading a whole stream into a string, closing resources without
 * throwing, and a Gson builder whose Float and Integer adapters accept numbers given as strings
 * and map unparseable text to zero.
 */
package com.selravik.baseNetwork.util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public final class IOUtils {

    private IOUtils() {
        //Hidden Constructor
    }

    /**
     * A null or empty encoding falls back to UTF-8. Reading stops at the end of the stream or at
     * the first character with code zero, which is not kept: the input "ab", NUL, "cd" gives "ab".
     * The reader is closed only when reading ends without an exception.
     */
    public static String readAllDefensive(InputStream inputStream, String encoding) throws IOException {
        StringBuilder s = new StringBuilder();
        String tempEncoding = encoding;
        if (TextUtils.isEmpty(tempEncoding)) {
            tempEncoding = "UTF-8";
        }
        UnicodeBOMInputStream uBomIs = new UnicodeBOMInputStream(inputStream);
        uBomIs.skipBOM();
        InputStreamReader is = new InputStreamReader(uBomIs, tempEncoding);

        int read;
        while ((read = is.read()) > 0) {
            s.append((char) read);
        }
        closeQuietly(is);
        return s.toString();
    }

    /**
     * Does nothing for null. An IOException from close is logged and swallowed, so the method fits
     * finally blocks.
     */
    public static void closeQuietly(Closeable res) {
        if (res != null)
            try {
                res.close();
            } catch (IOException e) {
                Timber.w(e, "error in closing stream");
            }
    }

    /**
     * Returns the builder rather than a Gson, so callers can add settings before create(). Both
     * adapters write null as JSON null and any other value as a number.
     */
    public static GsonBuilder getGSONBuilderObj() {
        final GsonBuilder gBuilder = new GsonBuilder();
        gBuilder.registerTypeAdapter(Float.class, new TypeAdapter<Float>() {

            @Override
            public void write(final JsonWriter out, final Float value)
                    throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Float read(final JsonReader in) throws IOException {
                Float result;
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    result = null;
                } else {
                    // nextString accepts either a JSON number or a string, so both 1.5 and "1.5"
                    // read as 1.5f. Text that Float cannot parse, such as "abc", becomes 0.0f
                    // instead of failing.
                    final String stringValue = in.nextString();
                    try {
                        result = Float.valueOf(stringValue);
                    } catch (NumberFormatException e) {
                        result = 0.0f;
                    }
                }
                return result;
            }
        });
        gBuilder.registerTypeAdapter(Integer.class, new TypeAdapter<Integer>() {

            @Override
            public void write(final JsonWriter out, final Integer value)
                    throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Integer read(final JsonReader in) throws IOException {
                Integer result;
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    result = null;
                } else {
                    // As for Float: 12 and "12" both give 12, while "1.5" or "abc" throw
                    // NumberFormatException here and become 0.
                    final String stringValue = in.nextString();
                    try {
                        result = Integer.valueOf(stringValue);
                    } catch (NumberFormatException e) {
                        result = 0;
                    }
                }
                return result;
            }
        });
        // Gson instances built from this builder write indented JSON over several lines.
        gBuilder.setPrettyPrinting();
        return gBuilder;
    }
}
