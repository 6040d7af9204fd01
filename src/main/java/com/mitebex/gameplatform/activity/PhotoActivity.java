/*
 * Shows one folder's images as a grid and returns the paths the user picks. The path list, the
 * count already selected and the maximum allowed all come from intent extras, and each goes
 * straight into PhotoAdapter, which tracks the selection. The right-hand confirm button reads the
 * adapter's selection. If nothing is selected, it shows a toast and keeps the screen open;
 * otherwise it finishes with RESULT_OK and the paths under "list". onCreate must inject views
 * before init, because init binds the adapter to gridView, and must call initTop before click,
 * because click registers listeners on the bar that initTop creates.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PhotoAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择相机画面界面
 */
public class PhotoActivity extends BaseActivity {
	//上下文
	private Activity context;
	//相册内容展示
	@ViewInject(R.id.photo_layoutContent)
	private LinearLayout layoutContent;
	//图片网格
	@ViewInject(R.id.photo_gridView1)
	private GridView gridView;
	//适配器
	private PhotoAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// Fills the @ViewInject fields; gridView and layoutContent are null until this runs.
		x.view().inject(this);
		init();
		initTop();
		click();
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("-------内存剩余--------->"+GbUtils.getAvailableMemory(context));
	}
	
	/**
	 * 初始化顶部信息
	 */
	private void initTop() {
		// The title is the "name" extra, which PhotoFolderActivity sets to the folder name.
		top=new TopBarManager(this, getIntent().getStringExtra("name"));
		top.marginTopTitle(layoutContent);
		top.setReText13Visible(View.GONE);
		//设置右边
		top.setTvRight(R.string.photo_selectOk);
		top.setImgRight1Visible(View.GONE);
		top.setImgRight2Visible(View.GONE);
		top.setImgRight3Visible(View.GONE);
		//设置左边
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}
	
	private void init() {
		// Kept for the log call in onResume and for the listeners, which run outside this method.
		context=this;
		//获取传递过来的请求选择图片总量
		adapter=new PhotoAdapter(this, 
				getIntent().getStringArrayListExtra("list"),
				getIntent().getIntExtra("hasSelectedPhotoSum", 0),
				getIntent().getIntExtra("allowSelectPhotoSum", 0));
		// Both counts default to 0 when the caller leaves them out, and PhotoAdapter decides how
		// they limit selection.
		gridView.setAdapter(adapter);
	}
	
	/**
	 * 单击事件
	 */
	private void click() {
		//顶部单击事件
		top.setReLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		
		//右边确定单击事件
		top.setReRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> lists=adapter.getSelectDatas();
				LogUtil.i("-------lists--------->"+lists);
				// Covers both a null and an empty selection, so the caller never gets an empty
				// result with RESULT_OK.
				if (lists==null||lists.size()==0) {
					TipToast.getToast(context).show("未选择图片");
					return;
				}
				setBackIntent(lists);
			}
		});
	}

	/**
	 * 返回数据
	 * @param list
	 */
	private void setBackIntent(List<String> list) {
		Intent intent=new Intent();
		// putStringArrayListExtra takes an ArrayList, so the adapter's List is cast to that type.
		intent.putStringArrayListExtra("list", (ArrayList<String>) list);
		setResult(RESULT_OK, intent);
		finish();
		// The exit animation runs after finish so it applies to this activity's close.
		GbUtils.LeftToRight(context);
	}

}
