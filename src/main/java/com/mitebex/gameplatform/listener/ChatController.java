/*
 * Drives one chat screen: it opens a WebSocket for the current user, keeps the message list shown
 * by MessageAdapter, and sends text, images and voice clips entered in ChatView. Socket callbacks
 * and worker threads post codes to one Handler, which does the list edits, sends and reconnects on
 * the thread that built it. Each outgoing message is first added locally with a timestamp held in
 * sendTime, and the server's acknowledgement is matched back to it by that same timestamp. History
 * pages are fetched over HTTP on pull-to-refresh and put at the front of the list, using pageNo
 * and the latest server newid.
 */
package com.mitebex.gameplatform.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.ChatActivity;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.service.ChatWebSocketClient;
import com.mitebex.gameplatform.ui.adapter.MessageAdapter;
import com.mitebex.gameplatform.ui.widget.ChatView;
import com.mitebex.gameplatform.ui.widget.RecordVoiceBtn;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageVerifyUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.xutils.http.RequestParams;

/**
 * Implementing all these listener interfaces lets this one instance be registered for clicks,
 * touches, refresh, resend, socket events, activity results and finished recordings.
 */
public class ChatController implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, MessageAdapter.reSendOnClicklistener, ChatWebSocketClient.onMesaageCallback, ChatWebSocketClient.onOpenCallback, ChatWebSocketClient.onCloseCallback, ChatActivity.onActivityResultCallback, RecordVoiceBtn.onVoiceCompleteListener {

	private ChatActivity context;
	private ChatView chatView;
	private SDUtils sdUtils;
	private ImageVerifyUtils imageVerifyUtils;
	private Intent intent;
	/**
	 * Chooses one-to-one mode (touserid and the person URLs) or group mode (groupId, groupType and
	 * the group URLs).
	 */
	public boolean isSingle = false;// 判断是否是单聊

	private String touserid; // 好友id，单聊时有用
	/**
	 * Stays null until the server confirms a join through CODE_JOINGROUP_SUCCESS; group sends
	 * check it first.
	 */
	private String groupId;// 群id
	private String groupType;// 群类型

	/**
	 * Message codes routed by the handler below; socket events and worker threads post one of
	 * these instead of touching the views themselves.
	 */
	private final int CODE_UPDATE_MSG = 0;
	private final int CODE_JOINGROUP_ERROR = 1;
	private final int CODE_JOINGROUP_SUCCESS = 2;
	private final int CODE_OPEN_FALSE = 3;
	private final int CODE_OPEN_TRUE = 4;
	private final int CODE_CLOSE = 5;
	private final int CODE_RECEIVE_MSG = 6;
	private final int CODE_SEND_STATUS = 7;
	private final int CODE_JOINGROUP_STATUS = 8;
	private final int CODE_SEND_MSG_TEXT = 9;
	private final int CODE_SEND_MSG_IMG = 10;
	private final int CODE_SEND_MSG_VOICE = 11;

	/**
	 * Set by the first reconnection, so the "connected" toast shows only after a reconnect and not
	 * on the first open.
	 */
	public boolean reConnect = false;

	/**
	 * Static panel toggles, shared by all instances; onClick flips them and passes the new value
	 * to ChatView.
	 */
	public static boolean isExpandVoice = true;
	public static boolean isExpandPhoto = true;
	public static boolean isExpandExpression = true;

	private List<ChatEntity> list;
	/**
	 * Holds only locally added outgoing messages, so acknowledgements and send failures search
	 * this list by time instead of the whole list.
	 */
	private List<ChatEntity> sendList;
	private MessageAdapter messageAdapter;
	/**
	 * Next history page to request; it advances only when a page comes back non-empty.
	 */
	private int pageNo = 1;
	/**
	 * Sent with each history request; replaced by the newid from server acknowledgements and from
	 * the first message of each received batch.
	 */
	private String newid = "0";// 用于请求聊天记录
	public ChatWebSocketClient chatWebSocketClient;
	/**
	 * Time of the latest locally added message, formatted to the second; sendContent sends it so
	 * the acknowledgement can be matched to the entry in sendList.
	 */
	private String sendTime;

