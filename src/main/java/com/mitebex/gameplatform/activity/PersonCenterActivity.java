/*
 * Shows the signed-in user's profile screen, drawing it first from a cached JSON text file and
 * then from a POST to the profile endpoint, which on a non-empty parse redraws the views and
 * overwrites that cache. Every reader of the parsed list uses only its first entity. Avatar
 * changes come back through onActivityResult with request codes 1 and 2, are reworked and read
 * into a string on a worker thread in scaleImg, and the handler's message 2005 then starts the
 * upload on the thread that created the handler. A receiver registered in onCreate and removed in
 * onDestroy turns lucky-bag pushes into delayed handler messages that show or hide ivEachChild.
 * The settings, recharge and lucky-bag screens are opened for results (1002, 1004, 1108), and each
 * can trigger a fresh profile request when it returns.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PersonCenterEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.PayWindow;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageVerifyUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：个人中心页面
 */
public class PersonCenterActivity extends BaseActivity {
	@ViewInject(R.id.personCenter_layoutTop)
	private LinearLayout layoutTop;//头布局

	@ViewInject(R.id.personCenter_head)
	private ImageView im_head;//头像
	@ViewInject(R.id.personCenter_name)
	private TextView tv_uname;//名称
	@ViewInject(R.id.personCenter_level)
	private TextView tv_level;//等级
	@ViewInject(R.id.personCenter_duanwei)
	private TextView tv_duanwei;//段位
	@ViewInject(R.id.personCenter_tvScore)
	private TextView tvScore;//积分
	@ViewInject(R.id.personCenter_viplevel)
	private TextView tv_vip_level ;//会员等级
	@ViewInject(R.id.personCenter_viptime)
	private TextView tv_vip_time;//会员 时间
	@ViewInject(R.id.personCenter_rudder)
	private TextView tv_rudder;//舵（等级）
	@ViewInject(R.id.personCenter_tili)
	private TextView tv_tili;//体力

	@ViewInject(R.id.personCenter_postnumber)
	private TextView tv_post_number;//帖子个数
	@ViewInject(R.id.personCenter_chessnumber)
	private TextView tv_chess_number;//弈优回数
	@ViewInject(R.id.personCenter_friendsnumber)
	private TextView tv_friends_number;//好友个数
	@ViewInject(R.id.personCenter_runawaynumber)
	private TextView tv_run_away;//逃跑数

	@ViewInject(R.id.personCenter_ly_pay)
	private LinearLayout ly_pay;//充值
	@ViewInject(R.id.personCenter_ly_qy)
	private LinearLayout ly_qy;//亲邀

	@ViewInject(R.id.personCenter_ly_vs)
	private LinearLayout ly_vs;//我的大战

	@ViewInject(R.id.personCenter_ly_tz)
	private LinearLayout ly_tz;//我的帖子

	@ViewInject(R.id.personCenter_tv_intovip)
	private TextView tv_intovip;//转入VIP

	@ViewInject(R.id.personCenter_ly_friends)
	private LinearLayout ly_friends;//我的好友

	@ViewInject(R.id.personCenter_layoutAchievement)
	private LinearLayout layoutAchievement;
	@ViewInject(R.id.personCenter_layoutActivity)
	private LinearLayout layoutActivity;
	@ViewInject(R.id.personCenter_layoutChess)
	private LinearLayout layoutChess;
	@ViewInject(R.id.personCenter_layoutCollect)
	private LinearLayout layoutCollect;
	@ViewInject(R.id.personCenter_layoutEachChild)
	private LinearLayout layoutEachChild;
	@ViewInject(R.id.personCenter_layoutVisitor)
	private LinearLayout layoutVisitor;

	@ViewInject(R.id.personCenter_ivEachChild)
	private ImageView ivEachChild;
	/**
	 * Shared by several click handlers and onActivityResult; each one overwrites it before
	 * starting an activity, so no value survives between clicks.
	 */
	private Intent intent;
	private SDUtils sdUtils;
	/**
	 * Replaced first by the cached parse and then by the network parse; setVSListIntent and the
	 * avatar-restore callbacks read index 0 and skip their work when it is null or empty.
	 */
	private List<PersonCenterEntity> mList;
	/**
	 * Assigned in init, so onCreate must call init before click and requestPersonInfo, which pass
	 * it to intents and requests.
	 */
	private Activity context;
	private ImageVerifyUtils imageVerifyUtils;
	/**
	 * Written by the worker thread in scaleImg and read by requestRegHeadPic only after message
	 * 2005 arrives, so the upload never starts before the string is set.
	 */
	private String imgPath;

