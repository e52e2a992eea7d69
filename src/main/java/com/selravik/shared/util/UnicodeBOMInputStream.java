/*
 * The constructor reads up to four bytes, works out the mark's length from them and pushes them
 * all back, so the stream still starts at its first byte. skipBOM then drops exactly that many
 * bytes, once. read, available and close go straight to the pushback stream. The constructor
 * blocks until four bytes have arrived or the stream ends.
 */
package com.selravik.shared.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An input stream that recognises a Unicode byte order mark (UTF-8, UTF-16 LE/BE, UTF-32 LE/BE)
 * at its start; {@link #skipBOM()} drops the mark so a reader sees only the text.
 */
public class UnicodeBOMInputStream extends InputStream {

    /**
     * The longest mark is the four bytes of UTF-32. This is also the size of the pushback buffer,
     * so every byte the constructor reads fits back.
     */
    private static final int MAX_BOM_SIZE = 4;

    private final PushbackInputStream mIn;
    private final int mBomSize;
    private boolean mSkipped;

    public UnicodeBOMInputStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("Invalid input stream: null is not allowed");
        }
        mIn = new PushbackInputStream(inputStream, MAX_BOM_SIZE);
        byte[] bom = new byte[MAX_BOM_SIZE];
        int read = 0;
        // A single read may return fewer bytes than asked. The loop keeps reading until four bytes
        // are in or the stream ends, so a short stream gives read below 4.
        while (read < MAX_BOM_SIZE) {
            int n = mIn.read(bom, read, MAX_BOM_SIZE - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        mBomSize = bomSize(bom, read);
        if (read > 0) {
            // read is 0 on an empty stream, and then there is nothing to push back.
            mIn.unread(bom, 0, read);
        }
    }

    /**
     * Returns the mark's length in bytes, or 0 when no mark matches or fewer bytes were read than
     * a mark needs.
     */
    private static int bomSize(byte[] b, int read) {
        // The UTF-32 checks come before UTF-16 because the UTF-32 LE mark FF FE 00 00 begins with
        // the UTF-16 LE mark FF FE. Checking two bytes first would report 2 for it. Masking with
        // 0xFF turns each signed byte into 0..255 so it can be compared with values such as 0xFE.
        if (read >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xFF) == 0xFE && (b[3] & 0xFF) == 0xFF) {
            return 4;
        }
        if (read >= 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && b[2] == 0 && b[3] == 0) {
            return 4;
        }
        if (read >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return 3;
        }
        if (read >= 2 && (((b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF)
                || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE))) {
            return 2;
        }
        return 0;
    }

    /**
     * Skips the byte order mark, if there is one; later calls do nothing.
     */
    public synchronized UnicodeBOMInputStream skipBOM() throws IOException {
        // Call this before any read. It skips mBomSize bytes from the current position, whatever
        // those bytes are.
        if (!mSkipped) {
            long toSkip = mBomSize;
            // skip may skip fewer bytes than asked, so it loops until the whole mark is gone. The
            // mark's bytes sit in the pushback buffer, so each pass makes progress.
            while (toSkip > 0) {
                toSkip -= mIn.skip(toSkip);
            }
            mSkipped = true;
        }
        return this;
    }

    @Override
    public int read() throws IOException {
        return mIn.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return mIn.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return mIn.available();
    }

    @Override
    public void close() throws IOException {
        mIn.close();
    }
}
