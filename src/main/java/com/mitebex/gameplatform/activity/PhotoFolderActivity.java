/*
 * Lets the user pick images in two steps and passes the chosen paths back to its own caller. A
 * worker thread queries MediaStore for JPEG and PNG images ordered by modification date and groups
 * their paths by parent directory name in an insertion-ordered map. It then builds one PhotoEntity
 * per folder and tells the main-thread handler to show them in the grid. Tapping a folder opens
 * PhotoActivity for that folder's paths. A non-empty result from that screen is relayed to the
 * caller with RESULT_OK. The back key and the top-left button also finish with RESULT_OK, carrying
 * backList.
 */
package com.mitebex.gameplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PhotoEntity;
import com.mitebex.gameplatform.library.progessbar.MyProgessBar;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PhotoFolderAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择相机界面
 */
public class PhotoFolderActivity extends BaseActivity {
	//代表数据加载完毕
	private static final int SCAN_OK = 1;
	//数据正在加载
	private static final int SCAN_START=2;
	//上下文
	private Activity context;
	//相册内容展示
	@ViewInject(R.id.photoFolder_layoutContent)
	private LinearLayout layoutContent;
	//适配器
	private PhotoFolderAdapter adapter;
	//文件夹下的图片
	private LinkedHashMap<String, List<String>> mGruopMap = new LinkedHashMap<String, List<String>>();
	//获取到的手机内的全部图片集合
	private List<PhotoEntity> list = new ArrayList<PhotoEntity>();
	/**
	 * Each cell's position indexes the list field, so this grid and that list must stay in the
	 * same order.
	 */
	@ViewInject(R.id.photoFolder_gridView1)
	private GridView mGroupGridView;
	//进度条
	private Dialog progressDialog;
	//返回的数据集合
	private  List<String> backList;
	/**
	 * init must run first: it injects the views and creates the dialog and context that the later
	 * calls use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photofolder);
		init();
		initTop();
		click();
		getImages();
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("-------内存剩余--------->"+GbUtils.getAvailableMemory(context));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling context afterwards is what makes the handler's SCAN_OK branch skip updating a
		// destroyed screen.
		progressDialog.dismiss();
		context=null;
	}

	/**
	 * 初始化顶部信息
	 */
	private void initTop() {
		top=new TopBarManager(this, R.string.photo_folderName);
		top.marginTopTitle(layoutContent);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		//设置左边
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}
	
	private void init() {
		// Injection is done here rather than in onCreate, so anything that touches injected views
		// must come after init.
		x.view().inject(this);
		context=this;
		// Starts empty, so backing out before picking anything still finishes with RESULT_OK and
		// an empty "list".
		backList=new ArrayList<String>();
		// The dialog is only created here; the handler shows it on SCAN_START and hides it on
		// SCAN_OK.
		progressDialog=MyProgessBar.createLoadingDialog(this, null);
	}
	
