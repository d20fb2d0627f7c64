/*
 * Sends blocking HTTP POST requests, as a URL-encoded form or as multipart/form-data with files,
 * and returns the body of a 200 response as UTF-8 text. post either encodes the form or hands off
 * to uploadFiles, and both open the connection through open and read the reply through readBody.
 * Errors, and any status other than 200, return "".
 */
package com.telnorel.smartcar.tool.weather;

import com.telnorel.smartcar.tool.soundplay.recorder.VoiceRecorder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 同步 HTTP 请求（在子线程中调用），返回响应内容，失败时返回 ""
 */
public class HttpUtil {

	/**
	 * Used for form encoding, multipart headers and decoding the reply, whatever charset the
	 * server states.
	 */
	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final int CONNECT_TIMEOUT = 20000;
	/**
	 * The read timeout is three times the connect timeout, giving uploads time for the server to
	 * reply.
	 */
	private static final int READ_TIMEOUT = 60000;

	/**
	 * 提交表单；withAudio 为 true 时把刚录的语音（VoiceRecorder）作为文件 file 一起上传
	 */
	public static String post(String url, Map<String, String> params, Boolean withAudio) {
		try {
			// A null Boolean counts as false; with true, only the file from
			// VoiceRecorder.getVoiceFile is sent, under field name "file".
			if (withAudio != null && withAudio) {
				Map<String, String> files = new HashMap<String, String>();
				files.put("file", VoiceRecorder.getVoiceFile().getAbsolutePath());
				return uploadFiles(url, files, params);
			}
			// A null value is sent as empty: {"city": null} becomes "city=".
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
				}
			}
			// open sets POST, so the body written next is sent as the request body.
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(CHARSET));
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * multipart/form-data 上传：files 为 字段名→本地文件路径，params 为文本字段
	 */
	public static String uploadFiles(String url, Map<String, String> files, Map<String, String> params) {
		// A random UUID as the boundary makes it unlikely to appear inside the text or file data.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Text fields go first, each as its own part with a UTF-8 text/plain header and a CRLF
			// after the value.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END
							+ (entry.getValue() == null ? "" : entry.getValue()) + LINE_END).getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					File file = new File(entry.getValue());
					// A missing file is skipped, and the request goes on without that part.
					if (!file.exists()) {
						continue;
					}
					// The file part header carries only the file's name, not its folder, and
					// always declares application/octet-stream.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					// This CRLF ends the file data before the next boundary line.
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The closing boundary, with two trailing dashes, must come last or the server cannot
			// see where the body ends.
			out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Applies the timeouts and POST settings shared by both request types; the caller adds
	 * Content-Type.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoInput(true);
		// setDoOutput is required before getOutputStream can be used to write a body.
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		return conn;
	}

	/**
	 * The connection is disconnected in every case, including on a non-200 status or a read error.
	 */
	private static String readBody(HttpURLConnection conn) throws IOException {
		try {
			// Only 200 counts; other 2xx codes return "" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}
}
