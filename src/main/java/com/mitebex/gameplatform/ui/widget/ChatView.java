/*
 * A RelativeLayout-based chat input panel whose child views are found by initView, which must run
 * on a panel that already holds its children and before the other methods, since they dereference
 * the fields it fills. setClicklisters then sends every tap to one caller-supplied listener. The
 * caller switches between text, voice, photo and expression modes through the four is…Input
 * methods, which show or hide sibling layouts and set static flags on ChatController. Emoji
 * picking builds a five-page ViewPager of seven-column grids, with one indicator dot per page.
 * Each tap appends a bracketed code such as [f005] to the edit text, shown as the emoji image.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.listener.ChatController;
import com.mitebex.gameplatform.ui.adapter.ExpressViewpagerAdapter;
import com.mitebex.gameplatform.ui.adapter.ExpressionAdapter;
import com.mitebex.gameplatform.ui.adapter.MessageAdapter;
import com.mitebex.gameplatform.utils.ExpressionUtil;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 自定义聊天view
 */
public class ChatView extends RelativeLayout {
    /**
     * Left public so callers can reach the record button and text field directly.
     */
    public RecordVoiceBtn btnRecord;
    public EditText editText;
    private ImageView ivOpen;
    private ImageView ivExpression;
    private TextView tvSendMsg;
    private LinearLayout layoutContext;
    private LinearLayout layoutRecord;
    private LinearLayout layoutSelectPhoto;
    private ListView listView;
    private LinearLayout layoutDot;
    private LinearLayout layoutExpression;
    private Context context;
    private ViewPager viewPager;
    private ImageView ivRecord, ivPhoto, ivCamera;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Emoji drawable ids; a tap on page p, cell c picks entry p * 21 + c.
     */
    private int[] imageIds = ExpressionUtil.getExpressRcIds();

