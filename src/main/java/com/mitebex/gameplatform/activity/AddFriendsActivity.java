/*
 * Lets the user search for other users by name and open a chosen user's page. The text watcher
 * keeps the latest typed text and switches the right-hand label between its cancel and search
 * strings. Tapping the label either finishes the screen or posts the search. A successful,
 * non-empty result replaces the list and its adapter, and tapping a row starts MyIndexActivity
 * with that row's user id.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AlcListEntity;
import com.mitebex.gameplatform.entity.AlcPostEntity;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.AddFriendsAdapter;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 添加好友
 */
public class AddFriendsActivity extends BaseActivity {

	private LinearLayout layout;
	private ClearEditText clearEditText;
	private TextView tv_seach;
	private ListView mListView;
	private int pageSize = 10000;
	private int pageNo = 1;
	private Activity context;
	private List<String> mlist;
	/**
	 * Latest text from the field. afterTextChanged sets it, and a tap on the label reads it while
	 * in search mode.
	 */
	private String seachContent = null;
	private List<AlcListEntity> alclist;
	private List<AlcPostEntity> seachList;
	private AddFriendsAdapter adapter;
	/**
	 * Rows of the last non-empty result; item clicks index into this list by position.
	 */
	private List<FriendsEnity> list;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_addfriends);
		initView();
		click();
	}

	private void initView() {
		context = this;
		layout = (LinearLayout) findViewById(R.id.add_seach_ly);
		tv_seach = (TextView) findViewById(R.id.add_cancel_seach);
		clearEditText = (ClearEditText) findViewById(R.id.add_clearEditText1);
		mListView = (ListView) findViewById(R.id.add_seach_listview);
		tv_seach.setText(context.getString(R.string.seach_cancel));
		alclist = new ArrayList<>();
		seachList = new ArrayList<>();
	}

	private void click() {
		tv_seach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label's current text also acts as the mode: the cancel string means leave,
				// and the search string means submit.
				if (tv_seach.getText().toString()
						.equals(context.getString(R.string.seach_cancel))) {
					finish();
					GbUtils.LeftToRight(context);
				} else if (tv_seach
						.getText()
						.toString()
						.equals(context.getString(R.string.practice_search))) {
					// After sending, the label goes back to cancel, so a second tap closes the
					// screen unless the text changes again.
					if (!SysUtils.isEmpty(seachContent)) {
						requestPostDatas(true,seachContent);
						tv_seach.setText(context
								.getString(R.string.seach_cancel));
					}
				}
			}
		});

		clearEditText.addTextChangedListener(new TextWatcher() {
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
				seachContent = s.toString();
				// The check uses the trimmed text, but seachContent keeps the untrimmed text, and
				// that is what gets sent as the name.
				if (!SysUtils.isEmpty(seachContent.trim())) {
					tv_seach.setText(context
							.getString(R.string.practice_search));
				} else {
					tv_seach.setText(context.getString(R.string.seach_cancel));
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AddFriendsActivity.this,
						MyIndexActivity.class);
				// position indexes list, which holds the rows given to the current adapter.
				intent.putExtra("id",list.get(position).getUserinfoid());
				startActivity(intent);
				GbUtils.rightToLeft(AddFriendsActivity.this);
			}
		});
	}

	/***
	 * 搜索好友请求
	 * @param seachContent
	 */
	private void requestPostDatas(boolean isShowDialog , String seachContent) {
		new PreferencesGobang();
		// Paging and ordering are sent as fixed strings, page 1 with size 10000, not taken from
		// the pageNo and pageSize fields.
		RequestParams params = new RequestParams(UrlDef.GB_LEAGUE);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(this));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(this));
		params.addBodyParameter("pageSize", "10000");
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("ordername", "1");
		params.addBodyParameter("ordertype", "1");
		params.addBodyParameter("name", seachContent);

		GbRequest gbRequest = new GbRequest(this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object result) {
				// Here the listener receives a JSONObject, and the success field is compared as
				// the string true or false.
				JSONObject object = (JSONObject) result;
				try {
					if (object.getString("success").equals("true")) {
						List<FriendsEnity> newList = ParsingUtils.friendsListDatasBack(object
								.toString());
						// A null or empty parse result leaves the previous list and adapter in
						// place and only shows a toast.
						if (newList != null && newList.size() != 0) {
							list = newList;
							adapter = new AddFriendsAdapter(AddFriendsActivity.this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else {
							TipToast.getToast(AddFriendsActivity.this).show(
									"没有此用户");
						}
					} else if (object.getString("success").equals("false")) {
						// On failure the server's message field is shown as it is.
						TipToast.getToast(AddFriendsActivity.this).show(
								object.getString("message"));
					}
				} catch (JSONException e) {
					// A missing success or message key ends here with only a stack trace.
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {
			}
		};

		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener,
				isShowDialog);
	}
}
