package com.telnorel.smartcar.tool.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.model.GlobalModel;

/** The login session SmApplication keeps is written to smartcar/global and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileStorageTest {

	@Test
	public void sessionIsSavedAndReadBack() throws Exception {
		SmApplication app = (SmApplication) RuntimeEnvironment.getApplication();
		// without an SD card the app keeps its data under /system/: keep the test's own copy apart
		SmApplication.storageDir = Files.createTempDirectory("storage").toString() + File.separator;
		// A fresh temp directory holds no session yet, so the read returns null.
		assertNull(FileStorage.readObject(SmApplication.storageDir, "smartcar/global"));

		// Each setter writes the session through to the file, so no explicit save comes before the
		// read back.
		app.setUserId("1001");
		app.setNickName2("测试车主");
		app.setSex2(2);

		GlobalModel saved = (GlobalModel) FileStorage.readObject(SmApplication.storageDir, "smartcar/global");
		assertEquals("1001", saved.getUserid());
		assertEquals("测试车主", saved.getNickName());
		assertEquals(2, saved.getSex());
	}
}
