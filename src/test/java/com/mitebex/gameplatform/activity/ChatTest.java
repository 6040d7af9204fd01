package com.mitebex.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.Host;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.ChatEntity;

import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat (D8-D15, B11): conversations, one-to-one chat with text, emoji, pictures and voice, history, resend, group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void textWithEmojiIsSentAndReceivedByTheOpenChat() throws Exception {
		String[] a = user("甲"), b = user("乙");
		befriend(a, b);
		Host.login(b[3], "123456");
		Activity bChat = chatFromPage(a[0]);
		Host.login(a[3], "123456");
		Activity aChat = chatFromPage(b[0]);
		assertEquals(b[2], ((TextView) aChat.findViewById(R.id.titletext2)).getText().toString());

		EditText input = (EditText) aChat.findViewById(R.id.chat_editText1);
		View send = aChat.findViewById(R.id.chat_tvSendMsg);
		assertEquals(View.GONE, send.getVisibility());
		input.setText("你好");
		assertEquals(View.VISIBLE, send.getVisibility());
		aChat.findViewById(R.id.chat_ivExpression).performClick();
		assertEquals(View.VISIBLE, aChat.findViewById(R.id.chat_layoutExpression).getVisibility());
		Host.run(100);
		GridView page = (GridView) ((android.view.ViewGroup) ((android.support.v4.view.ViewPager) aChat.findViewById(R.id.chat_viewPager)).getChildAt(0)).getChildAt(0);
		page.performItemClick(null, 1, 1);
		assertEquals("你好[f001]", input.getText().toString());
		send.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, send.getVisibility());
		final ListView aList = list(aChat);
		Host.run(200);
		assertEquals(1, aList.getChildCount());
		assertEquals("你好[f001]", text(aList.getChildAt(0), R.id.itemChat_text_tvContext));
		assertTrue("the bubble turns sent", Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return aList.getChildAt(0).findViewById(R.id.itemChat_text_progress).getVisibility() == View.GONE;
			}
		}));

		final ListView bList = list(bChat);
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bList.getChildCount() == 1;
			}
		}));
		assertEquals("你好[f001]", text(bList.getChildAt(0), R.id.itemChat_text_tvContext));
		assertEquals(1, ((ChatEntity) bList.getItemAtPosition(0)).getMessageFrom());
	}

	/** A registered user with this name: {userinfoid, websUrlCode, uname, phone}. */
	private static String[] user(String name) throws Exception {
		String phone = Host.phone();
		JSONObject r = Host.register(phone, "123456");
		String[] u = {r.getString("userinfoid"), r.getString("websUrlCode"), name + phone.substring(8), phone};
		Host.api("user/appupdatetouxiang", "userinfoid", u[0], "websUrlCode", u[1], "uname", u[2]);
		return u;
	}

	/** a asks b through the server's endpoints and b agrees. */
	private static void befriend(String[] a, String[] b) throws Exception {
		Host.api("wqhaoyou/addhaoyou", "userinfoid", a[0], "websUrlCode", a[1], "touserinfoid", b[0]);
		JSONArray requests = Host.api("wqhaoyou/haoyoulist", "userinfoid", b[0], "websUrlCode", b[1]).getJSONArray("shenqinglist");
		Host.api("wqhaoyou/tongyihaoyou", "userinfoid", b[0], "websUrlCode", b[1], "guanxiid", requests.getJSONObject(0).getString("guanxiid"));
	}

	/** Opens a friend's page and its whisper button, as the logged-in user; returns the chat once connected. */
	private static Activity chatFromPage(String id) throws Exception {
		final Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), MyIndexActivity.class).putExtra("id", id));
		assertTrue(Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page.getWindow().getDecorView(), R.id.myindex_tvName).length() > 0;
			}
		}));
		page.findViewById(R.id.myIndex_tvWhisper).performClick();
		Activity chat = Host.follow();
		Host.run(500);
		return chat;
	}

	private static ListView list(Activity chat) {
		return (ListView) chat.findViewById(R.id.chat_listView1);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
