/*
 * Lists the friends returned by the invitation-friends request, lets the user filter them by name,
 * and opens VSSetActivity for the tapped friend. init starts requestFriendList and attaches a text
 * watcher. A successful response replaces list and, when it is non-empty, installs an
 * InvitationFriendsAdapter that is also the list's scroll listener. Each text change clears
 * seachList and refills it through seachDatas, which swaps in an adapter over the matches. Row
 * clicks read seachList when it has entries and list otherwise, passing the friend's userinfoid as
 * the "id" extra.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.adapter.InvitationFriendsAdapter;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.CharacterParser;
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

public class InvitationFriendsActivity extends BaseActivity {
    @ViewInject(R.id.friendsList_layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.friendsList_pinnedHeaderListView1)
    private ListView pinnedHeaderListView;
    @ViewInject(R.id.clearEditText1)
    private ClearEditText editText_clear;

    /**
     * Full result of the last successful friends request, replaced on each success.
     */
    private List<FriendsEnity> list;
    /**
     * Matches from the latest search, emptied on every text change before it is refilled.
     */
    private List<FriendsEnity> seachList;
    private InvitationFriendsAdapter adapter;

    private Activity context;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_friendslist);
        x.view().inject(this);
        initTop();
        init();
        click();
    }

    private void initTop() {
        context = this;
        top = new TopBarManager(this, R.string.friends_title);

        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    private void init() {
        list = new ArrayList<FriendsEnity>();
        requestFriendList();

        seachList = new ArrayList<FriendsEnity>();
        editText_clear.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first keeps matches from piling up across keystrokes; seachDatas only
                // ever appends.
                seachList.clear();
                seachDatas(s.toString());
            }
        });

        pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(InvitationFriendsActivity.this, VSSetActivity.class);
                // The index source follows whether the last search matched anything. For example,
                // after a search with two matches, position 1 opens seachList[1]; with no matches,
                // list is used.
                if (seachList.size() != 0) {
                    it.putExtra("id", seachList.get(position).getUserinfoid());
                } else {
                    it.putExtra("id", list.get(position).getUserinfoid());
                }
                // Runs the right-to-left transition helper before launching VSSetActivity with the
                // chosen id.
                GbUtils.rightToLeft(InvitationFriendsActivity.this);
                startActivity(it);
            }
        });
    }

    /**
     * Case-insensitive substring match on uname, done with toUpperCase on both sides. Nothing
     * happens while the full list is null or empty.
     */
    protected void seachDatas(String editData) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUname().toUpperCase().contains(editData.toUpperCase())) {
                    seachList.add(list.get(i));
                }
            }
            // A new adapter on the matches (none: an empty one, so the full list stays for the next
            // search) is created per search and also registered as the scroll listener, as in
            // setDatasAdapter.
            adapter = new InvitationFriendsAdapter(context, seachList);
            pinnedHeaderListView.setAdapter(adapter);
            pinnedHeaderListView.setOnScrollListener(adapter);
        }
    }

    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(context);
            }
        });
    }


    /**
     * Finishes with the left-to-right transition, then still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            GbUtils.LeftToRight(context);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds 30 sample entries in six groups of five: indexes 0–4 sort under A, 5–9 under E, 10–14
     * under Q, 15–19 under N and 20–24 under Y. The last five take the first character of
     * CharacterParser.getSelling's result as their sort letter.
     */
    public List<FriendsEnity> getDatas() {
        List<FriendsEnity> list = new ArrayList<FriendsEnity>();
        for (int i = 0; i < 30; i++) {
            FriendsEnity enity = new FriendsEnity();
            if (i < 5) {
                enity.setName("a好的" + i);
                enity.setSortLetters("A");
            } else if (i < 10) {
                enity.setName("e哈哈" + i);
                enity.setSortLetters("E");
            } else if (i < 15) {
                enity.setName("q和和和和" + i);
                enity.setSortLetters("Q");
            } else if (i < 20) {
                enity.setName("n去哪呢" + i);
                enity.setSortLetters("N");
            } else if (i < 25) {
                enity.setName("y携程网" + i);
                enity.setSortLetters("Y");
            } else {
                enity.setName("和春秋航空" + i);
                enity.setSortLetters(CharacterParser.getInstance()
                        .getSelling("和春秋航空").substring(0, 1));

            }
            list.add(enity);
        }
        return list;
    }

    protected void requestFriendList() {
        PreferencesGobang login = new PreferencesGobang();
        RequestParams params = new RequestParams(UrlDef.PRACTICE_MYFRIENDS_INVITATION);
        params.addBodyParameter("userinfoid", login.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", login.getUserToken(this));
        // Asks for a single page of up to 1000 friends, with ordername and ordertype both set to
        // 1.
        params.addBodyParameter("pageSize", 1000 + "");
        params.addBodyParameter("pageNo", 1 + "");
        params.addBodyParameter("ordername", 1 + "");
        params.addBodyParameter("ordertype", 1 + "");
        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            // Failure and cancel take no action, so list keeps its previous contents, which is
            // empty on the first load.
            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginComplete(Object result) {
                JSONObject object = (JSONObject) result;
                try {
                    // On success the whole JSON object is parsed as a string into list. On "false"
                    // the server's message field is shown as a toast, and a JSONException is only
                    // logged.
                    if (object.getString("success").equals("true")) {
                        list = ParsingUtils.friendsListDatasBack(object.toString());
                        setDatasAdapter(list);
                    } else if (object.getString("success").equals("false")) {
                        TipToast.getToast(InvitationFriendsActivity.this).show(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        };

        gbRequest.parseJsonPostJSONObject(this, params, onRequesListener, true);
    }

    /**
     * A null or empty result leaves the current adapter in place, or none on the first load.
     * Otherwise a new adapter is installed and also registered as the scroll listener.
     */
    private void setDatasAdapter(List<FriendsEnity> list) {
        if (list != null && list.size() > 0) {
            adapter = new InvitationFriendsAdapter(context, list);
            pinnedHeaderListView.setAdapter(adapter);
            pinnedHeaderListView.setOnScrollListener(adapter);
        }
    }
}
