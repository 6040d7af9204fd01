/*
 * Collects a nickname, a rank picked on a wheel and an optional avatar, posts them to the
 * user-settings endpoint, and opens MainActivity on success. The rank wheel fills a label-to-value
 * map, and tvDan takes the value for each label the user selects. The avatar file is kept in the
 * static SDUtils.cameraFile, which is set from the photo dialog's result. When that file is
 * present, it is shrunk and encoded on a worker thread, which then posts message 2005 so that the
 * request is sent from the handler. With no avatar and an empty name, no request is made and the
 * screen goes straight to MainActivity.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.library.PickerView;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageVerifyUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 注册：头像、昵称和段位
 *
 */
public class RegisterHeadPorActivity extends BaseActivity implements View.OnClickListener{

	private ImageView im_into, im_photo;
	private ImageVerifyUtils imageVerifyUtils;
	private EditText et_setname;
	private PickerView danView;
	private Map<String, String> map;

	private String imgPath;
	private String tvDan;
	private SDUtils sdUtils;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register_headpro);
		initTop(this);
		initView();
	}

	public void initTop(Activity view){
		RelativeLayout relayout = (RelativeLayout) view.findViewById(R.id.register_headpro_item);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relayout.getLayoutParams();
		// The top margin of the header block is 175 or 125 before px2dp2pxHeight scales it, chosen
		// by GBApplication.isDevice.
		if(GBApplication.isDevice){
			layout.topMargin = GBApplication.getRes().px2dp2pxHeight(175.0F);
		}else{
			layout.topMargin = GBApplication.getRes().px2dp2pxHeight(125.0F);
		}
		top = new TopBarManager(view, R.string.reghead_title);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView(){
		sdUtils = new SDUtils(this);
		imageVerifyUtils = new ImageVerifyUtils(this);
		im_photo = (ImageView) findViewById(R.id.reg_head_imphoto);
		im_photo.setOnClickListener(this);
		im_into = (ImageView) findViewById(R.id.reg_head_im_into);
		im_into.setOnClickListener(this);
		et_setname = (EditText) findViewById(R.id.reg_head_et);

		danView = (PickerView) findViewById(R.id.reg_duanwei_pv);
		map = new HashMap<String, String>();
		/**
		 * 段位18K至1K、1D至4D，依次对应值1至22
		 */
		List<String> datas = new ArrayList<String>();
		for (int i = 1; i < 23; i++) {
			if (i < 19) {
				datas.add((19 - i) + "K");
				// Every label is unique (18K…1K, then 1D…4D), so each label the wheel reports has
				// a value in the map; for example, i=19 stores "1D" → "19".
				map.put((19 - i) + "K", i+ "") ;
			} else {
				datas.add((i - 18) + "D");
				map.put((i - 18) + "D", i+ "");
			}
		}
		danView.setData(datas);
		danView.setSelected(0);
		// Matches index 0 ("18K" → "1"), so a rank is sent even if the user never moves the wheel.
		tvDan="1";

		danView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				tvDan = map.get(text);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_head_imphoto://点击头像
			// The same dialog ReportActivity opens with its current count and a limit of 9; here
			// the count is 0 and the limit is 1, for a single avatar.
			DialogUtils.showSelectPhotoDialog(this, 0, 1);
			break;
		case R.id.reg_head_im_into://点击进入游戏
			intoAppClick();
			break;
		default:
			break;
		}

	}

	/**
	 * Message 2005 comes from scaleImg's worker thread once imgPath is filled; the nickname is
	 * read again here, at the time the message is handled.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 2005){
				requestRegHeadPic(et_setname.getText().toString().trim());
			}
		}
	};

	private void intoAppClick() {
		String etString = et_setname.getText().toString().trim();
		// The length check comes first, so a name over 10 characters blocks submission even when
		// an avatar was chosen.
		if (etString.length() > 10) {
			TipToast.getToast(this).show("昵称太长了");
		}else if(SDUtils.cameraFile == null && TextUtils.isEmpty(etString)){
			setIntent();
		}else if(SDUtils.cameraFile != null){
			scaleImg();
		}else{
			requestRegHeadPic(etString);
		}
	}

	/**
	 * 图片处理
	 */
	public void scaleImg() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the static file with the processed one, then encodes it into imgPath;
				// imgPath is written on this thread and is read only after the handler receives
				// 2005.
				SDUtils.cameraFile = imageVerifyUtils.getModificationFile(SDUtils.cameraFile);
				imgPath = ReadFileToBinaryUtils.getFileToString(SDUtils.cameraFile.getAbsolutePath());
				handler.sendEmptyMessage(2005);
			}
		});
		thread.start();
	}



	/**
	 * 提交昵称、段位和头像
	 * @param etString
	 */
	private void requestRegHeadPic(String etString) {
		RequestParams params = new RequestParams(UrlDef.USERS_SET);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(RegisterHeadPorActivity.this));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(RegisterHeadPorActivity.this));
		params.addBodyParameter("uname", etString);
		params.addBodyParameter("duanwei", tvDan);
		params.addBodyParameter("facepic", imgPath);

		GbRequest gbRequest = new GbRequest(RegisterHeadPorActivity.this);
		/**
		 * 请求之后的回调
		 */
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject) result;
				try {
					// A "success" value other than "true" or "false" shows nothing and keeps the
					// screen; a missing key throws JSONException, which is only printed.
					if(object.getString("success").equals("true")){
						TipToast.getToast(RegisterHeadPorActivity.this).show(object.getString("message"));
						setIntent();
					} else if (object.getString("success").equals("false")) {
						TipToast.getToast(RegisterHeadPorActivity.this).show(object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {

			}

		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, true);

	}

	private void setIntent() {
		Intent intent = new Intent(RegisterHeadPorActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing here keeps Back from returning to this registration step.
		finish();
	}

	/**
	 *	选择图片和相机回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the gallery pick, and its path comes from the returned URI; code 2
		// carries no data and relies on the file already held in SDUtils.cameraFile.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String path = sdUtils.getUriPath(data.getData());
			if (path == null) {
				return;
			}
			ImageDownloadUtils.displayImages(im_photo, path, R.drawable.default_pictures_400, true, true);
			SDUtils.cameraFile = new File(path);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The preview is shown only when a file was set and checkFileNull accepts its path;
			// otherwise the old picture stays.
			if (SDUtils.cameraFile != null && sdUtils.checkFileNull(SDUtils.cameraFile.getAbsolutePath())) {
				ImageDownloadUtils.displayImages(im_photo, SDUtils.cameraFile.getPath(), R.drawable.default_pictures_400, true, true);
			}
		}
	}

}
