/*
 * Shows FriendsEnity items as rows with a name, rank text, avatar, a verification badge and two
 * buttons. Button taps go to the OnRefuseOrAgreeListener given at construction. The inflater,
 * context and itemList used here come from GbBaseAdapter, and items are read from it by position.
 * getView inflates a row once and records the left button's original background and both button
 * captions. On each bind it restores them, except when the item's state is "5", when it shows
 * other captions. Each tap reports the item's getGuanxiid, its position and its current state, and
 * the listener decides what to do.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

public class FragmentCicleFriendsHeadAdapter extends
		GbBaseAdapter<FriendsEnity> {

	/**
	 * Receives both button callbacks. It is invoked without a null check, so the constructor
	 * argument must not be null.
	 */
	private OnRefuseOrAgreeListener onRefuseOrAgreeListener;

	/**
	 * Both callbacks receive the same three values: the relationship id, the row position and the
	 * item's state string at tap time.
	 */
	public interface OnRefuseOrAgreeListener {
		public void onClickRefuse(String guanxiid, int position, String state);

		public void onClickAgree(String guanxiid, int position, String state);
	}

	public FragmentCicleFriendsHeadAdapter(Context context,OnRefuseOrAgreeListener onListener) {
		super(context);
		this.onRefuseOrAgreeListener = onListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_circle_friends_headitem, parent, false);
			holder.im_head = (ImageView) convertView
					.findViewById(R.id.cicle_im_head_item);
			holder.im_v = (ImageView) convertView
					.findViewById(R.id.cicle_tvname_head_img_v);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.cicle_tvname_head_item);
			holder.rl_no = (RelativeLayout) convertView
					.findViewById(R.id.cicle_rl1_head_item);
			holder.rl_yes = (RelativeLayout) convertView
					.findViewById(R.id.cicle_rl2_head_item);
			holder.tv_no = (TextView) convertView
					.findViewById(R.id.cicle_tv1_head_item);
			holder.tv_yes = (TextView) convertView
					.findViewById(R.id.cicle_tv2_head_item);
			holder.tv_duanwei = (TextView) convertView.findViewById(R.id.cicle_tvduanwei_head_item);
			// Records the layout's default background and captions once, at inflation, before any
			// binding changes them. The else-branch below uses them to undo the state "5" look
			// when a recycled row is reused for another item.
			holder.rl_no_bg = holder.rl_no.getBackground();
			holder.tv_no_text = holder.tv_no.getText();
			holder.tv_yes_text = holder.tv_yes.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置名字和段位
		holder.tv_name.setText(itemList.get(position).getUname());
		// An empty duanwei shows the main_dw label plus "18K". Otherwise the string is parsed as
		// an int and converted by GbUtils.getDuanwei, so a non-numeric value throws
		// NumberFormatException.
		holder.tv_duanwei.setText(SysUtils.isEmpty(itemList.get(position).getDuanwei())?context.getResources().getString(R.string.main_dw)+"18K":
		context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(itemList.get(position).getDuanwei())));
		
		
		// 设置头像
		ImageDownloadUtils.displayImages(holder.im_head, UrlDef.DOMAIN_NAME
				+ itemList.get(position).getFacepic(),R.drawable.gb_toast_icon,true,false);

		// 是否认证
		if (!SysUtils.isEmpty(itemList.get(position).getUrid()) && itemList.get(position).getUrid().equals("2")) {
			// The badge shows only when urid is non-empty and equals "2". Every other row hides it
			// with GONE, which also clears a badge left on a recycled row.
			holder.im_v.setVisibility(View.VISIBLE);
		} else {
			holder.im_v.setVisibility(View.GONE);
		}
		// 加好友
		if (itemList.get(position).getState().equals("5")) {
			// State "5" sets the cicle_friends_button background and the captions 申请中 and 取消.
			// These overwrite the recorded defaults, so every other state must restore them.
			holder.rl_no.setBackgroundResource(R.drawable.cicle_friends_button);
			holder.tv_no.setText("申请中");
			holder.tv_yes.setText("取消");
		} else {
			holder.rl_no.setBackgroundDrawable(holder.rl_no_bg);
			holder.tv_no.setText(holder.tv_no_text);
			holder.tv_yes.setText(holder.tv_yes_text);
		}
		
		// 设置点击事件
		holder.rl_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is read when the tap happens, not when the row is bound, so the
				// listener gets the item's state at tap time. The position is final so the
				// anonymous listener can capture it.
				onRefuseOrAgreeListener.onClickRefuse(
						itemList.get(position).getGuanxiid(),  position ,itemList.get(position).getState());
			}
		});
		
		// Listeners are created again on every bind, so a recycled row's buttons report the new
		// position rather than the old one.
		holder.rl_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefuseOrAgreeListener.onClickAgree(
						itemList.get(position).getGuanxiid(), position,itemList.get(position).getState());
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views and the recorded defaults. There is one instance per inflated row,
	 * stored as the row view's tag.
	 */
	private class ViewHolder {
		private ImageView im_head; // 头像
		private ImageView im_v; // 是否认证
		private TextView tv_name; // 名字
		private RelativeLayout rl_no; // 拒绝按钮
		private RelativeLayout rl_yes; // 同意按钮
		private TextView tv_no; // 拒绝
		private TextView tv_yes; // 同意
		private TextView tv_duanwei;//段位
		private Drawable rl_no_bg;
		private CharSequence tv_no_text;
		private CharSequence tv_yes_text;
	}
}
