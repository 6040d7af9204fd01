/*
 * Lets the user search star players by name and open a chosen player's posts. The text watcher
 * stores each edit in seachContent and switches the single header button between its cancel and
 * search labels. A tap on that button either finishes the screen or, when it shows the search
 * label, posts the query through requestPostDatas, whose success callback parses StarPlayersEntity
 * items into the adapter. Tapping a row starts StarPostActivity with request code 1106, and
 * onActivityResult writes the returned state back into that same row; tapping a player's image
 * reaches starImgOnclick through the adapter callback.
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
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.StarPlayersAdapter;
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
 * 搜索明星选手
 */
public class StarSeachActivity extends BaseActivity implements StarPlayersAdapter.starImageOnClickListener {
    private Activity context;
    private LinearLayout layout;
    private TextView tv_seach;
    private ClearEditText clearEditText;
    private List<AlcListEntity> alclist;//不知道有什么用处现在
    private List<FriendsEnity> list;//不知道有什么用处现在
    private List<String> mlist;//不知道有什么用处现在
    private ListView mListView;
    private List<AlcPostEntity> seachList;
    private List<StarPlayersEntity> arrayInit;//接收服务器返回的数据
    /**
     * Sent as the page size, so one request asks for up to 10000 players and all results arrive in
     * a single page.
     */
    private int pageSize = 10000;//一页显示的条目数量
    private int pageNo = 1;//页码
    /**
     * Stays null until the first text change; the search branch checks it with SysUtils.isEmpty
     * before using it.
     */
    private String seachContent = null;//搜索的关键字
    private StarPlayersAdapter adapters;//适配器

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_addfriends);
        // initView must run before click, because click registers listeners on the views that
        // initView looks up.
        initView();
        click();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        context = this;
        layout = (LinearLayout) findViewById(R.id.add_seach_ly);
        tv_seach = (TextView) findViewById(R.id.add_cancel_seach);
        clearEditText = (ClearEditText) findViewById(R.id.add_clearEditText1);
        mListView = (ListView) findViewById(R.id.add_seach_listview);
        tv_seach.setText(context.getString(R.string.seach_cancel));
        alclist = new ArrayList<AlcListEntity>();
        seachList = new ArrayList<AlcPostEntity>();
        arrayInit = new ArrayList<StarPlayersEntity>();
        adapters = new StarPlayersAdapter(this);
        // Registering this activity makes the adapter's image taps arrive in starImgOnclick.
        adapters.setStarImageOnClickListener(this);
        mListView.setAdapter(adapters);
    }

    /**
     * 点击事件获取
     */
    private void click() {
        tv_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 取消
                if (tv_seach.getText().toString().equals(context.getString(R.string.seach_cancel))) {
                    finish();
                    GbUtils.LeftToRight(context);
                } else if (//搜索
                        tv_seach.getText().toString()
                                .equals(context.getString(R.string.practice_search))
                                && !SysUtils.isEmpty(seachContent)) {
                    requestPostDatas(true, seachContent);
                    // Resetting the label after sending means a second tap closes the screen
                    // unless the text is edited again.
                    tv_seach.setText(context.getString(R.string.seach_cancel));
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
                // Every edit is stored untrimmed; typing two spaces stores "  " but leaves the
                // cancel label, because the trimmed text is empty.
                seachContent = s.toString();
                if (!SysUtils.isEmpty(seachContent.trim())) {
                    tv_seach.setText(context.getString(R.string.practice_search));
                } else {
                    tv_seach.setText(context.getString(R.string.seach_cancel));
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(StarSeachActivity.this,
                        StarPostActivity.class);
                Bundle mbundle = new Bundle();
                // The tapped position is also sent as "position", so the returned result can find
                // the same row in the adapter.
                mbundle.putString("qishouid", ((StarPlayersEntity) adapters.getItem(i)).getUserinfoid());
                mbundle.putString("qishouname", ((StarPlayersEntity) adapters.getItem(i)).getUname());
                mbundle.putString("tietype", "4");
                mbundle.putInt("position", i);
                intent.putExtras(mbundle);
                // 1106 must match the case handled in onActivityResult, or the returned state is
                // ignored.
                startActivityForResult(intent, 1106);
                GbUtils.rightToLeft(StarSeachActivity.this);


            }
        });

    }


    /**
     * 从选手帖子页返回后更新该选手的状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1106:
                if (data != null) {
                    Bundle bundle = new Bundle();
                    // The new Bundle is replaced at once by the result's extras, which can be
                    // null; that case is checked next.
                    bundle = data.getExtras();
                    if (bundle != null) {
                        ((StarPlayersEntity) adapters.getItem(bundle.getInt("position"))).setState(bundle.getString("state"));
                        adapters.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 服务器返回搜索成功的数据
     *
     * @param isDialog
     * @param seachContent
     */
    private void requestPostDatas(boolean isDialog, String seachContent) {
        PreferencesGobang preferencesGobang = new PreferencesGobang();
        RequestParams rp = new RequestParams(UrlDef.GB_STARPLAYERS);
        rp.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(
                this));
        rp.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(
                this));
        rp.addBodyParameter("pageSize", "" + pageSize);
        rp.addBodyParameter("selecttype", 0 + "");
        // The page number goes out as a literal 1, not from pageNo.
        rp.addBodyParameter("pageNo", 1 + "");
        rp.addBodyParameter("ordername", 1 + "");
        rp.addBodyParameter("ordertype", 1 + "");
        rp.addBodyParameter("uname", seachContent.toString());
        GbRequest br = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object obj) {
                JSONObject result = (JSONObject) obj;
                try {
                    // "success" is compared as a string: "true" loads the list, "false" shows the
                    // server's message, and any other value does nothing.
                    if (result.getString("success").equals("true")) {
                        arrayInit = ParsingUtils.starPlayersListDataBack(result.toString());
                        // A null or empty parse result leaves the adapter untouched and shows a
                        // no-such-user toast.
                        if (arrayInit != null && arrayInit.size() != 0) {
                            adapters.initData(arrayInit);
                        } else {
                            TipToast.getToast(StarSeachActivity.this).show("没有此用户");
                        }

                    } else if (result.getString("success").equals("false")) {
                        TipToast.getToast(StarSeachActivity.this).show(result.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        };
        br.parseJsonPostJSONObject(this, rp, onRequesListener, isDialog);
    }

    @Override
    public void starImgOnclick(String userinfoid) {
        Intent intent = new Intent(StarSeachActivity.this, MyIndexActivity.class);
        intent.putExtra("id", userinfoid);
        startActivity(intent);
        GbUtils.rightToLeft(StarSeachActivity.this);
    }
}
