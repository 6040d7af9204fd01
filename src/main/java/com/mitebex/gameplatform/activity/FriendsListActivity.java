/*
 * Shows the user's friend list, or another user's friend list, grouped under sticky letter
 * headers, with a side letter bar and a name search box. onCreate runs initTop, init and click in
 * that order, because init and click rely on the context and top bar that initTop sets up. init
 * starts the download. On a successful reply, requestFriendList stores the rows in list and passes
 * them to setDatasAdapter, which builds sortList and a new adapter. Each search keystroke rebuilds
 * sortList from list through seachDatas. Row taps and side-bar jumps both read the current
 * sortList and adapter.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.FriendsListAdapter;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.FriendsListSideBar;
import com.mitebex.gameplatform.ui.widget.PinnedHeaderListView;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.CharacterParser;
import com.mitebex.gameplatform.utils.ComparatorUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FriendsListActivity extends BaseActivity {
	@ViewInject(R.id.friendsList_pinnedHeaderListView1)
	private PinnedHeaderListView pinnedHeaderListView;
	@ViewInject(R.id.friendsList_friendsListSideBar1)
	private FriendsListSideBar friendsListSideBar1;
	@ViewInject(R.id.friendsList_dialog)
	private TextView dialog;
	@ViewInject(R.id.clearEditText1)
	private ClearEditText editText_clear;
	@ViewInject(R.id.friendsList_layoutTop)
	private LinearLayout layoutTop;
	/**
	 * Set in initTop and used as the Context for intents, preferences and adapters, so initTop
	 * must run before anything that reads it.
	 */
	private Activity context;
	private View HeaderView;
	private List<FriendsEnity> sortList;
	private FriendsListAdapter adapter;
	private String className = null;
	/**
	 * Refilled on each search; afterTextChanged clears it before seachDatas appends the matches.
	 */
	private List<FriendsEnity> seachList;// 搜索过滤后的集合
	/**
	 * Starts empty in init, so a search typed before the reply arrives matches nothing and changes
	 * nothing.
	 */
	private List<FriendsEnity> list;// 服务器下载
	private String userinfoid = null;
	private Intent intent = null;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_friendslist);
		x.view().inject(this);
		initTop();
		init();
		click();
	}

	private void initTop() {
		context = this;
		// top is not declared here, so it is inherited from BaseActivity; click() registers the
		// back listener on it.
		top = new TopBarManager(this, R.string.friends_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init() {
		className = getIntent().getStringExtra("className");
		friendsListSideBar1.setTextView(dialog);
		// Inflated against the list for layout params but not attached (false), because it is
		// handed to setPinnedHeader later as the floating section header.
		HeaderView = getLayoutInflater().inflate(
				R.layout.pinnedheaderlistview_header, pinnedHeaderListView,
				false);
		list = new ArrayList<FriendsEnity>();
		requestFriendList(className);

		pinnedHeaderListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Taps are ignored when the screen was opened with className "VSActivity".
						// A tap on another user opens their index page; a tap on yourself opens
						// the person center picked by the stored urid ("1" or "2").
						if (!className.equals("VSActivity")) {
							if (!sortList.get(position).getUserinfoid()
									.equals(PreferencesGobang.getUserInfoId(context))) {
								intent = new Intent(context, MyIndexActivity.class);
								// The position indexes sortList directly, so it must be the same
								// list, in the same sorted order, that the current adapter shows.
								intent.putExtra("id", sortList.get(position).getUserinfoid());
							} else {
								if (PreferencesGobang.getUserUrid(context).equals("1")) {
									intent = new Intent(context, PersonCenterActivity.class);
								} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
									intent = new Intent(context, PersonCenterChessActivity.class);
								}
							}
							startActivity(intent);
							GbUtils.rightToLeft(FriendsListActivity.this);
						}
					}
				});
		seachList = new ArrayList<>();
		editText_clear.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				seachList.clear();
				seachDatas(s.toString());
			}
		});
	}

	/**
	 * Matches names against the query with a case-insensitive substring test, so "AN" matches
	 * "Ryan". An empty query matches every name. If list is empty nothing changes. If nothing
	 * matches, the adapter is emptied.
	 */
	protected void seachDatas(String editData) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getUname().toUpperCase()
						.contains(editData.toUpperCase())) {
					seachList.add(list.get(i));
				}
			}
			if (seachList != null && seachList.size() > 0) {
				sortList = new ArrayList<FriendsEnity>();
				for (int i = 0; i < seachList.size(); i++) {
					FriendsEnity friendsEnity = new FriendsEnity();
					// The group letter is the first character of CharacterParser's output for the
					// name, upper-cased. For example, output starting with "m" gives "M", and
					// output starting with "3" falls to "#" below.
					String sortString = CharacterParser.getInstance()
							.getSelling(seachList.get(i).getUname())
							.substring(0, 1).toUpperCase();
					friendsEnity.setName(seachList.get(i).getUname());
					friendsEnity.setDuanwei(seachList.get(i).getDuanwei());
					friendsEnity.setFacepic(seachList.get(i).getFacepic());
					friendsEnity.setUserinfoid(seachList.get(i).getUserinfoid());
					if (sortString.matches("[A-Z]")) {
						friendsEnity.setSortLetters(sortString.toUpperCase());
					} else {
						friendsEnity.setSortLetters("#");
					}
					// Unlike setDatasAdapter, search results keep only entries whose state is "1".
					if (seachList.get(i).getState().equals("1")) {
						sortList.add(friendsEnity);
					}
				}
				// 根据a-z进行排序源数据
				Collections.sort(sortList, new ComparatorUtils());
				adapter = new FriendsListAdapter(context, sortList);
				pinnedHeaderListView.setAdapter(adapter);
				pinnedHeaderListView.setOnScrollListener(adapter);
				pinnedHeaderListView.setPinnedHeader(HeaderView);
			} else {
				if (adapter != null) {
					adapter.clearItems();
				}
			}
		}
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		// Jumps to the first row of the touched letter. Before any data arrives adapter is null,
		// so the touch is ignored; -1 means no friend in that section, so the list stays put.
		friendsListSideBar1
				.setOnTouchingLetterChangedListeners(new FriendsListSideBar.OnTouchingLetterChangedListeners() {
					@Override
					public void onTouchingLetterChanged(String s) {
						if (adapter == null) {
							return;
						}
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							pinnedHeaderListView.setSelection(position);
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-back animation on back-key down, then still passes the event to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			GbUtils.LeftToRight(context);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 模拟数据
	 *
	 * @return
	 */
	public List<FriendsEnity> getDatas() {
		// Builds 30 sample friends in six groups of five: i 0–4 → "A", 5–9 → "E", 10–14 → "Q",
		// 15–19 → "N", 20–24 → "Y". For 25–29 the letter is taken from CharacterParser's output.
		List<FriendsEnity> list = new ArrayList<FriendsEnity>();
		for (int i = 0; i < 30; i++) {
			FriendsEnity enity = new FriendsEnity();
			if (i < 5) {
				enity.setName("a好的" + i);
				enity.setSortLetters("A");
			} else if (i < 10) {
				enity.setName("e哈哈" + i);
				enity.setSortLetters("E");
			} else if (i < 15) {
				enity.setName("q和和和和" + i);
				enity.setSortLetters("Q");
			} else if (i < 20) {
				enity.setName("n去哪呢" + i);
				enity.setSortLetters("N");
			} else if (i < 25) {
				enity.setName("y携程网" + i);
				enity.setSortLetters("Y");
			} else {
				enity.setName("和春秋航空" + i);
				enity.setSortLetters(CharacterParser.getInstance()
						.getSelling("和春秋航空").substring(0, 1));
			}
			list.add(enity);
		}
		return list;
	}

	/**
	 * 下载好友接口数据
	 *
	 * @param className
	 */
	protected void requestFriendList(String className) {
		// "MyIndexActivity" asks for another user's friends, with that user's id from the "id"
		// extra as touserinfoid. Any other caller asks for the signed-in user's own friends with
		// the ordering fields.
		if (className.equals("MyIndexActivity")) {//其他用户中心的好友
			userinfoid = getIntent().getStringExtra("id");
			params = new RequestParams(UrlDef.GB_TAFRIENDS);
			params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
			params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
			params.addBodyParameter("touserinfoid", userinfoid);
			// One page of up to 1000 rows, so the whole list arrives in a single request.
			params.addBodyParameter("pageSize", "1000");
			params.addBodyParameter("pageNo", "1");
		} else {
			params = new RequestParams(UrlDef.PRACTICE_MYFRIENDS);
			params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
			params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
			params.addBodyParameter("pageSize", "1000");
			params.addBodyParameter("pageNo", "1");
			params.addBodyParameter("ordername", "1");
			params.addBodyParameter("ordertype", "1");
		}
		GbRequest gbRequest = new GbRequest(this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}
			/**
			 * userinfoid:用户id，uname：用户名，duanwei：等级 ，facepic：头像
			 */
			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject) result;
				try {
					// "true" replaces list, which is the source for later searches, and redraws.
					// "false" shows the server message. Any other value, or a missing field
					// (JSONException), changes nothing.
					if (object.getString("success").equals("true")) {
						list = ParsingUtils.friendsListDatasBack(object.toString());
						System.out.println("好友：：：：：》》》" + list);
						setDatasAdapter(list);
					} else if (object.getString("success").equals("false")) {
						TipToast.getToast(FriendsListActivity.this).show(object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void OnLoginCancel() {
			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, true);
	}

	/**
	 * 展示数据
	 *
	 * @param list
	 */
	private void setDatasAdapter(List<FriendsEnity> list) {
		// A null or empty result leaves the current adapter untouched. Otherwise every entry is
		// shown whatever its state, each mapped to a fresh entity with its group letter.
		if (list != null && list.size() > 0) {
			sortList = new ArrayList<FriendsEnity>();
			for (int i = 0; i < list.size(); i++) {
				FriendsEnity friendsEnity = new FriendsEnity();
				String sortString = CharacterParser.getInstance()
						.getSelling(list.get(i).getUname()).substring(0, 1)
						.toUpperCase();
				friendsEnity.setName(list.get(i).getUname());
				friendsEnity.setDuanwei(list.get(i).getDuanwei());
				friendsEnity.setFacepic(list.get(i).getFacepic());
				friendsEnity.setUserinfoid(list.get(i).getUserinfoid());
				if (sortString.matches("[A-Z]")) {
					friendsEnity.setSortLetters(sortString.toUpperCase());
				} else {
					friendsEnity.setSortLetters("#");
				}
				sortList.add(friendsEnity);
			}
			// 根据a-z进行排序源数据
			Collections.sort(sortList, new ComparatorUtils());
			adapter = new FriendsListAdapter(context, sortList);
			pinnedHeaderListView.setAdapter(adapter);
			pinnedHeaderListView.setOnScrollListener(adapter);
			pinnedHeaderListView.setPinnedHeader(HeaderView);
		}
	}
}
