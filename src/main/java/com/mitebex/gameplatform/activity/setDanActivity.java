/*
 * Lets the user pick a rank from a scrolling picker, confirm it in a dialog and send it to the
 * user-settings endpoint. When leaving, it hands the picked label back as the activity result.
 * onCreate injects the annotated views, then builds the top bar, fills the picker and wires the
 * listeners, in that order because each step uses what the one before set up. newDan holds the
 * label shown to the user and tvDan the numeric code sent to the server, and the picker listener
 * keeps both in step. isChange turns true only after the server answers success, and setBackIntent
 * sets a result only then.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.library.PickerView;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置段位页面
 */
public class setDanActivity extends BaseActivity {

	@ViewInject(R.id.setduanwei_layoutTop)
	private RelativeLayout layoutTop;

	@ViewInject(R.id.setduanwei_pv)
	private PickerView danView;

	@ViewInject(R.id.setdan_ok)
	private ImageView im_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdan);

		// Fills the @ViewInject fields; until this runs layoutTop, danView and im_ok are null, so
		// it must come before initTop, initView and onClick.
		x.view().inject(this);
		initTop();
		initView();
		onClick();
	}

	private void initTop() {
		// onClick later attaches the back listener to top, so initTop has to run before it.
		top = new TopBarManager(this, R.string.setting_duanwei);

		top.marginTopTitle(layoutTop);
		top.setReText13Visible(View.GONE);
		top.setReRightVisible(View.GONE);
		top.setImLeftImageBackground(R.drawable.gb_back);
		top.setTvLeft(R.string.gb_back);

	}

	/**
	 * map turns a picker label into the code sent as duanwei; newDan and tvDan are the current
	 * label and code, and isChange records a successful save.
	 */
	private Map<String, String> map;
	private String newDan;
	private String tvDan;
	private boolean isChange=false;
	private void initView() {
		map = new HashMap<String, String>();
		List<String> datas = new ArrayList<String>();
		// Builds 22 labels in picker order, 18K down to 1K and then 1D up to 4D, with codes 1 to
		// 22 in the same order: i=1 gives 18K to 1, i=18 gives 1K to 18, i=19 gives 1D to 19 and
		// i=22 gives 4D to 22.
		for (int i = 1; i < 23; i++) {
			if (i < 19) {
				datas.add(19 - i + "K");
				map.put(19 - i + "K", i + "");
			} else {
				datas.add(i - 18 + "D");
				map.put(i - 18 + "D", i+"");
			}
		}
		danView.setData(datas);
		danView.setSelected(0);

		// These defaults match the first entry, 18K with code 1, so confirming without touching
		// the picker sends code 1.
		tvDan = "1";
		newDan = "18K";

	}

	public void onClick() {
		top.setReLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackIntent();
			}
		});

		danView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				newDan = text;
				// Every label in datas has a map entry, so a label from the picker finds its code.
				tvDan=map.get(text);
			}
		});

		im_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request starts only from the dialog callback; the text argument that
				// callback receives is not used.
				DialogUtils.showMyDialog(setDanActivity.this, "确定修改为"+newDan+"段位吗？", new DialogUtils.dialogCallback() {
					
					@Override
					public void dialogCallback(String etString) {
						requestDan();
					}
				}, true);
			}
		});
	}

	/**
	 * Sends the picked code with the stored user info id and token, and sends uname and facepic as
	 * empty strings. A reply with success "true" sets isChange and shows a toast, "false" shows
	 * the server's message, and any other value does nothing. A missing key throws JSONException,
	 * which is caught and only printed. The failure and cancel callbacks do nothing, so isChange
	 * stays false.
	 */
	protected void requestDan() {
		PreferencesGobang sp = new PreferencesGobang();
		String url = UrlDef.USERS_SET;
		RequestParams params = new RequestParams(url);

		params.addBodyParameter("userinfoid",
				sp.getUserInfoId(setDanActivity.this));
		params.addBodyParameter("websUrlCode",
				sp.getUserToken(setDanActivity.this));
		params.addBodyParameter("uname", "");
		params.addBodyParameter("duanwei", tvDan);
		params.addBodyParameter("facepic", "");
		GbRequest register = new GbRequest(setDanActivity.this);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {

			@Override
			public void OnLoginFailed() {
			}

			@Override
			public void OnLoginComplete(Object result) {
				JSONObject object = (JSONObject) result;

				try {
					if (object.getString("success").equals("true")) {
						isChange = true;
						TipToast.getToast(setDanActivity.this).show("段位修改成功");

					} else if (object.getString("success").equals("false")) {
						TipToast.getToast(setDanActivity.this).show(object
								.getString("message"));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void OnLoginCancel() {

			}
		};
		register.parseJsonPostJSONObject(setDanActivity.this, params,
				onRequesListener, true);

	}

	private void setBackIntent() {

		// The label goes back under "newtvDan" only after a successful save; otherwise no result
		// is set and the caller sees RESULT_CANCELED.
		if (!TextUtils.isEmpty(newDan)&&isChange) {
			Intent it_back = new Intent(setDanActivity.this,
					SettingActivity.class);
			it_back.putExtra("newtvDan", newDan);

			setResult(RESULT_OK, it_back);
		
		}
		finish();
		GbUtils.LeftToRight(setDanActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the top-left button, so the result is set before the
		// activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setBackIntent();// 按下的如果是BACK
		}
		return super.onKeyDown(keyCode, event);
	}

}
