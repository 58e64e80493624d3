/*
 * Drives the account side of the app. It covers SMS-code login with its phone checks and
 * countdown, the service order screen and publishing an order, and the order list and detail with
 * cancelling. It also covers the account page with logout, feedback, about and the update check.
 * Login is set directly on the application object where a test needs it. Order-list tests publish
 * through the home grid first, so the list has a row. Dialogs are confirmed by clicking the
 * positive button and then draining the main looper.
 */
package com.cn.rallevel.mothercommerce.mudule.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.AppTestBase;
import com.cn.rallevel.mothercommerce.ApplicationMobile;
import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.JsonUtil;
import com.cn.rallevel.mothercommerce.common.util.Class_Update;
import com.cn.rallevel.mothercommerce.mudule.home.HomeActivity;
import com.cn.rallevel.mothercommerce.mudule.home.ServiceOrderActivity;
import com.cn.rallevel.mothercommerce.mudule.home.ServiceOrderInfo;
import com.cn.rallevel.mothercommerce.mudule.order.NewOrderActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6, 7, 11, 12, 13, 14 and 15: login, orders, the account page and what it opens. */
public class AccountSideTest extends AppTestBase {
	/**
	 * The account loggedIn signs in with; orders placed under it are listed, and a different
	 * number sees none.
	 */
	private static final String PHONE = "13800000001";

	/**
	 * Sets the state screens read for a signed-in user: the phone as account, the login flag, and
	 * the city, which gives the home grid its 3 categories.
	 */
	private static void loggedIn() {
		ApplicationMobile.getInstance().setUserAccounts(PHONE);
		ApplicationMobile.getInstance().setLogin(true);
		ApplicationMobile.getInstance().setSettingAreaName("贵阳");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the window's decor view, so the lookup finds views anywhere in the activity's
	 * layout.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Idling the main looper after the click lets any work the click posted run before the test
	 * goes on.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static UserCenterActivity openMine() {
		loggedIn();
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	/** Opens the first category from the home grid, logged in. */
	private ServiceOrderActivity openOrder() {
		loggedIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		await(() -> grid.getCount() == 3);
		// Row 0 is the first category, priced at 60 per visit as the order screen test checks.
		grid.performItemClick(null, 0, 0);
		return follow(home, ServiceOrderActivity.class);
	}

	/**
	 * Fills the contact name and publishes. It then waits until the screen closes, which happens
	 * on a successful publish.
	 */
	private void placeOrder() {
		ServiceOrderActivity order = openOrder();
		((EditText) order.findViewById(R.id.order_username)).setText("张三");
		order.findViewById(R.id.order_release).performClick();
		await(order::isFinishing);
	}

	/**
	 * Waits until the order list holds exactly the given number of rows.
	 */
	private ListView openOrders(ActivityController<NewOrderActivity> controller, int rows) {
		ListView list = controller.get().findViewById(R.id.neworder_list);
		await(() -> list.getCount() == rows);
		return list;
	}

	@Test
	public void loginChecksPhoneThenSignsInWithTheSmsCode() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.login_phone);
		EditText code = login.findViewById(R.id.login_code);
		TextView getCode = login.findViewById(R.id.login_get_code);
		// An empty phone number is refused with a toast, and so is a 7-digit one. The server
		// records no code for the short number.
		getCode.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("1380000");
		getCode.performClick();
		assertEquals("请输入11位的有效手机号", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastCode("1380000"));

		phone.setText(PHONE);
		getCode.performClick();
		// For a valid number the button shows a seconds countdown and is not clickable. After 61 s
		// of looper time it returns to its idle label.
		await(() -> getCode.getText().toString().endsWith("秒"));
		assertFalse(getCode.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());

		login.findViewById(R.id.login_bt_login).performClick();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		// Picks a code that differs from the one sent: 111111 if the server sent 000000, otherwise
		// 000000. The attempt must then fail with a code error and leave the user logged out.
		code.setText("000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
		login.findViewById(R.id.login_bt_login).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ApplicationMobile.getInstance().isLogin());

		// The code actually sent signs the user in, closes the screen and stores the phone as the
		// account.
		code.setText(server.lastCode(PHONE));
		login.findViewById(R.id.login_bt_login).performClick();
		await(login::isFinishing);
		assertTrue(ApplicationMobile.getInstance().isLogin());
		assertEquals(PHONE, ApplicationMobile.getInstance().getUserAccounts());
	}

