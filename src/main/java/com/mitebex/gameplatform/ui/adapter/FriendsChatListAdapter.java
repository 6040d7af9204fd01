package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.List;

/**
 * Chat list rows, reusing the item_politeattention layout. When type is 1, the read flag is shown
 * or hidden for messages from other users.
 */
public class FriendsChatListAdapter extends BaseAdapter {
	
	private Activity context;
	private List<ChatEntity> list;
	private int type;
	
	public FriendsChatListAdapter(Activity context,List<ChatEntity> list,int type){
		this.context = context;
		this.list = list;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_politeattention, parent,false);
			holder.tvGrad = (TextView)view.findViewById(R.id.item_politeattention_tvGrad);
			holder.tvName = (TextView)view.findViewById(R.id.item_politeattention_tvName);
			holder.tvTime = (TextView)view.findViewById(R.id.item_politeattention_tvTime);
			holder.tvValue = (TextView)view.findViewById(R.id.item_politeattention_tvValue);
			holder.tvWarn = (TextView)view.findViewById(R.id.item_politeattention_tvWarn);
			holder.ivHead = (ImageView)view.findViewById(R.id.item_politeattention_ivHead);
			holder.ivReadFlag = (ImageView)view.findViewById(R.id.item_politeattention_ivReadFlag);
			holder.layoutLine = (LinearLayout)view.findViewById(R.id.item_politeattention_layoutLine);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
    	// These views are reset on every bind because rows are recycled and this list never shows
    	// them.
    	holder.tvValue.setVisibility(View.INVISIBLE);
    	holder.tvWarn.setVisibility(View.GONE);
    	holder.layoutLine.setVisibility(View.GONE);

    	ImageDownloadUtils.displayImages(holder.ivHead, list.get(position).getHeadPath(), R.drawable.gb_toast_icon, true, true);
    	holder.tvName.setText(list.get(position).getName());
    	holder.tvTime.setText(list.get(position).getTime());
    	holder.tvGrad.setTextSize(14);
    	// Message type 0 shows the text itself, and 1 to 3 show a fixed label. Any other value
    	// leaves the text the recycled row already held.
    	switch (list.get(position).getMessageType()) {
		case 0:
			holder.tvGrad.setText(list.get(position).getText());
			break;
		case 1:
			holder.tvGrad.setText("图片");
			break;
		case 2:
			holder.tvGrad.setText("语音");
			break;
		case 3:
			holder.tvGrad.setText("视频");
			break;
		default:
			break;
		}
    	// ivReadFlag changes only when type is 1, the sender differs from the stored user id and
    	// state is "0" or "1". Otherwise it keeps its previous visibility.
    	String user = list.get(position).getUser();
		//如果登录者不等于发件人，则不是自己发的消息
    	if(type == 1 
    			&& GbUtils.checkNullMethod(user) 
    			&& !user.equals(PreferencesGobang.getUserId(context))){
    		String state = list.get(position).getState();
    		//0 显示未读标记，1 隐藏
    		if(GbUtils.checkNullMethod(state) && state.equals("0")){
    			holder.ivReadFlag.setVisibility(View.VISIBLE);
    		}else if(GbUtils.checkNullMethod(state) && state.equals("1")){
    			holder.ivReadFlag.setVisibility(View.INVISIBLE);
    		}
		}
		return view;
	}
	
	private class ViewHolder{
		ImageView ivHead;
		TextView tvName;
		TextView tvGrad;
		TextView tvValue;
		TextView tvTime;
		TextView tvWarn;
		LinearLayout layoutLine;
		ImageView ivReadFlag;
	}
}
