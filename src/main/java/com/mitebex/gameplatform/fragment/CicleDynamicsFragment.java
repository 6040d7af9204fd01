/*
 * Shows a paged list of circle posts inside a pull-to-refresh list, first filling it from a cached
 * file and then from the server. Swipe gestures and network results all become message codes for
 * MyHandler: 3043 shows the spinner and sends 3037, 3037 resets to page 1 and requests, 3038
 * requests the next page, and 3011 or 3012 reports success or failure. The flags isLoad and
 * isLoadEnd, the page counter and arrayInitPost are shared between the request callback and the
 * handler, and they decide whether a result replaces or extends the list. Only a refresh response
 * is written back to the cache file, and a post deleted on the details screen is removed by its
 * list position.
 */
package com.mitebex.gameplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvivan.widgets.SwipeRefreshLayout;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.MyIndexActivity;
import com.mitebex.gameplatform.activity.PersonCenterActivity;
import com.mitebex.gameplatform.activity.PersonCenterChessActivity;
import com.mitebex.gameplatform.activity.PostDetailsActivity;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.adapter.FragmentHomePostAdapter;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CicleDynamicsFragment extends BaseFragment implements FragmentHomePostAdapter.postImageOnClickListener{
    
    private String TAG="CicleDynamicsFragment"; 
    private Activity context;
    /**
     * Read in initPost from the "type" argument that getInstence stores.
     */
    private int titleId;
    private SDUtils sdUtils;// 读文件
    @ViewInject(R.id.ciclefriends_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.cicle_listview)
    private ListView listview;
    private List<HomePostEntity> arrayInitPost = null;// 动态数据
    private FragmentHomePostAdapter adapter = null;
    private RequestParams params = null;
    private GbRequest gbRequest = null;
    private View view;
    /**
     * Created in initPost, so no message can be sent before initView has run.
     */
    private MyHandler handler = null;
    /**
     * False for a refresh (page 1) and true for a load-more; it decides whether 3011 replaces or
     * appends rows, and whether the response is cached.
     */
    private boolean isLoad = false;
    /**
     * Set when a load-more fails or returns no posts; later load gestures then only stop the
     * spinner until a refresh clears it.
     */
    private boolean isLoadEnd = false;
    /**
     * One-based page number sent as pageNo; 3037 resets it to 1 and 3038 adds 1.
     */
    private int page=1;
    /**
     * initPost calls getArguments().getInt("type"), so the fragment needs this argument bundle;
     * without any arguments that call throws a NullPointerException.
     */
    public final static CicleDynamicsFragment getInstence(int titleid){
        CicleDynamicsFragment detailsFragment = new CicleDynamicsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", titleid);
        detailsFragment.setArguments(bundle2);
        return detailsFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initPost uses this activity for SDUtils, the adapter and the intents, and onAttach runs
        // before initView.
        this.context = activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_circle_dynamicsandnews, null);
        // Injection must come before initPost, which uses the injected listview and
        // swipeRefreshLayout.
        x.view().inject(this, view);
        initPost();
        return view;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        
        
    }

    @Override
    public void initTop(View view) {
        
    }
    public void initPost(){
        titleId=getArguments().getInt("type");
        sdUtils=new SDUtils(context);
        arrayInitPost = new ArrayList<HomePostEntity>();
        // Created before the cache read below because its callback posts 3011 to this handler.
        handler = new MyHandler();
        
        adapter = new FragmentHomePostAdapter(context);
        // show the cached posts until the first request returns
        sdUtils.readDatasInFile("ciclePosts.txt", new SDUtils.readFileCallback() {
            
            @Override
            public void readFile(String string) {
                // The cached text is parsed the same way as a live response; isLoad is still
                // false, so 3011 replaces the adapter contents.
                arrayInitPost = ParsingUtils.starPostListDataBack(string);
                handler.sendEmptyMessage(3011);
            }
        });
        
        
        // Avatar taps in a row come back to imgOnclick on this fragment.
        adapter.setPostImageOnClickListener(this);
        listview.setAdapter(adapter);
        click();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(context,PostDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tieid", ((HomePostEntity) adapter.getItem(position)).getTieid());
                // The row position travels to the details screen so that a deletion reported for
                // request 1105 can remove the same row.
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1105);
                GbUtils.rightToLeft(context);
            }
        });
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    private void click() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh gesture sends 3037 after one second.
                handler.sendEmptyMessageDelayed(3037, 1000);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.sendEmptyMessageDelayed(3038, 1000);
            }
        });
        // Runs once the layout has been queued for display, giving an automatic first refresh:
        // 3043 one second later, which turns the spinner on and then sends 3037.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                handler.sendEmptyMessageDelayed(3043, 1000);
            }
        });
    }
    /**
     * Created without a Looper argument, so it handles messages on the thread that ran initPost.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 3011:
                // isLoad tells which spinner to stop: refresh replaces the rows, load-more appends
                // them and clears the end flag.
                if (!isLoad) {
                    adapter.initData(arrayInitPost);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isLoadEnd = false;
                    adapter.addData(arrayInitPost);
                    swipeRefreshLayout.setLoading(false);
                }
                break;
            case 3012:
                if (!isLoad) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // A failed or empty load-more marks the end of the list.
                    isLoadEnd = true;
                    swipeRefreshLayout.setLoading(false);
                }
                break;
            case 3038:
                isLoad = true;
                // The page is advanced before the end check. For example, with pages 1 to 3 loaded
                // and page 4 coming back empty, the next load makes page 5 and sends no request.
                page += 1;
                if (!isLoadEnd) {
                    requestCiclePost(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }
                break;
            case 3043:
                swipeRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessage(3037);
                break;
            case 3037:
                isLoad = false;
                page = 1;
                isLoadEnd = false;
                requestCiclePost(false);
                break;
            default:
                break;
            }
        };
    }
    
    /**
     * Uses 3011 and 3012 as the reply codes and the current page.
     */
    private void requestCiclePost(boolean isShowProgessDialog) {
        requestCiclePost(3011,
                3012, page,isShowProgessDialog);
    }
    
    private void requestCiclePost(final int success, 
            final int fail, int pageNo, boolean isShowProgessDialog) {
        // Rebuilds params and gbRequest for each call, so both fields describe the latest request.
        apiRequestParams(UrlDef.GB_CICLEPOST, pageNo);
        GbOnRequestListener onRequsListener = new GbOnRequestListener() {

            @Override
            public void OnLoginFailed() {
                handler.sendEmptyMessage(fail);
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject jsonObj = (JSONObject) result;
                try {
                    // Only the strings "true" and "false" are handled; any other value sends no
                    // message.
                    if (jsonObj.getString("success").equals("true")) {
                        arrayInitPost = ParsingUtils
                                .starPostListDataBack(jsonObj.toString());
                        // A refresh reports success even for an empty list and caches the raw
                        // JSON. A load-more with no posts reports failure instead, which sets
                        // isLoadEnd.
                        if (!isLoad) {
                            handler.sendEmptyMessage(success);
                            sdUtils.saveDatasInFile(result.toString(),
                                    "ciclePosts.txt");
                        } else {
                            if (arrayInitPost != null
                                    && arrayInitPost.size() > 0) {
                                handler.sendEmptyMessage(success);
                            } else {
                                handler.sendEmptyMessage(fail);
                            }
                        }
                    } else if (jsonObj.getString("success").equals("false")) {
                        TipToast.getToast(context).show(
                                jsonObj.getString("message"));
                        handler.sendEmptyMessage(fail);
                    }
                } catch (Exception e) {
                    // A missing key or a failed parse is treated like a server failure.
                    handler.sendEmptyMessage(fail);
                }
            }

            // A cancelled request sends no message, so any spinner is left as it is.
            @Override
            public void OnLoginCancel() {

            }

        };
        gbRequest.parseJsonPostJSONObject(context, params, onRequsListener,
                isShowProgessDialog);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // When the screen opened for request code 1101 returns this exact report_success value,
        // the whole list is refreshed from page 1.
        case 1101:
            if (data != null) {
                if (!SysUtils.isEmpty(data.getStringExtra("report_success"))) {
                    if (data.getStringExtra("report_success").equals("sucess")) {
                        handler.sendEmptyMessage(3037);
                    }
                }
            }
            break;
        case 1105:
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                // The details screen returns "POST_DELETE" together with the position it was given
                // in onItemClick.
                if (!SysUtils.isEmpty(bundle.getString("collect"))) {
                    if (bundle.getString("collect").equals("POST_DELETE")) {
                        adapter.removeData(bundle.getInt("position"));
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    public void apiRequestParams(String api, int pageNo) {
        params = new RequestParams(api);
        apiShareParams(params);
        // The page size is fixed at 20, and pageNo selects which block of 20 posts is returned.
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pageNo", pageNo + "");
        gbRequest = new GbRequest(getActivity());
    }


    @Override
    public void imgOnclick(String userinfoid,String uname, String urid) {
        Intent intent = new Intent();
        // For the logged-in user's own avatar, the stored urid picks the personal-center screen;
        // for anyone else, the urid passed in picks the screen.
        if (userinfoid.equals(PreferencesGobang.getUserInfoId(context))) {
            if (PreferencesGobang.getUserUrid(context).equals(
                    "1")) {
                intent.setClass(context, PersonCenterActivity.class);
            } else if (PreferencesGobang.getUserUrid(context).equals(
                    "2")) {
                intent.setClass(context, PersonCenterChessActivity.class);
            }
        } else {
            if (urid.equals("1")) {
                // This replaces the empty intent and carries the tapped user's id as "id".
                intent = new Intent(context, MyIndexActivity.class);
                intent.putExtra("id", userinfoid);
            } else if (urid.equals("2")) {
                intent.setClass(context, StarPostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("qishouid", userinfoid);
                bundle.putString("qishouname", uname);
                bundle.putString("tietype", "4");
                intent.putExtras(bundle);
            }
        }
        // If no urid branch matched, the intent has no target, so nothing is started.
        if (intent.getComponent() == null) {
            return;
        }
        startActivity(intent);
        GbUtils.rightToLeft(context);
        
    }

    
    
    

}
