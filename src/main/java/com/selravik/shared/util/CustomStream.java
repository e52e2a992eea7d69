/*
 * Wraps an input stream so that readers see its bytes without a fixed number of leading bytes and
 * a fixed number of trailing bytes. The trailing bytes can only be recognised once the source has
 * ended, so the data is read ahead into a buffer and a byte is handed out only while more than the
 * end count remains buffered. read refills through fillBuffer when too few bytes are buffered, and
 * it rethrows any IOException that fillBuffer stored. The buffer must be larger than the end
 * count, or nothing can ever pass.
 */
package com.selravik.shared.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * mimics {@link InputStream} useful in use cases like - protected content which contains special
 * start tag and end tag with actual data
 *
 */
public class CustomStream extends InputStream {
    private InputStream mIs;
    private int[] mDataBuffer;
    private int mSkipAtEnd, mSkipAtStart, mReadIndex, mWriteIndex;
    private boolean mStreamEnded;
    private IOException mFillError;

    //buffer size 512 default
    private static final int DEFAULT_BUFFER_SIZE = 512;

    public CustomStream(InputStream ism) {
        this(ism, 0);
    }

    public CustomStream(InputStream ism, int skipAtSatrt) {
        this(ism, skipAtSatrt, 0);
    }

    public CustomStream(InputStream ism, int skipAtSatrt, int skipAtEnd) {
        this(ism, skipAtSatrt, skipAtEnd, DEFAULT_BUFFER_SIZE);
    }

    public CustomStream(InputStream ism, int skipAtSatrt, int skipAtEnd, int bufferSize) {
        mIs = ism;
        mSkipAtEnd = skipAtEnd;
        mSkipAtStart = skipAtSatrt;
        mDataBuffer = new int[bufferSize];
    }

    @Override
    public int read() throws IOException {

        int toRet = -1;

        // With skipAtEnd 2, writeIndex 5 and readIndex 2, three bytes are buffered, 3 > 2, so the
        // byte at index 2 is returned.
        if (mWriteIndex - mReadIndex > mSkipAtEnd) {
            toRet = mDataBuffer[mReadIndex];
            mReadIndex++;
        } else {
            fillBuffer();
            // fillBuffer cannot throw, so its error is handed over here once and cleared, and a
            // later read tries again.
            if (mFillError != null) {
                IOException error = mFillError;
                mFillError = null;
                throw error;
            }
            if (mWriteIndex - mReadIndex > mSkipAtEnd) {
                toRet = mDataBuffer[mReadIndex];
                mReadIndex++;
            } else if (mWriteIndex - mReadIndex == mSkipAtEnd && mStreamEnded) {
                // read all the data but till end skip stream
            }
        }

        return toRet;
    }

    private void fillBuffer() {

        if (!mStreamEnded) {
            try {
                int c = 0;
                // The leading bytes are dropped before anything is buffered; the counter only goes
                // down, so this happens once per stream.
                while (mSkipAtStart > 0 && (c = mIs.read()) != -1) {
                    mSkipAtStart--;
                    System.out.println("skipping " + (char)c);
                }

                // Compacting keeps held-back tail bytes at the front, so a full buffer always has
                // room after them to read further.
                if (mReadIndex == mWriteIndex) {
                    mWriteIndex = 0;
                    mReadIndex = 0;
                } else if (mReadIndex > 0) {
                    // move the unread tail to the start so there is room for more data
                    System.arraycopy(mDataBuffer, mReadIndex, mDataBuffer, 0, mWriteIndex - mReadIndex);
                    mWriteIndex -= mReadIndex;
                    mReadIndex = 0;
                }

                while (mWriteIndex < mDataBuffer.length && (c = mIs.read()) != -1) {
                    mDataBuffer[mWriteIndex] = c;
                    mWriteIndex++;
                }

                // Only a -1 from the source marks the end; stopping because the buffer is full
                // leaves c at the last byte read, so later fills continue.
                if (c == -1) {
                    mStreamEnded = true;
                }
            } catch (IOException e) {
                mFillError = e;
            }
        }
    }

    @Override
    public void close() throws IOException {
        mIs.close();
    }
}