	/**
	 * Built as a field initializer, so it binds to the Looper of the thread that creates the
	 * activity and its messages run there rather than on the scaleImg thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2005 is posted by scaleImg when the reworked avatar string is ready; 4007 and 4008
			// come from the broadcast receiver below.
			if (msg.what==2005) {
				requestRegHeadPic();
			}else if (msg.what==4000) {
				PayWindow payWindow=new PayWindow(context,100);
				payWindow.showPayWindow();
			}else if (msg.what==4007) {//福袋消息
				ivEachChild.setVisibility(View.VISIBLE);
			}else if (msg.what==4008) {//福袋消息
				ivEachChild.setVisibility(View.GONE);
			}
		};
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter);
		// Injection must run before any other step, because every @ViewInject field is null until
		// then.
		x.view().inject(this);
		initTop();
		init();
		initView();
		// The network request runs after init, so cached values are drawn first and then replaced
		// if the response parses to a non-empty list.
		requestPersonInfo();
		click();

		registerBroadCast();
	}

	private void initTop(){
		top = new TopBarManager(this, R.string.center_titel);

		top.marginTopTitle(layoutTop);

		top.setReText13Visible(View.GONE);

		top.setImRight3ImageBackground(R.drawable.center_scan);
		top.setImRight2ImageBackground(R.drawable.center_qrcode);
		top.setImRight1ImageBackground(R.drawable.center_set);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);

	}

	private void init() {
		context=this;
		mList=new ArrayList<PersonCenterEntity>();
		sdUtils=new SDUtils(this);
		imageVerifyUtils=new ImageVerifyUtils(this);

		// The cache holds the raw response text saved by requestPersonInfo and is parsed with the
		// same parser; an empty or unparsable file leaves the views untouched.
		sdUtils.readDatasInFile("personCenter.txt", new SDUtils.readFileCallback() {

			@Override
			public void readFile(String string) {
				mList=ParsingUtils.personCenterListDatasBack(string);
				if (mList!=null&&mList.size()>0) {
					setTextView(mList);
				}
			}
		});


	}
	private void initView() {
	}
	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		top.setImgRight1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, SettingActivity.class);
				startActivityForResult(intent, 1002);
				GbUtils.rightToLeft(context);
			}
		});
		top.setImgRight2ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, TwoDimenSionalCodeActivity.class);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		top.setImgRight3ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner starts only when the camera permission check returns true; its
				// scanned text comes back under request code 1001.
				if (GbUtils.getCameraPermission(context)) {
					intent = new Intent();
					intent.setClass(context, CaptureActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// CaptureActivity instead of stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent,1001);
				}

			}
		});
		ly_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent psIntent = new Intent(context,
						RechargeStrengthValueActivity.class);
				// Request code 1004: onActivityResult reloads the profile only when the returned
				// isPay extra is true.
				startActivityForResult(psIntent, 1004);
				GbUtils.rightToLeft(context);
			}
		});
		ly_qy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent psIntent = new Intent(context,
						PostStarPlayersActivity.class);
				startActivity(psIntent);
				GbUtils.rightToLeft(context);
			}
		});
		ly_tz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent qsintent = new Intent(context,
						PostListActivity.class);
				Bundle qsbundle = new Bundle();
				// Passes the signed-in user's id under the key qishouid.
				qsbundle.putString("qishouid",
						PreferencesGobang.getUserInfoId(GBApplication.getContext()));
				qsintent.putExtras(qsbundle);
				startActivity(qsintent);
				GbUtils.rightToLeft(context);
			}
		});
		ly_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_vip = new Intent(context, FriendsListActivity.class);
				it_vip.putExtra("className", "PersonCenterActivity");
				startActivity(it_vip);
				GbUtils.rightToLeft(context);
			}
		});
		tv_intovip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_vip = new Intent(context, IntoVipNewActivity.class);
				it_vip.putExtra("FRIEDNDS_ID", "person");
				startActivity(it_vip);
				GbUtils.rightToLeft(context);
			}
		});
		layoutAchievement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, AchievementActivity.class);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		layoutActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, HomeNoticeActivity.class);
				Bundle bundle=new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		layoutChess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVSListIntent();
			}
		});

		ly_vs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVSListIntent();
			}
		});

		layoutCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, CollectionActivity.class);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		layoutEachChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, LuckyBagActivity.class);
				// Request code 1108 reloads the profile on return whatever the result code is, so
				// lucky-bag changes are always picked up.
				startActivityForResult(intent, 1108);
				GbUtils.rightToLeft(context);
			}
		});
		layoutVisitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, VisitorActivity.class);
				intent.putExtra("FRIEDNDS_ID", "personCenter");
				Bundle bundle = new Bundle();
				bundle.putString("touserinfoid", PreferencesGobang.getUserInfoId(GBApplication.getContext()));
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);

			}
		});
		im_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult handles request codes 1 (gallery) and 2 (camera) as the results
				// that change the avatar.
				DialogUtils.showSelectPhotoDialog(context, 0,1);
			}
		});


	}

	//我的大战
	private void setVSListIntent() {
		Intent it_vslist = new Intent(context, MyVSListActivity.class);
		// When no profile has been loaded, MyVSListActivity opens without the zongchang,
		// shengchang and baichang extras.
		if (mList != null && mList.size() != 0) {

			it_vslist.putExtra("zongchang",mList.get(0).getZongchang());
			it_vslist.putExtra("shengchang",mList.get(0).getShengchang());
			it_vslist.putExtra("baichang",mList.get(0).getBaichang());
		}
		startActivity(it_vslist);
		GbUtils.rightToLeft(context);
	}

	/**
	 * 获取个人信息
	 * params userinfoid,websUrlCode
	 */
	private void requestPersonInfo() {
		// Sends the stored user id and token; the response text is parsed into PersonCenterEntity
		// objects.
		RequestParams params=new RequestParams(UrlDef.PRACTICE_PERSONINFO);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(this));
		GbRequest gbRequest=new GbRequest(this);

		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}
			@Override
			public void OnLoginComplete(Object result) {
				// mList is replaced even by an empty parse, yet the views keep their earlier text,
				// and the cache file is rewritten only for a non-empty list, so an empty response
				// never erases it.
				mList=ParsingUtils.personCenterListDatasBack(result.toString());
				if (mList!=null&&mList.size()>0) {
					setTextView(mList);
					sdUtils.saveDatasInFile(result.toString(), "personCenter.txt");
				}else {
					TipToast.getToast(context)
					.show("网络数据为空");
				}
			}

			@Override
			public void OnLoginCancel() {

			}
		}, false);


	}

	protected void setTextView(List<PersonCenterEntity> list) {
		// Empty or null input leaves every view unchanged.
		if (list==null||list.size()==0) {
			return;
		}
		String yquserinfoid = list.get(0).getYquserinfoid();
		// The invite flag saved in preferences is true when yquserinfoid passes checkNullMethod,
		// the same check getTimeLevel uses to tell a present value from an empty one.
		if(GbUtils.checkNullMethod(yquserinfoid)){
			PreferencesGobang.saveIsInvite(context, true);
		}else{
			PreferencesGobang.saveIsInvite(context, false);
		}
		// facepic is appended to UrlDef.DOMAIN_NAME to form the image address, with gb_toast_icon
		// as the placeholder.
		ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME+list.get(0).getFacepic(), R.drawable.gb_toast_icon,
				true,true);
		tv_uname.setText(list.get(0).getUname());
		tv_level.setText(list.get(0).getLevel());
		// Renders as name plus the getTimeLevel result, e.g. a fenduotime 12 days old gives
		// "name(12/365)".
		tv_rudder.setText(list.get(0).getFenduoname()+"("+getTimeLevel(list.get(0).getFenduotime())+")");
		String viplevel=list.get(0).getViplevel();
		// A VIP level of "0" leaves the view at its layout text.
		if (!viplevel.equals("0")&&!viplevel.equals(null)) {
		tv_vip_level.setText(list.get(0).getViplevel());
		}

		// The comparison is with the four-letter text "null", not a null reference; in that case
		// the time view keeps its layout text.
		if (!list.get(0).getVipleveltime().equals("null")) {
			tv_vip_time.setText("("+getTimeLevel(list.get(0).getVipleveltime())+")");
		}
		tv_post_number.setText(list.get(0).getTiezishu());
		tv_chess_number.setText(list.get(0).getQiyouhuishu());
		tv_friends_number.setText(list.get(0).getHaoyoushu());
		tv_run_away.setText(list.get(0).getTaopao());

		// duanwei must be integer text for Integer.parseInt; the number is mapped to a display
		// name by GbUtils.getDuanwei.
		tv_duanwei.setText(GbUtils.getDuanwei(Integer.parseInt(list.get(0).getDuanwei())));
		tv_tili.setText(list.get(0).getTili());

		tvScore.setText(list.get(0).getZongchang());
	}

	/**
	 *  设置时间
	 * @param times 开始时间
	 * @return 已过天数/365
	 */
	private static String getTimeLevel(String times) {
		// Converts a "yyyy-MM-dd HH:mm:ss" start time into whole elapsed days over a fixed 365,
		// e.g. a start 10 days and 5 hours ago gives "10/365"; text that fails checkNullMethod
		// gives "0/365", and if android.net.ParseException is thrown the method returns null.
		String cueTime = null;
		if (!GbUtils.checkNullMethod(times)) {
			cueTime = "0"+"/"+"365";
		} else {
			try {
				//结束时间
				Date endDate = GbUtils.longToDate(
						System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
				//开始时间
				Date startData = GbUtils.stringToDate(times,"yyyy-MM-dd HH:mm:ss");
				// 1000*60*60*24 = 86,400,000 ms per day; integer division drops partial days, so
				// 23 hours elapsed yields 0.
				long days = (endDate.getTime() - startData.getTime() ) / (1000 * 60 * 60 * 24);

				cueTime = days+"/"+"365";

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return cueTime;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK && null != data) {// 本地相册
			// The gallery Uri is turned into a file path; a null path ends handling before the
			// avatar or cameraFile changes.
			String thePath = sdUtils.getUriPath(data.getData());
			if (thePath == null) {
				return;
			}
			ImageDownloadUtils.displayImages(im_head, thePath,
					R.drawable.gb_toast_icon, true,true);
			// SDUtils.cameraFile is static and shared with the camera branch and scaleImg, so the
			// gallery branch points it at the picked file before rework.
			SDUtils.cameraFile = new File(thePath);
			scaleImg();
		} else if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) { //拍摄图片
			// The camera branch uses the file already held in SDUtils.cameraFile and proceeds only
			// when that path passes checkFileNull.
			if (SDUtils.cameraFile!=null) {
				if(sdUtils.checkFileNull(SDUtils.cameraFile.getAbsolutePath())){
					ImageDownloadUtils.displayImages(im_head,
							SDUtils.cameraFile.getPath(), R.drawable.default_pictures_400,
							true, true);
					scaleImg();
				}
			}
		}else if(requestCode==1002&&resultCode==RESULT_OK&&data!=null){
			// Results from SettingActivity: a new name or dan text is shown directly without a
			// reload, while a true isInvitation extra triggers a full profile request.
			String newName = data.getStringExtra("newName");
			if (!TextUtils.isEmpty(newName)) {
				tv_uname.setText(newName);
			}
			//获取排位段位
			String newDan = data.getStringExtra("newDan");
			if (!TextUtils.isEmpty(newDan)) {
				tv_duanwei.setText(newDan);
			}
			//获取邀请码状态
			boolean isPerfertInvitation = data.getBooleanExtra("isInvitation",false);
			if(isPerfertInvitation) requestPersonInfo();

		}else if (requestCode==1001&&resultCode==RESULT_OK&&data!=null) {
			// The scanned text is treated as a user id and opens MyIndexActivity with it when it
			// passes checkNullMethod.
			String userinfoid = data.getStringExtra("result");
			if(GbUtils.checkNullMethod(userinfoid)){
				intent = new Intent(context, MyIndexActivity.class);
				intent.putExtra("id", userinfoid);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		}else if (requestCode==1004&&resultCode==RESULT_OK&&data!=null) {
			boolean isPay = data.getBooleanExtra("isPay",false);
			if(isPay) requestPersonInfo();
		}else if (requestCode==1108) {
			requestPersonInfo();
		}
	}

	/**
	 * Runs the image rework and file-to-string read off the calling thread, then posts 2005 so
	 * requestRegHeadPic runs on the handler's thread with imgPath set.
	 */
	public void scaleImg() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the shared cameraFile with the reworked file, so the string read next
				// comes from the reworked image.
				SDUtils.cameraFile=imageVerifyUtils.getModificationFile(SDUtils.cameraFile);
				imgPath=ReadFileToBinaryUtils.getFileToString(SDUtils.cameraFile.getAbsolutePath());
				handler.sendEmptyMessage(2005);
			}
		});
		thread.start();
	}
	/**
	 * 修改头像
	 */
	protected void requestRegHeadPic() {
		// Sends empty uname and duanwei next to facepic; the reworked image string goes in
		// facepic.
		RequestParams params=new RequestParams(UrlDef.USERS_SET);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(this));
		params.addBodyParameter("uname", "");
		params.addBodyParameter("duanwei", "");
		params.addBodyParameter("facepic", imgPath);
		GbRequest gbRequest=new GbRequest(this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			// Failure and cancel both redraw the avatar from mList's server facepic, undoing the
			// local preview shown in onActivityResult.
			@Override
			public void OnLoginFailed() {
				// Restores the last server avatar when profile data from the cache or network is
				// present.
				if (mList != null && mList.size() > 0) {
					ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME+mList.get(0).getFacepic(), R.drawable.gb_toast_icon,
							true, false);
				}
			}
			@Override
			public void OnLoginComplete(Object result) {
				ParsingUtils.updateHeadPicDatasBack(
						result.toString(), new ParsingUtils.updateHeadPicCallback() {
							@Override
							public void updateHeadPic(String success, String message, String facepic) {

								// On success the new facepic is stored in preferences but mList is
								// not updated, so a later restore would show the facepic from the
								// last profile response.
								if (success.equals("true")) {
									PreferencesGobang.saveUserFPic(getApplicationContext(), facepic);
									TipToast.getToast(PersonCenterActivity.this).show("头像修改成功");
								} else if (success.equals("false")) {
									TipToast.getToast(PersonCenterActivity.this)
									.show("头像修改失败，请重新修改");
									if (mList != null && mList.size() > 0) {
										ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME+mList.get(0).getFacepic(), R.drawable.gb_toast_icon,
												true, false);
									}
								}
							}
						});
			}
			@Override
			public void OnLoginCancel() {
				if (mList != null && mList.size() > 0) {
					ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME+mList.get(0).getFacepic(), R.drawable.gb_toast_icon,
							true, false);
				}
			}
		};
		gbRequest.parseJsonPostString(context, params, onRequesListener, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in registerBroadCast, which keeps its onReceive from
		// running after the activity is destroyed.
		if (myBroadcastReceiver != null)
			unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * 初始化广播（接收推送的内容）
	 */
	private IntentFilter intentFilter;
	private void registerBroadCast() {
		// Only broadcasts with the action "broadCast_notice" reach myBroadcastReceiver.
		intentFilter = new IntentFilter("broadCast_notice");
		context.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver()// 业务逻辑
			{
		@Override
		public void onReceive(Context context, Intent intent) {

			// pushType is compared with equals, so a broadcast must carry that extra; values other
			// than the two lucky-bag types are ignored.
			String pushType = intent.getStringExtra("pushType");
			if (pushType.equals("fudai_noread")) {//福袋消息
				// The 200 ms delay goes through the handler, so the ivEachChild visibility change
				// runs on the handler's thread rather than in onReceive.
				handler.sendEmptyMessageDelayed(4007, 200);
			}else if (pushType.equals("fudai_over")) {//福袋消息
				handler.sendEmptyMessageDelayed(4008, 200);
			} 
		}
			};

}
