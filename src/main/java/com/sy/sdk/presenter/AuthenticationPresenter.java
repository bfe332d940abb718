/*
 * Runs the real-name verification step of the SDK. initView wires the close and confirm controls
 * of the supplied verification dialog. Confirm checks the name and ID number, then sends them
 * through HttpManager.authentication with this presenter as callback. On success it stores the
 * sent values and the "1" flag in BtWanSharedPreferencesUtl, then routes onward. Closing instead
 * shows a code-built notice dialog whose button either routes onward or first runs a heartbeat
 * request. Every route uses `where`: 1 opens the settings dialog, other values open the ads dialog
 * only when the box URL is non-empty.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.timer.TimeCountDown;
import com.sy.sdk.timer.TimeCountResult;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DensityUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AuthenticationView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as the key listener of the verification dialog and as the request callback for the
 * authentication call.
 */
@SuppressLint("NewApi")
public class AuthenticationPresenter extends BasePrsenter implements DialogInterface.OnKeyListener,RequestCallback{
	/**
	 * Verification dialog being driven; it is dismissed on close, on back and after a successful
	 * verification.
	 */
	private AuthenticationDialog dialog;
	private Context mContext;
	private AuthenticationView  authenticationView;
	private BtWanSharedPreferencesUtl preferencesUtl;
	/**
	 * Notice dialog, replaced by a new instance each time initUi runs.
	 */
	private  Dialog net_dialog;
	private  ReflectResource resource;
	private int where=0;//1是setting
	/**
	 * Name and ID number of the last request sent, kept so onSuccess stores exactly what the
	 * server accepted.
	 */
	private String sentIDNo, sentIdName;
	/**
	 * Only stores collaborators and fetches the singletons; no listener is attached until initView
	 * is called.
	 */
	public AuthenticationPresenter(  AuthenticationView authenticationView,AuthenticationDialog dialog,Context context,int where){
		this.dialog=dialog;
		this.mContext=context;
		this.where=where;
		this.authenticationView=authenticationView;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		 resource = ReflectResource.getInstance (mContext);
	}

