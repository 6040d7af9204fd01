/*
 * Shows a list of star players with avatar, name and rank. initData replaces the backing list with
 * the caller's own list and addData appends to it, and both refresh the view. getView fills a
 * recycled or newly inflated row from the entry at its position and loads the avatar from the
 * domain constant plus the stored face path.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class PostStarPlayersAdapter extends BaseAdapter {

	private List<PostStarPlayersEntity> array = new ArrayList<>();
	private Context context;
	private Bitmap bitmap;

	public PostStarPlayersAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null argument is ignored, keeping the previous data.
	 */
	public void initData(List<PostStarPlayersEntity> array) {
		if (array != null) {
			this.array = array;
			this.notifyDataSetChanged();
		}
	}

	public void addData(List<PostStarPlayersEntity> array) {
		if (array != null) {
			this.array.addAll(array);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder ;
		// Views are looked up only when a row is first inflated; the holder kept in the tag lets
		// reused rows skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_starplayers_item, parent, false);
			holder = new ViewHolder();
			
            holder.imTX = (ImageView) convertView.findViewById(R.id.starplayers_img_tu);
            holder.tvName = (TextView) convertView.findViewById(R.id.starplayers_tv_name);
            holder.tvDW = (TextView) convertView
                    .findViewById(R.id.starplayers_tv_dan);
            
            convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}

		ImageDownloadUtils.displayImages(holder.imTX, UrlDef.DOMAIN_NAME
				+ array.get(position).getFacepic(),
				R.drawable.gb_toast_icon, true, false);

		holder.tvName.setText(array.get(position).getUname());

		// An empty rank shows 18K. Otherwise the numeric rank string is parsed and turned into a
		// label by GbUtils.getDuanwei, prefixed with the main_dw string.
		holder.tvDW.setText(SysUtils.isEmpty(array.get(position).getDuanwei()) ? "18K"
                        : context.getResources().getString(R.string.main_dw)
                                + GbUtils.getDuanwei(Integer.parseInt(array.get(
                                        position).getDuanwei())));
		

		return convertView;
	}

	public class ViewHolder {
		private ImageView imTX;
        private TextView tvName;
        private TextView tvDW;
	}

}
