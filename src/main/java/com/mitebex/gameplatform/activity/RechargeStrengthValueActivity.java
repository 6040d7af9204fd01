/*
 * Shows a paged, pull-to-refresh list of recharge items fetched from the PAY_LIST endpoint and
 * lets the user pay for one. onCreate injects the views, sets up the top bar and listeners, then
 * makes the first request. Refresh and load-more gestures post delayed messages to mHandler, which
 * adjusts pageNo and the isLoad/isLoadEnd flags before calling requestListDatas. The request
 * callback filters the returned items into the shared list field and posts a success or failure
 * message, and mHandler then replaces or appends adapter items and stops the matching spinner.
 * Tapping an item opens a PayWindow, and leaving through the back key or the top-left button
 * returns isPay to the caller.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PayListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.pay.ali.GBALi;
import com.mitebex.gameplatform.pay.weixin.GBWeiXin;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PayListAdapter;
import com.mitebex.gameplatform.ui.widget.PayWindow;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 充值界面
 */
public class RechargeStrengthValueActivity extends BaseActivity{

	@ViewInject(R.id.recharge_layoutTop)private RelativeLayout layoutTop;
	@ViewInject(R.id.recharge_list_ls)private ListView mlListView;
	@ViewInject(R.id.recharge_list_swipe)private SwipeRefreshLayout swipeRefreshLayout;
	private PayListAdapter adapter;
	private List<PayListEntity> list;
	private int pageSize =20;
	private int pageNo =1;
	/**
	 * Message codes for mHandler: the first two come from the refresh and load gestures, the last
	 * two report how a request ended.
	 */
	private final int REGRESH_HEAD =0;
	private final int REGRESH_FOOT =1;	
	private final int POST_DATAS_ADAPTER=2;
	private final int POST_DATAS_ADAPTER_FAIL=3;
	/**
	 * True while the current request came from load-more, so results are appended and only the
	 * footer spinner is stopped; false for the first load and pull-to-refresh.
	 */
	private boolean isLoad =false;
	/**
	 * Set when a load-more request fails or returns nothing, after which further pull-ups only
	 * show a toast until a pull-to-refresh clears it.
	 */
	private boolean isLoadEnd =false;
	/**
	 * Becomes true once a payment is started and is handed back to the caller in setIntent.
	 */
	private boolean isPay =false;
	private Activity context;
	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_recharge_strengthvalue);
		x.view().inject(this);
		initTop();
		init();
		click();
		requestListDatas(true);
	}

	private void initTop(){
		context =this;
		top =new TopBarManager(this, R.string.recharge_strengthvalue_title);
		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);
	}

	private void init(){
		list =new ArrayList<PayListEntity>();
		adapter =new PayListAdapter(context);
	}

	private void click(){
		top.setReLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIntent();
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {		
			@Override
			public void onRefresh() {
				// The actual refresh work runs in mHandler after a 1000 ms delay.
				mHandler.sendEmptyMessageDelayed(REGRESH_HEAD, 1000);
			}
		});
		
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {		
			@Override
			public void onLoad() {
				mHandler.sendEmptyMessageDelayed(REGRESH_FOOT, 1000);
			}
		});
		
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				PayListEntity item =(PayListEntity) adapter.getItem(arg2);
				final String subject =item.getName();
				final String body =item.getMessage();
				final String price =item.getMoney();
				// The item's money string must be a plain integer, since parseInt throws
				// NumberFormatException otherwise.
				int money =Integer.parseInt(price);
				final String goodsId =item.getId();
				final String payType =item.getType();
				setPayWindow(subject, body, money, goodsId, payType);
			}
		});
	}
	private void setIntent(){
		Intent it =new Intent();
		// Reports to the caller whether a payment was started on this screen, whatever its
		// outcome.
		it.putExtra("isPay", isPay);
		setResult(RESULT_OK, it);
		finish();
		GbUtils.LeftToRight(context);
	}
	
	/*
	 * 弹出支付方式界面
	 */
	private void setPayWindow(final String subject,final String body,int pr,final String goodsId,final String payType){
		final int price =pr;
		PayWindow payWindow =new PayWindow(context,price);
		payWindow.showPayDialog(new PayWindow.onPayCallback() {
			@Override
			public void onPayStart(int type) {
				isPay =true;
				//支付宝支付
				if(type ==4002){
					GBALi ali =new GBALi(context);
					ali.GbALiPay(subject, body,price+"",goodsId,payType);
				} 
				else if(type ==4001){
					GBWeiXin weiXin =new GBWeiXin(context);
					weiXin.GbWXPay(subject, body, price+"",goodsId,payType);
				}
			}
		});
	}

	/*
	 * 请求数据
	 */
	private void requestListDatas(boolean isShow){
		RequestParams params =new RequestParams(UrlDef.PAY_LIST);
		PreferencesGobang pre =new PreferencesGobang();
		// Identifies the user with the stored id and token; pageSize and pageNo pick the page,
		// e.g. pageNo 3 with pageSize 20 asks for the third block of 20.
		params.addBodyParameter("userinfoid", pre.getUserInfoId(this));
		params.addBodyParameter("websUrlCode", pre.getUserToken(this));
		params.addBodyParameter("pageSize", pageSize+"");
		params.addBodyParameter("pageNo", pageNo+"");
		GbRequest request =new GbRequest(this);
		request.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
			@Override
			public void OnLoginFailed() {
				mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
			}
			@Override
			public void OnLoginComplete(Object result) {
				JSONObject obj =(JSONObject) result;
				try {
					if(obj.getString("success").equals("true")){
						// Replaces the shared list field, which mHandler reads when it handles
						// POST_DATAS_ADAPTER.
						list =ParsingUtils.RechargeListDatasBack(obj);
						if(list ==null || list.size()<=0){
							mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
							return;
						} 
						else {
							for (int i = 0 ; i<list.size() ; i++) {
								// Drops items whose type is "1" or whose shebei is "2"; i--
								// re-checks the same index after a removal, e.g. with [A (type 1),
								// B] A is removed at i=0 and B, shifted to index 0, is still
								// checked.
								if (list.get(i).getType().equals("1")||list.get(i).getShebei().equals("2")) {
									list.remove(i);
									i--;
								}
							}
						    // A page made only of filtered-out items counts as empty and is
						    // reported as a failure.
						    if(list.size() == 0){
						    	mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
						    	return;
						    }
							mHandler.sendEmptyMessage(POST_DATAS_ADAPTER);
						}
					}
					else if(obj.getString("success").equals("false")){
						mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(POST_DATAS_ADAPTER_FAIL);
				}
			}
			@Override
			public void OnLoginCancel() {
			}
		},isShow);
	}

	Handler mHandler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGRESH_HEAD:
				isLoad =false;
				// Pull-to-refresh restarts from page 1 and clears the end flag so load-more can
				// request again.
				pageNo =1;
				isLoadEnd =false;
				requestListDatas(false);
				break;
			case REGRESH_FOOT:
				isLoad =true;
				// The page number advances before the end check, so it also grows on pull-ups that
				// send no request.
				pageNo +=1;
				if(!isLoadEnd){
					requestListDatas(false);
				} else {
					swipeRefreshLayout.setLoading(false);
					TipToast.getToast(context).showAtBottom("没有数据了");
				}
				break;
			case POST_DATAS_ADAPTER:
				if(!isLoad){
					// Refresh results replace the adapter contents; load-more results are appended
					// below them.
					adapter.setItems(list);
					swipeRefreshLayout.setRefreshing(false);
				} else {
					isLoadEnd =false;
					adapter.addItems(list);
					swipeRefreshLayout.setLoading(false);
				}
				// The adapter is attached to the list on the first successful response only.
				if(mlListView.getAdapter() ==null){
					mlListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			case POST_DATAS_ADAPTER_FAIL:
				if(!isLoad){
					swipeRefreshLayout.setRefreshing(false);
				} else {
					// A failed or empty load-more marks the end of the data.
					isLoadEnd =true;
					swipeRefreshLayout.setLoading(false);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press returns isPay through setIntent before the default key handling.
		if(keyCode ==KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN){
			setIntent();
		}
		return super.onKeyDown(keyCode, event);
	}

}
