package com.selravik.shared.util;

import com.selravik.baseNetwork.util.L;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class IOUtils {

    private IOUtils() {
    }

    public static String readAll(InputStream is) throws IOException {
        StringBuilder buffer = new StringBuilder();
        int read;

        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        // Reads to end of stream and decodes the bytes as UTF-8.
        while ((read = reader.read()) != -1) {
            buffer.append((char)read);
        }
        return buffer.toString();
    }


    /**
     * Defaults to UTF-8 on null or empty encoding; a byte order mark is skipped first so it is not
     * returned as text.
     */
    public static String readAllDefensive(InputStream is, String encoding) throws IOException {
        StringBuilder buffer = new StringBuilder();
        int read;

        String tempEncoding;

        if (TextUtils.isEmpty(encoding)) {
            tempEncoding = "UTF-8";
        } else {
            tempEncoding = encoding;
        }

        UnicodeBOMInputStream ubomis = new UnicodeBOMInputStream(is);
        ubomis.skipBOM();

        InputStreamReader isr = new InputStreamReader(ubomis, tempEncoding);

        // A NUL character stops reading here; the reader, and with it the given stream, is
        // closed afterwards.
        while ((read = isr.read()) > 0) {
            buffer.append((char)read);
        }


        closeQuietly(isr);

        return buffer.toString();
    }

    /**
     * An unknown encoding name becomes an unchecked exception.
     */
    public static InputStream toInputStream(String s, String encoding) {
        try {
            return new ByteArrayInputStream(s.getBytes(TextUtils.isEmpty(encoding) ? "UTF-8" : encoding));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pump from input stream to output stream.
     *
     * @param is
     * @param os
     * @throws IOException
     */
    public static void pump(InputStream is, OutputStream os) throws IOException {
        // Both streams are closed at the end, including the caller's; if a read or write throws,
        // neither is closed.
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        int r;
        byte[] buffer = new byte[2048];
        while ((r = bis.read(buffer)) > 0) {
            bos.write(buffer, 0, r);
        }
        bis.close();
        bos.close();
    }

    /**
     * quietly closes any closeable
     *
     * @param closeable
     */
    public static void closeQuietly(final Closeable closeable) {
		if (closeable == null) {
			return;
		}
        try {
            closeable.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

	/**
	 * Recursive walk through all files and directories below <code>src</code>
	 * and log them in a tree format with a StringBuilder.
	 * 
	 * @param src
	 *            A source {@link java.io.File} instance to walk through.
	 * @param indent
	 *            Indent level of directory listing.
	 * @param sb
	 */
	private static void ls(final File src, final int indent, final StringBuilder sb) {
		// Sizes print in KB with two decimals, for example 1536 bytes as 1.50 KB; each nesting
		// level adds three spaces.
		final float KB = 1024f;
		final File[] files = src.listFiles();
		int indenter = indent;
		String prefix = "┗- ";
		String indentation = "";

		while (indenter > 0) {
			indentation = "   " + indentation;
			indenter--;
		}

		prefix = indentation + prefix;

		// listFiles returns null for a non-directory or unreadable path, which makes this loop
		// throw.
		for (final File path : files) {
			if (path.isDirectory()) {
				sb.append("|").append(prefix).append(path.getName()).append("/\n");
				ls(path, indent + 1, sb);
			} else {
				sb.append("|").append(prefix).append(path.getName()).append("   ")
						.append(String.format(" %.2f", (path.length() / KB))).append(" KB\n");
			}
		}
	}

	/**
	 * Log all files and directories, traversing recursively through
	 * subdirectories.
	 * 
	 * @param src
	 *            Directory to list.
	 */
	public static void lsTree(final File src) {

		final StringBuilder sb = new StringBuilder();
		sb.append("\nFiles in: ").append(src.getAbsolutePath()).append("\n");
		sb.append("----------\n");

		ls(src, 0, sb);

		sb.append("----------\n");
		L.D(sb.toString());
	}

    /**
     * If the charset is rejected, the text is returned unencoded.
     */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;
    }
}
