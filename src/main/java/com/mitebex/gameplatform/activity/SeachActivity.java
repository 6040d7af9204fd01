/*
 * Searches one kind of post list on the server by name and opens the chosen entry's page. onCreate
 * reads the type from the launch extras, and only type "2" builds the lists and adapter that the
 * later code reads. A text watcher switches the single button between cancel and search mode, and
 * a tap in search mode calls requestPostDatas. Its callback parses the reply into alclist and
 * shows the first entry's inner list. Item taps read from seachList when it has items and
 * otherwise from that same inner list, so both must match what the adapter shows.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AlcListEntity;
import com.mitebex.gameplatform.entity.AlcPostEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.SearchAdapter;
import com.mitebex.gameplatform.ui.adapter.SearchStarAdapter;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SeachActivity extends BaseActivity {

	private Activity context;
	private ListView mListView;
	private ClearEditText clearEditText;
	private TextView tv_cancel_seach;

	private SearchAdapter adapter;
	private SearchStarAdapter starAdapter;
	private int pageSize = 10000;// 查所有的
	private int pageNo = 1;
	/**
	 * Empty unless the launch extras carry a non-empty "tietype"; every branch below acts only on
	 * "2".
	 */
	private String tietype = "";// 2 专

	// 查询搜索
	private String seachContent = null;
	/**
	 * Replaced by each successful search reply; element 0's inner list is what the adapter shows.
	 */
	private List<AlcListEntity> alclist; // 专
	private List<AlcPostEntity> seachList;
	private List<String> mlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);

		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Extras are null when the activity starts without any, which leaves tietype empty and
		// skips all list setup.
		if (bundle != null) {
			if (!SysUtils.isEmpty(bundle.getString("tietype"))) {
				tietype = bundle.getString("tietype");
			}
		}

		initView();
	}

	private void initView() {
		context = this;
		tv_cancel_seach = (TextView) this.findViewById(R.id.alc_cancel_seach);
		tv_cancel_seach.setText(context.getString(R.string.seach_cancel));
		tv_cancel_seach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current text serves as the mode flag: the cancel label closes the
				// screen with a left-to-right transition, and the search label runs the query.
				if(tv_cancel_seach.getText().toString().equals(context.getString(R.string.seach_cancel))){
					SeachActivity.this.finish();
					GbUtils.LeftToRight(SeachActivity.this.context);
				}
				// 搜索状态下有输入内容才请求接口
				else if(tv_cancel_seach.getText().toString().equals(context.getString(R.string.practice_search))){
					if(!SysUtils.isEmpty(seachContent)){
						requestPostDatas(true, seachContent);
                        // Resets to the cancel label once the request is sent; the next edit to
                        // the text switches it back to search.
                        tv_cancel_seach.setText(context.getString(R.string.seach_cancel));
					}
				}
			}
		});
		clearEditText = (ClearEditText) this.findViewById(R.id.alc_clearEditText1);

		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				seachContent = s.toString();
				// 有输入时按钮切换为搜索，否则为取消
				if(!SysUtils.isEmpty(seachContent.trim())){
					tv_cancel_seach.setText(context.getString(R.string.practice_search));
				}else{
					tv_cancel_seach.setText(context.getString(R.string.seach_cancel));
				}
			}
		});

		mListView = (ListView) this.findViewById(R.id.alc_seach_listview);

		// "2"----专
		if (tietype.equals("2")) {
			
			alclist = new ArrayList<AlcListEntity>();
			seachList = new ArrayList<AlcPostEntity>();
			adapter = new SearchAdapter(SeachActivity.this);

		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SeachActivity.this, StarPostActivity.class);
				Bundle bun = new Bundle();
				if (tietype.equals("2")) {

					if (seachList.size() == 0) {// 说明没有进行过筛选
						// position indexes the first AlcListEntity's inner list, the same list
						// that requestPostDatas handed to the adapter.
						bun.putString("qishouname", alclist.get(0).getList().get(position).getName());
						bun.putString("fenduoid", alclist.get(0).getList().get(position).getId());
						bun.putString("tietype", "2");

					} else {
						bun.putString("qishouname", seachList.get(position).getName());
						bun.putString("fenduoid", seachList.get(position).getId());
						bun.putString("tietype", "2");

					}

					intent.putExtras(bun);
					SeachActivity.this.startActivity(intent);
					GbUtils.rightToLeft(SeachActivity.this);
				}

			}
		});

	}

	// 在已加载的数据中按名称筛选，结果显示到列表
	protected void filterData(String text) {

		if (tietype.equals("2")) {

			// 空值不作处理
			if (alclist == null) {
				return;
			}
			// 遍历datas
			for (int i = 0; i < alclist.get(0).getList().size(); i++) {
				if (alclist.get(0).getList().get(i).getName().contains(text)) {
					seachList.add(alclist.get(0).getList().get(i));
				}
			}
			// The adapter is refilled only when at least one name matched; with no match the list
			// keeps its current rows.
			if (seachList != null && seachList.size() > 0) {

				adapter.addItems(seachList);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void requestPostDatas(boolean isBool_LoginClick, String seachContent) {

		// 专
		if (tietype.equals("2")) {
			params = new RequestParams(UrlDef.GB_ALC);
		}

		apiShareParams(params);
		params.addParameter("name", seachContent);
		params.addParameter("pageNo", pageNo);
		params.addParameter("pageSize", pageSize);
		// 请求回调
		GbRequest gbRequest = new GbRequest(SeachActivity.this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginComplete(Object result) {
				try {
					JSONObject jsonO = (JSONObject) result;
					// success is compared as a string; a value other than "true" or "false" leaves
					// the screen unchanged.
					if (jsonO.getString("success").equals("true")) {

						// 专
						if (tietype.equals("2")) {

							// The parse result replaces alclist, so later item taps and filtering
							// use the newest reply; a null or empty result leaves the adapter
							// untouched.
							alclist = ParsingUtils.alcListDatasBack(result.toString());
							if (alclist != null && alclist.size() > 0) {
						        
								adapter.addItems(alclist.get(0).getList());
								mListView.setAdapter(adapter);

								adapter.notifyDataSetChanged();
							}
						}

					} else if (jsonO.getString("success").equals("false")) {

						String json = jsonO.getString("message");

						TipToast.getToast(SeachActivity.this).show(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnLoginCancel() {

			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, isBool_LoginClick);

	}
	
}