	public ChatController() {
	}

	/**
	 * connect() must run before init(), because init() registers callbacks on chatWebSocketClient;
	 * the handler field is already set, since field initializers run before the constructor body.
	 */
	public ChatController(ChatView chatView, ChatActivity context, boolean isSingle, String touserid, String groupType) {
		super();
		this.chatView = chatView;
		this.context = context;
		this.touserid = touserid;
		this.groupType = groupType;
		this.isSingle = isSingle;
		connect();
		init();
	}

	private void init() {
		list = new ArrayList<ChatEntity>();
		sendList = new ArrayList<ChatEntity>();// 添加发送成功后的消息
		sdUtils = new SDUtils(context);
		imageVerifyUtils = new ImageVerifyUtils(context);
		messageAdapter = new MessageAdapter(context, list, isSingle);
		chatView.setAdapter(messageAdapter);

		messageAdapter.setonReSendOnClicklistener(this);
		context.setOnActivityResultClistener(this);// 选取图片回调

		chatView.setOnVoiceCompleteListeners(this);// 录音完成回调

		reRegisterCallback();
		// Delayed 100 ms so the refresh layout is laid out before the spinner shows and the first
		// history page loads.
		chatView.swipeRefreshLayout().postDelayed(new Runnable() {
			@Override
			public void run() {
				chatView.setSartRefresh();
				refreshRecord();
			}
		}, 100);// 一进来就会出现一个下拉刷新

	}

