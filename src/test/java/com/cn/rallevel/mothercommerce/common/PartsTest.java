/*
 * Exercises the lower layers the screens rely on, and each test stands alone. The tests cover a
 * signed request the server must reject, JSON parsing of good and broken replies, and image
 * download with its file and memory fallbacks. They also cover the LRU map and bitmap cache,
 * batched SQL inside one transaction, the user city file and the application's list of live
 * activities. Asynchronous calls report into a one-slot array that the test waits on until a
 * callback has filled it.
 */
package com.cn.rallevel.mothercommerce.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.cn.rallevel.mothercommerce.AppTestBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.common.util.ChaceMap;
import com.cn.rallevel.mothercommerce.common.util.MemeryCache;
import com.cn.rallevel.mothercommerce.common.util.SDTool;
import com.cn.rallevel.mothercommerce.common.util.SignMd5;
import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.common.util.http.INetManagerDownload;
import com.cn.rallevel.mothercommerce.db.DB_Base;
import com.cn.rallevel.mothercommerce.mudule.user.AboutActivity;
import com.cn.rallevel.mothercommerce.model.RECEIVE_LIST;
import com.cn.rallevel.mothercommerce.model.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The parts the jobs rest on: signing, parsing, image download, caches, database and files. */
public class PartsTest extends AppTestBase {

