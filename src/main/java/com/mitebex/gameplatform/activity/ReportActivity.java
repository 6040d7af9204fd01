/*
 * A post-composing screen: it sends a title, a body and up to nine images to GB_FBPOST. Picked
 * images are stored in imgList, which backs the grid adapter. While fewer than nine images are
 * chosen, the list ends with one add-button entry, and selectImgCount counts only the real images.
 * On send with images, scaleImg processes and encodes them on a worker thread, then MyHandler's
 * message 3021 calls requestPostDetail; without images, the request goes out at once. On success,
 * a result code chosen by tietype is set and the screen finishes.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.DisplayImageEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.ReportImageAdapter;
import com.mitebex.gameplatform.ui.widget.MyGridView;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.SoftInputAdjustUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageVerifyUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "ReportActivity";
	private Activity context;
	/**
	 * 导航栏
	 */
	private LinearLayout layoutNavigation;
	/**
	 * 选择图片
	 */
	private ImageView reportPic;
	/**
	 * 输入表情
	 */
	private ImageView reportExpression;
	/**
	 * 标题
	 */
	private EditText reportTitle;
	/**
	 * 内容
	 */
	private EditText reportContent;
	/**
	 * 每条发表的标识
	 */
	private String tietype = "";
	/**
	 * 棋手id
	 */
	private String qishouid = "";
	/**
	 * Copied from the "fenduoid" extra when present, otherwise sent as an empty string.
	 */
	private String fenduoid = "";
	/**
	 * Created in init; it receives 3021 from scaleImg's worker thread.
	 */
	private MyHandler handler = null;


	/**
	 * 九宫格
	 */
	@ViewInject(R.id.report_myGridView1)
	private MyGridView myGridView;
	/**
	 * 图片list
	 */
	private List<DisplayImageEntity> imgList;
	private ReportImageAdapter reportImageAdapter;
	private ImageVerifyUtils imageVerifyUtils;
	/**
	 * 选择图片和相机工具类
	 */
	private SDUtils sdUtils = null;
	/**
	 * 图片地址
	 */
	private String imgAddPath = "";
	/**
	 * Used both as the "already chosen" count passed to the picker dialog and as the test for
	 * whether images must be processed before sending.
	 */
	private int selectImgCount = 0;// 图片选择总个数
	private ImageView reportAdd;

