package com.telnorel.smartcar.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Part of the stand-in for the app's back-end server.
 * One request: the form fields (query, url-encoded body or multipart parts) and uploaded files.
 */
public final class Req {
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files: field name -> bytes (the file name is in {@link #fileNames}). */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	private Req(String path) {
		this.path = path;
	}

	static Req parse(HttpExchange ex, String path) throws IOException {
		Req r = new Req(path);
		r.form(ex.getRequestURI().getRawQuery());
		byte[] body = BackendStub.readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			int b = type.indexOf("boundary=");
			String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
			r.multipart(body, boundary);
		} else if (body.length > 0) {
			r.form(new String(body, "UTF-8"));
		}
		return r;
	}

	private void form(String raw) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private void multipart(byte[] body, String boundary) throws IOException {
		String text = new String(body, "ISO-8859-1");
		String delim = "--" + boundary;
		int pos = text.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delim, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = text.substring(start, headEnd);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			byte[] content = text.substring(headEnd + 4, next).getBytes("ISO-8859-1");
			if (name != null) {
				if (fileName != null) {
					files.put(name, content);
					fileNames.put(name, fileName);
				} else {
					params.put(name, new String(content, "UTF-8"));
				}
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String key) {
		String k = key + "=\"";
		int i = head.indexOf("; " + k);
		if (i < 0) {
			return null;
		}
		i += k.length() + 2;
		return head.substring(i, head.indexOf('"', i));
	}

	/** A field, or "" when it was not sent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public boolean has(String name) {
		return !get(name).isEmpty();
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String name, double def) {
		try {
			return Double.parseDouble(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