	/**
	 * 回调更新界面
	 */
	private Handler handler = new Handler() {

		// Runs on the thread whose Looper created this handler, so socket callbacks and worker
		// threads reach the adapter and views only through these codes.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case CODE_UPDATE_MSG:
					messageAdapter.notifyDataSetChanged();
					break;

				case CODE_JOINGROUP_ERROR:
					TipToast.getToast(context).show("\u52a0\u5165\u7fa4\u804a\u5931\u8d25\uff0c\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u52a0\u5165...");
					// Retries the join at once; if the socket is closed, joinGroupChat sends
					// nothing and isOpen queues CODE_OPEN_FALSE instead.
					joinGroupChat();
					break;

				case CODE_JOINGROUP_SUCCESS:
					groupId = (String) msg.obj;
					break;

				case CODE_OPEN_FALSE:
					TipToast.getToast(context).show("\u670d\u52a1\u5668\u8fde\u63a5\u4e2d\u65ad\uff0c\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5....");
					reConnection();
					break;

				case CODE_OPEN_TRUE:
					if (reConnect) {
						TipToast.getToast(context).show("\u670d\u52a1\u5668\u8fde\u63a5\u6210\u529f");
					}
					break;

				case CODE_CLOSE:
					// Skipped while the activity is finishing, so leaving the screen does not
					// start a reconnect.
					if (!context.isFinishing()) {
						TipToast.getToast(context).show("\u670d\u52a1\u5668\u8fde\u63a5\u5df2\u5173\u95ed\uff0c\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5...");
						reConnection();
					}
					break;

				case CODE_RECEIVE_MSG:
					addReceiveMsg((String) msg.obj);
					break;

				case CODE_SEND_STATUS:
					sendStatusMsg((String) msg.obj);
					break;

				case CODE_JOINGROUP_STATUS:
					joinGroupChatStatus((String) msg.obj);
					break;

				case CODE_SEND_MSG_TEXT:
					sendContent((String) msg.obj, 0, 0);
					break;

				case CODE_SEND_MSG_IMG: {
					// sendContent reads the sendTime field, so it is swapped for the time captured
					// when the image was added and then restored; if another message was added
					// while the worker ran, its time would otherwise be sent and the
					// acknowledgement would mark the wrong entry.
					String lastSendTime = sendTime;
					sendTime = msg.getData().getString("sendTime");
					sendContent((String) msg.obj, 1, 0);
					sendTime = lastSendTime;
					break;
				}

				case CODE_SEND_MSG_VOICE: {
					// Same swap as for images; the recording length travels in arg1.
					String lastSendTime = sendTime;
					sendTime = msg.getData().getString("sendTime");
					sendContent((String) msg.obj, 2, msg.arg1);
					sendTime = lastSendTime;
					break;
				}
			}
		}
	};

	/**
	 * The listeners are held by the client object, so they must be set again on each new client
	 * that connect() creates.
	 */
	private void reRegisterCallback() {
		chatWebSocketClient.setOnMesaageListener(this);// 消息回调
		chatWebSocketClient.setOnOpenCallback(this);// 打开回调
		chatWebSocketClient.setOnCloseCallback(this);// 关闭回调
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_ivRecord:// 语音
				// Opening the voice panel also resets the photo flag; pressing again only flips
				// the voice flag back.
				if (isExpandVoice) {
					isExpandVoice = false;
					isExpandPhoto = true;
				} else {
					isExpandVoice = true;
				}
				chatView.isVoiceInput(isExpandVoice);
				break;

			case R.id.chat_ivExpression:// 表情
				if (isExpandExpression) {
					isExpandExpression = false;
					isExpandPhoto = true;
				} else {
					isExpandExpression = true;
				}
				chatView.isExpressionInput(isExpandExpression);
				break;

			case R.id.chat_ivOpen:// 加号选取图片，拍照
				if (isExpandPhoto) {
					isExpandPhoto = false;
					// Opening the photo panel resets both other flags.
					isExpandExpression = true;
					isExpandVoice = true;
				} else {
					isExpandPhoto = true;
				}
				chatView.isPhotoInput(isExpandPhoto);
				break;

			case R.id.chat_tvSendMsg:// 发送文本消息
				String content = chatView.getChatConetxt();
				// The text is added to the list first and sent through the handler afterwards, so
				// the entry and sendTime exist before the socket send reads them.
				addChatConver(content, 0, 0);
				Message message = handler.obtainMessage();
				message.what = CODE_SEND_MSG_TEXT;
				message.obj = content;
				handler.sendMessage(message);
				break;

			case R.id.chat_ivPhoto:// 相册选取照片
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Request code 1 marks a gallery pick and 2 a camera shot; onActivityResults
				// branches on these same numbers.
				context.startActivityForResult(intent, 1);
				break;

			case R.id.chat_ivCamera: {// 相机拍照
				// Kept in a static field because onActivityResults reads the photo back from this
				// file.
				SDUtils.cameraFile = SDUtils.getCreatFile(context, SDUtils.imgCachePicUrl, System.currentTimeMillis() + ".jpg");// 创建一个临时文件。存放相机拍出的原始图片
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SDUtils.cameraFile));// 使外部应用拍出的照片写入我们的临时文件
				context.startActivityForResult(intent, 2);
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		chatView.isTextInput();
		chatView.setListSelection(list.size());
		handler.sendEmptyMessage(CODE_UPDATE_MSG);
		// Returns false so the touch is not consumed and the view still handles it.
		return false;
	}

	@Override
	public void onRefresh() {
		refreshRecord();// 下拉刷新聊天记录
	}

	/**
	 * 需要与下拉刷新组件配套使用,异步加载聊天记录
	 */
	private void refreshRecord() {
		// Builds a paged history request with 10 entries per page, for either the friend or the
		// group; in group mode groupId is null until a join succeeds.
		final String userinfoid = PreferencesGobang.getUserInfoId(context);
		String url;
		if (isSingle) {
			url = UrlDef.CHAT_RECORD_PERSON;
		} else {
			url = UrlDef.CHAT_RECORD_GROUP;
		}
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userinfoid", userinfoid);
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		params.addBodyParameter("newid", newid);
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("pageNo", pageNo + "");
		if (isSingle) {
			params.addBodyParameter("friendinfoid", touserid);
		} else {
			params.addBodyParameter("groupid", groupId);
			params.addBodyParameter("type", groupType);
		}

		GbRequest gbRequest = new GbRequest(context);
		// Each of the three outcomes stops the refresh spinner.
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				chatView.setStopRefresh();
			}

			@Override
			public void OnLoginComplete(Object result) {
				chatView.setStopRefresh();
				List<ChatEntity> lists = ParsingUtils.recordBackDatas(result.toString(), userinfoid);
				// A null or empty page leaves pageNo unchanged, so the next pull asks for the same
				// page again.
				if (lists == null || lists.size() == 0) {
					return;
				} else {
					pageNo++;
				}
				// Inserts the page reversed at the front: for lists [A,B,C], i=2 puts C at 0, i=1
				// puts B at 1, i=0 puts A at 2, giving C,B,A followed by the older contents.
				for (int i = lists.size() - 1; i >= 0; i--) {
					list.add(lists.size() - 1 - i, lists.get(i));
				}
				// Selecting index lists.size() keeps the view on the entry that was first before
				// the page was inserted.
				chatView.setListSelection(lists.size());
				handler.sendEmptyMessage(CODE_UPDATE_MSG);
			}

			@Override
			public void OnLoginCancel() {
				chatView.setStopRefresh();
			}
		}, false);

	}

	// 申请连接
	private void connect() {
		// User id and token go in the query string; a URISyntaxException is only printed, and
		// chatWebSocketClient keeps its previous value.
		String url = UrlDef.CHAT + "userid=" + PreferencesGobang.getUserInfoId(GBApplication.getContext()) + "&websUrlCode=" + PreferencesGobang.getUserToken(GBApplication.getContext());
		try {
			chatWebSocketClient = new ChatWebSocketClient(new URI(url), new Draft_17());
			reRegisterCallback();
			chatWebSocketClient.connect();// 调用服务器
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入群聊天
	 */
	public void joinGroupChat() {
		if (isOpen()) {
			// Sends touserid with groupType as the join request; the server's answer comes back
			// through onMessage as isJoinGroup.
			chatWebSocketClient.send(ParsingUtils.backObjectJoinGroupChat(touserid, groupType));
		}

	}

	/**
	 * 退出群聊
	 */
	public void exitGroupChat() {
		if (isOpen()) {
			chatWebSocketClient.send(ParsingUtils.backObjectExitGroupChat(groupId));
		}
	}

	/**
	 * 添加一条消息到列表
	 */
	public void addChatConver(String content, int msgType, int length) {
		// The time is taken to the second and becomes the key that ties this entry to its later
		// acknowledgement or failure, so two messages added in the same second share one key.
		sendTime = GbUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		List<ChatEntity> sendMsg = ParsingUtils.sendBackDatas(content, sendTime, msgType, length);
		list.addAll(sendMsg);
		sendList.addAll(sendMsg);
		chatView.setListSelection(list.size());
		chatView.setChatConetxt("");
		handler.sendEmptyMessage(CODE_UPDATE_MSG);
	}

	/**
	 * 发送消息至服务端
	 */
	public void sendContent(String content, int msgType, int length) {
		if (isOpen()) {
			if (isSingle) {
				chatWebSocketClient.send(ParsingUtils.backObjectWhisperChat(touserid, content, sendTime, msgType, length));
			} else {
				if (GbUtils.checkNullMethod(groupId)) {
					chatWebSocketClient.send(ParsingUtils.backObjectGroupChat(groupId, content, sendTime, msgType, length));
				} else {
					// A group send made before the join is confirmed is not sent; the join is
					// retried instead.
					handler.sendEmptyMessage(CODE_JOINGROUP_ERROR);
				}
			}
		} else {
			// With the socket closed, each sent entry carrying this sendTime gets status 1 for the
			// adapter to show.
			for (ChatEntity chat : sendList) {
				if (chat.getTime().equals(sendTime)) {
					chat.setStatus(1);
				}
			}
			handler.sendEmptyMessage(CODE_UPDATE_MSG);
		}
	}

	/**
	 * 如果发送失败，则重新发送消息
	 */
	@Override
	public void reSendOnClick(int position) {
		if (!isOpen()) {
			return;
		}
		// Status 2 is set before resending; the original time is reused, so the acknowledgement
		// can find this entry in sendList, which holds the same objects.
		list.get(position).setStatus(2);
		int msgType = list.get(position).getMessageType();
		if (isSingle) {
			chatWebSocketClient.send(ParsingUtils.backObjectWhisperChat(touserid, list.get(position).getText(), list.get(position).getTime(), msgType, list.get(position).getLength()));
		} else {
			chatWebSocketClient.send(ParsingUtils.backObjectGroupChat(groupId, list.get(position).getText(), list.get(position).getTime(), msgType, list.get(position).getLength()));
		}
		handler.sendEmptyMessage(CODE_UPDATE_MSG);

	}

	/**
	 * 回调获取消息
	 */
	@Override
	public void onMessage(String message) {
		// Each recognised command is passed to the handler rather than handled here; any other
		// command, exitGroupCat included, causes no action.
		String cmd = ParsingUtils.sendTypeBackDatas(message);
		if (GbUtils.checkNullMethod(cmd) && cmd.equals("isSMsgSuccess")) {
			sendHandler(CODE_SEND_STATUS, message);
		} else if (GbUtils.checkNullMethod(cmd) && cmd.equals("isGMsgSuccess")) {
			sendHandler(CODE_SEND_STATUS, message);
		} else if (GbUtils.checkNullMethod(cmd) && cmd.equals("returnSingleMsg")) {
			sendHandler(CODE_RECEIVE_MSG, message);
		} else if (GbUtils.checkNullMethod(cmd) && cmd.equals("returnGroupMsg")) {
			sendHandler(CODE_RECEIVE_MSG, message);
		} else if (GbUtils.checkNullMethod(cmd) && cmd.equals("isJoinGroup")) {
			sendHandler(CODE_JOINGROUP_STATUS, message);
		} else if (GbUtils.checkNullMethod(cmd) && cmd.equals("exitGroupCat")) {

		}
	}

	/**
	 * Posts a code with the raw payload string as obj.
	 */
	private void sendHandler(int code, String obj) {
		Message msg = handler.obtainMessage();
		msg.what = code;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 连接中断
	 */
	public void closeConnect() {
		if (chatWebSocketClient != null) {
			chatWebSocketClient.close();
		}
	}

	/**
	 * 释放语音播放器
	 */
	public void releaseVoice() {
		messageAdapter.releaseVoice();
	}

	/**
	 * 连接状态
	 */
	public boolean isOpen() {
		boolean flag = false;
		// Besides reporting state, each call that finds the socket closed posts CODE_OPEN_FALSE,
		// which shows a toast and reconnects.
		if (chatWebSocketClient.isOpen()) {
			flag = true;
		} else {
			handler.sendEmptyMessage(CODE_OPEN_FALSE);
		}
		return flag;
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		if (chatWebSocketClient.isOpen()) {
			// In group mode a join is sent only while groupId is unset, so reopening after a
			// confirmed join does not join again.
			if (!isSingle) {
				if (!GbUtils.checkNullMethod(groupId)) {
					joinGroupChat();
				}
			}
			handler.sendEmptyMessage(CODE_OPEN_TRUE);
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		// Only server-side closes reconnect; closeConnect inside reConnection is a client close,
		// so it does not come back here and loop.
		if (remote) {// 服务器断开是为true，客户端断开是为false
			handler.sendEmptyMessage(CODE_CLOSE);
		}
	}

	private void reConnection() {
		// The old client is closed before connect() replaces the field with a new one.
		closeConnect();
		connect();
		reRegisterCallback();
		reConnect = true;
	}

	/**
	 * 返回成功已发送，并设定单个状态为成功
	 */
	public void sendStatusMsg(String message) {
		ParsingUtils.sendStatusBackDatas(message, new ParsingUtils.sendStatusCallBack() {
			@Override
			public void sendStatus(String sendStatus, String sendTime, String newids) {
				newid = newids;
				// Here sendTime is the callback's parameter, not the field; each sendList entry
				// with that exact time, same-second duplicates included, gets status 0.
				for (int i = sendList.size() - 1; i >= 0; i--) {
					if (sendList.get(i).getTime().equals(sendTime)) {
						sendList.get(i).setStatus(0);
						handler.sendEmptyMessage(CODE_UPDATE_MSG);
					}
				}
			}
		});
	}

	/**
	 * 解析推送的消息
	 */
	public void addReceiveMsg(String message) {
		List<ChatEntity> receiveMsg = ParsingUtils.receiveBackDatas(message);
		// newid is taken from the first entry of the received batch.
		list.addAll(receiveMsg);
		handler.sendEmptyMessage(CODE_UPDATE_MSG);
		if (receiveMsg != null) {
			if (receiveMsg.size() != 0) {
				newid = receiveMsg.get(0).getNewid();
			}
		}
	}

	private void joinGroupChatStatus(String message) {
		ParsingUtils.joinGroupChatBackDatas(message, new ParsingUtils.joinGroupChatCallBack() {
			@Override
			public void joinGroupChat(String groupid, String success) {
				// success must be the string "true"; any other value, null included, retries the
				// join through CODE_JOINGROUP_ERROR.
				if (GbUtils.checkNullMethod(success) && success.equals("true")) {
					sendHandler(CODE_JOINGROUP_SUCCESS, groupid);
				} else {
					handler.sendEmptyMessage(CODE_JOINGROUP_ERROR);
				}
			}
		});
	}

	@Override
	public void onActivityResults(int requestCode, int resultCode, Intent data) {
		List<String> list = new ArrayList<String>();
		// A resultCode of -1 is Activity.RESULT_OK; a gallery result is turned into a file path by
		// sdUtils, while a camera result uses the static cameraFile.
		if (requestCode == 1 && resultCode == -1 && data != null) {// 本地选择的照片
			String path = sdUtils.getUriPath(data.getData());
			if (path != null) {
				list.add(path);
			}
		} else if (requestCode == 2 && resultCode == -1 && SDUtils.cameraFile != null && sdUtils.checkFileNull(SDUtils.cameraFile.getAbsolutePath())) {// 相机拍照的照片
			list.add(SDUtils.cameraFile.getPath());
		}
		if (list == null || list.size() == 0) {
			return;
		}
		// Only the first path is used; the local entry is added before scaling starts, which sets
		// the sendTime that the worker captures.
		addChatConver(list.get(0), 1, 0);
		scaleImg(list.get(0));
	}

	public void scaleImg(final String path) {
		// Captured now because the field can change before the worker finishes.
		final String imgSendTime = sendTime;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> cacheFileList = new ArrayList<File>();
				// Runs on a worker thread: the image is passed through imageVerifyUtils and then
				// read into a string by ReadFileToBinaryUtils, which is sent as the message
				// content.
				cacheFileList.add(imageVerifyUtils.getModificationFile(new File(path)));

				String imgParsePath = ReadFileToBinaryUtils.getFileToString(cacheFileList);
				Message message = handler.obtainMessage();
				message.what = CODE_SEND_MSG_IMG;
				message.getData().putString("sendTime", imgSendTime);
				message.obj = imgParsePath;
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	@Override
	public void voiceComplete(String path, int length) {
		// The local entry keeps the file path, while the server later receives the file read as a
		// string.
		addChatConver(path, 2, length);
		scaleVoiceFile(path, length);
	}

	public void scaleVoiceFile(final String path, final int length) {
		final String voiceSendTime = sendTime;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Reads the recording into a string on this worker thread, away from the handler's
				// thread.
				String fileString = ReadFileToBinaryUtils.getFileToString(path);

				Message message = handler.obtainMessage();
				message.what = CODE_SEND_MSG_VOICE;
				message.getData().putString("sendTime", voiceSendTime);
				message.arg1 = length;
				message.obj = fileString;
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

}
