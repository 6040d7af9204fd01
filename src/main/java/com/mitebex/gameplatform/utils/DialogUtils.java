/*
 * Builds and shows the app's modal dialogs: a confirm or nickname-entry dialog, a one-button
 * notice, a bottom photo-source sheet, a two-choice VIP picker, an invitation-code prompt and a
 * piece-number picker. Each static method creates its dialog, shows it, then fills, hides or
 * builds views and wires click listeners that report back through a small callback interface
 * declared beside it. The AlertDialog-based methods call show() before setting window content and
 * look views up only after that. The piece picker keeps its current choice in a static field
 * shared across calls, and the photo sheet returns results to the calling Activity through request
 * codes 1 and 2.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.PhotoFolderActivity;
import com.mitebex.gameplatform.library.PickerView;
import com.mitebex.gameplatform.ui.widget.ClearEditText;
import com.mitebex.gameplatform.ui.widget.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog提示框工具类
 * **/
public class DialogUtils {

	/**View方式dialog接口回调**/
	public interface dialogCallback{

		/**
		 * Receives the typed text in entry mode, or null in tip mode; cancel never calls it.
		 */
		public void dialogCallback(String name);
	}
	/**dialog**/
	public static void showMyDialog(final Context context,String info,final dialogCallback callback,boolean isTip){
		DisplayMetrics displayMetrics=new DisplayMetrics();					//获取窗口信息，包括窗口大小
	    WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获取窗口对象，若是在Activity里写getSystemService就不用如此
	    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	    
	    // Integer math on pixels, e.g. a 1080 px wide screen gives 1080*3/4 = 810 px.
	    int dialogWidth=displayMetrics.widthPixels*3/4;						//获取dialog的宽度

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace content set earlier; findViewById below only works
		// after the layout is in place.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_exit);
		dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);//dialog的宽和高


		TextView tv=(TextView)dialog.findViewById(R.id.dialog_exit_tv2);
		final ClearEditText et=(ClearEditText)dialog.findViewById(R.id.dialog_etchange_name);
		// With isTip false the exit-message row is swapped for the nickname input row, and the
		// keyboard is requested to open at once.
		if(!isTip){
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.softInputMode= LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE ;
			// Plain assignment replaces the whole flag set with dim-behind only, rather than
			// adding to the existing flags.
			params.flags= LayoutParams. FLAG_DIM_BEHIND ;
			window.setAttributes(params);

			LinearLayout ly_exit=(LinearLayout)dialog.findViewById(R.id.dialog_ly_exit);
			LinearLayout ly_et=(LinearLayout)dialog.findViewById(R.id.dialog_ly_et);
			ly_exit.setVisibility(View.GONE);
			ly_et.setVisibility(View.VISIBLE);

		}

		// Turns the two-character sequence backslash-n into a real newline, e.g. "a\\nb" shows as
		// two lines; tv is the message text in both modes.
		tv.setText(info.replace("\\n", "\n"));//把字面的  \n 换为换行

