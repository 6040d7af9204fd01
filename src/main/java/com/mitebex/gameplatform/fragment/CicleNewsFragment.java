/*
 * Shows a paged chat list with pull-to-refresh and load-more, built in code as a ListView inside a
 * SwipeRefreshLayout; type 1 and type 2 differ in the endpoint they fetch and in the extras only
 * type 1 gets. Swipe gestures, startup and the "broadCast_notice" receiver post codes to the
 * handler, which calls downloadDatas. Its callback stops the indicators and hands the result to
 * setDatas, which replaces or extends the shared list and advances pagerCount. Type 1 also caches
 * the first page in cicleNews.txt and shows it before the first fetch. Tapping a type 1 row opens
 * the chat, marks it read and, once no unread chats remain, broadcasts "circle_over".
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.ChatActivity;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.FriendsChatListAdapter;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CicleNewsFragment extends BaseFragment {

    private View view = null;
    private Activity context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private FriendsChatListAdapter friendsChatListAdapter;
    private List<ChatEntity> list;
    private String userinfoid;
    /**
     * type picks the endpoint and turns on the type-1-only cache, broadcast reload and read
     * marking. pagerCount is the next page number that load-more asks for, and every non-empty
     * refresh resets it to 1.
     */
    private int type, pagerCount = 1;
    private SDUtils sdUtils;
    private IntentFilter intentFilter;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Message codes: 1 reloads page 1, 2 loads the next page, 3 stops both swipe indicators, and 4
     * shows the refresh spinner and then schedules code 1 one second later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    downloadDatas(1, 1, false);
                    break;
                case 2:
                    // After a refresh pagerCount is 1, so it is bumped to 2 here and page 2 is
                    // requested; a non-empty reply raises it to 3 in setDatas, so the next load
                    // asks for page 3. An empty reply leaves it at 2 and page 2 is asked for
                    // again.
                    if (pagerCount == 1) {
                        pagerCount++;
                    }
                    downloadDatas(2, pagerCount, false);
                    break;
                case 3:
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoading(false);
                    break;
                case 4:
                    swipeRefreshLayout.setRefreshing(true);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * Stores type in the arguments bundle, from which init reads it, falling back to 1 if it is
     * missing.
     */
    public static final CicleNewsFragment getInstence(int type) {
        CicleNewsFragment cicleNewsFragment = new CicleNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        cicleNewsFragment.setArguments(bundle);
        return cicleNewsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.setBackgroundResource(R.color.white);
        layout.setPadding(0, 0, 0, 0);

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(getResources().getDrawable(R.drawable.line_bg));
        listView.setSelector(R.drawable.selector_item_white);
        listView.setBackgroundResource(R.color.white);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));

        swipeRefreshLayout.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        layout.addView(swipeRefreshLayout, new ViewGroup.LayoutParams(-1, -1));
        view = layout;
        // init needs listView and swipeRefreshLayout, which are created just above, so these calls
        // must stay after the views are built.
        init();
        click();
        registerBroadCast();
        return view;
    }

    private void init() {
        sdUtils = new SDUtils(context);
        userinfoid = PreferencesGobang.getUserInfoId(context);
        type = getArguments().getInt("type", 1);
        list = new ArrayList<ChatEntity>();
        friendsChatListAdapter = new FriendsChatListAdapter(context, list, type);
        listView.setAdapter(friendsChatListAdapter);
        if (type == 1) {
            // The cached first page is shown at once, so the list is not blank while the network
            // refresh is pending.
            sdUtils.readDatasInFile("cicleNews.txt", new SDUtils.readFileCallback() {
                @Override
                public void readFile(String string) {
                    setDatas(1, string, userinfoid);
                }
            });
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // post runs after the layout pass; code 4 then waits one more second before
                    // code 1 fires, so the first network refresh starts about two seconds after
                    // layout.
                    handler.sendEmptyMessageDelayed(4, 1000);
                }
            });
        } else {
            // Type 2 has no cache, so it fetches page 1 straight away and shows a progress dialog
            // instead of the swipe spinner.
            downloadDatas(1, 1, true);
        }
    }

    private void registerBroadCast() {
        intentFilter = new IntentFilter("broadCast_notice");
        myBroadcastReceiver = new MyBroadcastReceiver();
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCast in initView, so the receiver does not outlive the fragment.
        if (myBroadcastReceiver != null)
            context.unregisterReceiver(myBroadcastReceiver);
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("pushType");
            // A "circle_noread" push silently reloads page 1, and only for type 1.
            if (type.equals("circle_noread") && CicleNewsFragment.this.type == 1) {
                downloadDatas(1, 1, false);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initTop(View view) {
    }

    private void click() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("isSingle", true);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
                GbUtils.rightToLeft(context);
                // Only type 1 rows are marked read on the server when opened.
                if (CicleNewsFragment.this.type == 1)
                    updateReadStatus(position);
            }
        });
    }

    /**
     * refreshType 1 replaces the list and 2 appends to it; pager is the page number sent with a
     * page size of 20. The URL comes from type, and the request carries the stored user id and
     * token.
     */
    private void downloadDatas(final int refreshType, int pager, boolean isShowProgessDialog) {
        String url = null;
        switch (type) {
            case 1:
                url = UrlDef.FRIENDS_CHAT_LIST;
                break;
            case 2:
                url = UrlDef.NON_FRIENDS_CHAT_LIST;
                break;
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userinfoid", userinfoid);
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pageNo", pager + "");
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
                // Code 3 is sent on failure as well as on success, so the spinners stop either
                // way; a cancel sends nothing.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void OnLoginComplete(Object result) {
                handler.sendEmptyMessage(3);
                setDatas(refreshType, result, userinfoid);
                // Only a type 1 first-page refresh is cached, so the file holds the same page that
                // init shows on the next start.
                if (CicleNewsFragment.this.type == 1 && refreshType == 1)
                    sdUtils.saveDatasInFile(result.toString(), "cicleNews.txt");
            }

            @Override
            public void OnLoginCancel() {
            }
        }, isShowProgessDialog);
    }

    /**
     * Parses result for userinfoid. A non-empty page either resets pagerCount to 1 and replaces
     * the list, or advances pagerCount and appends to it; then the adapter is refreshed.
     */
    private void setDatas(int refreshType, Object result, String userinfoid) {
        List<ChatEntity> lists = ParsingUtils.friendsChatListDatasBack(result.toString(), userinfoid);
        // A null or empty parse leaves the list, the adapter and pagerCount unchanged, so an empty
        // refresh keeps the old rows on screen.
        if (lists == null || lists.size() == 0)
            return;

        if (refreshType == 1) {
            pagerCount = 1;
            list.clear();
            list.addAll(lists);
        } else if (refreshType == 2) {
            pagerCount++;
            list.addAll(lists);
        }
        friendsChatListAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the server that the chat with the row's user has been read. When the reply's success
     * is the string "true", it re-checks the overall unread counts and sets the row's state to
     * "1".
     */
    private void updateReadStatus(final int position) {
        RequestParams params = new RequestParams(UrlDef.GB_READEDMESSAGE_STATUS);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        params.addBodyParameter("touserinfoid", list.get(position).getId());
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
                    @Override
                    public void datasBack(String success, String message) {
                        if (GbUtils.checkNullMethod(success) && success.equals("true")) {
                            downloadReadStatus();// 更新首页阅读图标

                            // 更新已读数据
                            list.get(position).setState("1");
                            friendsChatListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void OnLoginCancel() {
            }
        }, false);
    }

    /**
     * Fetches the unread counters for the current user. Only the chat counter is used, and when it
     * is exactly "0" the other listeners are told there is nothing left unread.
     */
    private void downloadReadStatus() {
        RequestParams params = new RequestParams(UrlDef.GB_MESSAGE_STATUS);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(context));
        GbRequest gbRequest = new GbRequest(context);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                ParsingUtils.getCommonReadBackDatas(result.toString(), new ParsingUtils.commonReadCallBack() {
                    @Override
                    public void commonReadCallBacks(String xitongxiaoxi_num, String fudai_num, String liaotian_num) {
                        if (GbUtils.checkNullMethod(liaotian_num) && liaotian_num.equals("0"))
                            sendBroadCast();
                    }
                });
            }

            @Override
            public void OnLoginCancel() {
            }
        }, false);
    }

    /**
     * CircleFragment hides its unread marker when it receives this "circle_over" push.
     */
    private void sendBroadCast() {
        Intent intent = new Intent("broadCast_notice");
        intent.putExtra("pushType", "circle_over");
        context.sendBroadcast(intent);
    }
}
