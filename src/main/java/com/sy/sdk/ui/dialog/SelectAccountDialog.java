/*
 * Shows a non-cancelable dialog listing the accounts behind one phone login. From it the user can
 * edit an account's note, start the game as an account, or close it and return to the login
 * dialog. Callers supply the list, phone, password, token and login source through the setters.
 * Starting a game sends a switch-user check. A good response saves the user's details, fires the
 * login or switch callback and shows any follow-up dialog; a failed one returns to the login
 * dialog.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.SelectAccountAdapter;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 多账号管理dialog
 */

public class SelectAccountDialog extends DialogFragment implements RequestCallback {
    private ImageView imageView;
    private ListView listView;
    private SelectAccountAdapter adapter;
    private Context mContext;
    private ReflectResource resource;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private ViewManager viewManager;
    /**
     * Starts empty so the adapter always gets a list. setModels replaces the reference, and the
     * adapter keeps whichever list was set when onCreateView ran, so setModels must be called
     * before the dialog is shown.
     */
    private ArrayList<AccountModel> models = new ArrayList<>();
    //手机号、登陆密码
    private String mobile;
    private String password;
    private String token;
    //登陆来源
    private String tag;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        viewManager = ViewManager.getInstance();

        View view = resource.getLayoutView("dialog_select_account");
        // With both flags off, neither outside taps nor the back key close the dialog; the user
        // leaves only through the close icon or an account action.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // requestWindowFeature has to run before content is attached, which is why it is called
        // here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));

        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_select_close");
        listView = (ListView) resource.getWidgetView(view, "id_select_listview");
        adapter = new SelectAccountAdapter(mContext, models);

        adapter.setOnNoteEditListener(new SelectAccountAdapter.OnNoteEditListener() {
            @Override
            public void onNoteEdit(AccountModel model) {
                // Hands the note dialog every login field and the full list along with the chosen
                // account, then closes this dialog.
                DialogUtl.showEditNoteDialog(getActivity(), tag, mobile, password, token, models, model);
                dismiss();
            }
        });

        adapter.setOnStartGameListener(new SelectAccountAdapter.OnStartGameListener() {
            @Override
            public void onStartGame(AccountModel model) {
                // Request code 123 is not checked in onSuccess or onError, which treat every
                // response the same way.
                HttpManager.checkSwitchUser(123, mContext, SelectAccountDialog.this, mobile, model.getUserName(),
                        token, BTSDKConstants.getAppId(), BTSDKConstants.getAppKey(), BTSDKConstants.getChannelId(),
                        TelephoneUtl.getImei(mContext));
            }
        });

        listView.setAdapter(adapter);

        // throttleFirst drops taps within 100 ms of the one that was handled, so a quick double
        // tap opens the login dialog only once.
        RxView.clicks(imageView)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtl.showLoginDialog(mContext, tag);
                        dismiss();
                    }
                });
    }


    public void setModels(ArrayList<AccountModel> models) {
        this.models = models;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // On failure the login flag and auto login are both turned off, and the user is sent back
        // to the login dialog after a toast with the server's message.
        if (1 == resultItem.getIntValue("status")) {
            ResultItem item = resultItem.getItem("data");
            doLoginResult(item);
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
            BTSDKConstants.setLogin(false);
            sharedPreferencesUtl.setAutoLogin(false);
            DialogUtl.showLoginDialog(mContext, tag);
            dismiss();
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
        dismiss();
    }

    private void doLoginResult(ResultItem resultItem) {
        String userName = resultItem.getString("username");
        StatisticalUtl.setLoginSuccessBusiness(userName);

        // These locals shadow the token and mobile fields. The response's values are what get
        // reported and saved as the phone, while setSP still reads this.mobile for the trading
        // account.
        String token = resultItem.getString("token");
        String mobile = resultItem.getString("mobile");
        String uid = resultItem.getString("id");
        String IDno = resultItem.getString("id_card");
        String IDname = resultItem.getString("id_name");
        String iconUrl = resultItem.getString("icon_url");
        int platformCoin = resultItem.getIntValue("platform_money");
        int is_adult = resultItem.getIntValue("is_adult");
        BTSDKConstants.setPlatformCoin(platformCoin);
        BTSDKConstants.setNew(false);
        BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));

        int speed = resultItem.getIntValue("max_speed");
        int v = sharedPreferencesUtl.getSpeed();
        // Keeps the lower of the server's max speed and the stored value; for example, server 3
        // and stored 5 leaves 3, so this can only lower the saved setting.
        sharedPreferencesUtl.setSpeed(Math.min(speed, v));
        setSP(userName, mobile, uid, IDno, IDname, iconUrl, "" + is_adult);
        // Chooses the switch callback when tag is a suffix of "Setting", such as "Setting" itself;
        // any other tag fires the normal login callback.
        if ("Setting".endsWith(tag)) {
            CallbackManager.onSwitchCallback.onSwitchCallback(userName, token);
        } else {
            CallbackManager.loginCallback.onSuccess(userName, token);
        }

        if (sharedPreferencesUtl.getShowFloat()) {
            viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
        }

        //判断是否显示系统弹窗/绑定手机/实名认证
        if (BTSDKConstants.getAnnouncementData() != null) {
            DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
        } else if (TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile()) {
            DialogUtl.showBindMobileDialg(mContext);
        } else if (TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
            DialogUtl.showAuthenticationDialog(mContext, 0);
        }
        dismiss();
    }

    /*************************************保存数据到SP***************************************/
    private void setSP(String userName, String mobile, String uid, String IDno, String IDname, String iconUrl, String is_adult) {
        // Writes the logged-in user's details, then saves the phone and password this dialog was
        // given as the trading account, both to preferences and as JSON to a file through FileUtl.
        // The login flag is set last, whether or not the JSON step fails.
        sharedPreferencesUtl.setLoginStyle(1);
        sharedPreferencesUtl.setUserName(userName);
        sharedPreferencesUtl.setPhone(mobile);
        sharedPreferencesUtl.setUserId(uid);
        sharedPreferencesUtl.setIDno(IDno);
        sharedPreferencesUtl.setIDnoName(IDname);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        sharedPreferencesUtl.setIsaduit(is_adult);
        sharedPreferencesUtl.setTradingAccount(this.mobile);
        sharedPreferencesUtl.setTraingPassword(password);

        JSONObject object = new JSONObject();
        try {
            object.put("tradingMobile", this.mobile);
            object.put("tradingPassword", password);
            FileUtl.saveAccount(mContext, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BTSDKConstants.setLogin(true);
    }
}
