/*
 * Template for fragments: onCreateView calls initView to inflate the root, then initTop with that
 * root, then initData with the saved state, and returns the root. Subclasses implement all three
 * and can rely on view being set before initTop and initData run. apiShareParams adds the user id
 * and token, reading them through the host activity.
 */
package com.mitebex.gameplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.http.RequestParams;

/**
 * Fragment基类：initView 建根视图，initTop 建顶部bar，initData 填数据
 */
public abstract class BaseFragment extends Fragment {
	protected View view;
	protected TopBarManager top;
	protected RequestParams params;
	protected GbRequest gbRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = initView(inflater);
		initTop(view);
		initData(savedInstanceState);
		return view;
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initTop(View view);

	public abstract void initData(Bundle savedInstanceState);

	/**
	 * 公共参数：用户id和token
	 */
	protected void apiShareParams(RequestParams params) {
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(getActivity()));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(getActivity()));
	}
}