	/**
	 * 单击事件
	 */
	private void click() {
		//顶部单击事件
		top.setReLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回
				setIntent(backList);
			}
		});
		
		//子项图片单击事件
		mGroupGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list is built by walking mGruopMap in insertion order, so the folder name at
				// this position keys back to that folder's paths.
				List<String> childList = mGruopMap.get(list.get(position).getFolderName());
				//跳转到显示图片界面
				Intent mIntent=new Intent(context, PhotoActivity.class);
				//有多少张已经选择了的
				mIntent.putExtra("hasSelectedPhotoSum", getIntent().getIntExtra("hasSelectedPhotoSum", 0));
				//最多允许选择多少张图片
				mIntent.putExtra("allowSelectPhotoSum", getIntent().getIntExtra("allowSelectPhotoSum", 0));
				// Used by PhotoActivity as its top-bar title.
				mIntent.putExtra("name", list.get(position).getFolderName());
				mIntent.putStringArrayListExtra("list", (ArrayList<String>)childList);
				// Request code 0 is the only code onActivityResult acts on.
				startActivityForResult(mIntent, 0);
			}
		});
	}
	
	/**
	 * 首先要自动判断这个手机中有没有相册
	 * 其次就是利用ContentProvider查询图片，因此需要开启子线程耗时操作
	 * 最后拿到图片并且显示
	 */
	private void getImages() {
		//首先进行判断，SD卡是否存在
		if (!SDUtils.hasSdcard()) {
			// Without external storage no scan starts and the grid is left without an adapter.
			TipToast.getToast(context).show("暂无外部存储");
		}else{
			// Sent before the thread starts, so the loading dialog is queued on the main thread
			// ahead of SCAN_OK.
			handler.sendEmptyMessage(SCAN_START);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = context
							.getContentResolver();
					//只查询jpg和png的图片
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
					while (mCursor.moveToNext()) {
						//获取图片的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						//获取该图片的父路径名
						String parentName = new File(path).getParentFile()
								.getName();
						//根据父路径名将图片放入到mGruopMap中
						if (!mGruopMap.containsKey(parentName)) {
							List<String> chileList = new ArrayList<String>();
							chileList.add(path);
							mGruopMap.put(parentName, chileList);
						} else {
							mGruopMap.get(parentName).add(path);
						}
					}
					mCursor.close();
					//通知Handler扫描图片完成
					list = subGroupOfImage(mGruopMap);
					handler.sendEmptyMessage(SCAN_OK);
				}
			}).start();
		}
	}
	
	
	/**
	 * 获取最新图片用于显示
	 * @param mGruopMap
	 * @return
	 */
	private List<PhotoEntity> subGroupOfImage(
			LinkedHashMap<String, List<String>> mGruopMap) {
		// With no images at all, the result is null rather than an empty list, and SCAN_OK passes
		// that null to the adapter.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<PhotoEntity> list = new ArrayList<PhotoEntity>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			//该文件夹下的图片
			List<String> value = entry.getValue();
			PhotoEntity mImageBean = new PhotoEntity();
			String key = entry.getKey();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// Because of the ascending sort, the last path is the most recently modified image.
			// For [1.jpg, 2.jpg] the entity gets count 2 and cover 2.jpg.
			mImageBean.setTopImagePath(value.get(value.size() - 1));
			list.add(mImageBean);
		}
		return list;
	}
	
	
	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that builds the
	 * activity and handles messages there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_START:
				// Skips showing the dialog if the activity was destroyed before the message ran.
				if (!context.isDestroyed()) {
					progressDialog.show();
				}
				break;
				
			case SCAN_OK:
				// A null context means onDestroy already ran, so the dialog and grid are left
				// untouched.
				if (context == null) {
					break;
				}
				progressDialog.dismiss();
				adapter = new PhotoFolderAdapter(context, list);
				mGroupGridView.setAdapter(adapter);
				break;
			}
		};
	};
	
	
	/**
	 * 页面数据回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the child screen, or getting no data from it, keeps this screen open.
		if (requestCode==0&&resultCode==RESULT_OK&&data!=null) {
			backList=data.getStringArrayListExtra("list");
			// An empty selection also keeps this screen open so another folder can be chosen.
			if (backList==null||backList.size()==0) {
				return;
			}
			setIntent(backList);
		}
	}

	
	/**
	 * 返回数据
	 * @param list
	 */
	private void setIntent(List<String> list) {
		// This overload takes a List and is separate from Activity.setIntent(Intent). It always
		// finishes with RESULT_OK, whether the list is empty or not.
		Intent backIntent=new Intent();
		backIntent.putStringArrayListExtra("list", (ArrayList<String>)list);
		setResult(RESULT_OK, backIntent);
		finish();
		GbUtils.LeftToRight(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of BACK leads to setIntent; the event still goes on to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			//返回
			setIntent(backList);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