    public ChatView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Both constructors store context, which initView, the dot and grid creation and the
     * keyboard calls all pass on.
     */
    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Each lookup depends on the matching id being in the inflated children. showExpression runs
     * last because it needs viewPager and layoutDot to be found already.
     */
    public void initView() {

        // 获取控件实例
        btnRecord = (RecordVoiceBtn) this.findViewById(R.id.chat_btnRecord);
        editText = (EditText) findViewById(R.id.chat_editText1);
        ivOpen = (ImageView) findViewById(R.id.chat_ivOpen);
        ivExpression = (ImageView) findViewById(R.id.chat_ivExpression);
        tvSendMsg = (TextView) findViewById(R.id.chat_tvSendMsg);
        layoutContext = (LinearLayout) findViewById(R.id.chat_layoutContext);
        layoutRecord = (LinearLayout) findViewById(R.id.chat_layoutRecord);
        layoutSelectPhoto = (LinearLayout) findViewById(R.id.chat_layoutSelectPhoto);
        layoutDot = (LinearLayout) findViewById(R.id.chat_layoutDot);
        layoutExpression = (LinearLayout) findViewById(R.id.chat_layoutExpression);
        viewPager = (ViewPager) findViewById(R.id.chat_viewPager);
        listView = (ListView) findViewById(R.id.chat_listView1);
        ivRecord = (ImageView) findViewById(R.id.chat_ivRecord);
        ivPhoto = (ImageView) findViewById(R.id.chat_ivPhoto);
        ivCamera = (ImageView) findViewById(R.id.chat_ivCamera);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipeRefreshLayout);
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        showExpression();
    }

    /**
     * One listener serves all seven tappable views, so it has to tell them apart by view id. It
     * also adds the text watcher, blocks the selection menu and hides the keyboard on list
     * touches.
     */
    public void setClicklisters(OnClickListener onClickListener) {
        btnRecord.setOnClickListener(onClickListener);
        ivOpen.setOnClickListener(onClickListener);
        ivExpression.setOnClickListener(onClickListener);
        tvSendMsg.setOnClickListener(onClickListener);
        ivRecord.setOnClickListener(onClickListener);
        ivCamera.setOnClickListener(onClickListener);
        ivPhoto.setOnClickListener(onClickListener);
        editText.addTextChangedListener(watcher);
        // onCreateActionMode returns false, which cancels the selection action mode, so no
        // copy/paste bar appears for the edit text.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                GbUtils.dismissSoftInput(context);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after hiding the keyboard.
                return false;
            }
        });
    }

    /**
     * temp holds the latest text from onTextChanged. afterTextChanged uses its length to swap
     * buttons: typing "a" gives length 1, which shows send and hides ivOpen; deleting it gives 0
     * and swaps them back.
     */
    private TextWatcher watcher = new TextWatcher() {
        private CharSequence temp = "";
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                ivOpen.setVisibility(View.GONE);
                tvSendMsg.setVisibility(View.VISIBLE);
            } else {
                ivOpen.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Overridden to attach the listener to the edit text instead of this layout, so callers cannot
     * set a touch listener on the panel itself this way.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        editText.setOnTouchListener(onTouchListener);
    }

    public void setOnRefresh(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setStopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setSartRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public SwipeRefreshLayout swipeRefreshLayout() {
        return swipeRefreshLayout;

    }

    public void setOnVoiceCompleteListeners(RecordVoiceBtn.onVoiceCompleteListener onVoiceCompleteListener) {
        btnRecord.setOnVoiceCompleteListener(onVoiceCompleteListener);
    }

    public void setAdapter(MessageAdapter messageAdapter) {
        listView.setAdapter(messageAdapter);
    }

    public void setListSelection(int position) {
        listView.setSelection(position);
    }

    public String getChatConetxt() {
        return editText.getText().toString();
    }

    public void setChatConetxt(String str) {
        editText.setText(str);
    }

    /**
     * The result of GbUtils.checkNullMethod on the current text decides whether send or ivOpen
     * shows. The expression and photo panels are closed, and all three ChatController flags are
     * set to true.
     */
    public void isTextInput() {
        if (GbUtils.checkNullMethod(editText.getText().toString())) {
            tvSendMsg.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
        } else {
            ivOpen.setVisibility(View.VISIBLE);
            tvSendMsg.setVisibility(View.GONE);
        }
        layoutExpression.setVisibility(View.GONE);
        layoutSelectPhoto.setVisibility(View.GONE);
        ChatController.isExpandVoice = true;
        ChatController.isExpandExpression = true;
        ChatController.isExpandPhoto = true;
    }

    /**
     * The keyboard is dismissed first in both branches. With true, the record layout is hidden and
     * the text row restored through isTextInput. With false, the record layout replaces the text
     * row and ivOpen shows instead of send.
     */
    public void isVoiceInput(boolean isExpandVoice) {
        GbUtils.dismissSoftInput(context);
        if (isExpandVoice) {
            layoutRecord.setVisibility(View.GONE);
            layoutContext.setVisibility(View.VISIBLE);
            GbUtils.focusToInput(context);
            isTextInput();
        } else {
            layoutRecord.setVisibility(View.VISIBLE);
            layoutContext.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            tvSendMsg.setVisibility(View.GONE);
        }

        layoutExpression.setVisibility(View.GONE);
        layoutSelectPhoto.setVisibility(View.GONE);
    }

    /**
     * With true, the photo panel closes and text mode is restored; with false, it opens. In both
     * cases the text row stays visible and the voice and expression panels are hidden.
     */
    public void isPhotoInput(boolean isExpandPhoto) {
        GbUtils.dismissSoftInput(context);
        if (isExpandPhoto) {
            layoutSelectPhoto.setVisibility(View.GONE);
            GbUtils.focusToInput(context);
            isTextInput();
        } else {
            layoutSelectPhoto.setVisibility(View.VISIBLE);
        }
        layoutContext.setVisibility(View.VISIBLE);
        layoutRecord.setVisibility(View.GONE);
        layoutExpression.setVisibility(View.GONE);
    }

    /**
     * Same toggle as isPhotoInput, applied to the expression panel, with the photo and record
     * panels hidden.
     */
    public void isExpressionInput(boolean isExpandExpression) {
        GbUtils.dismissSoftInput(context);
        if (isExpandExpression) {
            layoutExpression.setVisibility(View.GONE);
            GbUtils.focusToInput(context);
            isTextInput();
        } else {
            layoutExpression.setVisibility(View.VISIBLE);
        }
        layoutContext.setVisibility(View.VISIBLE);
        layoutRecord.setVisibility(View.GONE);
        layoutSelectPhoto.setVisibility(View.GONE);
    }

    /**
     * @category 创建表情
     */
    public void showExpression() {
        // f000 is decoded only to measure one emoji's height. The pager height is three rows of it
        // plus 40dp, so a 60px emoji gives 180px plus dip2px(40).
        Bitmap expBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.f000);
        int ww = expBitmap.getHeight();
        // The cast needs the pager to sit in a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = ww * 3 + ResolutionUtil.dip2px(context, 40);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = ResolutionUtil.dip2px(context, 20);
        layoutParams.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(layoutParams);

        List<View> listGridviews = new ArrayList<View>();
        // 每页一个表情网格，共5页
        for (int i = 0; i < 5; i++) {
            listGridviews.add(getViewPagerItem(i));
        }

        // Dots are appended, so dot i matches page i only while layoutDot starts empty. The first
        // dot gets the selected d2 image to match curIndex starting at 0.
        for (int i = 0; i < 5; i++) {
            // 动态添加点，点数等于你表情的页数，也就是你有几屏表情
            ImageView imageView = new ImageView(context);
            if (i == 0)
                imageView.setBackgroundResource(R.drawable.d2);
            else
                imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = ResolutionUtil.dip2px(context, 5);
            layoutParams2.rightMargin = ResolutionUtil.dip2px(context, 5);
            layoutParams2.topMargin = ResolutionUtil.dip2px(context, 10);
            layoutParams2.bottomMargin = ResolutionUtil.dip2px(context, 10);
            layoutDot.addView(imageView, layoutParams2);
        }

        ExpressViewpagerAdapter expressViewpagerAdapter = new ExpressViewpagerAdapter(listGridviews);
        viewPager.setAdapter(expressViewpagerAdapter);
        // The listener moves the highlighted dot as pages change.
        viewPager.setOnPageChangeListener(new viewPagerlistener());
    }

    /**
     * Builds the grid for one page; index is both passed to the adapter and captured by the click
     * handler to offset the emoji position.
     */
    private View getViewPagerItem(int index) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GridView gridView = new GridView(context);
        // Seven columns with 21 emojis per page makes three rows, the height showExpression gives
        // the pager.
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(ResolutionUtil.dip2px(context, 5));
        gridView.setVerticalSpacing(ResolutionUtil.dip2px(context, 20));
        gridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        gridView.setSelector(R.color.transparent);
        layout.addView(gridView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, imageIds, index);
        gridView.setAdapter(expressionAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positon, long id) {

                Bitmap bitmap = null;
                // 每页21个表情
                int icIndex = positon + 21 * index;
                bitmap = BitmapFactory.decodeResource(getResources(), imageIds[positon + 21 * index]);
                ImageSpan imageSpan = new ImageSpan(bitmap);
                String emotionChar = null;
                if (icIndex < 10) {
                    emotionChar = "[f00" + icIndex + "]";
                } else if (icIndex < 100) {
                    emotionChar = "[f0" + icIndex + "]";
                } else {
                    emotionChar = "[f" + icIndex + "]";
                }
                SpannableString spannableString = new SpannableString(emotionChar);
                // The span covers the whole code, so the field shows the emoji image while
                // getChatConetxt still returns the bracketed text.
                spannableString.setSpan(imageSpan, 0,
                        emotionChar.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.append(spannableString);
            }
        });

        return layout;
    }

    /**
     * curIndex remembers which dot is highlighted: onPageSelected turns it back to d1, marks the
     * new page's dot d2 and stores that index.
     */
    private class viewPagerlistener implements ViewPager.OnPageChangeListener {
        int curIndex = 0; // 当前显示的viewPager

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            layoutDot.getChildAt(curIndex).setBackgroundResource(R.drawable.d1);
            layoutDot.getChildAt(index).setBackgroundResource(R.drawable.d2);
            curIndex = index;
        }
    }
}
