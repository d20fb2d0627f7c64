/*
 * Robolectric tests of the driving licence and vehicle licence screens against the test backend
 * for user 1001. Helpers read the stored lists back by posting the query endpoints and parsing the
 * named JSON array, so each test checks the stored data and not only the screen. Photo steps stand
 * in for the camera: takePhoto writes a small PNG into the file the screen holds, then the test
 * calls onActivityResult with request 102 itself. The counts show that each test starts with one
 * licence and one vehicle licence stored.
 */
package com.telnorel.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.DriveLicense;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.model.QueryDrivelic;

/** My certificates, licence number and date, licence photo, edit/delete a licence,
 *  add a vehicle licence photo, delete a vehicle licence. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LicenceTest extends UserTestBase {

	private List<QueryDrivelic> licences() throws Exception {
		// Posts query/drivelic for user 1001, takes the driveList string from the reply and parses
		// it as a list of QueryDrivelic.
		String list = JsonParser.parseObject(post("query/drivelic", "userId", "1001")).getString("driveList");
		return new JsonParser<QueryDrivelic>(QueryDrivelic.class).parseList(list);
	}

	private List<DriveLicense> carLicences() throws Exception {
		String list = JsonParser.parseObject(post("carLicense/query", "userId", "1001")).getString("carLicenseList");
		return new JsonParser<DriveLicense>(DriveLicense.class).parseList(list);
	}

	/** What the camera leaves in the screen's photo file before it answers RESULT_OK to request 102. */
	private static void takePhoto(Activity a, String field) throws Exception {
		// Reads the activity's private File field by name, so the name must match the screen's
		// field. The preceding click is expected to have set that field.
		java.lang.reflect.Field f = a.getClass().getDeclaredField(field);
		f.setAccessible(true);
		File photo = (File) f.get(a);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a 60 x 40 PNG. PNG is lossless, so the quality value of 100 has no effect.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void certificatesListBothKindsAndOpenThem() throws Exception {
		// Saves a second licence first, so the list holds the stored one plus this one, giving 2.
		post("save/drivelic", "userId", "1001", "number", "430102199405010099", "date", "2016-01-02");
		UserCertificatesActivity a = Robolectric.buildActivity(UserCertificatesActivity.class).setup().get();
		ListView drive = a.findViewById(R.id.lv_drivelic);
		ListView car = a.findViewById(R.id.lv_carlicense);
		waitFor("licences", () -> drive.getAdapter() != null && car.getAdapter() != null);
		assertEquals(2, drive.getAdapter().getCount());
		assertEquals("C1", ((TextView) drive.getAdapter().getView(0, null, drive).findViewById(R.id.tv_remarks)).getText().toString());
		assertEquals(1, car.getAdapter().getCount());
		clickItem(drive, 0);
		// Row 0 is the licence already stored, not the one just saved. Its number travels in the
		// "query" extra.
		assertEquals("430102199405010011", ((QueryDrivelic) next(a, UserUpdateLicenseActivity.class).getSerializableExtra("query")).getLicensenum());
		clickItem(car, 0);
		assertEquals("湘A12345", ((DriveLicense) next(a, UserUpdateDrivinglicenseActivity.class).getSerializableExtra("data")).getCarnum());
		click(a, R.id.tv_add_drivelic);
		next(a, UserAddLicenseActivity.class);
	}

	@Test
	public void licenceNumberAndDate() throws Exception {
		AddMyLicenseActivity a = Robolectric.buildActivity(AddMyLicenseActivity.class).setup().get();
		waitForToast("查询驾照成功！");
		assertEquals("430102199405010011", text(a, R.id.et_drivinglicence));
		// Clears the number, so the first submit is rejected with a toast and the screen stays
		// open.
		type(a, R.id.et_drivinglicence, "");
		click(a, R.id.bt_determine);
		waitForToast("请按照提示正确填写！");
		type(a, R.id.et_drivinglicence, "430102199405010022");
		type(a, R.id.et_starttime, "2015年03月01日");
		click(a, R.id.bt_determine);
		waitForToast("添加驾照成功！");
		assertTrue(a.isFinishing());
		assertEquals(2, licences().size());
		// After a successful add, the app object holds the new number.
		assertEquals("430102199405010022", app.getLicenseNum());
	}

	@Test
	public void addALicencePhoto() throws Exception {
		UserAddLicenseActivity a = Robolectric.buildActivity(UserAddLicenseActivity.class).setup().get();
		click(a, R.id.iv_jiazhao);// 拍照/从相册选择
		takePhoto(a, "photoFile");
		a.onActivityResult(102, Activity.RESULT_OK, null);
		// The selection box hides once the photo is shown, which marks the result as handled.
		waitFor("photo shown", () -> a.findViewById(R.id.ll_selectbox).getVisibility() == View.GONE);
		type(a, R.id.et_date, "2015年03月01日");
		type(a, R.id.et_remarks, "C2");
		click(a, R.id.ll_determine);
		waitForToast("添加驾照成功！");
		assertTrue(a.isFinishing());
		// The new licence comes second, after the stored one. Its remark is kept as context and
		// its picture path begins with licence/.
		QueryDrivelic added = licences().get(1);
		assertEquals("C2", added.getContext());
		assertTrue(added.getPicurl().startsWith("licence/"));
	}

	@Test
	public void editThenDeleteALicence() throws Exception {
		Intent in = new Intent().putExtra("query", licences().get(0));
		UserUpdateLicenseActivity a = Robolectric.buildActivity(UserUpdateLicenseActivity.class, in).setup().get();
		assertEquals("C1", text(a, R.id.tv_beizhu));
		type(a, R.id.et_remarks, "B2");
		type(a, R.id.et_date, "2020年05月06日");
		click(a, R.id.ll_determine);
		waitForToast("修改驾照成功！");
		assertEquals("B2", licences().get(0).getContext());

		// The same Intent opens a fresh screen for the delete. Since it was the only licence, none
		// remains afterwards.
		UserUpdateLicenseActivity d = Robolectric.buildActivity(UserUpdateLicenseActivity.class, in).setup().get();
		click(d, R.id.tv_delete);
		waitForToast("删除驾照成功！");
		assertEquals(0, licences().size());
	}

	@Test
	public void addAVehicleLicencePhoto() throws Exception {
		UserAddDrivingLicenseActivity a = Robolectric.buildActivity(UserAddDrivingLicenseActivity.class).setup().get();
		// Removes documents_image from the files directory, so the first submit has no photo and
		// reports failure.
		new File(a.getFilesDir(), "documents_image").delete();
		click(a, R.id.ll_determine);// no photo yet
		waitForToast("行驶证上传失败！");
		click(a, R.id.iv_xingshizheng);// 拍照/从相册选择
		takePhoto(a, "imageFile");
		a.onActivityResult(102, Activity.RESULT_OK, null);
		waitFor("photo shown", () -> a.findViewById(R.id.ll_selectbox).getVisibility() == View.GONE);
		click(a, R.id.ll_determine);
		waitForToast("行驶证上传成功！");
		// The stored vehicle licence plus the one just uploaded gives 2.
		assertEquals(2, carLicences().size());
	}

	@Test
	public void deleteAVehicleLicence() throws Exception {
		Intent in = new Intent().putExtra("data", carLicences().get(0));
		UserUpdateDrivinglicenseActivity a = Robolectric.buildActivity(UserUpdateDrivinglicenseActivity.class, in).setup().get();
		click(a, R.id.tv_delete);
		waitForToast("删除行驶证成功！");
		assertTrue(a.isFinishing());
		// Deleting the only vehicle licence closes the screen and leaves none stored.
		assertEquals(0, carLicences().size());
	}
}