		LinearLayout layoutOk=(LinearLayout)dialog.findViewById(R.id.dialog_exit_layoutOk);
		LinearLayout layoutCancel=(LinearLayout)dialog.findViewById(R.id.dialog_exit_layoutCancel);
		layoutOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tip mode closes at once; entry mode closes only when GbUtils.checkNullMethod
				// accepts the raw, untrimmed text, otherwise the dialog stays open and a toast is
				// shown.
				if(isTip){
					dialog.dismiss();
					callback.dialogCallback(null);
				}else {
					if (GbUtils.checkNullMethod(et.getText().toString())) {
						dialog.dismiss();
						callback.dialogCallback(et.getText().toString());
					} else {
						TipToast.getToast(context).show("昵称不能为空");
					}
				}
			}
		});
		layoutCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without calling the callback, so callers get no signal for it.
				dialog.dismiss();
			}
		});
	}


	/**view方式DIalog-一个按钮的提示**/
	public static void showMyDialog(Context context,String title,String info,String ok){
		DisplayMetrics displayMetrics=new DisplayMetrics();
		WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Same 3/4-of-screen width rule as the dialog above.
		int dialogWidth=displayMetrics.widthPixels*3/4;

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_exit);
		dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

		TextView tv1=(TextView)dialog.findViewById(R.id.dialog_exit_tv1);
		tv1.setText(title);
		TextView tv2=(TextView)dialog.findViewById(R.id.dialog_exit_tv2);
		tv2.setText(info.replace("\\n", "\n"));
		TextView tvOk=(TextView)dialog.findViewById(R.id.dialog_exit_tvOk);
		// Reuses the exit layout but sets title, message and button text from the arguments, then
		// hides the divider and cancel button so only OK remains.
		tvOk.setText(ok);

		((LinearLayout)dialog.findViewById(R.id.dialog_exit_layoutLine)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(R.id.dialog_exit_layoutCancel)).setVisibility(View.GONE);

		LinearLayout layoutOk=(LinearLayout)dialog.findViewById(R.id.dialog_exit_layoutOk);
		// Swaps in a different background for the lone OK button.
		layoutOk.setBackground(context.getResources().getDrawable(R.drawable.selector_picphoto));
		layoutOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**选择图片dialog**/
	public static void showSelectPhotoDialog(final Activity context,final int hasSelectedPhotoSum, final int allowSelectPhotoSum){

		// Inflated with a null parent, so the layout params passed to setContentView below decide
		// the sheet's size: full width, content height.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_choose, null);     	//获取这个view，设置dialog要显示的内容
		final Dialog dialog= new Dialog(context, R.style.transparentFrameWindowStyle);  			//创建dailog，这行代码和标准格式一样
		dialog.setContentView(view, new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.selectPhoto_animstyle);  								//设置窗口弹出动画
		// The attributes object is edited in place and applied through onWindowAttributesChanged
		// before show().
		LayoutParams wl = window.getAttributes();  //窗口附着在前一个窗口之上，并设置显示的位置


		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int displayHeight = dm.heightPixels;

		wl.x = 0;
		// y is set to the full display height in pixels, pushing the sheet as low as the window
		// manager allows.
		wl.y = displayHeight;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);  //设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btn_gallery=(Button)dialog.findViewById(R.id.dialog_selectphoto_btn_gallry);
		btn_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the permission check, so it is gone whether or not
				// permission is granted.
				dialog.dismiss();
				if(GbUtils.getReadExternalPermission(context)) {
					/**
					 * 使用本地select方式相册
					 */
					if (allowSelectPhotoSum == 0 || allowSelectPhotoSum != 1) {
						// The condition holds for every value except exactly 1, so 0 and any count
						// above 1 open PhotoFolderActivity with both counts as extras; only 1
						// falls to the system picker.
						Intent intent1 = new Intent(context, PhotoFolderActivity.class);
						intent1.putExtra("hasSelectedPhotoSum", hasSelectedPhotoSum);
						intent1.putExtra("allowSelectPhotoSum", allowSelectPhotoSum);
						// Request code 1 tells the Activity's result handler this came from the
						// gallery path, whichever branch ran.
						context.startActivityForResult(intent1, 1);
					} else {
						/**
						 * 单选系统相册
						 */
						Intent intent1 = new Intent(Intent.ACTION_PICK);
						intent1.setType("image/*");
						context.startActivityForResult(intent1, 1);
					}
				}
			}
		});

		Button btn_camary=(Button)dialog.findViewById(R.id.dialog_selectphoto_btn_camera);
		btn_camary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(GbUtils.getCameraPermission(context)) {
					// The target file is stored in the static SDUtils.cameraFile, named by the
					// current time in milliseconds, where later code can read it back once the
					// camera returns.
					SDUtils.cameraFile = SDUtils.getCreatFile(context, SDUtils.imgCachePicUrl, System.currentTimeMillis() + ".jpg");
					Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera app writes the full image to this file URI;
					// request code 2 marks the camera path.
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SDUtils.cameraFile));
					context.startActivityForResult(intent2, 2);
				}
			}
		});

		Button btn_cancel=(Button)dialog.findViewById(R.id.dialog_selectphoto_btn_back);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	 }

	/**
	 * Called when the first option is tapped, just before the dialog closes.
	 */
	public interface addVIPSelect1Callback{
		public void addVIPSelect1();
	}
	/**
	 * Called when the second option is tapped, just before the dialog closes.
	 */
	public interface addVIPSelect2Callback{
		public void addVIPSelect2();
	}
	/**充值选择**/
	public static void showAddVIPSelect(Context context,final addVIPSelect1Callback select1Callback,final addVIPSelect2Callback select2Callback){
		// The whole view tree is built in code: a logo, two text buttons with 10 dp side margins,
		// then a gray cancel row.
		LinearLayout layout=new LinearLayout(context);
		layout.setBackgroundResource(R.color.white);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView iv=new ImageView(context);
		iv.setBackgroundResource(R.drawable.addvip_logo);
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.topMargin= ResolutionUtil.dip2px(context,10);
		layout.addView(iv,params1);
		TextView tv1=new TextView(context);
		tv1.setBackgroundResource(R.drawable.addvip_btnbg1);
		tv1.setTextColor(context.getResources().getColor(R.color.white));
		tv1.setTextSize(14);
		tv1.setText("棋童养成");
		tv1.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin=ResolutionUtil.dip2px(context,10);
		params.leftMargin=ResolutionUtil.dip2px(context,10);
		params.rightMargin=ResolutionUtil.dip2px(context,10);
		layout.addView(tv1,params);
		TextView tv2=new TextView(context);
		tv2.setBackgroundResource(R.drawable.addvip_btnbg2);
		tv2.setTextColor(context.getResources().getColor(R.color.white));
		tv2.setTextSize(14);
		tv2.setText("闯荡江湖");
		tv2.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.topMargin=ResolutionUtil.dip2px(context,10);
		params2.bottomMargin=ResolutionUtil.dip2px(context,30);
		params2.leftMargin=ResolutionUtil.dip2px(context,10);
		params2.rightMargin=ResolutionUtil.dip2px(context,10);
		layout.addView(tv2,params2);

		LinearLayout cancel=new LinearLayout(context);
		cancel.setGravity(Gravity.CENTER);
		cancel.setBackgroundResource(R.color.bg_gray);
		ImageView ivCancel=new ImageView(context);
		ivCancel.setBackgroundResource(R.drawable.addvip_cancel);
		LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.topMargin=ResolutionUtil.dip2px(context,15);
		params3.bottomMargin=ResolutionUtil.dip2px(context,15);
		cancel.addView(ivCancel,params3);
		layout.addView(cancel);

		View view=layout;

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// Not cancelable, so the back key does nothing; only the two options or the cancel row
		// close it.
		dialog.setCancelable(false);
		// Content is set after show() for the same AlertDialog reason as above, here with full
		// width and content height.
		dialog.getWindow().setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));//dialog的宽和高

		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before dismiss, so it sees the dialog still open.
				select1Callback.addVIPSelect1();
				dialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				select2Callback.addVIPSelect2();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**邀请码输入确定**/
	public interface invitationOkCallback{
		/**
		 * Receives the trimmed code and the still-open dialog; closing it is left to the
		 * implementer.
		 */
		public void invitationOk(String invitationCode,Dialog dialog);
	}
	/**邀请码输入进入**/
	public interface invitationEnterCallback{
		/**
		 * Receives the open dialog, which this class never dismisses on this path.
		 */
		public void invitationEnter(Dialog dialog);
	}
	/**
	 * Touching outside never closes it; isCancelable only decides whether the back key can.
	 */
	public static void showInvitationDialog(final Context context, final invitationOkCallback okCallback, final invitationEnterCallback enterCallback, boolean isShowEnter, boolean isCancelable){
		final Dialog dialog= new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(isCancelable);
		dialog.getWindow().setContentView(R.layout.dialog_invitation);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//dialog的宽和高

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags= LayoutParams. FLAG_DIM_BEHIND ;
		window.setAttributes(params);

		final EditText editText = (EditText)dialog.findViewById(R.id.invitation_edit);
		TextView tvOk = (TextView)dialog.findViewById(R.id.invitation_ok);
		LinearLayout layoutEnter = (LinearLayout)dialog.findViewById(R.id.invitation_layoutEnter);
		LinearLayout layoutLine = (LinearLayout)dialog.findViewById(R.id.invitation_layoutLine);
		// Hiding the enter row also hides its divider line so no stray separator is left.
		if(!isShowEnter){
			layoutEnter.setVisibility(View.GONE);
			layoutLine.setVisibility(View.GONE);
		}

		tvOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before the check and before the callback, e.g. "  ab12 " passes
				// as "ab12"; the dialog is not dismissed here either way.
				if(GbUtils.checkNullMethod(editText.getText().toString().trim()))okCallback.invitationOk(editText.getText().toString().trim(),dialog);
				else TipToast.getToast(context).show("请输入邀请码");
			}
		});
		layoutEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the dialog through without closing it, leaving that to the callback.
				enterCallback.invitationEnter(dialog);
			}
		});
	}

	/**
	 * Last value picked in the piece dialog, shared by every showPieceNumDialog call; set to the
	 * first entry when the dialog opens, then by onSelect.
	 */
	static String PieceNum=null;
	/**
	 * One method reports the chosen entry on OK, the other reports the cancel button; the back key
	 * closes the dialog without calling either.
	 */
	public interface dialogPieceCallback{
		public void dialogPieceCallback(String num);

		/**
		 * Fired only from the cancel button, not when back dismisses the dialog.
		 */
		public void dialogDismissCallback();
	}
	//设置子数
	public static void showPieceNumDialog(Context context,final dialogPieceCallback callback){
		final Dialog dialog= new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(R.layout.dialog_piece);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//dialog的宽和高

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags= LayoutParams. FLAG_DIM_BEHIND ;
		window.setAttributes(params);

		PickerView pieceNum = (PickerView)dialog.findViewById(R.id.setpieceNum_pv);
		Map<String, String> map=new HashMap<>();
		List<String> list=new ArrayList<>();
		// Index 0 adds a text label, index 1 is skipped by the empty statement, and 2 to 9 are
		// added as digits, giving 9 entries: the label, then "2" through "9".
		for(int i=0;i<10;i++){
			if (i == 0) list.add("让先");
			else if(i == 1);
			else list.add(i+"");
		}
		pieceNum.setData(list);
		pieceNum.setSelected(0);
		PieceNum = list.get(0);
		// Each scroll selection overwrites the shared static value, so the last pick before OK is
		// what the callback gets.
		pieceNum.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				PieceNum= text;
			}
		});
		LinearLayout layoutOk=(LinearLayout)dialog.findViewById(R.id.dialogpiece_exit_layoutOk);
		LinearLayout layoutCancel=(LinearLayout)dialog.findViewById(R.id.dialogpiece_exit_layoutCancel);
		layoutOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the first entry if onSelect never fired in this dialog.
				callback.dialogPieceCallback(PieceNum);
				// Reset after OK only; cancel leaves the last pick in place until the next dialog opens.
				PieceNum = null;
				dialog.dismiss();
			}
		});
		layoutCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, while the dialog is still showing.
				callback.dialogDismissCallback();
				dialog.dismiss();
			}
		});
	}

}
