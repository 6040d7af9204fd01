/*
 * Pages over a fixed list of views: each page object is the view itself, added to the container
 * when instantiated and removed when destroyed.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情分页适配器，每页一个表情网格
 */
public class ExpressViewpagerAdapter extends PagerAdapter {

	private List<View> views;

	public ExpressViewpagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
