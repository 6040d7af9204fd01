/*
 * Lists the players the user follows, showing each one's avatar, name, rank, follow date and how
 * many days of a 90-day span have passed. getView computes the elapsed days from the follow time
 * and either draws a progress cell sized by getWeight or turns the value cell into an unfollow
 * button. Tapping the avatar opens StarPostActivity for that player. Tapping unfollow runs
 * exitPost, which posts the request and, on a true result, drops the row and reports the new count
 * through the callback set with setSumCallbackListener.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.StarPostActivity;
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 礼貌关注
 *
 */
public class PoliteAttentionAdapter extends BaseAdapter {

	private Activity context;
	private List<PostStarPlayersEntity> list;
	/**
	 * Set through setSumCallbackListener; it must be set before any unfollow succeeds, because
	 * exitPost calls it without a check.
	 */
	private getSumCallback sumCallback;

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

	public PoliteAttentionAdapter(Activity context,
			List<PostStarPlayersEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_politeattention,
					parent, false);
			viewHolder.tvGrad = (TextView) convertView
					.findViewById(R.id.item_politeattention_tvGrad);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.item_politeattention_tvName);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.item_politeattention_tvTime);
			viewHolder.tvValue = (TextView) convertView
					.findViewById(R.id.item_politeattention_tvValue);
			viewHolder.tvValue2 = (TextView) convertView
					.findViewById(R.id.item_politeattention_tvValue2);
			viewHolder.ivHead = (ImageView) convertView
					.findViewById(R.id.item_politeattention_ivHead);
			// The layout's own background for the value cell is kept so that a row reused after
			// showing the unfollow button can get its progress look back.
			viewHolder.tvValueBg = viewHolder.tvValue.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A fresh listener is bound on every call, so the captured position matches the row
		// currently shown.
		viewHolder.ivHead.setOnClickListener(new onClicklisteners(position));

		ImageDownloadUtils.displayImages(
				viewHolder.ivHead,
				UrlDef.DOMAIN_NAME + list.get(position).getFacepic(),
				R.drawable.gb_toast_icon, true, true);
		viewHolder.tvName.setText(list.get(position).getUname());
		String grad = list.get(position).getDuanwei();
		// The rank is stored as a numeric string and is turned into display text by
		// GbUtils.getDuanwei only when checkNullMethod accepts it.
		if (GbUtils.checkNullMethod(grad)) {
			grad = GbUtils.getDuanwei(Integer.parseInt(list.get(position)
					.getDuanwei()));
			viewHolder.tvGrad.setText("段位：" + grad);
		} else {
			viewHolder.tvGrad.setText("");
		}
		// Both value cells are made visible again because a recycled row may have had tvValue2
		// hidden by the unfollow branch.
		viewHolder.tvValue.setVisibility(View.VISIBLE);
		viewHolder.tvValue2.setVisibility(View.VISIBLE);
		if (GbUtils.checkNullMethod(list.get(position).getCtime())) {
			Date date = GbUtils.stringToDate(list.get(position).getCtime(),
					"yyyy-MM-dd HH:mm:ss");
			String time = GbUtils.dateToString(date, "yyyy-MM-dd");
			viewHolder.tvTime.setText(time);

			long times = GbUtils.stringToLong(list.get(position).getCtime(),
					"yyyy-MM-dd HH:mm:ss");
			// elapsed days since the follow time
			times = (System.currentTimeMillis() - times)/(24 * 60 * 60 * 1000);
			// Integer division truncates, so 25.9 days counts as 25. From 11 to 90 days the cell
			// is a progress bar: at 25 days the weight is 0.8 and the text reads 25/90. At 10 days
			// or fewer, over 90, or for a negative span, the unfollow button is shown instead.
			if (times > 10 && times <= 90) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvValue
						.getLayoutParams();
				params.weight = getWeight(times);
				viewHolder.tvValue.setLayoutParams(params);
				viewHolder.tvValue.setText(times + "/" + "90");
				viewHolder.tvValue.setOnClickListener(null); // a recycled row may hold an unfollow
				viewHolder.tvValue.setBackgroundDrawable(viewHolder.tvValueBg);
			} else {
				viewHolder.tvValue2.setVisibility(View.GONE);
				viewHolder.tvValue.setText("取消关注");
				viewHolder.tvValue
						.setBackgroundResource(R.drawable.shape_practice_btnbg);
				viewHolder.tvValue.setOnClickListener(new onCancelClicklisteners(position));
			}
		} else {
			viewHolder.tvTime.setText("");
			viewHolder.tvValue.setText("");
			viewHolder.tvValue.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Maps a day count to the progress cell's layout weight, growing slowly up to 50 days (0.7 to
	 * 1) and then steeply (3 to 9). For example, 45 days gives 1 and 75 gives 7. A count of 90
	 * matches no branch and returns the count itself, 90.0.
	 */
	private float getWeight(long time) {
		float value = time;
		if (time < 20) {
			value = (float) 0.7;
		} else if (time < 30) {
			value = (float) 0.8;
		} else if (time < 40) {
			value = (float) 0.9;
		} else if (time < 50) {
			value = (float) 1;
		} else if (time < 60) {
			value = (float) 3;
		} else if (time < 70) {
			value = (float) 5;
		} else if (time < 80) {
			value = (float) 7;
		} else if (time < 90) {
			value = (float) 9;
		}
		return value;
	}

	private class ViewHolder {
		ImageView ivHead;
		TextView tvGrad;
		TextView tvName;
		TextView tvTime;
		TextView tvValue;
		TextView tvValue2;
		Drawable tvValueBg;
	}

	private class onCancelClicklisteners implements View.OnClickListener {

		int position;

		public onCancelClicklisteners(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			exitPost(position);
		}

	}

	private class onClicklisteners implements View.OnClickListener {

		int position;

		public onClicklisteners(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The selected player's id and name go to StarPostActivity with a fixed post type of
			// 4, and GbUtils.rightToLeft is then called on this activity.
			Intent intent = new Intent(context, StarPostActivity.class);
			intent.putExtra("qishouid", list.get(position).getUserinfoid());
			intent.putExtra("qishouname", list.get(position).getUname());
			intent.putExtra("tietype", "4");
			context.startActivity(intent);
			GbUtils.rightToLeft(context);
		}
	}

	/**
	 * 退出帖子
	 */
	private void exitPost(final int position) {
		// Sends the logged-in user's id and token together with the followed player's id; the
		// position was captured when the row was bound.
		RequestParams params = new RequestParams(UrlDef.GB_QSEXITPOST);
		params.addBodyParameter("userinfoid",
				PreferencesGobang.getUserInfoId(context));
		params.addBodyParameter("websUrlCode",
				PreferencesGobang.getUserToken(context));
		params.addBodyParameter("touserinfoid",
				list.get(position).getUserinfoid());
		GbRequest mGbRequest = new GbRequest(context);
		mGbRequest.parseJsonPostJSONObject(context, params,
				new GbOnRequestListener() {

					@Override
					public void OnLoginFailed() {
					}

					@Override
					public void OnLoginComplete(Object obj) {
						// The response is parsed into a result flag and a message. Only the
						// strings true and false are acted on, and both show the server's message.
						ParsingUtils.nomalDatasBack(obj.toString(),
								new ParsingUtils.datasBackCallback() {

									@Override
									public void datasBack(String result,
											String message) {
										if (GbUtils.checkNullMethod(result)
												&& result.equals("true")) {
											// Removing the row and notifying the list rebinds
											// every row, so the listeners built afterwards get the
											// shifted positions.
											list.remove(position);
											notifyDataSetChanged();
											// Passes the remaining count, so after removing one of
											// three followed players the callback receives 2.
											sumCallback
													.getSumCallbacks(list.size());
											TipToast.getToast(context)
													.show(message);
										} else if (GbUtils
												.checkNullMethod(result)
												&& result.equals("false")) {
											TipToast.getToast(context).show(
													message);
										}
									}
								});
					}

					@Override
					public void OnLoginCancel() {
					}
				}, true);
	}

	/**
	 * 获得数量
	 * 
	 */
	public interface getSumCallback {
		void getSumCallbacks(int sum);
	}

	public void setSumCallbackListener(getSumCallback sumCallback2) {
		sumCallback = sumCallback2;
	}
}
