/*
 * Holds HTTP response header values as plain strings, each mapped by Gson from a JSON key spelled
 * like the header name. Every field carries @Expose, so a Gson configured to read only exposed
 * fields still fills them. Values are not parsed: dates, lengths and cache directives stay as
 * received text, and an absent key leaves its field null. Only date, connection and server can be
 * changed after parsing.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseHeaders {

	@Expose
	@SerializedName("X-Backside-Transport")
	private String xBacksideTransport;
	@Expose
	@SerializedName("Date")
	private String date;
	/**
	 * Content length is kept as text, so callers must parse it themselves and handle null or
	 * non-numeric values.
	 */
	@Expose
	@SerializedName("Content-Length")
	private String contentLength;
	@Expose
	@SerializedName("Expires")
	private String expires;
	@Expose
	@SerializedName("Last-Modified")
	private String lastModified;
	@Expose
	@SerializedName("X-Client-IP")
	private String xClientIP;
	@Expose
	@SerializedName("Content-Type")
	private String contentType;
	@Expose
	@SerializedName("Connection")
	private String connection;
	@Expose
	@SerializedName("Server")
	private String server;
	@Expose
	@SerializedName("Pragma")
	private String pragma;
	@Expose
	@SerializedName("Cache-Control")
	private String cacheControl;

	public String getXBacksideTransport() {
		return xBacksideTransport;
	}

	public String getDate() {
		return date;
	}

	/**
	 * One of only three setters; the remaining headers have no setter here.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public String getContentLength() {
		return contentLength;
	}

	public String getExpires() {
		return expires;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getXClientIP() {
		return xClientIP;
	}

	public String getContentType() {
		return contentType;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPragma() {
		return pragma;
	}

	public String getCacheControl() {
		return cacheControl;
	}

	@Override
	public String toString() {
		return "ResponseHeaders [xBacksideTransport=" + xBacksideTransport + ", date=" + date + ", contentLength="
				+ contentLength + ", expires=" + expires + ", lastModified=" + lastModified + ", xClientIP=" + xClientIP
				+ ", contentType=" + contentType + ", connection=" + connection + ", server=" + server + ", pragma="
				+ pragma + ", cacheControl=" + cacheControl + "]";
	}
}
