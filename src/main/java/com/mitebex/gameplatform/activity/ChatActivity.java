/*
 * Opens a one-to-one or group chat described by intent extras, and wires a ChatController to the
 * ChatView so the controller handles the view's clicks, pull-to-refresh and touches. onCreate
 * calls initTop before init because init writes the title and the right icon on the top bar built
 * in initTop. Leaving through the top bar or the back key closes the controller's connection, and
 * opens MainActivity first when the screen came from a push. onDestroy releases the controller's
 * voice resources. Activity results are forwarded to a listener registered through
 * setOnActivityResultClistener.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.listener.ChatController;
import com.mitebex.gameplatform.service.ChatWebSocketClient;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.ChatView;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChatActivity extends BaseActivity {

	private Activity context;

	@ViewInject(R.id.chat_layoutTop)
	private LinearLayout layoutTop;
	@ViewInject(R.id.chat_editText1)
	private EditText editText1;
	@ViewInject(R.id.chat_chatView)
	private ChatView chatView;

	public boolean isSingle = false;
	private ChatController chatController;
	public boolean fromPush = false;

	private String name;
	private String touserid;
	private String groupType;
	public static ChatWebSocketClient chatWebSocketClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		x.view().inject(this);

		SoftInputAdjustUtils.assistActivity(this);

		initTop();
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Voice resources are released on destroy whether or not closeConnect has run.
		chatController.releaseVoice();
	}

	private void initTop() {
		top = new TopBarManager(this, R.string.practice_groupchat);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setImRight1ImageBackground(R.drawable.chat_group);
	}

	private void init() {
		this.context = this;
		
		JPushInterface.clearAllNotifications(context);

		// The extras decide the mode: isSingle defaults to true when the extra is absent, and
		// fromPush is read from the "siPush" key.
		fromPush = getIntent().getBooleanExtra("siPush", false);
		isSingle = getIntent().getBooleanExtra("isSingle", true);
		name = getIntent().getStringExtra("name");
		touserid = getIntent().getStringExtra("id");

		if (isSingle) {
			top.setReText2(name);
			top.setImgRight1Visible(View.GONE);
		} else {
			// Only group mode reads the "type" extra, so in single mode groupType reaches
			// ChatController as null. The right icon that opens GroupChatActivity is shown only in
			// this branch.
			groupType = getIntent().getStringExtra("type");
			top.setReText2(name + "团聊");
			top.setImgRight1Visible(View.VISIBLE);
		}

		chatView.initView();

		// The controller is built after chatView.initView() and is then registered as the view's
		// click, refresh and touch listener.
		chatController = new ChatController(chatView, this, isSingle, touserid,
				groupType);

		chatView.setClicklisters(chatController);
		chatView.setOnRefresh(chatController);
		chatView.setOnTouchListener(chatController);
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chatController.closeConnect();
				setBackIntent();
			}
		});
		top.setImgRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, GroupChatActivity.class);
				intent.putExtra("id", touserid);
				intent.putExtra("type", groupType);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
	}

	private void setBackIntent() {
		if (fromPush) {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);// 由推送打开时返回首页
		}
		// finish() runs in both cases; the push case only adds the MainActivity start beforehand.
		finish();
		GbUtils.LeftToRight(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on unfiltered to the callback registered through
		// setOnActivityResultClistener.
		activityResultCallback.onActivityResults(requestCode, resultCode, data);
	}

	public interface onActivityResultCallback {
		public void onActivityResults(int requestCode, int resultCode,
				Intent data);
	}

	public onActivityResultCallback activityResultCallback;

	public void setOnActivityResultClistener(onActivityResultCallback l) {
		this.activityResultCallback = l;
	}

	public boolean onKeyDown(int ketCode, KeyEvent event) {
		if (ketCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The hardware back key closes the chat connection, as the top-bar back does.
			chatController.closeConnect();
			setBackIntent();
		}
		return super.onKeyDown(ketCode, event);
	}
}
