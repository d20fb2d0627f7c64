package com.telnorel.smartcar.tool.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The synchronous uploads of the licence/avatar screens, against a tiny server on 127.0.0.1. */
public class HttpUtilTest {
	private HttpServer server;
	private String url;
	private String contentType;
	private String body;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) bytes.write(buf, 0, n);
			body = bytes.toString("UTF-8");
			byte[] reply = (exchange.getRequestURI().getPath().endsWith("fail") ? "" : "{\"status\":\"1\",\"msg\":\"成功\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("fail") ? 500 : 200, reply.length == 0 ? -1 : reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/CarServices/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void uploadFileSendsTextFieldsAndFileAsMultipart() throws Exception {
		File image = File.createTempFile("documents_image", ".jpg");
		FileOutputStream out = new FileOutputStream(image);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> files = new HashMap<String, String>();
		files.put("image", image.getAbsolutePath());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "1001");
		params.put("context", "驾驶证");

		String result = HttpUtil.uploadFile(url + "update/head", files, params);

		assertEquals("{\"status\":\"1\",\"msg\":\"成功\"}", result);
		assertTrue(contentType, contentType.startsWith("multipart/form-data;boundary="));
		String boundary = contentType.substring(contentType.indexOf('=') + 1);
		assertTrue(body.contains("name=\"userId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n1001\r\n"));
		assertTrue(body.contains("\r\n\r\n驾驶证\r\n"));
		assertTrue(body.contains("name=\"image\"; filename=\"" + image.getName() + "\""));
		assertTrue(body.contains("\r\n\r\nJPEGDATA\r\n--" + boundary + "--"));
	}

	@Test
	public void postWithoutAudioIsAFormAndAFailureGivesAnEmptyBody() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("content", "前方 拥堵");

		assertEquals("{\"status\":\"1\",\"msg\":\"成功\"}", HttpUtil.post(url + "illeage/saveMsg", params, false));
		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		assertTrue(body, body.contains("content=%E5%89%8D%E6%96%B9+%E6%8B%A5%E5%A0%B5"));

		assertEquals("", HttpUtil.post(url + "fail", params, false));
	}
}