	@Test
	public void orderScreenShowsTheCategoryAndPublishes() {
		ServiceOrderActivity order = openOrder();
		// The first category supplies the price label, the 10 yuan fee and the content text.
		assertEquals("服务价格60元/次", text(order, R.id.order_service_price));
		assertEquals("10元", text(order, R.id.order_price));
		assertEquals("室内清洁、厨卫保洁", text(order, R.id.service_content_contet));
		View content = order.findViewById(R.id.service_content_gone);
		// Tapping the price shows the content panel, and tapping the panel hides it again.
		order.findViewById(R.id.order_service_price).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		content.performClick();
		assertEquals(View.GONE, content.getVisibility());

		order.findViewById(R.id.order_time_box).performClick();
		// Item 1 of the time picker sets the time to 30分钟以内.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("30分钟以内", text(order, R.id.order_time));

		EditText address = order.findViewById(R.id.order_add);
		// An empty address blocks publishing with a toast and the screen stays open; once an
		// address is filled in, the order is published and the screen closes.
		address.setText("");
		order.findViewById(R.id.order_release).performClick();
		await(() -> "请填写地址和联系电话".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		address.setText("中华北路1号");
		order.findViewById(R.id.order_release).performClick();
		await(order::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderScreenWithoutACategoryPublishesNothing() {
		// An empty extras bundle means no category is chosen, so publishing only shows a toast
		// asking for a service.
		Intent intent = new Intent(ApplicationMobile.getInstance(), ServiceOrderActivity.class).putExtras(new Bundle());
		ServiceOrderActivity order = Robolectric.buildActivity(ServiceOrderActivity.class, intent).setup().get();
		order.findViewById(R.id.order_release).performClick();
		assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrdersListsTheAccountsOrders() {
		placeOrder();
		ListView list = openOrders(Robolectric.buildActivity(NewOrderActivity.class).setup(), 1);
		// The row view is built straight from the adapter. Its time is formatted as yyyy-MM-dd
		// HH:mm:ss, and its image loads asynchronously.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("家政保洁", text(row, R.id.tasklist_name));
		assertEquals("附近", text(row, R.id.tasklist_add));
		assertEquals("已发布", text(row, R.id.tasklist_status));
		assertTrue(text(row, R.id.tasklist_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		await(() -> ((ImageView) row.findViewById(R.id.img)).getDrawable() != null);

		// Switching the account to another number leaves the list empty, so the list is kept per
		// account.
		ApplicationMobile.getInstance().setUserAccounts("13900000000");
		openOrders(Robolectric.buildActivity(NewOrderActivity.class).setup(), 0);
	}

	@Test
	public void detailCancelsAPublishedOrder() {
		placeOrder();
		ActivityController<NewOrderActivity> controller = Robolectric.buildActivity(NewOrderActivity.class).setup();
		ListView list = openOrders(controller, 1);
		list.performItemClick(null, 0, 0);
		ServiceOrderInfo info = follow(controller.get(), ServiceOrderInfo.class);
		assertEquals("已发布", text(info, R.id.orderinfo_status));
		assertEquals("家政保洁", text(info, R.id.orderinfo_servicename));
		assertEquals("张三", text(info, R.id.orderinfo_contact_people));
		assertEquals(PHONE, text(info, R.id.orderinfo_phone));
		// A published order shows the cancel button. Confirming the dialog cancels the order and
		// closes the detail screen.
		View cancel = info.findViewById(R.id.orderinfo_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		confirm();
		await(info::isFinishing);

		// Resuming reloads the list. The row and a reopened detail then show the cancelled status,
		// and the cancel button is hidden for that order.
		controller.pause().resume();
		await(() -> "客户销单".equals(text(list.getAdapter().getView(0, null, list), R.id.tasklist_status)));
		list.performItemClick(null, 0, 0);
		ServiceOrderInfo cancelled = follow(controller.get(), ServiceOrderInfo.class);
		assertEquals("客户销单", text(cancelled, R.id.orderinfo_status));
		assertEquals(View.GONE, cancelled.findViewById(R.id.orderinfo_cancel).getVisibility());
	}

	@Test
	public void myPageFollowsTheLoginStateAndLogsOut() {
		// Without login the button reads 登录, and the feedback entry leads to the login screen.
		UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("登录", text(mine, R.id.tuichu));
		mine.findViewById(R.id.act_more_feedback_box).performClick();
		follow(mine, UserLoginActivity.class);

		mine = openMine();
		assertEquals(PHONE, text(mine, R.id.user_phone));
		assertEquals("注销", text(mine, R.id.tuichu));
		// Logging out clears the login flag, sets the account to "", and switches the button on
		// the same screen back to 登录.
		mine.findViewById(R.id.tuichu).performClick();
		confirm();
		assertFalse(ApplicationMobile.getInstance().isLogin());
		assertEquals("", ApplicationMobile.getInstance().getUserAccounts());
		assertEquals("登录", text(mine, R.id.tuichu));
	}

	@Test
	public void feedbackIsRefusedEmptyAndKeptByTheServer() {
		UserCenterActivity mine = openMine();
		mine.findViewById(R.id.act_more_feedback_box).performClick();
		FeedBackActivity feedback = follow(mine, FeedBackActivity.class);
		feedback.findViewById(R.id.button_feedback).performClick();
		assertEquals("反馈内容不能为空.", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("  师傅很准时  ");
		feedback.findViewById(R.id.button_feedback).performClick();
		await(feedback::isFinishing);
		assertEquals("感谢您的建议.", ShadowToast.getTextOfLatestToast());
		assertEquals("师傅很准时", server.feedbacks().get(0));
	}

	@Test
	public void aboutOpensAboutUs() {
		UserCenterActivity mine = openMine();
		mine.findViewById(R.id.act_more_about_box).performClick();
		AboutActivity about = follow(mine, AboutActivity.class);
		assertEquals("关于我们", text(about, R.id.header_title_text));
	}

	@Test
	public void updateCheckOffersTheNewVersionAndOpensItsDownload() {
		UserCenterActivity mine = openMine();
		// A manual check fetches the version reply and offers 2.1.0 in a dialog. Confirming the
		// dialog starts a VIEW intent on the download URL.
		mine.findViewById(R.id.act_more_updata_box).performClick();
		await(() -> ApplicationMobile.getInstance().getVersion() != null);
		assertEquals("2.1.0", ApplicationMobile.getInstance().getVersion().getCurrentVersion());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.1.0"));
		confirm();
		Intent download = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(ApplicationMobile.getInstance().getVersion().getDownUrl(), download.getDataString());
	}

	@Test
	public void sameVersionIsReportedOnlyOnAManualCheck() {
		UserCenterActivity mine = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Class_Update is fed parsed version replies directly, so no network call is involved.
		Class_Update update = new Class_Update(mine);
		update.setAutoUpdate(true);
		// A reply of 2.0.0 counts as no newer version. In auto mode, even with a trailing space,
		// nothing is shown. In manual mode a toast says the app is current and no update dialog
		// appears.
		update.initUpdate(JsonUtil.getAppUpData("{\"currentVersion\":\"2.0.0 \",\"downUrl\":\"x\"}"));
		assertNull(ShadowToast.getLatestToast());
		update.setAutoUpdate(false);
		update.initUpdate(JsonUtil.getAppUpData("{\"currentVersion\":\"2.0.0\",\"downUrl\":\"x\"}"));
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
