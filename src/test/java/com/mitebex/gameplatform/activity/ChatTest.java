/*
 * Robolectric tests that drive the chat screens end to end against a local server. The helpers
 * register users, make them friends and seed messages through Host's HTTP calls and a raw
 * WebSocket. The tests then open chats through the real UI and check list rows, view visibility
 * and the server's stored history. Every test registers its own users with user(), and two users'
 * chat screens can stay open at once while the test switches logins between them. Chats are only
 * used after ready() has seen the controller's socket open and the first load finish.
 */
package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.entity.GroupChatListDetailEntity;
import com.mitebex.gameplatform.fragment.CicleNewsFragment;
import com.mitebex.gameplatform.listener.ChatController;
import com.mitebex.gameplatform.receiver.PushReceiver;
import com.mitebex.gameplatform.ui.adapter.MessageAdapter;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import standin.Server;

/** Chat: conversations, one-to-one chat with text, emoji, pictures and voice, history, resend, group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void textWithEmojiIsSentAndReceivedByTheOpenChat() throws Exception {
		// Each array is {userinfoid, websUrlCode, uname, phone}: index 0 identifies the user to
		// the server, 2 is the name the screens show, and 3 is the phone used to log in.
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		// b opens its chat with a first and a logs in afterwards, so b's screen is already
		// connected when a sends; the end of the test shows b's screen still receives.
		Host.login(b[3], "123456");
		Activity bChat = chatFromPage(a[0]);
		Host.login(a[3], "123456");
		Activity aChat = chatFromPage(b[0]);
		assertEquals(b[2], ((TextView) aChat.findViewById(R.id.titletext2)).getText().toString());

		EditText input = (EditText) aChat.findViewById(R.id.chat_editText1);
		View send = aChat.findViewById(R.id.chat_tvSendMsg);
		// The send button stays hidden while the input is empty and appears as soon as text is
		// set.
		assertEquals(View.GONE, send.getVisibility());
		input.setText("你好");
		assertEquals(View.VISIBLE, send.getVisibility());
		aChat.findViewById(R.id.chat_ivExpression).performClick();
		assertEquals(View.VISIBLE, aChat.findViewById(R.id.chat_layoutExpression).getVisibility());
		// Lets the expression pager lay out its first grid page before find() searches it.
		Host.run(100);
		GridView page = find(aChat.findViewById(R.id.chat_viewPager), GridView.class);
		// Item 1 of the first emoji page appends the code [f001] to whatever is already typed
		// rather than replacing it.
		page.performItemClick(null, 1, 1);
		assertEquals("你好[f001]", input.getText().toString());
		// Sending empties the input, which hides the send button again.
		send.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, send.getVisibility());
		final ListView aList = list(aChat);
		Host.run(200);
		assertEquals(1, aList.getChildCount());
		assertEquals("你好[f001]", text(aList.getChildAt(0), R.id.itemChat_text_tvContext));
		// The row's progress spinner only goes once the send completes asynchronously, so the
		// check polls instead of asserting at once.
		assertTrue("the bubble turns sent", Host.waitFor(() -> aList.getChildAt(0).findViewById(R.id.itemChat_text_progress).getVisibility() == View.GONE));

		final ListView bList = list(bChat);
		assertTrue(Host.waitFor(() -> bList.getChildCount() == 1));
		assertEquals("你好[f001]", text(bList.getChildAt(0), R.id.itemChat_text_tvContext));
		// On b's side, getMessageFrom() is 1 for a message that came from the partner.
		assertEquals(1, ((ChatEntity) bList.getItemAtPosition(0)).getMessageFrom());
	}

	@Test
	public void friendConversationsOnTheCircleTabAndOthersInTheNoticeCentre() throws Exception {
		String[] a = user("甲"), b = user("乙"), c = user("丙");
		befriend(a, b);
		// Messages are seeded over a bare socket before b logs in, so b sees them only through the
		// server's stored conversations; c is not b's friend.
		say(a, b, "晚上下棋", 1);
		say(c, b, "你好", 1);
		final Activity main = Host.login(b[3], "123456");
		// Circle tab, then its comment area, which hosts CicleNewsFragment; each Host.run(300)
		// lets the fragment attach and start loading.
		main.findViewById(R.id.gb_main_rb_cicle).performClick();
		Host.run(300);
		main.findViewById(R.id.circle_layoutComment).performClick();
		Host.run(300);
		final ListView news = find(fragment(main, CicleNewsFragment.class), ListView.class);
		assertTrue(Host.waitFor(() -> news.getChildCount() == 1));
		// Name and last message are joined with "|" so one assertion checks both fields of the
		// row.
		assertEquals(a[2] + "|晚上下棋", text(news.getChildAt(0), R.id.item_politeattention_tvName) + "|" + text(news.getChildAt(0), R.id.item_politeattention_tvGrad));
		final View flag = news.getChildAt(0).findViewById(R.id.item_politeattention_ivReadFlag);
		assertEquals(View.VISIBLE, flag.getVisibility());
		// Simulates a JPush notification. The extra is JSON whose "msg" is a string holding more
		// JSON with pushType "1", hence the double escaping; it should light the circle's unread
		// dot.
		new PushReceiver().onReceive(main, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg\":\"{\\\"pushType\\\":\\\"1\\\"}\"}"));
		final View dot = main.findViewById(R.id.circle_ivMessageRead);
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.VISIBLE));

		news.performItemClick(news.getChildAt(0), 0, 0);
		Activity chat = Host.follow();
		assertEquals(a[2], text(chat.getWindow().getDecorView(), R.id.titletext2));
		// Opening the conversation clears both the tab's dot and the row's read flag, which become
		// INVISIBLE rather than GONE.
		assertTrue(Host.waitFor(() -> dot.getVisibility() == View.INVISIBLE && flag.getVisibility() == View.INVISIBLE));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.gb_main_ivCircleRead).getVisibility());
		final ListView history = list(chat);
		assertTrue(Host.waitFor(() -> history.getChildCount() == 1));
		assertEquals("晚上下棋", text(history.getChildAt(0), R.id.itemChat_text_tvContext));

		// Messages from a non-friend such as c are listed in the notice centre instead, reached
		// from the practice tab.
		PracticeTest.practiceTab(main);
		main.findViewById(R.id.practice_layoutNotice).performClick();
		Activity notice = Host.next();
		notice.findViewById(R.id.notice_layoutPraise).performClick();
		Host.run(300);
		final ListView others = find(fragment(notice, CicleNewsFragment.class), ListView.class);
		assertTrue(Host.waitFor(() -> others.getChildCount() == 1));
		assertEquals(c[2] + "|你好", text(others.getChildAt(0), R.id.item_politeattention_tvName) + "|" + text(others.getChildAt(0), R.id.item_politeattention_tvGrad));
		others.performItemClick(others.getChildAt(0), 0, 0);
		// The click only starts an intent; its "id" extra must be c's userinfoid.
		assertEquals(c[0], Host.started().getStringExtra("id"));
	}

	@Test
	public void pullingDownInsertsOlderMessagesAbove() throws Exception {
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		// With a count above 1, say() sends "第1" through "第12".
		say(a, b, "第", 12);
		Host.login(b[3], "123456");
		final ListView list = list(chatFromPage(a[0]));
		// The chat first loads a page of 10: with 12 stored, rows run from 第3 to 第12, oldest on
		// top.
		assertTrue(Host.waitFor(() -> list.getCount() == 10));
		assertEquals("第3", ((ChatEntity) list.getItemAtPosition(0)).getText());
		assertEquals("第12", ((ChatEntity) list.getItemAtPosition(9)).getText());
		// The list must sit at its top before the SwipeRefreshLayout around it accepts a pull.
		list.setSelection(0);
		Host.run(100);
		pull((View) list.getParent());
		// The pull fetches the two older messages and inserts them above, so 第1 is row 0 and 第3
		// moves to row 2.
		assertTrue(Host.waitFor(() -> list.getCount() == 12));
		assertEquals("第1", ((ChatEntity) list.getItemAtPosition(0)).getText());
		assertEquals("第3", ((ChatEntity) list.getItemAtPosition(2)).getText());
	}

	@Test
	public void pictureFromTheGalleryIsSentAndOpensFullScreen() throws Exception {
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		Host.login(a[3], "123456");
		Activity chat = chatFromPage(b[0]);
		// chat_ivOpen reveals the extra actions; the photo button starts an ACTION_PICK intent,
		// which Host.started() records instead of opening a gallery.
		chat.findViewById(R.id.chat_ivOpen).performClick();
		chat.findViewById(R.id.chat_ivPhoto).performClick();
		Intent pick = Host.started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40x30 red PNG in the cache stands as the picked image; its width of 40 is checked
		// again on the server's copy.
		File png = new File(chat.getCacheDir(), "board.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivers the pick result as if the gallery had returned the file's URI.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		final ListView list = list(chat);
		Host.run(200);
		// The sender's row keeps the local file path as its text, not the uploaded path.
		assertEquals(png.getPath(), ((ChatEntity) list.getItemAtPosition(0)).getText());
		assertTrue(Host.waitFor(() -> list.getChildAt(0).findViewById(R.id.itemChat_picture_progress).getVisibility() == View.GONE));
		// b's stored history with a has the uploaded path as content and type "2". Fetching that
		// path and decoding it gives width 40 again, which shows the picture's bytes were
		// uploaded.
		String path = history(b, a[0]).getJSONObject(0).getString("content");
		assertEquals("2", history(b, a[0]).getJSONObject(0).getString("type"));
		byte[] stored = get(path);
		assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());

		// Tapping the picture opens DisplayImgActivity with the local path in its "path" extra.
		list.getChildAt(0).findViewById(R.id.itemChat_picture_ivPicture).performClick();
		Activity shown = Host.next();
		assertTrue(shown instanceof DisplayImgActivity);
		assertEquals(png.getPath(), shown.getIntent().getStringExtra("path"));
	}

	@Test
	public void voiceIsRecordedSentAndPlayedByTheFriend() throws Exception {
		// Recording writes under SDUtils.recordVoiceUrl on external storage, so storage is marked
		// mounted, given StatFs figures, and the directory is created before any chat opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		new File(SDUtils.recordVoiceUrl).mkdirs();
		// Every source the shadow player opens reports a duration of 3000 ms and no preparation
		// delay, which is why both voice rows read 3".
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		Host.login(b[3], "123456");
		Activity bChat = chatFromPage(a[0]);
		Host.login(a[3], "123456");
		Activity aChat = chatFromPage(b[0]);
		// Switches the input to record mode, which shows the hold-to-talk button.
		aChat.findViewById(R.id.chat_ivRecord).performClick();
		View record = aChat.findViewById(R.id.chat_btnRecord);
		assertEquals(View.VISIBLE, aChat.findViewById(R.id.chat_layoutRecord).getVisibility());
		// A slide past the cancel distance and then a 1200 ms hold must both send nothing: the
		// second ends in the too-short toast. Only the 3000 ms hold after them sends, so exactly
		// one row appears.
		slideUp(record, 1200);
		hold(record, 1200);
		assertEquals("录音时间太短", Host.toast());
		hold(record, 3000);
		final ListView aList = list(aChat);
		assertTrue(Host.waitFor(() -> aList.getChildCount() == 1
				&& aList.getChildAt(0).findViewById(R.id.itemChat_voice_progress).getVisibility() == View.GONE));
		// The length label is whole seconds with a double-quote suffix: 3000 ms reads 3".
		assertEquals("3\"", text(aList.getChildAt(0), R.id.itemChat_voice_tvLength));

		final ListView bList = list(bChat);
		assertTrue(Host.waitFor(() -> bList.getChildCount() == 1));
		assertEquals("3\"", text(bList.getChildAt(0), R.id.itemChat_voice_tvLength));
		ChatEntity voice = (ChatEntity) bList.getItemAtPosition(0);
		bList.getChildAt(0).findViewById(R.id.itemChat_voice_layoutVoice).performClick();
		// Playing on b's side downloads the voice to record_<sender id>_<newid>.mp3 in the voice
		// directory; the wait needs both that file and a running animation on the voice icon.
		final File got = new File(SDUtils.recordVoiceUrl, "record_" + a[0] + "_" + voice.getNewid() + ".mp3");
		final ImageView icon = (ImageView) bList.getChildAt(0).findViewById(R.id.itemChat_voice_ivVoice);
		assertTrue(Host.waitFor(() -> got.exists() && ((AnimationDrawable) icon.getDrawable()).isRunning()));
		// The downloaded bytes must equal the sender's local recording, whose path is the text of
		// the sender's row.
		assertArrayEquals(Files.readAllBytes(new File(((ChatEntity) aList.getItemAtPosition(0)).getText()).toPath()), Files.readAllBytes(got.toPath()));
		// Once b's chat is destroyed, the adapter's private player mp, read by reflection, must be
		// in END, the state release() leaves a shadow player in.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(bChat);
		Field player = MessageAdapter.class.getDeclaredField("mp");
		player.setAccessible(true);
		assertEquals("the closed chat freed its player", ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) player.get(bList.getAdapter())).getState());
	}

	@Test
	public void messageSentWhileTheServerIsDownIsResentFromItsMark() throws Exception {
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		Host.login(a[3], "123456");
		Activity chat = chatFromPage(b[0]);
		// The controller gives direct access to chatWebSocketClient, used to watch the connection
		// drop and come back.
		final ChatController controller = controller(chat);
		((EditText) chat.findViewById(R.id.chat_editText1)).setText("在吗");
		chat.findViewById(R.id.chat_tvSendMsg).performClick();
		// The chat endpoint goes down right after the click; finally brings it back even if the
		// wait throws, so later tests find it running.
		Server.chat(false);
		try {
			waitClosed(controller);
		} finally {
			Server.chat(true);
		}
		final ListView list = list(chat);
		assertTrue(Host.waitFor(() -> list.getChildCount() == 1));
		final View mark = list.getChildAt(0).findViewById(R.id.itemChat_text_ibWarn);
		// The warning mark shows on the message that failed to send.
		assertEquals(View.VISIBLE, mark.getVisibility());
		// The controller reconnects by itself and toasts success, yet the server still stores
		// nothing, so the reconnect did not resend on its own.
		assertTrue(Host.waitFor(() -> "服务器连接成功".equals(Host.toast()) && controller.chatWebSocketClient.isOpen()));
		assertEquals(0, history(b, a[0]).length());

		// Clicking the mark resends: the spinner and the mark both go, and the server then stores
		// the text.
		mark.performClick();
		assertTrue(Host.waitFor(() -> list.getChildAt(0).findViewById(R.id.itemChat_text_progress).getVisibility() == View.GONE
				&& list.getChildAt(0).findViewById(R.id.itemChat_text_ibWarn).getVisibility() == View.GONE));
		assertEquals("在吗", history(b, a[0]).getJSONObject(0).getString("content"));
	}

	@Test
	public void messageTypedWhileTheServerIsDownIsListed() throws Exception {
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		Host.login(a[3], "123456");
		Activity chat = chatFromPage(b[0]);
		ChatController controller = controller(chat);
		Server.chat(false);
		try {
			waitClosed(controller);
			assertFalse(controller.chatWebSocketClient.isOpen());
			((EditText) chat.findViewById(R.id.chat_editText1)).setText("在吗");
			chat.findViewById(R.id.chat_tvSendMsg).performClick();
			// The row is checked in the adapter right after the click, without waiting for list
			// layout.
			assertEquals("在吗", ((ChatEntity) list(chat).getAdapter().getItem(0)).getText());
		} finally {
			Server.chat(true);
		}
	}

	@Test
	public void groupChatReachesConnectedMembersWhoAreListedByName() throws Exception {
		String[] a = user("甲"), c = user("丙");
		// c opens the group chat first, so it is already connected when a sends.
		Activity cChat = groupChat(c, "周明哲");
		Activity aChat = groupChat(a, "周明哲");
		// The chat's "id" extra is the club owner's userinfoid, which online() needs.
		String owner = aChat.getIntent().getStringExtra("id");
		// online() asks the server; 2 means both users are connected to this club's chat.
		assertTrue("both have joined", Host.waitFor(() -> online(aChat, owner) == 2));
		Host.run(300);
		// The title is the star player's name followed by 团聊.
		assertEquals("周明哲团聊", text(aChat.getWindow().getDecorView(), R.id.titletext2));
		((EditText) aChat.findViewById(R.id.chat_editText1)).setText("大家好");
		aChat.findViewById(R.id.chat_tvSendMsg).performClick();
		final ListView aList = list(aChat), cList = list(cChat);
		assertTrue(Host.waitFor(() -> aList.getChildCount() == 1
				&& aList.getChildAt(0).findViewById(R.id.itemChat_text_progress).getVisibility() == View.GONE));
		assertTrue(Host.waitFor(() -> cList.getChildCount() == 1));
		// Group rows show the sender's name as well as the text.
		assertEquals(a[2] + "|大家好", text(cList.getChildAt(0), R.id.itemChat_text_tvName) + "|" + text(cList.getChildAt(0), R.id.itemChat_text_tvContext));

		// ivRight1 opens the member list, split into online and offline lists; the owner is not
		// connected and comes first among the offline.
		aChat.findViewById(R.id.ivRight1).performClick();
		final Activity members = Host.next();
		final ListView online = (ListView) members.findViewById(R.id.groupChat_listviewOnLine), offline = (ListView) members.findViewById(R.id.groupChat_listviewOffLine);
		assertTrue(Host.waitFor(() -> online.getCount() == 2 && offline.getCount() > 0));
		assertEquals(owner, ((GroupChatListDetailEntity) offline.getItemAtPosition(0)).getUserinfoid());
		((EditText) members.findViewById(R.id.groupChat_clearEditText1)).setText(c[2]);
		assertEquals(1, online.getCount());
		assertEquals(c[2], ((GroupChatListDetailEntity) online.getItemAtPosition(0)).getUname());
		assertEquals(View.GONE, members.findViewById(R.id.groupChat_tvOffLine).getVisibility());
	}

	/** A registered user with this name: {userinfoid, websUrlCode, uname, phone}. */
	private static String[] user(String name) throws Exception {
		String phone = Host.phone();
		JSONObject r = Host.register(phone, "123456");
		// The shown name is the given name plus the phone from index 8 on, so users given the same
		// name differ when their phones' tails do.
		String[] u = {r.getString("userinfoid"), r.getString("websUrlCode"), name + phone.substring(8), phone};
		// Sets the name through the server's profile endpoint.
		Host.api("user/appupdatetouxiang", "userinfoid", u[0], "websUrlCode", u[1], "uname", u[2]);
		return u;
	}

	/** a asks b through the server's endpoints and b agrees. */
	private static void befriend(String[] a, String[] b) throws Exception {
		Host.api("wqhaoyou/addhaoyou", "userinfoid", a[0], "websUrlCode", a[1], "touserinfoid", b[0]);
		// b's request is taken as entry 0 of its pending list, so b must have no other pending
		// request.
		JSONArray requests = Host.api("wqhaoyou/haoyoulist", "userinfoid", b[0], "websUrlCode", b[1]).getJSONArray("shenqinglist");
		Host.api("wqhaoyou/tongyihaoyou", "userinfoid", b[0], "websUrlCode", b[1], "guanxiid", requests.getJSONObject(0).getString("guanxiid"));
	}

	/** Opens a friend's page and its whisper button, as the logged-in user; returns the chat once connected. */
	private static Activity chatFromPage(String id) throws Exception {
		final Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), MyIndexActivity.class).putExtra("id", id));
		// The page loads its data before the whisper button is used; a non-empty name shows it has
		// arrived.
		assertTrue(Host.waitFor(() -> text(page.getWindow().getDecorView(), R.id.myindex_tvName).length() > 0));
		page.findViewById(R.id.myIndex_tvWhisper).performClick();
		return ready(Host.follow());
	}

	/** Logs u in, joins the star player's club from its page and opens the page's group chat; returns the chat once connected and joined. */
	private static Activity groupChat(String[] u, String star) throws Exception {
		final Activity page = ClubsTest.club(Host.login(u[3], "123456"), star);
		// Joining from the club page; the header title changing to 已加入 confirms it before the
		// group chat opens.
		page.findViewById(R.id.star_head_tz_jr).performClick();
		assertTrue(Host.waitFor(() -> text(page.getWindow().getDecorView(), R.id.star_head_title).equals("已加入")));
		page.findViewById(R.id.start_left).performClick();
		final Activity chat = ready(Host.follow());
		// groupId is private and set only after the chat server confirms the join, so it is read
		// by reflection and polled until non-null.
		final Field group = ChatController.class.getDeclaredField("groupId");
		group.setAccessible(true);
		assertTrue("the chat server confirmed the join", Host.waitFor(() -> group.get(controller(chat)) != null));
		return chat;
	}

	/** Waits until the chat is connected and has loaded its latest messages. */
	private static Activity ready(final Activity chat) throws Exception {
		// The list's parent is the SwipeRefreshLayout; its refreshing flag stays on until the
		// first load finishes.
		final SwipeRefreshLayout pull = (SwipeRefreshLayout) list(chat).getParent();
		// Lets the new screen start connecting and loading before polling.
		Host.run(200);
		assertTrue(Host.waitFor(() -> controller(chat).chatWebSocketClient.isOpen() && !pull.isRefreshing()));
		return chat;
	}

	/** The chat screen's controller (the listener of its buttons). */
	private static ChatController controller(Activity chat) {
		// The controller is found as the click listener of chat_ivOpen; the cast fails if that
		// view gets a different listener.
		return (ChatController) shadowOf((View) chat.findViewById(R.id.chat_ivOpen)).getOnClickListener();
	}

	/** Waits up to 5 s for the controller's chat connection to close. */
	private static void waitClosed(ChatController controller) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Returns quietly after 5 s even if the socket is still open; only the test that asserts
		// afterwards notices.
		while (controller.chatWebSocketClient.isOpen() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** from sends count text messages to to through a plain chat connection ("text1".."textN" when count > 1), until the server holds them. */
	private static void say(final String[] from, final String[] to, String text, int count) throws Exception {
		// Baseline count of stored messages, so only this call's messages are counted.
		final int held = history(to, from[0]).length();
		int sent = 0;
		// Up to two connections: each sends only the messages not yet stored. With 12 to send and
		// 10 stored after the first try, sent is 10 and the second try sends 第11 and 第12.
		for (int attempt = 0; attempt < 2 && sent < count; attempt++) {
			// The callbacks do nothing, since only sending matters here.
			WebSocketClient c = new WebSocketClient(new URI("ws://127.0.0.1:18766/wqxt/chat?userid=" + from[0] + "&websUrlCode=" + from[1]), new Draft_17()) {
				public void onOpen(ServerHandshake h) {
				}

				public void onMessage(String m) {
				}

				public void onClose(int code, String reason, boolean remote) {
				}

				public void onError(Exception e) {
				}
			};
			assertTrue(c.connectBlocking());
			for (int i = sent + 1; i <= count; i++) {
				// The seconds of the send time are 10 + i, so 12 messages get 11 to 22, in
				// ascending order.
				c.send(new JSONObject().put("cmd", "sendSingleMsg").put("touserid", to[0]).put("msg", count > 1 ? text + i : text)
						.put("stime", "2024-05-01 10:00:" + (10 + i)).put("type", "1").put("timesize", "0").toString());
			}
			final int all = held + count;
			// The wait's result is ignored; a shortfall shows in the count taken next and in the
			// final assertion.
			Host.waitFor(() -> history(to, from[0]).length() >= all);
			sent = history(to, from[0]).length() - held;
			c.closeBlocking();
		}
		assertEquals(count, sent);
	}

	/** How many members of a chess player's club the server counts online. */
	private static int online(Activity app, String owner) throws Exception {
		// Asks as the app's logged-in user, whose id and token come from its preferences.
		JSONArray l = Host.api("wqqiyouhui/huoyueqiyoulist", "userinfoid", PreferencesGobang.getUserInfoId(app), "websUrlCode",
				PreferencesGobang.getUserToken(app), "qishouid", owner).getJSONArray("list");
		int n = 0;
		for (int i = 0; i < l.length(); i++) {
			// Only members whose iszaixian is "1" are counted.
			n += l.getJSONObject(i).getString("iszaixian").equals("1") ? 1 : 0;
		}
		return n;
	}

	/** u's stored messages with a partner, newest first. */
	private static JSONArray history(String[] u, String partner) throws Exception {
		// pageSize 100 caps how many messages a check can see.
		return Host.api("wqfriendmsg/friendmsglist", "userinfoid", u[0], "websUrlCode", u[1], "friendinfoid", partner, "pageSize", "100").getJSONArray("list");
	}

	private static byte[] get(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:" + Server.PORT + "/wqxt" + path).openStream();
		// Reads at most 1 << 20 bytes (1 MiB): once the buffer is full, read is asked for 0 bytes,
		// returns 0 and the loop stops.
		byte[] b = new byte[1 << 20];
		int n = 0;
		for (int r; (r = in.read(b, n, b.length - n)) > 0; ) {
			n += r;
		}
		in.close();
		return Arrays.copyOf(b, n);
	}

	/** Holds a finger on the view for ms milliseconds of real time. */
	private static void hold(View v, long ms) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down at (10, 10), then Host runs for ms before the up; the up keeps the down time t as
		// the gesture's start.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Host.run(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		// Lets the UI handle the release.
		Host.run(200);
	}

	/** Slides a finger up past the cancel distance as soon as it is down, and lifts it after ms milliseconds. */
	private static void slideUp(View v, long ms) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down at y 400 and a move to y 10 at once: a 390 px slide up, past the cancel distance.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
		Host.run(ms);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		Host.run(200);
	}

	/** Drags a finger down the pull-to-refresh view from its top and lets its spinner settle. */
	private static void pull(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves every 20 px down to 610, each timed y ms after the down, and
		// the up at t + 700.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 610; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 610, 0));
		Host.run(300);
		// Robolectric runs the spinner's animation but never tells the view it ended, as a drawn frame would
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		// Only the children other than the ListView, such as the spinner, get the call.
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			if (!(((ViewGroup) v).getChildAt(i) instanceof ListView)) {
				end.invoke(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static View fragment(Activity a, Class<?> type) {
		// Returns the view of the first fragment of the type; a missing one fails the test with
		// the type's name.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Depth-first in child order, v itself first; returns the first match, or null when none is
	 * found.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static ListView list(Activity chat) {
		return (ListView) chat.findViewById(R.id.chat_listView1);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
