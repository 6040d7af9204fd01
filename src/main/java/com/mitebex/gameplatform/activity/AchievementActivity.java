/*
 * Shows the user's score screen. After view injection it sets up the top bar, posts the user id
 * and token to fetch practice progress, and writes the completed/total counts into two labels. Two
 * of the four tappable sections open another screen with a right-to-left transition, and the other
 * two show a toast. Leaving through the top-bar back button or the back key finishes the screen
 * with a left-to-right transition.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PracticeEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的成绩
 * */
public class AchievementActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.practice_layoutSign)	//活动报名
	private LinearLayout layoutDD;
	
	@ViewInject(R.id.practice_layoutChuangguan)	//四活题
	private LinearLayout layoutTop;
	
	@ViewInject(R.id.practice_layoutVideo)	//视屏教学
	private LinearLayout layoutVideo;
	
	@ViewInject(R.id.practice_layoutCertificate) //等级证书
	private LinearLayout layoutZS;
	
	@ViewInject(R.id.TextView16)	//四活题成绩
	private TextView tv1;
	
	@ViewInject(R.id.TextView12)	//视屏成绩
	private TextView tv2;
	
	private Intent intent;
	private Activity context;
	
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_achievements);
		// Fills the @ViewInject fields, which initTop and init read, so this call must come before
		// both.
		x.view().inject(this);
		
		initTop();
		init();
		click();
	}
	/**
	 * 加载topbar
	 * */
	private void initTop(){
		// context is set here, before download runs, because the preference lookups and the
		// request both need it.
		context = this;
		// top comes from the superclass and is used by click, so initTop must run before click.
		top = new TopBarManager(this, R.string.achievement_title);//指定topbar的标题
		top.marginTopTitle(layoutTop);//指定与顶部的距离
		
		top.setReText13Visible(View.GONE);	//表明右侧文字消失
		top.setReRightVisible(View.GONE);	//表明右侧结构消失
		top.setImLeftImageBackground(R.drawable.gb_back);	//左侧返回图片
		top.setTvLeft(R.string.gb_back);
	}
	
	private void init(){
		download();
		layoutTop.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutZS.setOnClickListener(this);
		layoutDD.setOnClickListener(this);
	}

	private void click(){
		//返回点击事件
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
	}
	/**
	 * 下载数据
	 * */
	private void download(){
		// Posts to UrlDef.PRACTICE_ with the stored user id and token as form body fields.
		RequestParams params = new RequestParams(UrlDef.PRACTICE_);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
		GbRequest gbRequest = new GbRequest(context);
		// The trailing true is the show-dialog flag, as in AddFriendsActivity. The failure and
		// cancel callbacks do nothing, so the labels keep their layout text.
		gbRequest.parseJsonPostJSONObject(context,params, new GbOnRequestListener() {
			
			@Override
			public void OnLoginFailed() {
				
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				PracticeEntity practiceEntity = ParsingUtils.practiceDatasBack(result.toString());
				setDatas(practiceEntity);
			}
			
			@Override
			public void OnLoginCancel() {
				
			}
		}, true);
	}
	/**
	 * 将返回的数据设置给View
	 * */
	private void setDatas(PracticeEntity practiceEntity){
		// Example: 3 of 10 done is shown as (3/10).
		tv1.setText("("+practiceEntity.getSihuoti_yiwancheng()+"/"+practiceEntity.getSihuoti_zongshu()+")");
		tv2.setText("("+practiceEntity.getVideo_yiwancheng()+"/"+practiceEntity.getVideo_zongshu()+")");
	}
	
	/**
	 * 返回键监听
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the press of the back key, not on its release.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			finish();
			GbUtils.LeftToRight(context);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.practice_layoutChuangguan://四活题
			intent=new Intent(context,ObstacleActivity.class);
			startActivity(intent);
			GbUtils.rightToLeft(context);
			break;
		case R.id.practice_layoutVideo://视屏教学
			intent=new Intent(context,VideoTeachActivity.class);
			startActivity(intent);
			GbUtils.rightToLeft(context);
			break;
		// The certificate and sign-up sections show a toast instead of opening a screen.
		case R.id.practice_layoutCertificate://等级证书

			TipToast.getToast(context).show("功能建设中...");
			break;
		case R.id.practice_layoutSign://活动报名

			TipToast.getToast(context).show("功能建设中...");
			break;
		}
	}
}
