/*
 * Lists the star players the signed-in user follows, and shows a link to the full player list when
 * there are none. onCreate runs initTop, which also sets context, before init builds the adapter
 * over an empty list; it then wires the clicks and starts download. download posts the stored user
 * id and token. On success it refills the adapter's list in place, while an empty result or a
 * parsing exception shows tvAttention instead. The adapter reports its item count through
 * getSumCallbacks, which shows or hides the same hint.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.PoliteAttentionAdapter;
import com.mitebex.gameplatform.ui.widget.BaseListView;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PoliteAttentionActivity extends BaseActivity implements PoliteAttentionAdapter.getSumCallback {

    @ViewInject(R.id.politeattention_layoutTop)
    private LinearLayout layoutTop;

    @ViewInject(R.id.politeattention_tvAttention)
    private TextView tvAttention;

    @ViewInject(R.id.politeattention_listview)
    private BaseListView baseListView;

    private Activity context;
    private PoliteAttentionAdapter adapter;
    private List<PostStarPlayersEntity> datalist; //数据集

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politeattention);
        x.view().inject(this);
        initTop();
        init();
        click();
        download();
    }

    //TITLE
    private void initTop() {
        // context is set here because init, click and download all use it, so initTop must run
        // before them.
        context = this;
        top = new TopBarManager(this, R.string.politeattention_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    //初始化
    private void init() {
        // Created empty so the adapter has a list before any data arrives.
        datalist = new ArrayList<PostStarPlayersEntity>();
        adapter = new PoliteAttentionAdapter(context, datalist);
        baseListView.setAdapter(adapter);
        // Lets the adapter report its item count back through getSumCallbacks.
        adapter.setSumCallbackListener(this);
    }

    //点击事件
    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoliteAttentionActivity.this.finish();
                GbUtils.LeftToRight(context);
            }
        });

        // The hint text doubles as a link to the full star player list, so users with no follows
        // can find players to add.
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StarPlayersActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
    }

    //下载已关注的棋手数据
    private void download() {
        RequestParams params = new RequestParams(UrlDef.GB_MINEPOSTSTAR);
        // The follow list is requested for the user id and token kept in PreferencesGobang.
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));

        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            // Nothing is updated on failure or cancel, so the list stays as it was.
            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    // Parsing may throw; the catch below treats that like an empty result and
                    // shows the hint.
                    List<PostStarPlayersEntity> list = ParsingUtils.starPostPlayersListDataBack(object);
                    if (list != null && list.size() != 0) {
                        // clear and addAll change the list passed to the adapter in init rather
                        // than replacing the field, and the adapter is then notified. A null list
                        // and an empty list both fall to the hint branch.
                        datalist.clear();
                        datalist.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvAttention.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvAttention.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnLoginCancel() {
            }
        }, true);
    }

    //无数据时显示关注提示，有数据时隐藏
    @Override
    public void getSumCallbacks(int size) {
        if (size == 0) {
            tvAttention.setVisibility(View.VISIBLE);
        } else {
            tvAttention.setVisibility(View.GONE);
        }
    }
}
