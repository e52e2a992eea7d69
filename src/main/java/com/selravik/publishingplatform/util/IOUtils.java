/*
 * Stream and string helpers used by the network code: closeQuietly releases the connection's
 * streams, and urlEncode encodes query values for request URLs. The readers decode character by
 * character into a StringBuilder. readAll leaves its stream open, while readAllDefensive and pump
 * close their streams when they finish normally.
 */
package com.selravik.publishingplatform.util;

import android.text.TextUtils;

import com.selravik.baseNetwork.util.UnicodeBOMInputStream;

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
		// utility class, prevent instantiation
	}

	/**
	 * Returns when read gives -1, so an empty stream yields "". The caller keeps ownership of the
	 * stream and must close it.
	 */
	public static String readAll(InputStream is) throws IOException {

		final StringBuilder buffer = new StringBuilder();

		final InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		// Reads to end of stream and decodes the bytes as UTF-8.
		while (true) {
			int c = reader.read();
			if (c == -1)
				return buffer.toString();
			buffer.append((char) c);
		}// end while

	}// end readAll

	public static String readAllDefensive(InputStream is, String encoding)
			throws IOException {

		String tempEncoding;

		// A null or empty encoding falls back to UTF-8.
		if (TextUtils.isEmpty(encoding)) {
			tempEncoding = "UTF-8";
		} else {
			tempEncoding = encoding;
		}

		final StringBuilder buffer = new StringBuilder();

		final UnicodeBOMInputStream ubomis = new UnicodeBOMInputStream(is);
		ubomis.skipBOM();

		final InputStreamReader isr = new InputStreamReader(ubomis,
				tempEncoding);

		while (true) {
			int c = isr.read();
			// A NUL char ends reading early.
			if (c <= 0)
				break;
			buffer.append((char) c);
		}// end while

		// The stream is closed only when the loop ends normally; an IOException from read leaves
		// it open.
		IOUtils.closeQuietly(isr);

		return buffer.toString();

	}// end readAllDefensive

	public static InputStream toInputStream(String s, String encoding) {
		try {

			if (TextUtils.isEmpty(encoding)) {
				encoding = "UTF-8";
			}

			// A null or empty encoding means UTF-8, and an unknown encoding name becomes an
			// unchecked RuntimeException. For example, "ab" gives a two-byte stream.
			return new ByteArrayInputStream(s.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}// end toInputStream

	/**
	 * Copies in 2048-byte chunks until read returns -1 or 0, then closes both streams; closing bos
	 * flushes the buffered bytes first. If an exception occurs, neither stream is closed.
	 */
	public static void pump(InputStream is, OutputStream os) throws IOException {

		BufferedInputStream bis = new BufferedInputStream(is);
		BufferedOutputStream bos = new BufferedOutputStream(os);

		byte buffer[] = new byte[2048];

		while (true) {
			int read = bis.read(buffer);
			if (read <= 0)
				break;

			bos.write(buffer, 0, read);
		}// end while

		bis.close();
		bos.close();
	}// end pump

	/**
	 * Accepts null and ignores IOException, but runtime exceptions still propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}// end closeQuietly

	// ---
	private static void ls(File src, int indent, StringBuilder sb) {

		// Each indent level prepends three spaces, so at depth 2 the marker has six spaces before
		// it.
		String prefix = "\u2517- ";
		for (int j = 0; j < indent; ++j) {
			prefix = "   " + prefix;
		}

		File[] files = src.listFiles();
		for (File f : files) {
			if (f.isDirectory()) {
				sb.append("|" + prefix + f.getName() + "/" + "\n");
				ls(f, indent + 1, sb);
			} else {

				// The size is shown in kilobytes with two decimals: a 1536-byte file shows " 1.50
				// KB".
				String x = f.getName()
						+ "   "
						+ String.format(" %.2f", (f.length() / 1024f))
						+ " KB";

				sb.append("|" + prefix + x + "\n");
			}
		}// end for

	}// end ls

	public static void lsTree(File src) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nFiles in: " + src.getAbsolutePath() + "\n");
		sb.append("----------" + "\n");
		ls(src, 0, sb);
		sb.append("----------" + "\n");
	}// end lsTree

	// ---

	public static String urlEncode(String text) {
		// URLEncoder applies form encoding: "a b&c" becomes "a+b%26c". If encoding fails, the text
		// is returned unchanged.
		String encoding = "utf-8";
		try {
            text = URLEncoder.encode(text, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return text;
	}// end urlEncode

}// end class IOUtils
