/*
 * Searches post friends by user name within the player or branch scope passed in by
 * StarPostFriendsActivity, and lists the matches in a StarPostFriendsAdapter. The right-hand text
 * view works as both a cancel and a search button: a text watcher switches its label as the field
 * becomes blank or not, and the click handler acts on whichever label is showing. A search sends
 * one request for page 1 with a page size of 10000 and the uname filter. A successful result that
 * is not empty replaces the adapter contents. Row taps open profile or post screens using the same
 * rules as the list screen.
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
import com.mitebex.gameplatform.entity.StarPostFriendsEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.StarPostFriendsAdapter;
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

public class StarPostFriendsSeachActivity extends BaseActivity{
	private static final String TAG = StarPostFriendsSeachActivity.class.getSimpleName();
	private Activity context;
	private LinearLayout layout;
	private TextView tv_seach;
	private ClearEditText clearEditText;
	private ListView mListView;
	private StarPostFriendsAdapter adapters;
	private List<String> mlist;
	private List<AlcListEntity> alclist;
	private List<AlcPostEntity> seachList;
	private List<StarPostFriendsEntity> arrayInit;
	
	private int pageSize = 10000 ; 
	private int pageNo = 1;
	/**
	 * Updated on every edit by the text watcher and null until the first edit.
	 */
	private String seachContent = null;
	private String tietype = "";
	private String qishouid = "";
	private String fenduoid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriends);
		Bundle qishouids = new Bundle();
		qishouids =getIntent().getExtras();
		if(qishouids != null){
			if(!SysUtils.isEmpty(qishouids.getString("qishouid"))){
				qishouid = qishouids.getString("qishouid");
			}
			if(!SysUtils.isEmpty(qishouids.getString("tietype"))){
				tietype = qishouids.getString("tietype");
			}
			if (!SysUtils.isEmpty(qishouids.getString("fenduoid"))) {
				fenduoid = qishouids.getString("fenduoid");
			}
		}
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
		alclist = new ArrayList<AlcListEntity>();	
		seachList = new ArrayList<AlcPostEntity>();
		arrayInit = new ArrayList<StarPostFriendsEntity>();
		adapters = new StarPostFriendsAdapter(this);
		mListView.setAdapter(adapters);
	}
	private void click() {
		tv_seach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The action depends on comparing the visible label with the two string resources.
				if(tv_seach.getText().toString().equals(context.getString(R.string.seach_cancel))){
					finish();
					GbUtils.LeftToRight(context);
				}else if(tv_seach.getText().toString().equals(context.getString(R.string.practice_search))){
					if(!SysUtils.isEmpty(seachContent)){
						requestPostDatas(true,seachContent);
						// The label goes back to cancel after sending, so the next tap closes the
						// screen unless the text is edited again.
						tv_seach.setText(context.getString(R.string.seach_cancel));
					}
				}
			}
		});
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
				// Whitespace-only input counts as empty, so the button stays as cancel.
				if(SysUtils.isEmpty(seachContent.trim())){
					tv_seach.setText(context.getString(R.string.seach_cancel));
				}else{
					tv_seach.setText(context.getString(R.string.practice_search));
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent intent = new Intent();
				String userinfoids = ((StarPostFriendsEntity) adapters.getItem(position))
 						.getUserinfoid();
	            String urids = ((StarPostFriendsEntity) adapters.getItem(position))
 						.getUrid();
	            String unames = ((StarPostFriendsEntity) adapters.getItem(position))
 						.getUname();		
				// Routing as in the list screen: the user's own row opens their personal center by
				// stored urid, and other rows open MyIndexActivity for urid "1" or
				// StarPostActivity with tietype "4" for urid "2".
				if(userinfoids.equals(PreferencesGobang.getUserInfoId(context))){
					if(PreferencesGobang.getUserUrid(context).equals("1")){
						intent.setClass(context,PersonCenterActivity.class);
					}else if(PreferencesGobang.getUserUrid(context).equals("2")){
						intent.setClass(context,PersonCenterChessActivity.class);
					}
				}else{
					if(urids.equals("1")){
						intent = new Intent(context, MyIndexActivity.class);
						intent.putExtra("id", userinfoids);
					}else if(urids.equals("2")){
						intent.setClass(context, StarPostActivity.class);	
						Bundle qishou = new Bundle();
					    qishou.putString("qishouid", userinfoids);
			            qishou.putString("qishouname", unames);
			            qishou.putString("tietype", "4");
					    intent.putExtras(qishou);
					}
				}
				// No branch set a target, so nothing is started.
				if(intent.getComponent() == null){
					return;
				}
				startActivity(intent);
				GbUtils.rightToLeft(context);
			}
		});
	}

private void requestPostDatas(boolean isShowDialog,String seachContent) {
	new PreferencesGobang();
	// Only tietype "2" (GB_BPBZ by fenduoid) and "4" (GB_QSQY by qishouid) build a new request
	// here.
	if(tietype.equals("2")){
		params = new RequestParams(UrlDef.GB_BPBZ);
		params.addBodyParameter("fenduoid", fenduoid);
	}else if(tietype.equals("4")){
		params = new RequestParams(UrlDef.GB_QSQY);
		params.addBodyParameter("qishouid", qishouid);
	}
	apiShareParams(params);
	// A page size of 10000 on page 1 asks for all matches in one response, so this screen does no
	// paging.
	params.addBodyParameter("pageSize", 10000+"");
	params.addBodyParameter("pageNo", "1");
	params.addBodyParameter("uname", seachContent.toString());
	GbRequest gbRequest = new GbRequest(this);
	GbOnRequestListener onRequesListener = new GbOnRequestListener() {
		@Override
		public void OnLoginFailed() {
		
		}
		
		@Override
		public void OnLoginComplete(Object result) {
			JSONObject response = (JSONObject)result;
			try {
				// A successful but empty result keeps the previous list and shows a no-such-user
				// toast; a false result shows the server's message instead.
				if (response.getString("success").equals("true")) {
					arrayInit = ParsingUtils.starPostFriendsDataBack(response);
					if(arrayInit != null && arrayInit.size() != 0){
						adapters.initData(arrayInit);
					}else{
						TipToast.getToast(StarPostFriendsSeachActivity.this).show("没有此用户");
					}
				}else if(response.getString("success").equals("false")){
					TipToast.getToast(StarPostFriendsSeachActivity.this).show(response.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			@Override
			public void OnLoginCancel() {
			
			}
		};
		gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, isShowDialog);
		}
}
