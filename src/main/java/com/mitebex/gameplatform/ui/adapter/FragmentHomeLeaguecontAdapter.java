/*
 * Shows a ranked list of HomeLeagueEntity players in which a row's rank is its position plus one,
 * and the first three positions get their own background and text color. initData replaces the
 * held list and addData appends to it, each followed by notifyDataSetChanged. getView reuses a
 * recycled row through its ViewHolder tag. It then sets the avatar, verification badge, name, rank
 * text and rank styling on every call.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomeLeagueEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeLeaguecontAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0. initData stores the caller's list reference, and
	 * addData appends to that list.
	 */
	private List<HomeLeagueEntity> array = new ArrayList<HomeLeagueEntity>();
	private Context context;
	private Bitmap bitmap;

	public FragmentHomeLeaguecontAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null argument leaves the current list and display unchanged.
	 */
	public void initData(List<HomeLeagueEntity> array) {
		if (null != array) {
			this.array = array;
			notifyDataSetChanged();
		}
	}

	/**
	 * Ranks come from positions, so appended rows continue the numbering: with 20 rows shown, 10
	 * more get ranks 21 to 30.
	 */
	public void addData(List<HomeLeagueEntity> array) {
		if (null != array) {
			this.array.addAll(array);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view carries the ViewHolder set as its tag when it was inflated in the
		// else-branch.
		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_lecontentitem, parent, false);
			holder = new ViewHolder();
			holder.imTX = (ImageView) convertView
					.findViewById(R.id.lecontent_img_tu);
			holder.imV = (ImageView) convertView
					.findViewById(R.id.lecontent_img_v);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.lecontent_tv_name);
			holder.tvDW = (TextView) convertView
					.findViewById(R.id.lecontent_tv_dan);
			holder.imRank = (RelativeLayout) convertView
					.findViewById(R.id.lecontent_img__ranking);
			holder.tvRank = (TextView) convertView
					.findViewById(R.id.lecontent_tv_ranking);
			convertView.setTag(holder);
		}
		// 加载TX
		ImageDownloadUtils.displayImages(holder.imTX, UrlDef.DOMAIN_NAME + array.get(position).getFacepic(),R.drawable.gb_toast_icon,true,false);
	
		// 是否认证 V
		if (!SysUtils.isEmpty(array.get(position).getUrid()) && array.get(position).getUrid().equals("2")) {
			
			// The badge is shown only when urid is non-empty and equals "2". The GONE branch
			// clears any badge a recycled row may carry.
			holder.imV.setVisibility(View.VISIBLE);
		} else {
			holder.imV.setVisibility(View.GONE);
		}
		holder.tvName.setText(array.get(position).getUname());
		
		// 段位
		holder.tvDW.setText(SysUtils.isEmpty(array.get(position).getDuanwei())?
				context.getResources().getString(R.string.main_dw)+"18K"
				:context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(array.get(position).getDuanwei())));
		// 排名
			if(position==0){
				// Positions 0, 1 and 2 get the one, two and three drawables and colors, and every
				// later position shares the "other" style. Each branch sets both background and
				// color, so a recycled row never keeps top-three styling.
				holder.imRank.setBackgroundResource(R.drawable.main_rank_one);
				holder.tvRank.setTextColor(context.getResources().getColor(R.color.main_rank_one));
			}else if(position==1){
				holder.imRank.setBackgroundResource(R.drawable.main_rank_two);
				holder.tvRank.setTextColor(context.getResources().getColor(R.color.main_rank_two));
			}else if(position==2){
				holder.imRank.setBackgroundResource(R.drawable.main_rank_three);
				holder.tvRank.setTextColor(context.getResources().getColor(R.color.main_rank_three));
			}else{
				holder.imRank.setBackgroundResource(R.drawable.main_rank_other);
				holder.tvRank.setTextColor(context.getResources().getColor(R.color.main_rank_other));
			}
			
		// The rank is 1-based: position 0 displays "1" and position 9 displays "10". position+1 is
		// added as an int before the string is joined.
		holder.tvRank.setText(position+1+"");
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	public class ViewHolder {
		private ImageView imTX; // 头像
		private ImageView imV; // V
		private TextView tvName; // 名字
		private TextView tvDW; // 段位
		private RelativeLayout imRank; // 排名里的图片
		private TextView tvRank; // 排名名字
	}

}
