/*
 * Wraps the stream in a pushback stream, peeks up to four bytes in the constructor to find a byte
 * order mark, and pushes them all back so that reads are unchanged. Only skipBOM drops the mark,
 * and only once; after that, reads start at the first byte past the mark.
 */
package com.selravik.baseNetwork.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An input stream that can skip a leading Unicode byte order mark (UTF-8, UTF-16 or UTF-32), so
 * the mark does not reach the reader as a character.
 */
public class UnicodeBOMInputStream extends InputStream {

    /**
     * Longer marks come first: the UTF-32 LE mark begins with the UTF-16 LE mark, so this order
     * finds a length of 4 rather than 2.
     */
    private static final int[][] BOMS = {
            {0x00, 0x00, 0xFE, 0xFF}, {0xFF, 0xFE, 0x00, 0x00}, // UTF-32 BE, LE
            {0xEF, 0xBB, 0xBF}, {0xFE, 0xFF}, {0xFF, 0xFE}};   // UTF-8, UTF-16 BE, LE

    private final PushbackInputStream mIn;
    private final int mBomLength;
    private boolean mSkipped;

    public UnicodeBOMInputStream(InputStream inputStream) throws IOException {
        mIn = new PushbackInputStream(inputStream, 4);
        byte[] head = new byte[4];
        int n = 0;
        int r;
        // One read may return fewer bytes than asked, so reading repeats until four bytes are in
        // or the stream ends.
        while (n < head.length && (r = mIn.read(head, n, head.length - n)) > 0) {
            n += r;
        }
        int bom = 0;
        for (int[] mark : BOMS) {
            if (n >= mark.length && matches(head, mark)) {
                bom = mark.length;
                break;
            }
        }
        mBomLength = bom;
        if (n > 0) {
            mIn.unread(head, 0, n);
        }
    }

    private static boolean matches(byte[] head, int[] mark) {
        for (int i = 0; i < mark.length; i++) {
            // Each byte is masked to 0..255 because Java bytes are signed and the table holds
            // unsigned values.
            if ((head[i] & 0xFF) != mark[i]) {
                return false;
            }
        }
        return true;
    }

    public synchronized UnicodeBOMInputStream skipBOM() throws IOException {
        if (!mSkipped) {
            long skipped = 0;
            while (skipped < mBomLength) {
                skipped += mIn.skip(mBomLength - skipped);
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
    public void close() throws IOException {
        mIn.close();
    }
}
