/*
 * Shows the comments of a post, each with the author's avatar and name, an optional verified mark,
 * the comment text rendered from HTML, a relative time and a like counter. initData replaces the
 * list, addData appends to it and removeData drops one entry; each of these notifies the list so
 * its rows rebind. Taps are passed to the ImageOnclickListener set with setImageOnclickListener.
 * The avatar and name report the author, the @-name reports the user replied to, and the like icon
 * or count report the comment's position, like flag and comment id.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PostCommentEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailsAdapter extends BaseAdapter {

	/**
	 * initData stores the caller's list itself, so a later addData appends to that same list
	 * object.
	 */
	public List<PostCommentEntity> array = new ArrayList<>();
	public Context context;
	public ImageOnclickListener imageClick;

	public PostDetailsAdapter(Context context) {
		this.context = context;
	}

	public void initData(List<PostCommentEntity> array) {
		// A null list is ignored, leaving the current data and display as they were.
		if (array != null) {
			this.array = array;
			this.notifyDataSetChanged();
		}

	}

	public void addData(List<PostCommentEntity> array) {
		if (array != null) {
			this.array.addAll(array);
			this.notifyDataSetChanged();
		}

	}
	
	public void removeData(int positon){
		if(array != null && array.size() > 0){
			array.remove(positon);
			this.notifyDataSetChanged();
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

		View view;
		ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_post_details_item, parent, false);
			holder.postTx = (ImageView) view.findViewById(R.id.pdetialitem_tx);
			holder.postV = (ImageView) view.findViewById(R.id.pdetialitem_im_v);
			holder.postName = (TextView) view.findViewById(R.id.pdetialitem_name);
			holder.postLou = (TextView) view.findViewById(R.id.pdetialitem_lou);
			holder.postContentName = (TextView) view.findViewById(R.id.pdetialitem_content_name);
			holder.postContent = (TextView) view.findViewById(R.id.pdetialitem_content);
			holder.postGroup = (LinearLayout) view
					.findViewById(R.id.pdetialitem_layoutgroup);
			holder.postCtime = (TextView) view.findViewById(R.id.pdetailitem_time_text);
			holder.postZanImg = (ImageView) view.findViewById(R.id.pdetailitem_zan_img);
			holder.postZan = (TextView) view.findViewById(R.id.pdetailitem_zan_text);
			// 动态设置布局
			LinearLayout.LayoutParams img = (LinearLayout.LayoutParams) holder.postTx
					.getLayoutParams();
			img.height = GBApplication.getRes().px2dp2pxHeight(140);
			img.width = GBApplication.getRes().px2dp2pxHeight(140);

			view.setTag(holder);
		}
		ImageDownloadUtils.displayImages(holder.postTx, UrlDef.DOMAIN_NAME
				+ array.get(position).getFacepic(),
				R.drawable.gb_toast_icon, true, true);
		// Listeners read the array at click time rather than at bind time, so they see fields
		// changed after binding, such as the like flag.
		holder.postTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageClick != null) {
					imageClick.imageClick(array.get(position).getUserinfoid(),
							array.get(position).getUname(), array.get(position).getUrid());
				}
			}
		});

		// 名字
		if (!SysUtils.isEmpty(array.get(position).getUrid())) {
			if (array.get(position).getUrid().equals("2")) {
				holder.postV.setVisibility(View.VISIBLE);
			} else {
				holder.postV.setVisibility(View.GONE);
			}

		} else {
			holder.postV.setVisibility(View.GONE);
		}

		holder.postName.setText(array.get(position).getUname());

		holder.postName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageClick != null) {
					imageClick.imageClick(array.get(position).getUserinfoid(),
							array.get(position).getUname(), array.get(position).getUrid());
				}
			}
		});
		holder.postContentName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageClick != null) {
					imageClick.imageClick(array.get(position).getTouserinfoid(),
							array.get(position).getTouname(), array.get(position).getTourid());
				}
			}
		});
		// 评论内容
		if (array.get(position).getType().equals("2")) {
			holder.postContentName.setVisibility(View.VISIBLE);
			holder.postContentName.setText("@"
					+ array.get(position).getTouname());
			Spanned sp = Html.fromHtml(SysUtils.isEmpty(array.get(position)
					.getContent()) ? "" : (array.get(position).getContent()));
			holder.postContent.setText(sp);
		} else {
			holder.postContentName.setVisibility(View.GONE);
			Spanned sp = Html.fromHtml(SysUtils.isEmpty(array.get(position)
					.getContent()) ? "" : (array.get(position).getContent()));
			holder.postContent.setText(sp);
		}

		// A flag of 0 shows the un-liked icon and 1 shows the liked one; any other value leaves
		// whatever icon the row had before.
		if (array.get(position).getIsdianzan().equals("0")) {
			holder.postZanImg.setImageResource(R.drawable.main_top_zan);
		} else if (array.get(position).getIsdianzan().equals("1")) {
			holder.postZanImg.setImageResource(R.drawable.main_top_zans);
		}

		// A comment without a creation time is shown as just posted (1分钟前); otherwise
		// SysUtils.getPostData formats the stored time.
		holder.postCtime.setText(SysUtils.isEmpty(array.get(position)
				.getCtime()) ? "1分钟前" : SysUtils.getPostData(array
				.get(position).getCtime()));
		holder.postZan.setText(array.get(position).getDianzanshu());
		// imageClick must be set before a like tap, since these two handlers call it without
		// checking for null.
		holder.postZanImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClick.zanPLClick(position, array.get(position)
						.getIsdianzan(), array.get(position)
						.getPinglunid());
			}
		});

		holder.postZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClick.zanPLClick(position, array.get(position)
						.getIsdianzan(), array.get(position)
						.getPinglunid());
			}
		});

		return view;
	}

	public class ViewHolder {
		public ImageView postTx;
		public TextView postName;
		public TextView postLou;
		public TextView postContent;
		public TextView postContentName;
		public LinearLayout postGroup;
		public ImageView postV;
		public TextView postCtime;
		public ImageView postZanImg;
		public TextView postZan;
	}

	public void setImageOnclickListener(ImageOnclickListener imageClick) {
		this.imageClick = imageClick;
	}

	public interface ImageOnclickListener {

		public void imageClick(String usepinfoid, String uname, String urid);

		public void zanPLClick(int postion, String isDianzan, String pinglunid);
	}

}