	@Test
	public void serverRefusesARequestWhoseSignDoesNotMatch() throws Exception {
		JSONObject request = new JSONObject().put("module", "app").put("version", 1).put("os", "Android")
				.put("method", "checkVersion").put("parms", new JSONObject());
		HashMap<String, String> header = new HashMap<String, String>();
		// The sign is computed over the body with "Android" swapped for "iOS", so it cannot match
		// the body actually sent, and the server must answer with a non-success envelope.
		header.put("sign", SignMd5.GetSignMd5Code(request.toString().replace("Android", "iOS")));
		// A one-slot array lets the anonymous handler hand back the body, or "failure". The slot
		// stays null until a callback runs, which is what the wait below watches.
		final String[] reply = new String[1];
		HttpUtil.post("post", ApplicationMobile.getInstance(), header, request, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				reply[0] = new String(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				reply[0] = "failure";
			}
		});
		await(() -> reply[0] != null);
		Result result = JsonUtil.getMsgResult(reply[0]);
		assertFalse(result.isSuccess());
		assertEquals("签名错误", result.getMessage());
	}

	@Test
	public void jsonUtilReadsTypedFieldsAndToleratesBadText() {
		// A well-formed envelope: Success plus a Result array whose single task row is then read
		// field by field.
		Result envelope = JsonUtil.getMsgResult("{\"Success\":true,\"Result\":[{\"taskId\":7,\"status\":32,"
				+ "\"publishTime\":1700000000000,\"catName\":\"家政保洁\"}]}");
		assertTrue(envelope.isSuccess());
		RECEIVE_LIST order = JsonUtil.getTaskList(envelope.getResult()).get(0);
		assertEquals(7, order.getTaskId());
		assertEquals(32, order.getStatus());
		// The publishTime value is above int range, so it has to come back as a long to compare
		// equal.
		assertEquals(1700000000000L, order.getPublishTime());
		assertEquals("家政保洁", order.getCatName());
		// A field missing from the row comes back as null rather than failing the parse.
		assertNull(order.getAddress());
		assertEquals(26.5, JsonUtil.getServiceAdd("[{\"lat\":26.5}]").get(0).getLat(), 0);

		// Non-JSON text yields a non-success Result carrying a parse-error message instead of
		// throwing.
		Result broken = JsonUtil.getMsgResult("<html>502</html>");
		assertFalse(broken.isSuccess());
		assertEquals("数据解析错误", broken.getMessage());
		// Wrong shapes also degrade quietly: an object where a list is expected gives an empty
		// list, and an empty array gives no user.
		assertTrue(JsonUtil.getTaskList("{}").isEmpty());
		assertNull(JsonUtil.getUserLogin("[]"));
	}

	/** Starts a download; the array gets the bitmap or "error". */
	private static Object[] download(String url, String path) {
		// The slot stays null until onError or onEnd runs. When the image is delivered from a
		// local copy it may already be filled on return, which the last step of the image test
		// relies on.
		final Object[] got = new Object[1];
		HttpUtil.downloadImage(url, path, new INetManagerDownload() {
			@Override
			public void onError() {
				got[0] = "error";
			}

			@Override
			public void onEnd(String aFilePath, Bitmap bm) {
				got[0] = bm;
			}
		});
		return got;
	}

	@Test
	public void imagesComeFromNetworkThenFileAndFailWithoutEither() {
		String url = AsyncHttpClientContent.SERVER_URL + "img/ad1.png";
		// The path is derived from an id and the url, and deleting it first forces the first fetch
		// to go over the network and write the file.
		String path = SDTool.getInstance().getAdDir(9, url);
		new File(path).delete();
		Object[] fetched = download(url, path);
		await(() -> fetched[0] != null);
		assertTrue(fetched[0] instanceof Bitmap);
		assertTrue(new File(path).length() > 0);

		// A missing image with no target path must end in onError.
		Object[] missing = download(AsyncHttpClientContent.SERVER_URL + "img/missing.png", null);
		await(() -> missing[0] != null);
		assertEquals("error", missing[0]);

		// With the server stopped and the memory cache emptied, the bitmap can only come from the
		// file written by the first download. It must also be delivered before download returns,
		// since no wait follows.
		server.stop();
		MemeryCache.getInstance().clear();
		assertTrue(download(url, path)[0] instanceof Bitmap);
	}

	@Test
	public void cacheMapDropsTheLeastRecentlyUsed() {
		// With capacity 2, putting a and b and then reading a makes b the least recently used, so
		// putting c evicts b and keeps a.
		ChaceMap<String> map = new ChaceMap<String>(2);
		map.put("a", 1);
		map.put("b", 2);
		map.get("a");
		map.put("c", 3);
		assertEquals(null, map.get("b"));
		assertEquals(1, map.get("a"));
		// release empties the map completely.
		map.release();
		assertTrue(map.isEmpty());
		// The bitmap cache is emptied first. A bitmap stored through one accessor is then read
		// back through the other accessor under the same key "k", so both accessors use one store.
		MemeryCache.getInstance().release();
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		MemeryCache.getInstance().setMerchantsBitmap("k", bitmap);
		assertEquals(bitmap, MemeryCache.getInstance().getEasyTomBitmap("k"));
	}

	@Test
	public void batchSqlRollsBackOnAFailingStatement() {
		DB_Base db = new DB_Base(ApplicationMobile.getInstance());
		db.open();
		// The column has a default, so each insert can run with DEFAULT VALUES.
		assertTrue(db.execSQL("CREATE TABLE t (v INTEGER NOT NULL DEFAULT 1)"));
		// A single failing statement reports false rather than throwing.
		assertFalse(db.execSQL("INSERT INTO missing DEFAULT VALUES"));
		// The middle statement fails, so the batch returns false and the first insert is undone as
		// well: the count below is 0, not 1.
		assertFalse(db.batchSQL(Arrays.asList("INSERT INTO t DEFAULT VALUES", "INSERT INTO missing DEFAULT VALUES",
				"INSERT INTO t DEFAULT VALUES")));
		Cursor cursor = db.fetchDataBySql("SELECT COUNT(*) FROM t");
		cursor.moveToFirst();
		assertEquals(0, cursor.getInt(0));
		cursor.close();
		db.close();
		// Closing a second time must not throw.
		db.close();
	}

	@Test
	public void chosenCityIsAlsoKeptInTheUserFileAndNoPasswordIsStored() throws Exception {
		// The password setter must leave no copy of the value among the "mothercommerce"
		// preferences.
		ApplicationMobile.getInstance().setUserPassword("secret");
		assertFalse(ApplicationMobile.getInstance().getSharedPreferences("mothercommerce", 0).getAll().containsValue("secret"));
		// Setting the area name also writes it as the city property of the user city file, which
		// is read back here with Properties.
		ApplicationMobile.getInstance().setSettingAreaName("遵义");
		Properties properties = new Properties();
		FileInputStream in = new FileInputStream(SDTool.getInstance().getUserCity());
		properties.load(in);
		in.close();
		assertEquals("遵义", properties.getProperty("city"));
		File text = new File(SDTool.getInstance().getUserCity() + ".txt");
		// The file is written as UTF-8 bytes, so readSDFile must decode UTF-8 to return the same
		// text.
		Files.write(text.toPath(), "贵阳".getBytes("UTF-8"));
		assertEquals("贵阳", SDTool.getInstance().readSDFile(text.getPath()));
	}

	@Test
	public void destroyedScreensAreNoLongerHeld() throws Exception {
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// The activity list is a private field of the application, so it is read by reflection.
		// The same list object is checked after setup and after destroy, which shows the activity
		// is added when created and removed when destroyed.
		Field field = ApplicationMobile.class.getDeclaredField("mActivitys");
		field.setAccessible(true);
		List<?> held = (List<?>) field.get(ApplicationMobile.getInstance());
		assertTrue(held.contains(about.get()));
		about.destroy();
		assertFalse(held.contains(about.get()));
	}
}
