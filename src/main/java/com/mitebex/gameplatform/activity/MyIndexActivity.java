/*
 * Shows another user's profile page. onCreate reads the target user's id from the launching
 * Intent, wires the click handlers and resizes the header when GBApplication.isDevice is set. It
 * then sends two POST requests with the stored user id and token: one fetches the profile and one
 * records a visit. When a profile reply arrives it replaces dataList, and a reply without a
 * "false" success value goes to setDatas, which fills the views and sets isFriends. Until then,
 * handlers that read dataList or isFriends find them empty or null. The friend state decides
 * whether the whisper button opens a chat and whether the add-friend button asks to send a
 * request.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.OpenPersonInfoEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyIndexActivity extends BaseActivity {
	private String TAG="MyIndexActivity";
	
	@ViewInject(R.id.myindex_tvVipLevel)
	private TextView tvVipLevel;//VIP等级
	@ViewInject(R.id.myindex_tvGrade)
	private TextView tvGrade;//等级
	@ViewInject(R.id.myindex_tvHP)
	private TextView tvHP;//体力
	@ViewInject(R.id.myindex_tvDuanwei)
	private TextView tvDuanwei;//段位
	@ViewInject(R.id.myindex_tvAttention)
	private TextView tvAttention;//关注
	@ViewInject(R.id.myindex_tvFight)
	private TextView tvFight;//战斗
	@ViewInject(R.id.myindex_tvRunTime)
	private TextView tvRunTime;//奔跑
	@ViewInject(R.id.myindex_tvFriends)
	private TextView tvFriends;//好友
	@ViewInject(R.id.myindex_tvTopic)
	private TextView tvTzs;//帖子数
	@ViewInject(R.id.myIndex_tvWhisper)
	private TextView tvWhisper;//悄悄话
	@ViewInject(R.id.myindex_tvAddFriends)
	private TextView tvAddFriends;	
	
	@ViewInject(R.id.myindex_ivHead)
	private ImageView ivHead;
	@ViewInject(R.id.myindex_tvName)
	private TextView tvName;
	@ViewInject(R.id.myindex_layoutBack)
	private LinearLayout layoutBack;
	@ViewInject(R.id.myindex_layoutActivitys)
	private LinearLayout layoutActivitys;
	@ViewInject(R.id.myindex_layoutBelongs)
	private LinearLayout layoutBelongs;
	@ViewInject(R.id.myindex_frameLayoutContent)
	private FrameLayout frameLayoutContent;
	@ViewInject(R.id.myindex_layoutHeadBg)
	private LinearLayout layoutHeadBg;
	@ViewInject(R.id.myindex_layoutHeadTitle)
	private LinearLayout layoutHeadTitle;
	@ViewInject(R.id.myindex_layoutHeFiends)
	private LinearLayout layoutHeFiends;	
	@ViewInject(R.id.myindex_layoutVisitors)
	private LinearLayout layoutVisitors;
	
	@ViewInject(R.id.myindex_tz)
	private LinearLayout tvTz;
	@ViewInject(R.id.myindex_dz)
	private LinearLayout tvDz;
	@ViewInject(R.id.myindex_gz)
	private LinearLayout tvGz;
	@ViewInject(R.id.myindex_tpl)
	private LinearLayout tvTpl;
	@ViewInject(R.id.myindex_hy)
	private LinearLayout tvHy;

	/**
	 * Holds the parsed profile reply, and only element 0 is ever read. It is empty until
	 * downloadMethod's reply arrives and may become null if parsing returns null, so every reader
	 * checks both null and size.
	 */
	private List<OpenPersonInfoEntity> dataList;
	private String userId;//对方的ID
	private String vipLevel;//VIP等级
	/**
	 * Friend state copied from the reply's state field, where "1" means friend and "0" means not a
	 * friend. It stays null until setDatas runs.
	 */
	private String isFriends;//是否好友
	/**
	 * Shared by several click handlers, each of which overwrites it before starting its Activity.
	 */
	private Intent intent;
	private Activity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myindexs);
		// Injection must run before init, click and adaptVersion because they dereference the
		// @ViewInject fields, which stay null without it.
		x.view().inject(this);
		context=this;
		init();
		click();
		adaptVersion();
		// Both requests start together and their replies are handled independently. Only the
		// profile reply changes the screen.
		downloadMethod();
		addVisitor();
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		// Id of the profile owner. It is sent as touserinfoid in all three requests and passed to
		// the chat and friend list screens.
		userId=getIntent().getStringExtra("id");
		dataList=new ArrayList<OpenPersonInfoEntity>();
	}
	
	/**
	 * 根据GBApplication.isDevice调整头部布局尺寸
	 */
	private void adaptVersion(){
		if(GBApplication.isDevice){
			// The casts assume frameLayoutContent sits in a LinearLayout and the two header
			// layouts sit in a FrameLayout; any other parent type throws ClassCastException. The
			// sizes are given in dp and converted with ResolutionUtil.dip2px.
			LinearLayout.LayoutParams frameLayoutContentParams = 
						(LinearLayout.LayoutParams)frameLayoutContent.getLayoutParams();
				frameLayoutContentParams.height = ResolutionUtil.dip2px(context, 160);
				frameLayoutContent.setLayoutParams(frameLayoutContentParams);
				
				FrameLayout.LayoutParams layoutHeadBgParams = 
						(FrameLayout.LayoutParams)layoutHeadBg.getLayoutParams();
				layoutHeadBgParams.height = ResolutionUtil.dip2px(context, 130);
				layoutHeadBg.setLayoutParams(layoutHeadBgParams);
				
				FrameLayout.LayoutParams layoutHeadTitleParams=
						(FrameLayout.LayoutParams)layoutHeadTitle.getLayoutParams();
				layoutHeadTitleParams.topMargin=ResolutionUtil.dip2px(context, 30);
				layoutHeadTitle.setLayoutParams(layoutHeadTitleParams);
		}
	}
	
	/**
	 * 设置点击事件
	 */
	private void click(){
		
		// Opens PostListActivity. qishouid is added only after the profile has loaded; before that
		// the bundle is sent empty.
		tvTz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent qsintent = new Intent(MyIndexActivity.this.context, PostListActivity.class);
				
				Bundle qsbundle = new Bundle();
				if(dataList !=null && dataList.size()>0){
					qsbundle.putString("qishouid", 
							dataList.get(0).getTouserinfoid());
				}
				qsintent.putExtras(qsbundle);
				
				startActivity(qsintent);
				GbUtils.rightToLeft(context);
			}
		});
		
		tvGz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		tvHy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		tvDz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		tvTpl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyIndexActivity.this.finish();
				// Plays the left-to-right transition after finishing, the reverse of the
				// rightToLeft used when this screen opens others.
				GbUtils.LeftToRight(context);
			}
		});
		
		/**
		 * 0不是好友，1是好友
		 */
		tvWhisper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chat opens only when isFriends passes checkNullMethod and equals "1". The
				// chat title is taken from tvName as it is currently displayed.
				if(GbUtils.checkNullMethod(isFriends) && isFriends.equals("1")){
					intent=new Intent(context,ChatActivity.class);
					intent.putExtra("id", userId);
					
					intent.putExtra("isSingle", true);
					intent.putExtra("name", tvName.getText().toString());
					startActivity(intent);
					GbUtils.rightToLeft(context);
				}
			}
		});
		
		tvAddFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirm dialog appears whenever isFriends fails checkNullMethod or is not
				// "1", which includes the time before the profile reply has set it. Confirming
				// calls addFriendsMethod.
				if(!GbUtils.checkNullMethod(isFriends) || !isFriends.equals("1")){
					DialogUtils.showMyDialog(context, "确定添加对方为好友吗？", 
							new DialogUtils.dialogCallback() {
					
					@Override
					public void dialogCallback(String etString) {
						addFriendsMethod();
					}
				},true);
				}
			}
		});
		
		layoutActivitys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,HomeNoticeActivity.class);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		
		layoutBelongs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,StarPostActivity.class);
				Bundle bundle=new Bundle();
				// tietype "2" and an empty qishouname are always sent. fenduoid is added only once
				// the profile has loaded.
				bundle.putString("qishouname", "");
				bundle.putString("tietype", "2");
				if(dataList !=null && dataList.size()>0){
					bundle.putString("fenduoid", 
							dataList.get(0).getFenduoid());
				}
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		
		layoutHeFiends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,FriendsListActivity.class);
				// className marks the caller as MyIndexActivity, and id is the profile owner
				// rather than the logged-in user.
				intent.putExtra("className", "MyIndexActivity");
				intent.putExtra("id", userId);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		
		layoutVisitors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context,VisitorActivity.class);
				Bundle bundle=new Bundle();
				// Uses the touserinfoid from the reply rather than userId. Without a loaded
				// profile the bundle is empty.
				if(dataList !=null && dataList.size()>0){
					bundle.putString("touserinfoid", 
							dataList.get(0).getTouserinfoid());
				}
				intent.putExtras(bundle);
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		
	}
	
	private void downloadMethod(){
		// Posts the logged-in user's id and token along with the target user's id.
		RequestParams params=new RequestParams(UrlDef.PRACTICE_OPEN_PERSONINFO);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		params.addBodyParameter("touserinfoid", userId);
		
		GbRequest gbRequest=new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			
			@Override
			public void OnLoginFailed() {
				
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				// The reply replaces dataList even when parsing yields null or an empty list. In
				// that case the method returns early and the views keep their layout defaults.
				dataList =ParsingUtils.openPersonInfoDatasBack(result.toString());
				if(dataList ==null || dataList.size()==0){
					return;
				}
				
				// Only an explicit success of "false" shows the server message. Any other success
				// value, including one that fails checkNullMethod, is treated as profile data.
				if(GbUtils.checkNullMethod(dataList.get(0).getSuccess()) && 
						dataList.get(0).getSuccess().equals("false")){
					TipToast.getToast(context).show(dataList.get(0).getMessage());
				}else{
					setDatas(dataList);
				}
				
			}
			
			@Override
			public void OnLoginCancel() {
				
			}
		}, true);
	}
	
	/**
	 * 添加访问
	 */
	private void addVisitor(){
		// Records this view of the profile. The reply and any failure are ignored.
		RequestParams params=new RequestParams(UrlDef.PRACTICE_OPEN_ADDVISITOR);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		params.addBodyParameter("touserinfoid", userId);
		
		GbRequest gbRequest=new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			
			@Override
			public void OnLoginFailed() {
				
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				
			}
			
			@Override
			public void OnLoginCancel() {
				
			}
		}, true);
	}
	
	/**
	 * Requires a non-empty list, and every field is taken from element 0.
	 */
	private void setDatas(List<OpenPersonInfoEntity> datas){
		// The facepic value is appended to DOMAIN_NAME to form the image address, and
		// gb_toast_icon is passed as the drawable resource.
		ImageDownloadUtils.displayImages(ivHead, UrlDef.DOMAIN_NAME+datas.get(0).getFacepic(),
				R.drawable.gb_toast_icon, true, true);
		tvAttention.setText(datas.get(0).getQiyouhuishu());
		// An empty duanwei shows "18K". Otherwise the value must parse as an int; for example "5"
		// is shown as GbUtils.getDuanwei(5).
		tvDuanwei.setText(SysUtils.isEmpty(datas.get(0).getDuanwei()) ? "18K" : 
			GbUtils.getDuanwei(Integer.parseInt(datas.get(0).getDuanwei())));//后台返回的是数字
		tvFight.setText(datas.get(0).getZongchang());
		tvFriends.setText(datas.get(0).getHaoyoushu());
		tvGrade.setText(datas.get(0).getLevel());
		tvHP.setText(datas.get(0).getTili());
		tvName.setText(datas.get(0).getUname());
		tvTzs.setText(datas.get(0).getTiezishu());
		
		vipLevel=datas.get(0).getViplevel();
		// "1" shows 中级VIP and "2" shows 高级VIP. Any other value, for example "0" or "3", falls back
		// to 初级VIP.
		if(GbUtils.checkNullMethod(vipLevel) && vipLevel.equals("1")){
			tvVipLevel.setText("中级VIP");
		}else if(GbUtils.checkNullMethod(vipLevel) && vipLevel.equals("2")){
			tvVipLevel.setText("高级VIP");
		}else{
			tvVipLevel.setText("初级VIP");
		}
		
		/**
		 * 0不是好友：悄悄话置灰；1是好友：加好友置灰
		 */
		isFriends=datas.get(0).getState();
		// "0" greys the whisper button and "1" greys the add-friend button; any other value leaves
		// both as laid out. Turning off focusability does not block clicks, which are gated by the
		// isFriends checks in click().
		if(GbUtils.checkNullMethod(isFriends) && isFriends.equals("0")){
			tvWhisper.setBackgroundColor(getResources().
					getColor(R.color.bg_gray));
			tvWhisper.setFocusable(false);
			tvWhisper.setFocusableInTouchMode(false);
		}else if(GbUtils.checkNullMethod(isFriends) && isFriends.equals("1")){
			tvAddFriends.setBackgroundColor(getResources().
					getColor(R.color.bg_gray));
			tvAddFriends.setFocusable(false);
			tvAddFriends.setFocusableInTouchMode(false);
		}
	}
	
	/**
	 * 添加好友
	 */
	private void addFriendsMethod(){
		// Sends a friend request for userId once the user has confirmed the dialog.
		RequestParams params=new RequestParams(UrlDef.PRACTICE_ADDFRIENDS);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		params.addBodyParameter("touserinfoid", userId);
		
		GbRequest gbRequest=new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			
			@Override
			public void OnLoginFailed() {
				
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				// Toasts the server message whatever the success value is. isFriends and the
				// button colours are not changed here.
				ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
					
					@Override
					public void datasBack(String success, String message) {
						TipToast.getToast(context).show(message);
					}
				});
			}
			
			@Override
			public void OnLoginCancel() {
				
			}
		}, true);
	}
	
}
