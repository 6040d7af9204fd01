/*
 * Shows the members of a group, split into an online list and an offline list, with a name search
 * box. init binds two adapters to list2 and list3 once. downloadDatas then fetches the group, and
 * setList sorts the first group's members into those two lists in place. Each search keystroke
 * clears both lists, then refills them from the stored download, and the section titles hide when
 * their list is empty.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.GroupChatListDetailEntity;
import com.mitebex.gameplatform.entity.GroupChatListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.GroupChatMemberAdapter;
import com.mitebex.gameplatform.ui.widget.BaseListView;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GroupChatActivity extends BaseActivity {
	@ViewInject(R.id.groupChat_layoutNavigation)
	private LinearLayout layoutTop;
	@ViewInject(R.id.groupChat_clearEditText1)
	private ClearEditText clearEditText;
	@ViewInject(R.id.groupChat_tvOnLine)
	private TextView tvOnLine;
	@ViewInject(R.id.groupChat_listviewOnLine)
	private BaseListView listviewOnLine;
	@ViewInject(R.id.groupChat_tvOffLine)
	private TextView tvOffLine;
	@ViewInject(R.id.groupChat_listviewOffLine)
	private BaseListView listviewOffLine;
	/**
	 * Each adapter holds a reference to list2 or list3, so those lists are changed with clear/add
	 * and never reassigned, followed by notifyDataSetChanged.
	 */
	private GroupChatMemberAdapter memberAdapter1, memberAdapter2;
	private List<GroupChatListEntity> list;// 下载好的全数据
	private List<GroupChatListDetailEntity> list2;// 可搜索的在线数据
	private List<GroupChatListDetailEntity> list3;// 离线数据
	private Activity context;
	private Intent intent;
	private String touserid = null;
	private String groupType = null;
	private String type = null;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_groupchat);
		x.view().inject(this);
		initTop();
		init();
		click();
		// Runs last so the adapters from init exist before the reply calls setList.
		downloadDatas();
	}

	private void initTop() {
		context = this;
		top = new TopBarManager(this, R.string.groupChat_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setImgRight1Visible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init() {
		// touserid is sent as qishouid, and groupType chooses the endpoint in downloadDatas.
		touserid = getIntent().getStringExtra("id");
		groupType = getIntent().getStringExtra("type");
		list = new ArrayList<>();
		list2 = new ArrayList<>();
		memberAdapter1 = new GroupChatMemberAdapter(context, list2);
		listviewOnLine.setAdapter(memberAdapter1);
		list3 = new ArrayList<>();
		memberAdapter2 = new GroupChatMemberAdapter(context, list3);
		listviewOffLine.setAdapter(memberAdapter2);
	}

	private void click() {
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				GbUtils.LeftToRight(context);
			}
		});
		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empties both lists on every edit; afterTextChanged refills them, so results
				// never pile up.
				list2.clear();
				list3.clear();
				memberAdapter1.notifyDataSetChanged();
				memberAdapter2.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 数据未下载好时不搜索
				if (list != null && list.size() != 0) {
					// Searches only the first group's members with a case-sensitive substring test
					// on the trimmed text. An empty box matches every member. Here any iszaixian
					// other than "1", null included, goes to the offline list.
					for (int i = 0; i < list.get(0).getList().size(); i++) {
						if (list.get(0).getList().get(i).getUname()
								.contains(clearEditText.getText().toString().trim())) {
							type = list.get(0).getList().get(i).getIszaixian();
							if (GbUtils.checkNullMethod(type) && type.equals("1")) {
								list2.add(list.get(0).getList().get(i));
							} else {
								list3.add(list.get(0).getList().get(i));
							}
						}
					}
				}
				memberAdapter1.notifyDataSetChanged();
				memberAdapter2.notifyDataSetChanged();
				// A section title is hidden when its list is empty, so a search with no online
				// hits shows only the offline block.
				if (list2.size() == 0) {
					tvOnLine.setVisibility(View.GONE);
				} else {
					tvOnLine.setVisibility(View.VISIBLE);
				}
				if (list3.size() == 0) {
					tvOffLine.setVisibility(View.GONE);
				} else {
					tvOffLine.setVisibility(View.VISIBLE);
				}
			}
		});


		// 在线成员listview的点击
		listviewOnLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// arg2 indexes list2 directly. Another member opens their index page, and yourself
				// opens the person center chosen by urid "1" or "2".
				if (!list2.get(arg2).getUserinfoid().equals(PreferencesGobang.getUserInfoId(context))) {
					intent = new Intent(context, MyIndexActivity.class);
					intent.putExtra("id", list2.get(arg2).getUserinfoid());
				} else {
					if (PreferencesGobang.getUserUrid(context).equals("1")) {
						intent = new Intent(context, PersonCenterActivity.class);
					} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
						intent = new Intent(context, PersonCenterChessActivity.class);
					}
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});

		//离线成员listview的点击
		listviewOffLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (!list3.get(arg2).getUserinfoid().equals(PreferencesGobang.getUserInfoId(context))) {
					intent = new Intent(context, MyIndexActivity.class);
					intent.putExtra("id", list3.get(arg2).getUserinfoid());
				} else {
					if (PreferencesGobang.getUserUrid(context).equals("1")) {
						intent = new Intent(context, PersonCenterActivity.class);
					} else if (PreferencesGobang.getUserUrid(context).equals("2")) {
						intent = new Intent(context, PersonCenterChessActivity.class);
					}
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
	}


	/**
	 * 下载好数据
	 */
	private void downloadDatas() {
		String url = null;
		// "2" selects groupChatList1 and "1" selects groupChatList2; any other type leaves url
		// null.
		if (groupType.equals("2")) {
			url = UrlDef.groupChatList1;
		} else if (groupType.equals("1")) {
			url = UrlDef.groupChatList2;
		}
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userinfoid",PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",PreferencesGobang.getUserToken(context));
		// Page size 1000 on page 1, so all members come back in one reply.
		params.addBodyParameter("pageSize","1000");
		params.addBodyParameter("pageNo","1");
		params.addBodyParameter("qishouid",touserid);

		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				// The parsed groups replace list, which also feeds later searches. Only the first
				// group's members are shown. Failure and cancel leave both lists as they are.
				list = ParsingUtils.groupChatDatasBack(result.toString());
				if (list != null && list.size() != 0) {
					setList(list.get(0).getList());
				}
			}

			@Override
			public void OnLoginCancel() {

			}
		}, true);


	}

	/**
	 * Fills the online list with iszaixian "1" and the offline list with "0". A member with any
	 * other value, or one failing GbUtils.checkNullMethod, appears in neither list.
	 */
	private void setList(List<GroupChatListDetailEntity> lists) {
		list2.clear();
		list3.clear();
		for (int i = 0; i < lists.size(); i++) {
			type = lists.get(i).getIszaixian();
			if (GbUtils.checkNullMethod(type) && type.equals("1")) {
				list2.add(lists.get(i));
			} else if (GbUtils.checkNullMethod(type) && type.equals("0")) {
				list3.add(lists.get(i));
			}
		}
		memberAdapter1.notifyDataSetChanged();
		memberAdapter2.notifyDataSetChanged();
		if (list2.size() == 0) {
			tvOnLine.setVisibility(View.GONE);
		} else {
			tvOnLine.setVisibility(View.VISIBLE);
		}
		if (list3.size() == 0) {
			tvOffLine.setVisibility(View.GONE);
		} else {
			tvOffLine.setVisibility(View.VISIBLE);
		}
	}
}
