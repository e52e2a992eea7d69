package com.selravik.vmob.util;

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

/*
 * IO able utility having commonly used IO operations which can be utilized by any module. 
 */
public final class IOUtils {

	private IOUtils() {
		// don't instantiate - all static mothods
	}
	
	/**
	 * Reads all content from an {@link InputStream} to a {@link String}
	 * 
	 * @param input
	 *            {@link InputStream} to use
	 * @return content as a string
	 * @throws IOException
	 *             on read error
	 */
	public static String readAll(InputStream input) throws IOException {
		StringBuilder buffer = new StringBuilder();
		int ch;
		// Reads to end of stream, decoding the bytes as UTF-8.
		InputStreamReader reader = new InputStreamReader(input, "UTF-8");
		while ((ch = reader.read()) != -1) {
			buffer.append((char)ch);
		}
		return buffer.toString();
	}

	/**
	 * Reads all content from an {@link InputStream} to a {@link String}
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * {@link BufferedInputStream}.
	 * </p>
	 * <p>
	 * This method AUDOMATICALLY SKIPS ANY BOM (Byte Order Mark)
	 * </p>
	 * @param input
	 *            {@link InputStream} to use
	 * @return content as a string
	 * @throws IOException
	 *             on read error
	 */
	public static String readAllDefensive(InputStream input, String charsetName) throws IOException {
		StringBuilder buffer = new StringBuilder();
		int ch;		
		// A null or empty charset falls back to UTF-8.
		String tempEncoding = TextUtils.isEmpty(charsetName)?"UTF-8":charsetName;
		UnicodeBOMInputStream ubomis = new UnicodeBOMInputStream(input);
		// Skipped before the reader is built so the mark never reaches the decoded text.
		ubomis.skipBOM();
		InputStreamReader isr = new InputStreamReader(ubomis, tempEncoding);
		// Stops at the first NUL character as well as end of stream; surrogate pairs are appended
		// as two chars.
		while ((ch = isr.read()) > 0) {
			buffer.append((char)ch);
		}
		// Closing the reader also closes the caller's stream.
		IOUtils.closeQuietly(isr);
		return buffer.toString();
	}

	/**
	 * Get the contents of a {@code String} as an {@code InputStream} using the
	 * given character encoding, or UTF-8 if none is given.
	 * 
	 * @param input
	 *            the {@code String} to convert
	 * @return an {@link InputStream} to read the bytes from
	 */
	public static InputStream toInputStream(String input, String charsetName) {
		InputStream stream;
		try {
			// Same UTF-8 fallback for a null or empty charset; a null input throws
			// NullPointerException.
			String tempCharsetName =  TextUtils.isEmpty(charsetName)?"UTF-8":charsetName;
			stream = new ByteArrayInputStream(input.getBytes(tempCharsetName));
			return stream;
		} catch (UnsupportedEncodingException e) {
			// Wrapped unchecked because callers pass known charset names.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copy all bytes from InputStream to OutputStream
	 * 
	 * @param in
	 *            The InputStream to read from
	 * @param out
	 *            The OuputStream to write to
	 * @throws IOException
	 *             on error reading or writing
	 */
	public static void pump(final InputStream in, final OutputStream out) throws IOException {
		final BufferedInputStream bis = new BufferedInputStream(in);
		final BufferedOutputStream bos = new BufferedOutputStream(out);
		int b;
		// A read of 0 bytes ends the copy, and both streams are closed afterwards, including the
		// caller's.
		final byte[] buf = new byte[2048];

		while ((b = bis.read(buf)) > 0) {
			bos.write(buf, 0, b);
		}

		bis.close();
		bos.close();
	}

	/**
	 * Close a Closeable. Any exceptions that occur while closing the object
	 * will be hidden
	 * 
	 * @param input
	 *            {@link Closeable} to close
	 */
	public static void closeQuietly(Closeable input) {
		// Null is accepted so callers can close fields that were never opened.
		if (input != null) {
			try {
				input.close();
			} catch (IOException ignored) {
				;
			}
		}
	}

	private static void ls(File src, int indent, StringBuilder sb) {
		String prefix = "";
		String repeat = "┗- ";
		for (int i = 0; i < indent; i++) {
			prefix = "   " + prefix;
		}
		prefix = prefix + repeat;
		// listFiles returns null for a file or unreadable directory, and the loop then throws.
		File[] children = src.listFiles();
		for (File f : children) {
			if (f.isDirectory()) {
				sb.append("|" + prefix + f.getName() + "/\n");
				ls(f, indent + 1, sb);
			} else {
				// Size in kilobytes to two decimals, for example 3072 bytes gives 3.00 KB.
				sb.append("|" + prefix + f.getName() + "   " + String.format(" %.2f", (float)f.length()/1024 ) + " KB\n" );
			}
		}
	}

	/**
	 * Similar to the UNIXs ls -R command.
	 * <p>
	 * Builds a listing of the given directory and all its subdirectories.
	 * 
	 * @param src
	 *            the directory to list
	 * 
	 */
	public static void lsTree(File src) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nFiles in: " + src.getAbsolutePath() + "\n");
		sb.append("----------\n");
		// Recursion depth follows directory depth, adding three spaces of indent per level.
		IOUtils.ls(src, 0, sb);
		sb.append("----------\n");
	}
	
	public static String urlEncode(String text) {
		try {
			// On failure the unencoded text is returned unchanged.
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}	
}
