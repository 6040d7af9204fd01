/*
 * Builds the chat message list, with text, picture and voice bubbles, each shown as sent or
 * received. getItemViewType turns a message's type and sender into one of six view types, and
 * getView uses them to inflate and recycle rows through a ViewHolder. All voice bubbles share one
 * MediaPlayer, together with the loaded position, a paused flag and the current animation. Tapping
 * a voice bubble fetches the clip through downloadVoice, either from a local file or as base64
 * from the server. The callback then prepares the player and plays the clip, and pausing and
 * resuming depend on the loaded position staying the same.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.DisplayImgActivity;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class MessageAdapter extends BaseAdapter {

	private Activity context;
	private List<ChatEntity> list;
	private LayoutInflater layoutInflater;
	private DisplayMetrics displayMetrics;
	/**
	 * Screen density read once in the constructor; setVoice multiplies dp widths by it to get
	 * pixels.
	 */
	private double mDensity;
	/**
	 * The six view-type ids must stay in 0..5, because getViewTypeCount returns 6 and ListView
	 * requires every type to be below that count.
	 */
	private final int SEND_TEXT = 0;
	private final int RECEIVE_TEXT = 1;
	private final int SEND_PICTURE = 2;
	private final int RECEIVE_PICTURE = 3;
	private final int SEND_VOICE = 4;
	private final int RECEIVE_VOICE = 5;
	public boolean isSingle = false;
	/**
	 * One player serves all voice rows, so starting a clip in one row resets whatever another row
	 * had loaded.
	 */
	private final MediaPlayer mp = new MediaPlayer();
	private FileInputStream mFIS;
	private FileDescriptor mFD;
	private boolean mIsEarPhoneOn;
	private AnimationDrawable mVoiceAnimation = null;
	/**
	 * True only after pauseVoice, meaning the player still holds the clip at position and can
	 * resume without reloading; a reset or completion clears it.
	 */
	private boolean setData = false;
	/**
	 * Index of the message whose clip was last loaded into mp; -1 means none has been loaded yet.
	 */
	private int position = -1;
	
	public MessageAdapter(Activity context, List<ChatEntity> list,boolean isSingle) {
		this.context = context;
		this.list = list;
		this.isSingle = isSingle;
		layoutInflater = LayoutInflater.from(context);
		displayMetrics = new DisplayMetrics();
		WindowManager mWinServ = (WindowManager)context.getWindowManager();
		mWinServ.getDefaultDisplay().getMetrics(displayMetrics);
		// On a device reporting density 3.0, a 100 dp voice bubble becomes 300 px in setVoice.
		this.mDensity = displayMetrics.density;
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
	public int getItemViewType(int position) {
		// Any message type other than 0, 1 or 2 falls through with the initial 0, so it is drawn
		// as a sent text.
		int itemViewType = 0;
		ChatEntity entity = list.get(position);
		// message type: 0 text, 1 picture, 2 voice
		if (entity.getMessageType() == 0) {
			if (entity.getMessageFrom() == 0) {
				itemViewType = SEND_TEXT;
			}else {
				itemViewType = RECEIVE_TEXT;
			}
		}else if (entity.getMessageType() == 1) {
			if (entity.getMessageFrom() == 0) {
				itemViewType = SEND_PICTURE;
			}else {
				itemViewType = RECEIVE_PICTURE;
			}
		}else if (entity.getMessageType() == 2) {
			if (entity.getMessageFrom() == 0) {
				itemViewType = SEND_VOICE;
			}else {
				itemViewType = RECEIVE_VOICE;
			}
		}
		return itemViewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return, so that a recycled
		// row always has the layout for its own type.
		return 6;
	}

	/**
	 * viewType here is the message kind collapsed to 0/1/2, not the six-way item type; the
	 * direction is checked again to choose the sent or received layout. Layouts are inflated with
	 * no parent.
	 */
	private View getCreateView(int viewType, int position){
		View view = null;
		switch (viewType) {
		case 0:
			if (getItemViewType(position) == SEND_TEXT) {
				view = layoutInflater.inflate(R.layout.item_chat_sendtext, null);
			}else {
				view = layoutInflater.inflate(R.layout.item_chat_receivetext, null);
			}
			break;
		case 1:
			if (getItemViewType(position) == SEND_PICTURE) {
				view = layoutInflater.inflate(R.layout.item_chat_sendpicture, null);
			}else {
				view = layoutInflater.inflate(R.layout.item_chat_receivepicture, null);
			}
			break;
		case 2:
			if (getItemViewType(position) == SEND_VOICE) {
				view = layoutInflater.inflate(R.layout.item_chat_sendvoice, null);
			}else {
				view = layoutInflater.inflate(R.layout.item_chat_receivevoice, null);
			}
			break;
		default:
			break;
		}
		return view;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int itemViewType = getItemViewType(position);
		// viewType picks the kind of layout and which holder fields to bind, while itemViewType
		// keeps the direction used by the set* methods.
		int viewType = list.get(position).getMessageType();
		if (viewType != 1 && viewType != 2) {
			viewType = 0;
		}
		ViewHolder holder = null;
		// A reused convertView already matches this row's item type because of the view-type
		// contract, so its tagged holder has the fields this kind needs.
		if (convertView == null) {
			convertView = getCreateView(viewType, position);
			holder = new ViewHolder();
			switch (viewType) {
			case 0:
				holder.tvText = (TextView)convertView.findViewById(R.id.itemChat_text_tvContext);
				holder.tvTime = (TextView) convertView.findViewById(R.id.itemChat_text_tvTime);
				holder.tvName = (TextView) convertView.findViewById(R.id.itemChat_text_tvName);
				holder.ibWarn = (ImageButton) convertView.findViewById(R.id.itemChat_text_ibWarn);
				holder.ivHead = (ImageView) convertView.findViewById(R.id.itemChat_text_ivHead);
				holder.pbLoad = (ProgressBar) convertView.findViewById(R.id.itemChat_text_progress);
				break;
			case 1:
				holder.ivPicture = (ImageView)convertView.findViewById(R.id.itemChat_picture_ivPicture);
				holder.tvTime = (TextView) convertView.findViewById(R.id.itemChat_picture_tvTime);
				holder.tvName = (TextView) convertView.findViewById(R.id.itemChat_picture_tvName);
				holder.ibWarn = (ImageButton) convertView.findViewById(R.id.itemChat_picture_ibWarn);
				holder.ivHead = (ImageView) convertView.findViewById(R.id.itemChat_picture_ivHead);
				holder.pbLoad = (ProgressBar) convertView.findViewById(R.id.itemChat_picture_progress);
				break;
			case 2:
				holder.ivVoice = (ImageView) convertView.findViewById(R.id.itemChat_voice_ivVoice);
				holder.tvTime = (TextView) convertView.findViewById(R.id.itemChat_voice_tvTime);
				holder.tvName = (TextView) convertView.findViewById(R.id.itemChat_voice_tvName);
				holder.ibWarn = (ImageButton) convertView.findViewById(R.id.itemChat_voice_ibWarn);
				holder.ivHead = (ImageView) convertView.findViewById(R.id.itemChat_voice_ivHead);
				holder.pbLoad = (ProgressBar) convertView.findViewById(R.id.itemChat_voice_progress);
				holder.tvLength = (TextView) convertView.findViewById(R.id.itemChat_voice_tvLength);
				holder.layoutVoice = (LinearLayout) convertView.findViewById(R.id.itemChat_voice_layoutVoice);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In group chats, names are shown and the avatar is pushed down 10 dp to line up with the
		// name.
		if (!isSingle) {
			holder.tvName.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivHead.getLayoutParams();
			layoutParams.topMargin = ResolutionUtil.dip2px(context, 10.0F);
			holder.ivHead.setLayoutParams(layoutParams);
		}
		switch (viewType) {
		case 0:
			setText(holder, position, itemViewType);
			break;
		case 1:
			setPicture(holder, position, itemViewType);
			break;
		case 2:
			setVoice(holder, position, itemViewType);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Binds name, text, avatar and time. The warn button invokes reSendOnClicklistener, so
	 * setonReSendOnClicklistener must be called before a user can tap it.
	 */
	private void setText(ViewHolder holder, final int position, int itemViewType) {
		LogUtil.i("------getName------>" + itemViewType + "-----" + list.get(position).getName() + "------" + list.get(position).getText());
		holder.tvName.setText(list.get(position).getName());
		holder.tvText.setText(list.get(position).getText());
		ImageDownloadUtils.displayImages(holder.ivHead, UrlDef.DOMAIN_NAME + list.get(position).getHeadPath(), R.drawable.gb_toast_icon, true, true);
		holder.tvTime.setText(list.get(position).getTime());
		// Only sent rows update the progress bar and warn button; received rows keep whatever
		// visibility their layout gives.
		if (itemViewType == SEND_TEXT) {
			// status: 0 sent, 1 failed, 2 sending
			switch (list.get(position).getStatus()) {
			case 0:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			case 1:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.pbLoad.setVisibility(View.VISIBLE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		holder.ibWarn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reSendOnClicklistener.reSendOnClick(position);
			}
		});
	}
	
	private void setPicture(ViewHolder holder, final int position, int itemViewType) {
		holder.tvName.setText(list.get(position).getName());
		ImageDownloadUtils.displayImages(holder.ivHead, UrlDef.DOMAIN_NAME + list.get(position).getHeadPath(), R.drawable.gb_toast_icon, true, true);
		holder.tvTime.setText(list.get(position).getTime());
		// Pictures are capped at a square a quarter of the screen width; for example, 1080 px wide
		// gives a 270 px maximum side.
		int width = displayMetrics.widthPixels / 4;
		holder.ivPicture.setMaxWidth(width);
		holder.ivPicture.setMaxHeight(width);
		if (itemViewType == SEND_PICTURE) {
			switch (list.get(position).getStatus()) {
			case 0:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			case 1:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.pbLoad.setVisibility(View.VISIBLE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// A sent picture's text is passed to the loader as is, while a received one is
			// prefixed with the server domain.
			ImageDownloadUtils.displayImages(holder.ivPicture, list.get(position).getText(), R.drawable.default_pictures_200, false, true);
		}else if (itemViewType == RECEIVE_PICTURE) {
			ImageDownloadUtils.displayImages(holder.ivPicture, UrlDef.DOMAIN_NAME + list.get(position).getText(), R.drawable.default_pictures_200, false, true);
		}
		holder.ibWarn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reSendOnClicklistener.reSendOnClick(position);
			}
		});
		holder.ivPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The viewer always receives the unprefixed text as its path, for sent and
				// received pictures alike.
				Intent in = new Intent(context, DisplayImgActivity.class);
				in.putExtra("isSingle", true);
				in.putExtra("isAllowSave", true);
				in.putExtra("path", list.get(position).getText());
				context.startActivity(in);
			}
		});
	}
	
	private void setVoice(final ViewHolder holder, final int position, final int itemViewType) {
		holder.tvName.setText(list.get(position).getName());
		ImageDownloadUtils.displayImages(holder.ivHead, UrlDef.DOMAIN_NAME + list.get(position).getHeadPath(), R.drawable.gb_toast_icon, true, true);
		holder.tvTime.setText(list.get(position).getTime());
		int length = list.get(position).getLength();
		// Shows the length followed by a double quote, so 12 reads 12".
		holder.tvLength.setText(new StringBuilder().append(length).append("\"").toString());
		// bubble width in dp grows with the voice length
		int lengthW = (int) (-0.04*length*length+4.526*length+75.214);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutVoice.getLayoutParams();
		layoutParams.width = (int) (lengthW * mDensity);
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		holder.layoutVoice.setLayoutParams(layoutParams);
		
		if (itemViewType == SEND_VOICE) {
			switch (list.get(position).getStatus()) {
			case 0:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			case 1:
				holder.pbLoad.setVisibility(View.GONE);
				holder.ibWarn.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.pbLoad.setVisibility(View.VISIBLE);
				holder.ibWarn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Sent bubbles reset to the still icon here; received bubbles keep the icon they
			// already show.
			holder.ivVoice.setImageResource(R.drawable.send_3);
		}
		
		holder.ibWarn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reSendOnClicklistener.reSendOnClick(position);
			}
		});
		
		// The tap first stops any running animation from whichever row. Tapping the clip that is
		// playing pauses it and shows the stopped animation frame, while any other tap loads or
		// resumes this row's clip.
		holder.layoutVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mVoiceAnimation != null)
					mVoiceAnimation.stop();
				if (mp.isPlaying() && MessageAdapter.this.position == position) {
					if (itemViewType == SEND_VOICE) {
						holder.ivVoice.setImageResource(R.anim.voice_send);
					}else if (itemViewType == RECEIVE_VOICE) {
						holder.ivVoice.setImageResource(R.anim.voice_receive);
					}
					mVoiceAnimation = (AnimationDrawable) holder.ivVoice.getDrawable();
					pauseVoice();
					mVoiceAnimation.stop();
				}else {
					if (itemViewType == SEND_VOICE) {
						playSendVoice(holder, position, itemViewType);
					}else if (itemViewType == RECEIVE_VOICE) {
						playReceiveVoice(holder, position, itemViewType);
					}
				}
			}
		});
	}
	
	/**
	 * Resumes if this same position was paused. Otherwise it resets the player, records the
	 * position and fetches the file; the callback sets the data source, picks the voice-call
	 * stream when mIsEarPhoneOn is set and the music stream otherwise, then prepares synchronously
	 * and plays.
	 */
	private void playSendVoice(final ViewHolder holder,final int position,final int itemViewType) {
		try {
			holder.ivVoice.setImageResource(R.anim.voice_send);
			mVoiceAnimation = (AnimationDrawable) holder.ivVoice.getDrawable();
			if (setData && MessageAdapter.this.position == position) {
				playVoice(holder, itemViewType);
			}else {
				// Reset is required before setDataSource, because the player may still hold
				// another row's clip.
				mp.reset();
				setData = false;
				MessageAdapter.this.position = position;
				downloadVoice(itemViewType, list.get(position).getText(), list.get(position).getId(), list.get(position).getNewid(), new voiceFileCallback() {
					
					@Override
					public void voiceFile(File file) {
						if (file != null && file.exists()) {
							try {
								mFIS = new FileInputStream(file);
								mFD = mFIS.getFD();
								mp.setDataSource(mFD);
								if(mIsEarPhoneOn){//听筒播放模式
									mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
								}else{//普通模式
									mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								}
								mp.prepare();
								playVoice(holder,itemViewType);
							} catch (FileNotFoundException e) {
								TipToast.getToast(context).show("文件丢失");
								e.printStackTrace();
							} catch (IOException e) {
								TipToast.getToast(context).show("文件丢失");
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}finally {
								// The stream is closed after prepare, once the player already has
								// the file descriptor.
								try {
									if (mFIS != null) {
										mFIS.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}else {
							TipToast.getToast(context).show("文件丢失");
						}
					}
				});
			}
		} catch (NullPointerException e) {
			TipToast.getToast(context).show("文件丢失");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like playSendVoice, except that on resume it starts the animation and player directly.
	 * The completion listener registered by the earlier playVoice is still in place.
	 */
	private void playReceiveVoice(final ViewHolder holder,final int position,final int itemViewType) {
		try {
			if (setData && MessageAdapter.this.position == position) {
				mVoiceAnimation.start();
				mp.start();
			}else {
				holder.ivVoice.setImageResource(R.anim.voice_receive);
				mVoiceAnimation = (AnimationDrawable) holder.ivVoice.getDrawable();
				mp.reset();
				setData = false;
				MessageAdapter.this.position = position;
				downloadVoice(itemViewType, list.get(position).getText(), list.get(position).getId(), list.get(position).getNewid(), new voiceFileCallback() {
					
					@Override
					public void voiceFile(File file) {
						if (file != null && file.exists()) {
							try {
								mFIS = new FileInputStream(file);
								mFD = mFIS.getFD();
								mp.setDataSource(mFD);
								if(mIsEarPhoneOn){//听筒播放模式
									mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
								}else{//普通模式
									mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								}
								mp.prepare();
								playVoice(holder,itemViewType);
							} catch (FileNotFoundException e) {
								TipToast.getToast(context).show("文件丢失");
								e.printStackTrace();
							} catch (IOException e) {
								TipToast.getToast(context).show("文件丢失");
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}finally {
								try {
									if (mFIS != null) {
										mFIS.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}else {
							TipToast.getToast(context).show("获取录音失败，请重试");
						}
					}
				});
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the animation and playback, and registers a completion handler. On finish the handler
	 * resets the player, clears setData and restores the row's still icon, so the next tap reloads
	 * the clip.
	 */
	private void playVoice(final ViewHolder holder,final int itemViewType) {
		mVoiceAnimation.start();
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVoiceAnimation.stop();
				MessageAdapter.this.mp.reset();
				MessageAdapter.this.setData = false;
				if (itemViewType == SEND_VOICE) {
					holder.ivVoice.setImageResource(R.drawable.send_3);
				}else {
					holder.ivVoice.setImageResource(R.drawable.receive_3);
				}
			}
		});
	}
	
	/**
	 * Leaves the clip loaded, so a later tap on the same position can resume from the paused
	 * point.
	 */
	private void pauseVoice() {
		mp.pause();
		setData = true;
	}

	/**
	 * Frees the shared player once the chat screen is destroyed.
	 */
	public void releaseVoice() {
		// mp is final, so no voice can be played through this adapter after this call.
		mp.release();
	}
	
	/**
	 * Resolves the clip to a File and passes it to callback. For a sent clip, url is tried as a
	 * local path. For a received clip, the cache file recordVoiceUrl/threePath is tried. Otherwise
	 * the clip is fetched from the server.
	 */
	private void downloadVoice(int itemViewType, String url, String groupId, String msgId, final voiceFileCallback callback) {
		// Cache name built from the two ids, so groupId "g1" and msgId "m9" give record_g1_m9
		// followed by the voice suffix.
		final String threePath = "record_" + groupId + "_" + msgId + SDUtils.voiceLastName;
		if (itemViewType == SEND_VOICE) {
			File file = new File(url);
			if (file != null && file.exists()) {
				callback.voiceFile(file);
				return;
			}
		}else if (itemViewType == RECEIVE_VOICE) {
			File file = new File(SDUtils.recordVoiceUrl + "/" + threePath);
			if (file != null && file.exists()) {
				callback.voiceFile(file);
				return;
			}
		}
		// The server reply is treated as base64, decoded into the same cache path and handed to
		// the callback. On failure or cancel the callback is not called.
		RequestParams params = new RequestParams(UrlDef.DOMAIN_NAME + url);
		GbRequest gbRequest = new GbRequest(context);
		gbRequest.parseJsonPostString(context, params, new GbOnRequestListener() {
			
			@Override
			public void OnLoginFailed() {
				
			}
			
			@Override
			public void OnLoginComplete(Object result) {
				File file = ReadFileToBinaryUtils.decoderBase64File(context, result.toString(), SDUtils.recordVoiceUrl, threePath);
				callback.voiceFile(file);
			}
			
			@Override
			public void OnLoginCancel() {
				
			}
		} , false);
	}
	
	/**
	 * Receives the resolved clip, or whatever the decoder returned; implementations check for null
	 * and existence themselves.
	 */
	private interface voiceFileCallback{
		public void voiceFile(File file);
	}
	
	/**
	 * Holds only the views of the row's own kind; for example, tvLength and layoutVoice are bound
	 * only in voice rows.
	 */
	private class ViewHolder{
		TextView tvText, tvTime, tvName, tvLength;
		ImageView ivPicture, ivVoice, ivHead;
		ImageButton ibWarn;
		ProgressBar pbLoad;
		LinearLayout layoutVoice;
	}
	
	public reSendOnClicklistener reSendOnClicklistener;
	
	public void setonReSendOnClicklistener(reSendOnClicklistener l){
		reSendOnClicklistener = l;
	}
	
	/**
	 * Called with the row index when a row's warn button is tapped.
	 */
	public interface reSendOnClicklistener{
		public void reSendOnClick(int position);
	}
}
