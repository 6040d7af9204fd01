/*
 * Shows group chat members in item_politeattention rows, filling only the avatar, user name and
 * grade. It hides that layout's time, value, warning and divider views on every bind. The adapter
 * reads the caller's list directly and never refreshes it itself.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.GroupChatListDetailEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

public class GroupChatMemberAdapter extends BaseAdapter {
	
	private Activity context;
	private List<GroupChatListDetailEntity> list;
	
	/**
	 * Holds the list by reference; it must not be null, since getCount and getView use it without
	 * a check.
	 */
	public GroupChatMemberAdapter(Activity context,List<GroupChatListDetailEntity> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element directly, so a position outside the list throws
		// IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches all seven child views in a ViewHolder stored as
		// the tag; a recycled row reads them back from the tag.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_politeattention, parent,false);
			holder.tvGrad = (TextView)view.findViewById(R.id.item_politeattention_tvGrad);
			holder.tvName = (TextView)view.findViewById(R.id.item_politeattention_tvName);
			holder.tvTime = (TextView)view.findViewById(R.id.item_politeattention_tvTime);
			holder.tvValue = (TextView)view.findViewById(R.id.item_politeattention_tvValue);
			holder.tvWarn = (TextView)view.findViewById(R.id.item_politeattention_tvWarn);
			holder.ivHead = (ImageView)view.findViewById(R.id.item_politeattention_ivHead);
			holder.layoutLine = (LinearLayout)view.findViewById(R.id.item_politeattention_layoutLine);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
    	// These four views are hidden on every bind, not only at inflation, so each row shows just
    	// head, name and grade.
    	holder.tvTime.setVisibility(View.GONE);
    	holder.tvValue.setVisibility(View.GONE);
    	holder.tvWarn.setVisibility(View.GONE);
    	holder.layoutLine.setVisibility(View.GONE);
    	// The avatar URL is the domain from UrlDef followed by the member's facepic path, with
    	// gb_toast_icon passed as the drawable resource.
    	ImageDownloadUtils.displayImages(holder.ivHead, UrlDef.DOMAIN_NAME+list.get(position).getFacepic(), R.drawable.gb_toast_icon, true, true);
    	holder.tvName.setText(list.get(position).getUname());
    	String grad = list.get(position).getDuanwei();
    	// tvGrad is set only when duanwei passes checkNullMethod; otherwise it is cleared.
    	// The value must be numeric for parseInt.
    	if(GbUtils.checkNullMethod(grad)){
    		grad = GbUtils.getDuanwei(Integer.parseInt(list.get(position).getDuanwei()));
    		holder.tvGrad.setText("段位："+grad);
    	}else{
    		holder.tvGrad.setText("");
    	}
		return view;
	}
	
	private class ViewHolder{
		ImageView ivHead;
		TextView tvName;
		TextView tvGrad;
		TextView tvValue;
		TextView tvTime;
		TextView tvWarn;
		LinearLayout layoutLine;
	}
}
