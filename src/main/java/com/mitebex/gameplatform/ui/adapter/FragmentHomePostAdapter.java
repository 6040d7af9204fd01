/*
 * Shows a feed of HomePostEntity posts. Each row has the author's avatar, badge, name, rank, level
 * and time, plus the title, counters and up to three content images. When a post has no image URLs
 * the row shows its text content instead. initData, addData and removeData replace, extend or
 * shrink the held list and call notifyDataSetChanged. getView splits the comma-separated picurls
 * into the shared fields pics and length and stores the row's three image views in the shared
 * field image. show then reads those fields, so it relies on getView having just set them for the
 * same row. Avatar taps go to the listener registered with setPostImageOnClickListener.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomePostAdapter extends BaseAdapter {

	/**
	 * Number of image URLs of the row most recently bound by getView. It is shared by all rows and
	 * overwritten on every bind.
	 */
	public int length;
	/**
	 * URLs from the last bound post's picurls, split on commas. When a post has no picurls, only
	 * length is reset, so this keeps the previous post's entries.
	 */
	public String[] pics = new String[] {};
	/**
	 * Optional avatar-tap listener. While it is null, avatar taps do nothing.
	 */
	public postImageOnClickListener postImage;
	/**
	 * The three content image views of the row being bound. getView reassigns them before calling
	 * show.
	 */
	public ImageView[] image = new ImageView[] {};

	public interface postImageOnClickListener {
		/**
		 * Receives the tapped author's userinfoid, uname and urid.
		 */
		public void imgOnclick(String userinfoId,String uname,String urid);
	}

	public Context _context;
	public List<HomePostEntity> array = new ArrayList<HomePostEntity>();

	public FragmentHomePostAdapter(Context context) {
		super();
		_context = context;
	}

	public void initData(List<HomePostEntity> array) {
		if (null != array) {
			this.array = array;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends the new posts after the existing ones. A null argument changes nothing.
	 */
	public void addData(List<HomePostEntity> array) {
		if (null != array) {
			this.array.addAll(array);
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除某一项
	 * 
	 * @param position
	 */
	public void removeData(int position) {
		// This only guards against an empty list. The position must still be within 0 to size-1,
		// or List.remove throws IndexOutOfBoundsException.
		if (null != array && array.size() > 0) {
			array.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view carries the ViewHolder set as its tag at inflation, with its image sizes
		// already applied.
		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.fragment_home_post_item, parent, false);
			holder = new ViewHolder();
			holder.posTX = (ImageView) convertView.findViewById(R.id.post_im_t); // 头像
			holder.postV = (ImageView) convertView.findViewById(R.id.post_im_v); // V
			holder.postName = (TextView) convertView
					.findViewById(R.id.post_tv_n);
			holder.postDW = (TextView) convertView
					.findViewById(R.id.post_tv_dw); // 段位
			holder.postDJ = (TextView) convertView
					.findViewById(R.id.post_tv_dj); // 等级
			holder.postTitle = (TextView) convertView
					.findViewById(R.id.post_content_title);
			holder.postContent = (TextView) convertView
					.findViewById(R.id.post_content);
			holder.postCKS = (TextView) convertView
					.findViewById(R.id.post_look_text);
			holder.postDZS = (TextView) convertView
					.findViewById(R.id.post_zan_text);
			holder.postPLS = (TextView) convertView
					.findViewById(R.id.post_pl_text);
			holder.postCtime = (TextView) convertView
					.findViewById(R.id.post_time_text);

			holder.postCtPicLeft = (ImageView) convertView
					.findViewById(R.id.post_content_img);
			holder.postCtPicMid = (ImageView) convertView
					.findViewById(R.id.post_content_img2);
			holder.postCtPicRight = (ImageView) convertView
					.findViewById(R.id.post_content_img3);
			
			// Scaling and sizing run only when a row is inflated, because recycled rows keep the
			// layout params set here.
			holder.postCtPicLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.postCtPicMid.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.postCtPicRight.setScaleType(ImageView.ScaleType.CENTER_CROP);

			LinearLayout.LayoutParams cLeft = (LinearLayout.LayoutParams) holder.postCtPicLeft
					.getLayoutParams();
			// Each image is one third of the width that GBApplication.getRes().getWidth() returns,
			// and 20 scaled units less in height. If getWidth gives 1080 and px2dp2pxHeight(20)
			// gives 20, each image is 360 wide and 340 high. The left and middle images also get
			// that value as a right margin.
			cLeft.rightMargin = GBApplication.getRes().px2dp2pxHeight(20.0F);
			cLeft.width = (GBApplication.getRes().getWidth() / 3);// 设置图片的宽
			cLeft.height = (GBApplication.getRes().getWidth() / 3
					- GBApplication.getRes().px2dp2pxHeight(20.0F));// 设置图片的高

			LinearLayout.LayoutParams cMid = (LinearLayout.LayoutParams) holder.postCtPicMid
					.getLayoutParams();
			cMid.rightMargin = GBApplication.getRes().px2dp2pxHeight(20.0F);
			cMid.width = (GBApplication.getRes().getWidth() / 3);// 设置图片的宽
			cMid.height = (GBApplication.getRes().getWidth() / 3
					- GBApplication.getRes().px2dp2pxHeight(20.0F));// 设置图片的高

			// The right image gets no margin from this code, so only the left and middle images
			// are separated by the 20-unit gap.
			LinearLayout.LayoutParams cRight = (LinearLayout.LayoutParams) holder.postCtPicRight
					.getLayoutParams();
			cRight.width = (GBApplication.getRes().getWidth() / 3);// 设置图片的宽
			cRight.height = (GBApplication.getRes().getWidth() / 3
					- GBApplication.getRes().px2dp2pxHeight(20.0F));// 设置图片的高

			// 找到图片父容器RelativeLayout布局
			RelativeLayout.LayoutParams cImage = (RelativeLayout.LayoutParams) holder.posTX
					.getLayoutParams();
			// The avatar becomes a square of px2dp2pxHeight(140) on each side.
			cImage.height = GBApplication.getRes().px2dp2pxHeight(140.0F);
			cImage.width = GBApplication.getRes().px2dp2pxHeight(140.0F);

			convertView.setTag(holder);
		}

		// Rebuilt on every bind so show works on this row's image views, not those of the row
		// bound before it.
		image = new ImageView[] { holder.postCtPicLeft, holder.postCtPicMid,
				holder.postCtPicRight };

		//加载头像
		ImageDownloadUtils.displayImages(
				holder.posTX,
				UrlDef.DOMAIN_NAME + array.get(position).getFacepic(),
				R.drawable.gb_toast_icon, true, true);
		// The post is read when the tap happens, and the listener is checked for null then too. A
		// listener set after binding therefore still receives taps.
		holder.posTX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != postImage) {
					postImage.imgOnclick(array.get(position).getUserinfoid(),array.get(position).getUname(),array.get(position).getUrid());
				}
				
			}
		});
		
		if (!SysUtils.isEmpty(array.get(position).getUrid()) && array.get(position).getUrid().equals("2")) {
			holder.postV.setVisibility(View.VISIBLE);
		} else {
			holder.postV.setVisibility(View.GONE);
		}

		// An empty uname shows the main_chess string instead.
		holder.postName.setText(SysUtils.isEmpty(array.get(position).getUname())?_context.getResources().getString(R.string.main_chess):array.get(position).getUname());
		
		// 段位
		holder.postDW.setText(SysUtils.isEmpty(array.get(position).getDuanwei())?
				_context.getResources().getString(R.string.main_dw)+"18K"
				:_context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(array.get(position).getDuanwei())));
		
		// 等级
		holder.postDJ.setText(SysUtils.isEmpty(array.get(position).getLevel())?"0":array.get(position).getLevel());
		
		// 时间  getCtime
		holder.postCtime.setText(SysUtils.isEmpty(array.get(position).getCtime())?"1分钟前":SysUtils.getPostData(array.get(position).getCtime()));
		
		// 主题
		holder.postTitle.setText(SysUtils.isEmpty(array.get(position).getTopic())?"":array.get(position).getTopic());
		
		// 内容
		Html.fromHtml(SysUtils.isEmpty(array.get(position).getContent())?"":array.get(position).getContent());
		// The content text is set here but hidden a few lines below. Only show makes it visible,
		// and only for posts with no image URLs.
		holder.postContent.setText(array.get(position).getContent());
		
		// 查看数
		holder.postCKS.setText(SysUtils.isEmpty(array.get(position).getChakanshu())?"0":array.get(position).getChakanshu());
		
		// 点赞数  getDianzanshu
		holder.postDZS.setText(SysUtils.isEmpty(array.get(position).getDianzanshu())?"0":array.get(position).getDianzanshu());
		
		// 评论数
		holder.postPLS.setText(SysUtils.isEmpty(array.get(position).getPinglunshu())?"0":array.get(position).getPinglunshu());

		// 截取图片路径
		if (!SysUtils.isEmpty(array.get(position).getPicurls())) {
			// String.split drops trailing empty parts: "a.jpg,b.jpg," gives two entries and length
			// 2.
			pics = array.get(position).getPicurls().split(",");
			length = pics.length;
		} else {
			// With no picurls only length is reset. pics keeps the previous row's entries, and
			// show never reads them when length is 0.
			length = 0;
		}

		// 隐藏图片和内容View
		holder.postCtPicLeft.setVisibility(View.GONE);
		// All three images and the content start hidden, so show only has to reveal what this row
		// uses, whatever state a recycled row had.
		holder.postCtPicMid.setVisibility(View.GONE);
		holder.postCtPicRight.setVisibility(View.GONE);
		holder.postContent.setVisibility(View.GONE);
		// 设置图片并显示
		show(length,holder.postContent);

		return convertView;
	}

	public class ViewHolder {
		public ImageView posTX; // 头像
		public ImageView postV; // V
		public TextView postName; // 名字
		public TextView postDW; // 段位
		public TextView postDJ; // 等级

		public TextView postTitle;// 标题

		public TextView postContent;// 内容
		public ImageView postCtPicLeft;// 内容图片左
		public ImageView postCtPicMid;// 内容图片中
		public ImageView postCtPicRight;// 内容图片右

		public TextView postCKS;// 查看数
		public TextView postDZS;// 点赞数
		public TextView postPLS;// 评论数

		public TextView postCtime;// 帖子时间
	}

	/**
	 * 根据帖子的图片个数显示图片，无图片时显示内容
	 * 
	 * @param length
	 * @param tv
	 */
	public void show(int length,TextView tv) {
		// With three or more URLs only the first three are loaded, and any others are ignored.
		if (length >= 3) {
			for (int j = 0; j < 3; j++) {
				ImageDownloadUtils.displayImages(image[j], UrlDef.DOMAIN_NAME
						+ pics[j], R.drawable.default_pictures_400, false,
						true);
				image[j].setVisibility(View.VISIBLE);
			}
		} else if (length == 2) {
			for (int j = 0; j < 2; j++) {
				ImageDownloadUtils.displayImages(image[j], UrlDef.DOMAIN_NAME
						+ pics[j], R.drawable.default_pictures_400, false,
						true);
				image[j].setVisibility(View.VISIBLE);
			}
			// With two URLs the third slot becomes INVISIBLE rather than GONE, so it keeps its
			// space in the row.
			image[2].setVisibility(View.INVISIBLE);
		} else if (length == 1) {
			// With one URL the middle and right slots become INVISIBLE, and only the left image is
			// loaded and shown.
			for (int j = 1; j < 3; j++) {
				image[j].setVisibility(View.INVISIBLE);
			}
			image[0].setVisibility(View.VISIBLE);
			ImageDownloadUtils.displayImages(image[0], UrlDef.DOMAIN_NAME
					+ pics[0], R.drawable.default_pictures_400, false, true);
		} else {
			// With length 0 the content text is shown and all three image slots are GONE, so the
			// row has no image area.
			tv.setVisibility(View.VISIBLE);
			for (int j = 0; j < 3; j++) {
				
				image[j].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces any earlier listener. Passing null turns avatar taps off.
	 */
	public void setPostImageOnClickListener(postImageOnClickListener postImage) {
		this.postImage = postImage;

	}

}
