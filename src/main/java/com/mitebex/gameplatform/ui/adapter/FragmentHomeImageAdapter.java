/*
 * Feeds a banner Gallery an endlessly repeating run of advertisement pictures. getCount reports a
 * huge count whenever ads exist, and getItem and getView map any position back onto the ad list by
 * remainder. Each row is a full-size, stretched ImageView whose picture is loaded from the domain
 * plus the ad's relative picture path.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomeAdvertisementEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告图，循环显示：位置按广告数取余
 */
public class FragmentHomeImageAdapter extends BaseAdapter {

	private Context context;
	private List<HomeAdvertisementEntity> list = new ArrayList<HomeAdvertisementEntity>();

	public FragmentHomeImageAdapter(Context context) {
		this.context = context;
	}

	public void initData(List<HomeAdvertisementEntity> list) {
		// Keeps the caller's list object itself and sends no change notification.
		this.list = list;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the gallery scroll on with no visible end; an empty list gives
		// zero rows.
		return list.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// With 3 ads, position 7 gives 7 % 3 = 1, which is the second ad.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a newly created view needs its scale type and layout params set, because a recycled
		// one already has them.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		ImageDownloadUtils.displayImages(imageView, UrlDef.DOMAIN_NAME + list.get(position % list.size()).getPicurl(),
				R.drawable.default_pictures_400, false, true);
		return imageView;
	}
}
