/*
 * Binds a list of FriendsEnity records to rows built from the item_friends layout, showing each
 * friend's name, a rank line, an avatar loaded from the server and a marker icon. The adapter
 * keeps the list object it was given in its constructor rather than a copy, so clearItems empties
 * the caller's list too. Avatar taps are passed to an optional starImageOnClickListener along with
 * the friend's userinfoid.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

public class AddFriendsAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<FriendsEnity> mData;
	/**
	 * This field is public and null until it is set, and while it is unset avatar taps do nothing.
	 */
	public starImageOnClickListener postImage;

	public AddFriendsAdapter(Context pContext, List<FriendsEnity> pData) {
		this.mContext = pContext;
		this.mData = pData;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void clearItems() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Past the end this returns null instead of throwing, but getView casts the result and
		// reads from it without a check.
		return (mData != null && position < getCount()) ? mData.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered, and its holder is cached in the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_friends, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.item_friends_title);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_friends_name);
			viewHolder.gradValue = (TextView) convertView
					.findViewById(R.id.item_friends_gradValue);
			viewHolder.head = (ImageView) convertView
					.findViewById(R.id.item_friends_head);
			viewHolder.imV = (ImageView) convertView
					.findViewById(R.id.item_friends_img_v);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FriendsEnity friend = (FriendsEnity) getItem(position);
		viewHolder.name.setText(friend.getUname());
		// With no rank value the row shows the main_dw text plus "18K"; otherwise the value must
		// be a decimal integer, because Integer.parseInt turns it into the int passed to
		// GbUtils.getDuanwei.
		viewHolder.gradValue.setText(SysUtils.isEmpty(friend.getDuanwei()) ? (mContext.getResources()
				.getString(R.string.main_dw) + "18K") : (mContext
				.getResources().getString(R.string.main_dw) + GbUtils
				.getDuanwei(Integer.parseInt(friend.getDuanwei()))));
		viewHolder.title.setText(friend.getSortLetters());
		// Only a urid of exactly "2" shows imV; since rows are reused, the else branch must hide
		// the icon or a previous row's icon would stay visible.
		if(!SysUtils.isEmpty(friend.getUrid()) && friend.getUrid().equals("2")){
			viewHolder.imV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imV.setVisibility(View.GONE);
		}
		ImageDownloadUtils.displayImages(viewHolder.head, UrlDef.DOMAIN_NAME + friend.getFacepic(),
				R.drawable.gb_toast_icon, true, false);
		// A new listener is set on every bind so that the click captures this row's friend and not
		// the one a recycled view showed before.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (postImage != null) {
					postImage.starImgOnclick(friend.getUserinfoid());
				}

			}
		});

		// The title is filled above but hidden here on every row, so this adapter never shows
		// letter headers.
		viewHolder.title.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public ImageView head;
		public TextView name;
		public ImageView imV;
		public TextView gradValue;
	}

	/**
	 * 点击图像
	 */

	public interface starImageOnClickListener {
		public void starImgOnclick(String uid);
	}

	public void setStarImageOnClickListener(starImageOnClickListener postImage) {
		this.postImage = postImage;
	}
}
