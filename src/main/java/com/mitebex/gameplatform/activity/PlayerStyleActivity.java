/*
 * Builds a scrolling column for a player from intent extras. It adds up to three video thumbnails,
 * then an album of remote images. Each non-empty "videourlN" extra adds a thumbnail frame that
 * opens VideoStarsActivity with that URL. "picurls" is a comma-separated list of relative paths.
 * imageLayout only posts message 3041, and MyHandler handles it by splitting that list, adding a
 * heading, and appending one image per path with UrlDef.DOMAIN_NAME in front. dataList holds the
 * full URLs in display order, so the index each image's listener captures opens DisplayImgActivity
 * at that picture. Videos are added directly in inintView, so they always come before the album.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 棋手风采
 */
public class PlayerStyleActivity extends BaseActivity implements OnClickListener { 

	private Activity context;
	@ViewInject(R.id.style_layoutnavigation)
	private LinearLayout layout;
	private String picurls="";
	@ViewInject(R.id.style_layoutgroup)
	private LinearLayout styleLayout;
	private String videourl1 = "";
	private String videourl2 = "";
	private String videourl3 = "";
	//存放棋手图片
	public String[] pics={};
	/**
	 * Must exist before imageLayout runs, since imageLayout only posts to it.
	 */
	private MyHandler handler=null;
	/**
	 * 0 means no video extra was set; otherwise it is the last of 1, 2, 3 whose extra was
	 * non-empty. For example, only "videourl2" gives 2.
	 */
	private int type=0;
	/**
	 * Filled only when message 3041 is handled; each index matches the position given to that
	 * image's click listener.
	 */
	private List<String> dataList;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_style);
        x.view().inject(this);
        initTop();
        // Runs after initTop because the album heading may be written into the top bar.
        inintView();
    }
    /**
   	 * 初始化顶部信息
   	 */
   	private void initTop() {
   		top=new TopBarManager(this, R.string.star_player_style);
   		top.marginTopTitle(layout);
   		top.setReText13Visible(View.GONE);
   		top.setReRightVisible(View.GONE);
   		//设置左边
   		top.setImLeftImageBackground(R.drawable.gb_back);
   		top.setTvLeft(R.string.gb_back);
   		top.setReLeftClickListener(this);
   	}
    
	private void inintView() {
		// Set first: imageVideoLayout needs context and imageLayout needs handler.
		handler=new MyHandler();
		context=this;
		new Bundle();
		Bundle mybundle=this.getIntent().getExtras();
		if (mybundle!=null) {
			// The three video keys are checked separately, so any subset produces thumbnails in
			// the order 1, 2, 3.
			if (!SysUtils.isEmpty(mybundle.getString("videourl1"))) {
				videourl1=mybundle.getString("videourl1");
				imageVideoLayout(1,videourl1);
				type=1;
			}
			if (!SysUtils.isEmpty(mybundle.getString("videourl2"))) {
				videourl2=mybundle.getString("videourl2");
				imageVideoLayout(2,videourl2);
				type=2;
			}
			if (!SysUtils.isEmpty(mybundle.getString("videourl3"))) {
				videourl3=mybundle.getString("videourl3");
				imageVideoLayout(3,videourl3);
				type=3;
			}
			if (!SysUtils.isEmpty(mybundle.getString("picurls"))) {
				picurls=mybundle.getString("picurls");
				imageLayout();
			}
		}
	}
	
	/**
	 * 视频链接
	 */
	public void imageVideoLayout(int textValue,final String url1){
		// The frame is a fixed-height box holding one thumbnail and goes straight into
		// styleLayout.
		final FrameLayout frame1=new FrameLayout(context);
		LayoutParams frame1Params=new LayoutParams(LayoutParams.MATCH_PARENT, 
				GBApplication.getRes().px2dp2pxHeight((float)528));
		frame1.setLayoutParams(frame1Params);
		frame1.setBackgroundColor(context.getResources().getColor(R.color.seach_bag));
		frame1.setPadding(0, 10, 0, 10);
		
		//影片的图片
		final ImageView image1=new ImageView(context);
		LayoutParams imageParams=new LayoutParams(LayoutParams.MATCH_PARENT, 
				GBApplication.getRes().px2dp2pxHeight((float)508));
		image1.setClickable(true);
		image1.setAdjustViewBounds(true);
		image1.setLayoutParams(imageParams);
		image1.setPadding(0, 10, 0, 10);
		// url1 is final so each thumbnail's listener keeps its own video URL.
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent styleIntent=new Intent(context,VideoStarsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", url1);
				styleIntent.putExtras(bundle);
				startActivity(styleIntent);
				GbUtils.LeftToRight(context);
			}
		});
		// The thumbnail is loaded through the same helper as the album images, with video_stop as
		// its placeholder drawable.
		ImageDownloadUtils.displayImages(image1, "", R.drawable.video_stop, false, true);
		frame1.addView(image1);
		styleLayout.addView(frame1);
	}
	
	/**
	 * 设置文本布局
	 */
	public void textLayout(){
		// Used only when at least one video is shown, to put a "棋手相册" banner between the videos
		// and the album.
		final FrameLayout framework=new FrameLayout(context);
		framework.setBackgroundColor(context.getResources().getColor(R.color.post_yellow));
		LayoutParams frameParams=new LayoutParams(LayoutParams.MATCH_PARENT, GBApplication.getRes().px2dp2pxHeight((float)148));
		framework.setLayoutParams(frameParams);
		framework.setPadding(0, 10, 0, 10);

		TextView textview=new TextView(context);
		textview.setText("棋手相册");
		textview.setTextColor(context.getResources().getColor(R.color.white));
		textview.setTextSize(GBApplication.getRes().px2sp2px((float)85));
		textview.setGravity(Gravity.CENTER);
		
		framework.addView(textview);
		styleLayout.addView(framework);
	}
	/**
	 * 设置信息布局
	 */
	public void imageLayout(){
		// 3041 is the only code MyHandler acts on. The images are built when the main looper
		// delivers the message, not during this call.
		handler.sendEmptyMessage(3041);
	}
	
	
	/**
	 * 棋手图片的内容展示
	 * @note handler 消息
	 */
	public class MyHandler extends Handler{
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3041:
				// String.split drops trailing empty strings, so ",," gives length 0 and adds
				// nothing, while "a.jpg,b.jpg" gives two images.
				pics=picurls.split(",");
				int imgNumber=pics.length;
				if (imgNumber>0) {
					//不是视频介绍
					if (type==0) {
						// With no videos there is no banner; the album title goes into the top bar
						// instead.
						top.setReText2("棋手相册");
					}else{
						textLayout();
					}
					//获取图片网址数据
					dataList=new ArrayList<>();
					
					// imageView[i] and img refer to the same view; the array only serves for
					// attaching the listener by index.
					final ImageView[] imageView=new ImageView[imgNumber];
					for (int i = 0; i < imgNumber; i++) {
						ImageView img=new ImageView(context);
						img.setClickable(true);
						img.setAdjustViewBounds(true);
						// Width fills the column, and adjustViewBounds with WRAP_CONTENT lets the
						// height follow the loaded bitmap.
						img.setScaleType(ScaleType.FIT_XY);
						LayoutParams origin = new LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						img.setLayoutParams(origin);
						img.setPadding(0, 10, 0, 10);
						imageView[i]=img;
						//向集合中添加数据
						dataList.add(UrlDef.DOMAIN_NAME+pics[i]);
						//点击事件
						imageView[i].setOnClickListener(new onImageOnclickListene(i));
						//加载图片资源
						ImageDownloadUtils.displayImages(img,UrlDef.DOMAIN_NAME+pics[i],
								R.drawable.default_pictures_400, false, true);
						// Images are appended in the same order as pics, so screen order equals
						// dataList order.
						styleLayout.addView(img);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 设置图片单击事件类
	 */
	public class onImageOnclickListene implements OnClickListener{
		
		/**
		 * Index into dataList; passed as "position" so the viewer opens at the tapped picture.
		 */
		public int position;
		
		public onImageOnclickListene(int position){
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			//加载数据
			if (dataList!=null&&dataList.size()>0) {
				// A tap does nothing until dataList exists and holds at least one URL.
				Intent intent=new Intent(PlayerStyleActivity.this, DisplayImgActivity.class);
				intent.putExtra("isSingle", false);
				intent.putExtra("position", position);
				// The viewer is told this is a multi-image list and that saving is allowed.
				intent.putExtra("isAllowSave", true);
				// putStringArrayListExtra needs an ArrayList, which is what dataList is created
				// as.
				intent.putStringArrayListExtra("list", (ArrayList<String>) dataList);
				startActivity(intent);
			}
		}
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回单击事件
		case R.id.releft:
			finish();
			// Uses LeftToRight as its exit transition.
			GbUtils.LeftToRight(this);
			break;
		default:
			break;
		}
	}

}