	/**
	 * Must be called once the verification view exists, since every accessor below reads its
	 * widgets from authenticationView.
	 */
	public void initView() {
		// throttleFirst passes the first click and drops further clicks within the next 100 ms, so
		// a double tap opens one notice dialog.
		RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				// Dismisses through the base-class helper before the notice dialog is built and
				// shown.
				fragmentDialogDismiss(dialog);
				initUi();
			}

		});

		RxView.clicks(confirmTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				// Checks run in order: empty name, empty ID, then ID format, so only the first
				// failing check shows a toast and nothing is sent.
				String IDNo = cardIdTv().getText().toString();
				String IdName=nameTv().getText().toString();
				if (TextUtils.isEmpty(IdName)){
					ToastUtls.getInstance().showToast(mContext,"请输入真实名字");
				}else if (TextUtils.isEmpty(IDNo)){
					ToastUtls.getInstance().showToast(mContext,"请输入身份证号码");
				}else if(!BeanUtl.checkIsIDcard(IDNo)){
					ToastUtls.getInstance().showToast(mContext,"请输入正确的身份证号码");
				}else{
					// Spaces are stripped from the name only after the empty check, e.g. "张 三" is
					// sent as "张三"; the ID number is sent as typed.
					IdName=IdName.replaceAll(" ","");
					sentIDNo = IDNo;
					sentIdName = IdName;
					// Request code 1; the reply arrives in this object's onSuccess or onError.
					HttpManager.authentication(1,mContext,AuthenticationPresenter.this, BTSDKConstants.appId,preferencesUtl.getUserId(),IDNo,IdName,BTSDKConstants.appKey);
				}
			}

		});
		// Lets onKey handle back presses on the verification dialog.
		dialog.getDialog().setOnKeyListener(this);
		
		// Next moves the keyboard from the name field on to the ID field, and Done closes it on
		// the ID field.
		nameTv().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardIdTv().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}


	/**
	 * Builds the notice layout in code, then wires and shows a plain Dialog holding it.
	 */
	private  void initUi(){
		LinearLayout linear_total=new LinearLayout(mContext);
		linear_total.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layoutParamsRoot =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsRoot.gravity=Gravity.CENTER;
		linear_total.setOrientation(LinearLayout.VERTICAL);
		// Despite its name, this 30 dp value is only applied as the root's right margin.
		int topMargin = DensityUtil.dip2px(mContext,30);
		layoutParamsRoot.rightMargin=topMargin;
		linear_total.setLayoutParams(layoutParamsRoot);

		//title
		TextView texttitle=new TextView(mContext);
		LinearLayout.LayoutParams layoutParams_text=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_text.topMargin = DensityUtil.dip2px(mContext,20);
		layoutParams_text.leftMargin = DensityUtil.dip2px(mContext,30);
		layoutParams_text.rightMargin = DensityUtil.dip2px(mContext,30);
		texttitle.setLayoutParams(layoutParams_text);
		texttitle.setGravity(Gravity.CENTER);
		texttitle.setTextColor(Color.BLACK);
		texttitle.setTextSize(16);
		texttitle.setText("未成年玩家保护须知");
		linear_total.addView(texttitle);

		//灰色条
		View view_bootom= new View(mContext);
		LinearLayout.LayoutParams view_bootom_linear =new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			DensityUtil.dip2px(mContext,0.5f));
		view_bootom_linear.topMargin=DensityUtil.dip2px(mContext,20);
		view_bootom.setLayoutParams(view_bootom_linear);
		view_bootom.setBackgroundColor(Color.parseColor("#999999"));
		linear_total.addView(view_bootom);

		//content
		TextView text_content= new TextView(mContext);
		LinearLayout.LayoutParams layoutParams_content =new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_content.topMargin = DensityUtil.dip2px(mContext,30);
		layoutParams_content.leftMargin = DensityUtil.dip2px(mContext,20);
		layoutParams_content.rightMargin = DensityUtil.dip2px(mContext,20);
		text_content.setLayoutParams(layoutParams_content);
		text_content.setGravity(Gravity.CENTER_VERTICAL);
		text_content.setTextColor(Color.BLACK);
		text_content.setTextSize(14);
		text_content.setText("1，所有网络游戏用户均需使用有效身份信息方可进行游戏账号注册。\n" +
			"2，每日22时到次日8时不得为未成年人提供游戏服务。\n" +
			"3，工作日游戏时间不得超过1.5小时，法定节假日每日不得超过3小时。\n" +
			"4，网游企业或平台不得向8周岁以下用户提供付费服务；8至16周岁用户单次充值金额不得超过50元人民币，" +
			"每月充值金额累计不得超过200元人民币；16周岁以上用户单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。" +
			"未成年用户每月充值不得超过400元。\n");

		linear_total.addView(text_content);
		//bootom button
		LinearLayout boot_confrim= new LinearLayout(mContext);
		LinearLayout.LayoutParams layout_confrim =new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			DensityUtil.dip2px(mContext,50));
		boot_confrim.setLayoutParams(layout_confrim);
		boot_confrim.setGravity(Gravity.CENTER);

		TextView text_confrim= new TextView(mContext);
		LinearLayout.LayoutParams layoutParams_confrim =new LinearLayout.LayoutParams(
			DensityUtil.dip2px(mContext,90),
			DensityUtil.dip2px(mContext,30));
		layoutParams_confrim.leftMargin = DensityUtil.dip2px(mContext,20);
		layoutParams_confrim.rightMargin = DensityUtil.dip2px(mContext,20);
		text_confrim.setLayoutParams(layoutParams_confrim);
		text_confrim.setGravity(Gravity.CENTER);
		text_confrim.setTextColor(Color.WHITE);
		text_confrim.setBackground(resource.getDrawable("shape_theme_radius"));
		text_confrim.setTextSize(14);
		text_confrim.setText("我知道了");
		boot_confrim.addView(text_confrim);
		linear_total.addView(boot_confrim);
		
		
		net_dialog=new Dialog(mContext);
		// requestWindowFeature must run before setContentView, so these window calls come first; a
		// failure here is printed and the dialog is still shown.
		try {
			net_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			net_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			net_dialog.getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		net_dialog.setContentView(linear_total);
		// Tapping outside does not close it; back runs the button handler.
		net_dialog.setCanceledOnTouchOutside(false);
		net_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				text_confrim.performClick();
			}
		});
		text_confrim.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A stored "1" flag skips the heartbeat and routes straight to the settings or ads
				// dialog.
				if(preferencesUtl.getIsaduit().equals("1")){
					if (1==where){
						DialogUtl.showSettingDialog(mContext);
					}else{
						if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
							DialogUtl.showAdsDialog(mContext);
						}
					}
				}else{
					// Without the flag, routing is left to the heartbeat result.
					heartB();

				}
				// Runs after routing, so the notice closes whichever branch was taken.
				net_dialog.dismiss();
			}
		});
		net_dialog.show();
	}

	/**
	 * Sends a heartbeat for the stored user id and decides from its reply whether play may
	 * continue.
	 */
	private void heartB(){
		//请求心跳
		HttpManager.heartBeat(1, mContext, new RequestCallback() {
			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				// A status other than 1 is handled as an error with the server message.
				if (1 != resultItem.getIntValue("status")) {
					onError(what, resultItem.getString("msg"));
					return;
				}
				// Only 1 and 0 are handled; any other breakdown value shows nothing and routes
				// nowhere.
				int breakdown = resultItem.getItem("data").getIntValue("breakdown");
				Log.e("breakdown",""+breakdown);
				if(breakdown == 1) {//休息时间到了
					new TimeCountResult(mContext).initUi();
				} else if(breakdown == 0) {
					//没有休息时间走正常的定时任务
					new TimeCountDown(300 * 1000, 1000, mContext).start();
					if (1==where){
						DialogUtl.showSettingDialog(mContext);
					}else{
						if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
							DialogUtl.showAdsDialog(mContext);
						}
					}


				}
			}

			@Override
			public void onError(int what, String error) {
				// Repeats the heartbeat with a TimeCountResult as its callback, then routes onward
				// without waiting for that reply.
				HttpManager.heartBeat(1, mContext, new TimeCountResult(mContext), preferencesUtl.getUserId());
				if (1==where){
					DialogUtl.showSettingDialog(mContext);
				}else{
					if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
						DialogUtl.showAdsDialog(mContext);
					}
				}

			}
		}, preferencesUtl.getUserId());
	}




	/**
	 * Thin accessors that read each widget from the view on every call rather than caching it.
	 */
	private ImageView imageView() {
		return authenticationView.imageView();
	}

	private TextView confirmTv() {
		return authenticationView.confirmTv();
	}
	
	private EditText nameTv() {
		return authenticationView.nameTv();
	}
	
	private EditText cardIdTv() {
		return authenticationView.cardIdTv();
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Reacts only once per press: a back key release whose repeat count is 0.
		if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0&&event.getAction()==KeyEvent.ACTION_UP) {
			if (1==where){
				DialogUtl.showSettingDialog(mContext);
			}else{
				if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
					DialogUtl.showAdsDialog(mContext);
				}
			}
			fragmentDialogDismiss(dialog);
			// Returns false so the key is not consumed and the dialog's own back handling still
			// runs.
			return false;
		}
		return false;
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {


		// Status 1 means the server accepted the name and ID number; any other status shows the
		// server's msg text.
		int status = resultItem.getIntValue("status");
		if(1 == status){
			ToastUtls.getInstance().showToast(mContext,"实名认证成功!");		
			// The values that were sent, not what the fields hold now.
			preferencesUtl.setIDno(sentIDNo);
			preferencesUtl.setIDnoName(sentIdName);
			preferencesUtl.setIsaduit("1");//是适龄

			if (1==where){
				DialogUtl.showSettingDialog(mContext);
			}else{
				if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
					DialogUtl.showAdsDialog(mContext);
				}
			}
			// Dismissed only after routing has started, and only on success, so a rejected entry
			// keeps the form open for correction.
			fragmentDialogDismiss(dialog);
		}else{
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
		}
	}

	/**
	 * Network or request failures only show a toast; the form stays open and the sent values are
	 * not stored.
	 */
	@Override
	public void onError(int what, String error) {
		ToastUtls.getInstance().showToast(mContext,error);					
	}



}