@Override
	protected void onCreate(final @Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_report);
		// Must run before init, because init sets the adapter on myGridView, which is filled only
		// by @ViewInject.
		x.view().inject(this);
	// init comes first because initTop needs layoutNavigation and click needs reportTitle and the
	// adapter, all of which init assigns.
	init();
	initTop();
	click();
	}
	private void initTop() {
		top = new TopBarManager(this, R.string.no);
		top.marginTopTitle(layoutNavigation);
		top.setReText13Visible(View.GONE);
		top.setImgRight1Visible(View.GONE);
		top.setImgRight2Visible(View.GONE);
		top.setImgRight3Visible(View.GONE);
		top.setImLeftImageVisible(View.GONE);
		top.setTvLeft(R.string.circle_qx);
		top.setTvRight(R.string.circle_fs);
		// Both bar buttons are handled in onClick by the ids releft and reright.
		top.setReLeftClickListener(this);
		top.setReRightClickListener(this);
	}

	private void init() {
		context = this;
		gbRequest = new GbRequest(this);
		imgList = new ArrayList<DisplayImageEntity>();
		reportImageAdapter = new ReportImageAdapter(context, imgList);
		myGridView.setAdapter(reportImageAdapter);
		imageVerifyUtils = new ImageVerifyUtils(ReportActivity.this);
		sdUtils = new SDUtils(ReportActivity.this);
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// The extras are optional; each key replaces its "" default only when non-empty.
		if(bundle != null){
			if(!SysUtils.isEmpty(bundle.getString("tietype"))){
				tietype = bundle.getString("tietype");
			}
			if(!SysUtils.isEmpty(bundle.getString("qishouid"))){
				qishouid = bundle.getString("qishouid");
			}
			if(!SysUtils.isEmpty(bundle.getString("fenduoid"))){
				fenduoid = bundle.getString("fenduoid");
			}
		}
		SoftInputAdjustUtils.assistActivity(this);
		layoutNavigation = (LinearLayout) this.findViewById(R.id.report_layoutNavigation);
		reportPic = (ImageView) this.findViewById(R.id.report_photo);
		reportExpression = (ImageView) this.findViewById(R.id.report_expression);
		reportTitle = (EditText) this.findViewById(R.id.report_title);
		reportContent = (EditText) this.findViewById(R.id.report_content);
		reportPic.setOnClickListener(this);
		reportExpression.setOnClickListener(this);
		handler = new MyHandler(this);
	}
	private void click() {
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The add-button entry is always last, so positions of real images match their
				// indexes in convertImgType2's list passed to DisplayImgActivity.
				if (imgList.get(position).isAddImgBtn()) {
					DialogUtils.showSelectPhotoDialog(ReportActivity.this, selectImgCount, 9);
				} else {// 查看相册
					Intent intent = new Intent(context,DisplayImgActivity.class);
					intent.putExtra("isSingle", false);
					intent.putExtra("position", position);
					intent.putExtra("isAllowSave", false);
					intent.putStringArrayListExtra("list",(ArrayList<String>) convertImgType2(imgList));
					startActivity(intent);
				}
			}
		});

		/*
		 * 删除图片的监听
		 */
		reportImageAdapter
				.setOnImgDeleteOnClickliseners(new ReportImageAdapter.imgDeleteOnClickliseners() {
					@Override
					public void imgDeleteOnClicklisener(int position) {
						// After a removal, if only the add-button entry is left, the list is
						// emptied. Deleting from a full nine (which has no add button) brings the
						// count to 8, and the button is appended again, giving nine entries.
						imgList.remove(position);
						selectImgCount--;
						if (imgList.size() == 1 && imgList.get(position).isAddImgBtn()) {
							imgList.clear();
						} else if (selectImgCount == 8) {
							DisplayImageEntity adrrDisplayImageEntity = new DisplayImageEntity();
							adrrDisplayImageEntity.setAddImgBtn(true);
							imgList.add(adrrDisplayImageEntity);
						}
						reportImageAdapter.notifyDataSetChanged();
					}
				});

		/*
		 * 设置标题字数限制
		 */
		reportTitle.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Past 48 characters, the character before the cursor is removed; for example, typing
			// a 49th character at the end deletes it. The setText call fires this watcher again,
			// but by then the length is 48 or less, so it stops.
			public void afterTextChanged(Editable s) {
				selectionStart = reportTitle.getSelectionStart();
				selectionEnd = reportTitle.getSelectionEnd();
				if (temp.length() > 48) {
					s.delete(selectionStart - 1, selectionEnd);
					reportTitle.setText(s);
					reportTitle.setSelection(reportTitle.length());
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ReportActivity.this.context, "标题太长啦", 0).show();
				}
			}
		});
	}

	// 发布标题和内容
	private void requestPostDetail() {
		params = new RequestParams(UrlDef.GB_FBPOST);
		apiShareParams(params);
		params.addBodyParameter("tietype", tietype);
		params.addBodyParameter("fenduoid", fenduoid);
		params.addBodyParameter("qishouid", qishouid);
		params.addBodyParameter("topic", reportTitle.getText().toString());
		params.addBodyParameter("content", reportContent.getText().toString());
		// With no images, "pics" is still sent, as an empty string.
		if (!SysUtils.isEmpty(imgAddPath)) {
			params.addBodyParameter("pics", imgAddPath);
		} else {
			params.addBodyParameter("pics", "");
		}
		final GbOnRequestListener onRequsListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
				gbRequest.stopProgressDialog();
			}

			@Override
			public void OnLoginComplete(Object result) {
				gbRequest.stopProgressDialog();
				JSONObject object = (JSONObject) result;
				try {
					if (object.getString("success").equals("true")) {
						TipToast.getToast(ReportActivity.this).show(object.getString("message"));
						Intent reportIntent = new Intent();
						reportIntent.putExtra("report_success", "sucess");
						// tietype "1", "2" and "4" map to result codes 1101, 1102 and 1104; any
						// other tietype finishes without setting a result.
						if (tietype.equals("1")) {
							setResult(1101, reportIntent);
						} else if(tietype.equals("2")){
							setResult(1102, reportIntent);
						} else if (tietype.equals("4")){
							setResult(1104, reportIntent);
						}
						finish();
					} else if (object.getString("success").equals("false")) {
						TipToast.getToast(ReportActivity.this).show(object.getString("message"));
					}
				} catch (Exception e) {

				}

			}

			@Override
			public void OnLoginCancel() {
				gbRequest.stopProgressDialog();
			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequsListener, false);
	}

	// 选择图片和相机的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Code 1 returns the picked paths under the "list" extra; code 2 wraps the single
			// camera file in a list so both cases go through convertImgType.
			if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
				List<String> list = data.getStringArrayListExtra("list");
				convertImgType(list);
			} else if (requestCode == 2 && resultCode == RESULT_OK) {
				if (SDUtils.cameraFile != null && sdUtils.checkFileNull(SDUtils.cameraFile.getAbsolutePath())) {
					List<String> list = new ArrayList<String>();
					list.add(SDUtils.cameraFile.getPath());
					convertImgType(list);
				}
			}
	}

	/**
	 * Removes the trailing add-button entry, appends one entry per path while counting, and adds
	 * the button back if fewer than nine are now chosen. For example, 3 images plus the button,
	 * with 2 picked, gives a count of 5 and 6 entries, the button last.
	 */
	private void convertImgType(List<String> list2) {
		for (int i = imgList.size() -1; i >= 0  ; i--) {
			if (imgList.get(i).isAddImgBtn()) {
				imgList.remove(i);
				break;
			}
		}
		for (int i = 0; i < list2.size(); i++) {
			selectImgCount++;
			DisplayImageEntity adrrDisplayImageEntity = new DisplayImageEntity();
			adrrDisplayImageEntity.setImgUrl(list2.get(i));
			adrrDisplayImageEntity.setAddImgBtn(false);
			imgList.add(adrrDisplayImageEntity);
		}
		if (selectImgCount < 9) {
			DisplayImageEntity adrrDisplayImageEntity = new DisplayImageEntity();
			adrrDisplayImageEntity.setAddImgBtn(true);
			imgList.add(adrrDisplayImageEntity);
		}
		reportImageAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the imgList field rather than its argument; its only caller passes imgList, so the
	 * result is the same list of real image paths in grid order.
	 */
	private List<String> convertImgType2(List<DisplayImageEntity> list2) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < imgList.size(); i++) {
			if (!imgList.get(i).isAddImgBtn()) {
				list.add(imgList.get(i).getImgUrl());
			}
		}
		return list;
	}

	/**
	 * 图片处理
	 */
	public void scaleImg() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> cacheFileList = new ArrayList<File>();
				// Each real image is run through getModificationFile, and the whole list is
				// encoded into imgAddPath at once. The progress dialog started in onClick stays up
				// until the request callback stops it.
				for (int i=0;i<imgList.size();i++) {
					if(!imgList.get(i).isAddImgBtn()){
						cacheFileList.add(imageVerifyUtils.getModificationFile(new File(imgList.get(i).getImgUrl())));
					}
				}
				imgAddPath = ReadFileToBinaryUtils.getFileToString(cacheFileList);
				handler.sendEmptyMessage(3021);
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_photo:
				DialogUtils.showSelectPhotoDialog(ReportActivity.this, selectImgCount, 9);
				break;
			case R.id.releft://返回按钮
				finish();
				// The transition is applied right after finish, so it takes effect as the screen
				// closes.
				GbUtils.LeftToRight(this);
				break;
			case R.id.reright://发送按钮
				// Both title and body must be non-empty after trimming; otherwise a long toast
				// (duration 1 is LENGTH_LONG) asks for full input and nothing is sent.
				if(!SysUtils.isEmpty(reportTitle.getText().toString()) && !reportTitle.getText().toString().trim().equals("")
						&& !reportTitle.getText().toString().isEmpty()
						&& !SysUtils.isEmpty(reportContent.getText().toString()) && !reportContent.getText().toString().trim().equals("")
						&& !reportContent.getText().toString().isEmpty()){
					gbRequest.startProgressDialog();
					if (selectImgCount != 0) {// 先处理图片再发布
						scaleImg();
					} else {
						requestPostDetail();
					}
				} else {
					Toast.makeText(ReportActivity.this, "请输入完整", 1).show();
				}
				break;

			default:
				break;
		}
	}
	/**
	 * It is static and holds the activity only through a WeakReference, so a pending message does
	 * not keep a closed screen alive; if the activity is gone, 3021 is dropped.
	 */
	public static class MyHandler extends Handler {
		private WeakReference<ReportActivity> reference;
		public MyHandler(ReportActivity activity) {
			reference = new WeakReference<ReportActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReportActivity activity = reference.get();
			if (activity != null) {
				switch (msg.what) {
					case 3021:activity.requestPostDetail();break;
					default:break;
				}
			}
		}
	}
}
