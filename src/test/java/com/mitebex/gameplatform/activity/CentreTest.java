/*
 * Tests reach the personal centre through the app's own screens. centre() clicks the home
 * fragment's person icon and waits until the profile name shows, and settings() follows the
 * centre's ivRight1 button. Screens started for a result hand it back by hand through
 * receiveResult, either in back() or inline, so the caller refreshes. Server-side effects are read
 * back with Server.user(id, field), and local ones through PreferencesGobang or PreferencesUtil.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.fragment.HomePageFragment;
import com.mitebex.gameplatform.service.HeartbeatsService;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesUtil;
import com.zbar.lib.CaptureActivity;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.Server;

/** The personal centre, its settings (the invitation code among them), lucky bags, QR codes; the declared title-only screens. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	@Test
	public void personIconOpensTheCentreWithTheStoredProfile() throws Exception {
		Activity main = Host.login();
		String me = PreferencesGobang.getUserInfoId(main);
		// The call is made before the centre opens, so the profile the centre loads comes after
		// it.
		api(main, "wqqiandao/addqiandao");
		Activity c = centre(main);
		assertTrue(c instanceof PersonCenterActivity);
		// The name is compared with the uname the server stores, because every login registers a
		// fresh phone.
		assertEquals(Server.user(me, "uname"), text(c, R.id.personCenter_name));
		assertEquals("18K", text(c, R.id.personCenter_duanwei));
		assertEquals("1", text(c, R.id.personCenter_level));
		assertEquals("无", text(c, R.id.personCenter_viplevel));
		assertEquals("10", text(c, R.id.personCenter_tili));
		assertEquals("0", text(c, R.id.personCenter_friendsnumber));
		assertEquals("0", text(c, R.id.personCenter_postnumber));
	}

	@Test
	public void avatarNicknameAndRankChange() throws Exception {
		Activity main = Host.login();
		String me = PreferencesGobang.getUserInfoId(main);
		Activity c = centre(main);
		RegisterTest.pickPicture(c, R.id.personCenter_head);
		assertTrue(Host.waitFor(() -> "头像修改成功".equals(Host.toast())));
		// The facepic saved locally after the upload must equal the one the server stored.
		assertEquals(Server.user(me, "facepic"), PreferencesGobang.getUserFPic(main));

		Activity set = settings(c);
		set.findViewById(R.id.setting_layoutUpdateName).performClick();
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming an empty nickname shows a toast at once and leaves the dialog open for the
		// second attempt.
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		assertEquals("昵称不能为空", Host.toast());
		((EditText) d.findViewById(R.id.dialog_etchange_name)).setText("新名字");
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		assertTrue(Host.waitFor(() -> "昵称修改成功".equals(Host.toast())));
		assertEquals("新名字", Server.user(me, "uname"));

		set.findViewById(R.id.setting_layoutduanwei).performClick();
		Activity dan = Host.next();
		View picker = dan.findViewById(R.id.setduanwei_pv);
		// A drag of 3 × 40 dp, scaled by density, moves the picker three steps. That takes the
		// rank from 18K to 15K, which the server stores as duanwei "4".
		float y = 3 * 40 * dan.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
		dan.findViewById(R.id.setdan_ok).performClick();
		Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定修改为15K段位吗？", text(confirm.findViewById(R.id.dialog_exit_tv2)));
		confirm.findViewById(R.id.dialog_exit_layoutOk).performClick();
		assertTrue(Host.waitFor(() -> "段位修改成功".equals(Host.toast())));
		assertEquals("4", Server.user(me, "duanwei"));
		// Each back hands its result on in turn, so the centre reloads and shows the new name and
		// rank.
		back(dan, set);
		back(set, c);
		assertEquals("新名字", text(c, R.id.personCenter_name));
		assertEquals("15K", text(c, R.id.personCenter_duanwei));
	}

	@Test
	public void changePassword() throws Exception {
		String phone = Host.phone();
		Host.register(phone, "123456");
		Activity set = settings(centre(Host.login(phone, "123456")));
		set.findViewById(R.id.setting_layoutUpdatePassword).performClick();
		Activity pwd = Host.next();
		type(pwd, R.id.pwd_submit_et_phone1, "654321");
		type(pwd, R.id.pwd_submit_et_phone, "abcdef");
		type(pwd, R.id.pwds_submit_et_phone, "abcdef");
		pwd.findViewById(R.id.pwd_submit_im_btnbg).performClick();
		// The wrong current password is read without waiting, so it is rejected before any reply
		// arrives.
		assertEquals("当前密码输入错误", Host.toast());
		type(pwd, R.id.pwd_submit_et_phone1, "123456");
		pwd.findViewById(R.id.pwd_submit_im_btnbg).performClick();
		assertTrue(Host.waitFor(() -> "密码更改成功".equals(Host.toast())));
		assertTrue(pwd.isFinishing());
		// A fresh login with the new password reaching MainActivity shows the server changed it.
		assertTrue(Host.login(phone, "abcdef") instanceof MainActivity);
	}

	@Test
	public void notificationSwitchOffIsStoredAndSent() throws Exception {
		Activity main = Host.login();
		Activity set = settings(centre(main));
		set.findViewById(R.id.setting_layoutNotifation).performClick();
		Activity n = Host.next();
		n.findViewById(R.id.set_notif_rl1).performClick();
		PreferencesUtil p = new PreferencesUtil(n, "key_switch");
		// Turning the switch off is stored locally as switchone 1, while the server receives
		// tongzhi1 "0".
		assertTrue(Host.waitFor(() -> p.getInt("switchone") == 1));
		assertEquals("0", Server.user(PreferencesGobang.getUserInfoId(main), "tongzhi1"));
		// The switch state is checked through the resource id its background drawable was created
		// from.
		assertEquals(R.drawable.notification_off, shadowOf(((ImageView) n.findViewById(R.id.set_notif_swict1)).getBackground()).getCreatedFromResId());
	}

	@Test
	public void clearCacheAndAboutUs() throws Exception {
		Activity set = settings(centre(Host.login()));
		set.findViewById(R.id.setting_layoutClearCache).performClick();
		// Clearing happens within the click, so the size label and toast are checked at once.
		assertEquals("0MB", text(set, R.id.setting_cache));
		assertEquals("清除成功", Host.toast());
		set.findViewById(R.id.setting_layoutAboutUs).performClick();
		assertEquals("关于我们", text(Host.next(), R.id.titletext2));
	}

	@Test
	public void invitationCodeInSettingsOnlyOnce() throws Exception {
		// The inviter is registered over HTTP only and never logs in; its yaoqingma is read back
		// from the server.
		String inviter = Host.register(Host.phone(), "123456").getString("userinfoid");
		Activity set = settings(centre(Host.login()));
		set.findViewById(R.id.setting_layoutInvitation).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.invitation_edit)).setText(Server.user(inviter, "yaoqingma"));
		d.findViewById(R.id.invitation_ok).performClick();
		// The dialog closes once the code has been accepted, which signals that the toast can be
		// read.
		assertTrue(Host.waitFor(() -> !d.isShowing()));
		assertEquals("邀请码输入成功，邀请人：" + Server.user(inviter, "uname"), Host.toast());
		set.findViewById(R.id.setting_layoutInvitation).performClick();
		// A second attempt is refused straight away with a toast.
		assertEquals("你已经输入过邀请码了", Host.toast());
	}

	@Test
	public void logoutReturnsToTheLoginScreen() throws Exception {
		Activity main = Host.login();
		Application app = RuntimeEnvironment.getApplication();
		Activity set = settings(centre(main));
		set.findViewById(R.id.setting_tvExit).performClick();
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出当前账号吗？", text(d.findViewById(R.id.dialog_exit_tv2)));
		d.findViewById(R.id.dialog_exit_layoutOk).performClick();
		// Logging out empties the stored user id and stops HeartbeatsService before the login
		// screen is started.
		assertEquals("", PreferencesGobang.getUserInfoId(app));
		assertEquals(HeartbeatsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(Host.next() instanceof LoginActivity);
		// The main screen is seen finishing only after the looper has run a little longer.
		Host.run(100);
		assertTrue(main.isFinishing());
	}

	@Test
	public void chessPlayerOpensTheOwnClubPage() throws Exception {
		// Logs in with a fixed account the server holds as a chess player, for which the centre
		// opens as PersonCenterChessActivity.
		Activity c = centre(Host.login("13800000001", "123456"));
		assertTrue(c instanceof PersonCenterChessActivity);
		assertTrue(Host.waitFor(() -> text(c, R.id.personCenterChess_name).equals("林远山")));
		assertEquals("9D", text(c, R.id.personCenterChess_level));
		TextView mine = (TextView) c.findViewById(R.id.personCenterChess_tvMyChess);
		assertEquals("我的棋友会", text(mine));
		mine.performClick();
		Intent club = Host.started();
		assertEquals(StarPostActivity.class.getName(), club.getComponent().getClassName());
		// The club page is StarPostActivity, opened with one's own id as qishouid and tietype "4".
		assertEquals(PreferencesGobang.getUserInfoId(c), club.getStringExtra("qishouid"));
		assertEquals("4", club.getStringExtra("tietype"));
	}

	@Test
	public void luckyBagsAreClaimedOnceForStrength() throws Exception {
		Activity c = centre(Host.login());
		// A broadcast with pushType "fudai_noread" shows the unread dot. The 300 ms lets the
		// receiver run before the dot is checked.
		c.sendBroadcast(new Intent("broadCast_notice").putExtra("pushType", "fudai_noread"));
		Host.run(300);
		View dot = c.findViewById(R.id.personCenter_ivEachChild);
		assertEquals(View.VISIBLE, dot.getVisibility());
		c.findViewById(R.id.personCenter_layoutEachChild).performClick();
		Activity bags = Host.next();
		ListView list = (ListView) bags.findViewById(R.id.luckybag_listview);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("新人福袋", text(row(list, 0).findViewById(R.id.starplayers_tv_name)));
		row(list, 0).findViewById(R.id.starplayers_layout_follow).performClick();
		assertTrue(Host.waitFor(() -> "你获得50体力值奖励".equals(Host.toast())));
		// Claiming the same bag again changes nothing. After 500 ms the dot is still shown, and
		// only claiming the second bag hides it.
		row(list, 0).findViewById(R.id.starplayers_layout_follow).performClick();
		Host.run(500);
		assertEquals(View.VISIBLE, dot.getVisibility());
		row(list, 1).findViewById(R.id.starplayers_layout_follow).performClick();
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.GONE));
		bags.findViewById(R.id.releft).performClick();
		// Passing back the lucky bags screen's result makes the centre reload, and its strength
		// shows 70.
		shadowOf(c).receiveResult(bags.getIntent(), shadowOf(bags).getResultCode(), shadowOf(bags).getResultIntent());
		assertTrue(Host.waitFor(() -> text(c, R.id.personCenter_tili).equals("70")));
	}

	@Test
	public void scanningAnotherUsersSavedCodeOpensTheirPage() throws Exception {
		Activity other = centre(Host.login());
		String id = PreferencesGobang.getUserInfoId(other);
		other.findViewById(R.id.ivRight2).performClick();
		Activity qr = Host.next();
		ImageView code = (ImageView) qr.findViewById(R.id.twoDimensionalCode_imageView1);
		assertTrue(Host.waitFor(() -> code.getDrawable() != null));
		// Registers 1 << 20 total, free and available blocks for the files directory, so saving
		// the QR image finds room.
		ShadowStatFs.registerStats(qr.getFilesDir() + "/", 1 << 20, 1 << 20, 1 << 20);
		qr.findViewById(R.id.reright).performClick();
		assertTrue(Host.toast().startsWith("图片保存在:"));
		// The toast prefix "图片保存在:" is six characters long, so substring(6) leaves the saved path,
		// which is then handed on through the camera.picture system property.
		System.setProperty("camera.picture", Host.toast().substring(6));

		Activity c = centre(Host.login());
		// The camera permission is granted before ivRight3, which starts the scanner.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		c.findViewById(R.id.ivRight3).performClick();
		Intent scan = Host.started();
		Activity camera = Host.open(scan);
		// The scanner has already finished with its result by the end of setup.
		assertTrue(camera instanceof CaptureActivity && camera.isFinishing());
		// Handing the scan result to the centre makes it start MyIndexActivity with the first
		// user's id as "id".
		shadowOf(c).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		Intent page = Host.started();
		assertEquals(MyIndexActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(id, page.getStringExtra("id"));
	}

	@Test
	public void chessAndDraftScreensShowTheirTitles() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("棋谱", text(Host.open(new Intent(app, ChessActivity.class)), R.id.titletext2));
		assertEquals("草稿箱", text(Host.open(new Intent(app, DraftActivity.class)), R.id.titletext2));
	}

	/** The person icon of the home tab's top bar; returns the centre once its profile has loaded. */
	static Activity centre(Activity main) throws Exception {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof HomePageFragment) {
				f.getView().findViewById(R.id.reright).performClick();
			}
		}
		Activity c = Host.next();
		// Which name label marks a loaded profile depends on which centre screen opened.
		int name = c instanceof PersonCenterActivity ? R.id.personCenter_name : R.id.personCenterChess_name;
		assertTrue(Host.waitFor(() -> text(c, name).length() > 0));
		return c;
	}

	private static Activity settings(Activity centre) throws Exception {
		centre.findViewById(R.id.ivRight1).performClick();
		return Host.next();
	}

	private static void api(Activity a, String action, String... kv) throws Exception {
		// Prepends the logged-in userinfoid and websUrlCode pairs to kv, so an empty kv sends just
		// those four strings.
		String[] p = new String[kv.length + 4];
		System.arraycopy(new String[] {"userinfoid", PreferencesGobang.getUserInfoId(a), "websUrlCode", PreferencesGobang.getUserToken(a)}, 0, p, 0, 4);
		System.arraycopy(kv, 0, p, 4, kv.length);
		assertEquals("true", Host.api(action, p).getString("success"));
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static ViewGroup row(ListView list, int i) {
		return (ViewGroup) list.getAdapter().getView(i, null, list);
	}

	/** Presses back on a screen started for a result and hands the result to the screen that started it. */
	private static void back(Activity from, Activity to) {
		// Back goes through onKeyDown, and the result the screen set is then delivered to the
		// screen that started it.
		from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
