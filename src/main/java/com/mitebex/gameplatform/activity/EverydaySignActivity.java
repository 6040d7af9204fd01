/*
 * Shows the daily sign-in list fetched from the server and passes the adapter's sign state back to
 * the caller when the page closes. onCreate injects the views, builds the top bar and an empty
 * adapter, and then starts the download, whose callback fills the shared list and refreshes the
 * adapter. Both the top-bar back button and the hardware back key go through backIntent, which
 * sets the result before finishing.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.SignListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.SignListAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EverydaySignActivity extends BaseActivity {
    @ViewInject(R.id.everydaySign_layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.everydaySign_listView1)
    private ListView listView1;
    @ViewInject(R.id.everydaySign_textView)
    private TextView textView;
    private Activity context;
    private List<SignListEntity> list;
    private SignListAdapter signListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everydaysign);

        // Injection must precede initTop and init, which use layoutTop and listView1.
        x.view().inject(this);
        initTop();
        init();
        click();

        // The download starts only after the adapter is attached, since its callback updates the
        // adapter's list.
        downloadDatas();
    }

    private void initTop() {
        context = this;
        top = new TopBarManager(this, R.string.everydaysign_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    /**
     * The adapter holds this same list instance, so adding to list and calling
     * notifyDataSetChanged updates the rows.
     */
    private void init() {
        list = new ArrayList<>();
        signListAdapter = new SignListAdapter(context, list);
        listView1.setAdapter(signListAdapter);
    }

    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });
    }

    private void downloadDatas() {
        // Posts the stored user id and token with the sign-list request.
        RequestParams params = new RequestParams(UrlDef.PRACTICE_SIGNLIST);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        final GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            // The failure and cancel callbacks do nothing, leaving the list empty and the hint
            // text unchanged.
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                LogUtil.i("" + result.toString());
                // ParsingUtils turns the JSON text into entities plus a hint string delivered to
                // the callback.
                ParsingUtils.signListDatasBack(result.toString(), new ParsingUtils.signListCallback() {
                    @Override
                    public void signList(List<SignListEntity> signEntities, String warns) {
                        // A null or empty result changes nothing; otherwise the entities are
                        // appended rather than replacing existing rows, and the hint is shown.
                        if (null != signEntities && 0 != signEntities.size()) {
                            list.addAll(signEntities);
                            signListAdapter.notifyDataSetChanged();

                            textView.setText(warns);
                        }
                    }
                });
            }

            @Override
            public void OnLoginCancel() {

            }
        }, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the sign result through backIntent before the superclass handles
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns RESULT_OK with "siSign" set from the adapter's getIsSign, so the caller learns the
     * sign state, then closes with a left-to-right transition.
     */
    private void backIntent() {
        Intent intent = new Intent();
        intent.putExtra("siSign", signListAdapter.getIsSign());
        setResult(RESULT_OK, intent);
        finish();
        GbUtils.LeftToRight(context);
    }
}
