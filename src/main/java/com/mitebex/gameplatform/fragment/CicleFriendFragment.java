package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.MyIndexActivity;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.CircleFriendsListAdapter;
import com.mitebex.gameplatform.ui.adapter.CircleFriendsListAdapter2;
import com.mitebex.gameplatform.ui.adapter.FragmentCicleFriendsHeadAdapter;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.CharacterParser;
import com.mitebex.gameplatform.utils.ComparatorUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 圈子-好友：好友申请（同意/拒绝，自己的申请可取消）在好友列表上面；还没有好友时只显示申请；搜索时只显示匹配的好友
 */
public class CicleFriendFragment extends BaseFragment implements CircleFriendsListAdapter2.OnRefuseOrAgreeListener,
		FragmentCicleFriendsHeadAdapter.OnRefuseOrAgreeListener {
	private Activity context;
	private ListView listView;
	private ClearEditText editText;
	private CircleFriendsListAdapter2 adapter;
	private FragmentCicleFriendsHeadAdapter headAdapter;
	private CircleFriendsListAdapter seachAdapter;
	private List<FriendsEnity> headList = new ArrayList<FriendsEnity>();
	private List<FriendsEnity> sortList = new ArrayList<FriendsEnity>();
	private SDUtils sdUtils;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_circle_friends, null);
		listView = (ListView) view.findViewById(R.id.cicle_friends_listview);
		editText = (ClearEditText) view.findViewById(R.id.cicle_friends_clearEditText1);
		adapter = new CircleFriendsListAdapter2(context);
		headAdapter = new FragmentCicleFriendsHeadAdapter(context, this);
		seachAdapter = new CircleFriendsListAdapter(context);
		// 没有好友时（adapter.isEmpty）列表换成只有申请的头部
		ViewGroup frame = (ViewGroup) listView.getParent();
		View head = inflater.inflate(R.layout.fragment_circle_friends_head, frame, false);
		((ListView) head.findViewById(R.id.cicle_lv_head)).setAdapter(headAdapter);
		frame.addView(head);
		listView.setEmptyView(head);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 申请行不跳转，好友行按urid打开主页
				if (parent.getAdapter() == adapter && position < headList.size()) {
					return;
				}
				FriendsEnity friend = (FriendsEnity) parent.getItemAtPosition(position);
				Intent intent;
				if (friend.getUrid().equals("2")) {
					intent = new Intent(context, StarPostActivity.class);
					intent.putExtra("qishouid", friend.getUserinfoid());
					intent.putExtra("qishouname", friend.getUname());
					intent.putExtra("tietype", "4");
				} else {
					intent = new Intent(context, MyIndexActivity.class);
					intent.putExtra("id", friend.getUserinfoid());
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				seachDatas(s.toString());
			}
		});
		sdUtils = new SDUtils(context);
		// 先显示缓存，onResume 再请求
		sdUtils.readDatasInFile(SDUtils.cacheFile_CicleFriends, new SDUtils.readFileCallback() {
			@Override
			public void readFile(String res) {
				setDatas(res);
			}
		});
		return view;
	}

	@Override
	public void initTop(View view) {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * CircleFragment 切换到本tab时也会手动调用，每次显示都刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		downloadDatas();
	}

	private void downloadDatas() {
		RequestParams params = new RequestParams(UrlDef.PRACTICE_MYFRIENDS);
		apiShareParams(params);
		params.addBodyParameter("pageSize", "1000");
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("ordername", "1");
		params.addBodyParameter("ordertype", "1");
		new GbRequest(context).parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				setDatas(result.toString());
				sdUtils.saveDatasInFile(result.toString(), SDUtils.cacheFile_CicleFriends);
			}

			@Override
			public void OnLoginCancel() {
			}
		}, false);
	}

	private void setDatas(String datas) {
		headList = ParsingUtils.friendsHeadListDatasBack(datas);
		sortList = ParsingUtils.friendsListDatasBack(datas);
		for (FriendsEnity friend : sortList) {
			friend.setName(friend.getUname());
			String sortString = CharacterParser.getInstance().getSelling(friend.getUname())
					.substring(0, 1).toUpperCase();
			friend.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
		}
		Collections.sort(sortList, new ComparatorUtils());
		adapter.setItemsAddHeadView(sortList, headList, this);
		headAdapter.setItems(headList);
		seachDatas(editText.getText().toString());
	}

	/**
	 * 搜索框有字时只列出名字包含它的好友
	 */
	private void seachDatas(String editData) {
		List<FriendsEnity> list = new ArrayList<FriendsEnity>();
		for (FriendsEnity friend : sortList) {
			if (friend.getUname().toUpperCase().contains(editData.toUpperCase())) {
				list.add(friend);
			}
		}
		seachAdapter.setItems(list);
		ListAdapter showing = editData.length() == 0 ? adapter : seachAdapter;
		if (listView.getAdapter() != showing) {
			listView.setAdapter(showing);
		}
	}

	/**
	 * 拒绝好友申请；自己发出的申请（state 5）这里只是"申请中"标签
	 */
	@Override
	public void onClickRefuse(String guanxiid, int position, String state) {
		if (!state.equals("5")) {
			requestRelation(UrlDef.GB_FRIENDS_REFUSAL, guanxiid);
		}
	}

	/**
	 * 同意好友申请；自己发出的申请（state 5）则是取消申请
	 */
	@Override
	public void onClickAgree(String guanxiid, int position, String state) {
		requestRelation(state.equals("5") ? UrlDef.GB_FRIENDS_REMOVE : UrlDef.GB_FRIENDS_ARGEE, guanxiid);
	}

	private void requestRelation(String url, String guanxiid) {
		RequestParams params = new RequestParams(url);
		apiShareParams(params);
		params.addBodyParameter("guanxiid", guanxiid);
		new GbRequest(context).parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
					@Override
					public void datasBack(String success, String message) {
						if (GbUtils.checkNullMethod(message)) {
							TipToast.getToast(context).show(message);
						}
					}
				});
				downloadDatas();
			}

			@Override
			public void OnLoginCancel() {
			}
		}, true);
	}
}
