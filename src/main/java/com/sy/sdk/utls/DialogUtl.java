/*
 * Builds the SDK's dialogs and chains them together. The login dialog asks for a phone number and
 * password, posts them, stores the reply's switches in BTSDKConstants and opens the account list.
 * Editing a note posts the change and reopens that list. The settings menu leads either to
 * real-name verification or back to login with the tag "Setting". Every dialog is built on the
 * game activity passed in, and several methods cast the context to Activity. Network replies
 * arrive on the main thread, so the callbacks update views and open dialogs directly.
 */
package com.sy.sdk.utls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.SelectAccountDialog;
import com.sy.sdk.ui.manager.HttpManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The SDK's dialogs. Each context is the game's activity.
 */
public class DialogUtl {

    /**
     * 登录：手机号、密码，成功后选择账号。tag为"Setting"时是切换账号
     */
    public static void showLoginDialog(final Context context, final String tag) {
        ReflectResource resource = ReflectResource.getInstance(context);
        View view = resource.getLayoutView("dialog_login");
        final EditText mobileEt = (EditText) resource.getWidgetView(view, "id_login_mobile");
        final EditText passwordEt = (EditText) resource.getWidgetView(view, "id_login_password");
        // A plain Dialog with no title bar; tapping outside does not dismiss it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // throttleFirst passes the first tap and drops further taps for the next 100 ms, so a
        // double tap sends one request. A tap after that window can still send another.
        RxView.clicks(resource.getWidgetView(view, "id_login_confirm"))
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The phone number is trimmed, but the password is sent exactly as typed.
                        final String mobile = mobileEt.getText().toString().trim();
                        final String password = passwordEt.getText().toString();
                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtls.getInstance().showToast(context, "请输入手机号");
                        } else if (TextUtils.isEmpty(password)) {
                            ToastUtls.getInstance().showToast(context, "请输入密码");
                        } else {
                            HttpManager.login(1, context, new RequestCallback() {
                                @Override
                                public void onSuccess(int what, ResultItem resultItem) {
                                    // Any status other than 1 shows the server's msg and keeps the
                                    // login dialog open for another try.
                                    if (1 != resultItem.getIntValue("status")) {
                                        ToastUtls.getInstance().showToast(context, resultItem.getString("msg"));
                                        return;
                                    }
                                    ResultItem data = resultItem.getItem("data");
                                    // These values replace those from any earlier login before the
                                    // account list is shown.
                                    BTSDKConstants.setAnnouncementData(data.getString("announcement"));
                                    BTSDKConstants.setBoxUrl(data.getString("box_url"));
                                    BTSDKConstants.setShowBindMobile(data.getBooleanValue("show_bind_mobile", 1));
                                    BTSDKConstants.setShowAuthentication(data.getBooleanValue("show_authentication", 1));
                                    ArrayList<AccountModel> models = new ArrayList<>();
                                    // A reply with no accounts array yields an empty list, and the
                                    // account dialog still opens.
                                    for (ResultItem account : data.getItems("accounts")) {
                                        models.add(new AccountModel(account.getString("username"), account.getString("note")));
                                    }
                                    // The tag, phone, password and token go on to the account
                                    // list, and showEditNoteDialog hands the same values back when
                                    // it reopens that list. The login dialog is dismissed only on
                                    // this path.
                                    showSelectAccountDialog((Activity) context, tag, mobile, password, data.getString("token"), models);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(int what, String error) {
                                    // On a network error only a toast is shown, and the login
                                    // dialog stays open.
                                    ToastUtls.getInstance().showToast(context, error);
                                }
                            }, mobile, password);
                        }
                    }
                });
        dialog.show();
    }

    private static void showSelectAccountDialog(Activity activity, String tag, String mobile, String password,
            String token, ArrayList<AccountModel> models) {
        SelectAccountDialog dialog = new SelectAccountDialog();
        dialog.setTag(tag);
        dialog.setMobile(mobile);
        dialog.setPassword(password);
        dialog.setToken(token);
        dialog.setModels(models);
        // Shown under the fragment tag "SelectAccountDialog" through the activity's framework
        // FragmentManager.
        dialog.show(activity.getFragmentManager(), "SelectAccountDialog");
    }

    /**
     * 修改账号备注，保存到服务器后回到账号列表
     */
    public static void showEditNoteDialog(final Activity activity, final String tag, final String mobile,
            final String password, final String token, final ArrayList<AccountModel> models, final AccountModel model) {
        final EditText noteEt = new EditText(activity);
        // The field starts with the current note, so saving without edits sends it again.
        noteEt.setText(model.getNote());
        // The dialog cannot be cancelled, so the back key does not close it. Its only button is
        // 保存, which always leads back to the account list.
        new AlertDialog.Builder(activity).setTitle("修改备注").setView(noteEt).setCancelable(false)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        final String note = noteEt.getText().toString();
                        HttpManager.editNote(1, activity, new RequestCallback() {
                            @Override
                            public void onSuccess(int what, ResultItem resultItem) {
                                if (1 == resultItem.getIntValue("status")) {
                                    // The note changes in the shared model only when status is 1,
                                    // so the reopened list shows the saved note; on failure the
                                    // old note stays.
                                    model.setNote(note);
                                } else {
                                    ToastUtls.getInstance().showToast(activity, resultItem.getString("msg"));
                                }
                                // A new list dialog opens each time, using the same models list
                                // rather than reloading it from the server.
                                showSelectAccountDialog(activity, tag, mobile, password, token, models);
                            }

                            @Override
                            public void onError(int what, String error) {
                                ToastUtls.getInstance().showToast(activity, error);
                                showSelectAccountDialog(activity, tag, mobile, password, token, models);
                            }
                        }, mobile, token, model.getUserName(), note);
                    }
                }).show();
    }

    /**
     * 系统公告
     */
    public static void showSystemMessageDialog(Context context, String announcement) {
        // A null click listener makes 确定 simply dismiss the dialog.
        new AlertDialog.Builder(context).setTitle("系统公告").setMessage(announcement).setPositiveButton("确定", null).show();
    }

    /**
     * 绑定手机
     */
    public static void showBindMobileDialg(final Context context) {
        final EditText mobileEt = new EditText(context);
        mobileEt.setHint("手机号");
        new AlertDialog.Builder(context).setTitle("绑定手机").setView(mobileEt)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        final String mobile = mobileEt.getText().toString().trim();
                        // The trimmed mobile number is sent with the stored user ID, and the phone
                        // is saved locally only when status is 1.
                        HttpManager.bindMobile(1, context, new RequestCallback() {
                            @Override
                            public void onSuccess(int what, ResultItem resultItem) {
                                if (1 == resultItem.getIntValue("status")) {
                                    BtWanSharedPreferencesUtl.getInstance().setPhone(mobile);
                                    ToastUtls.getInstance().showToast(context, "绑定成功");
                                } else {
                                    ToastUtls.getInstance().showToast(context, resultItem.getString("msg"));
                                }
                            }

                            @Override
                            public void onError(int what, String error) {
                                ToastUtls.getInstance().showToast(context, error);
                            }
                        }, BtWanSharedPreferencesUtl.getInstance().getUserId(), mobile);
                    }
                }).show();
    }

    /**
     * 设置：实名认证、切换账号
     */
    public static void showSettingDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("设置")
                .setItems(new String[]{"实名认证", "切换账号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Items are indexed in array order: 0 opens real-name verification with
                        // where 1, and any other index opens the login dialog tagged "Setting" as
                        // an account switch.
                        if (which == 0) {
                            showAuthenticationDialog(context, 1);
                        } else {
                            showLoginDialog(context, "Setting");
                        }
                    }
                }).show();
    }

    /**
     * 游戏盒子
     */
    public static void showAdsDialog(final Context context) {
        // Both the message and the link that opens read boxUrl at that moment, so they come from
        // the last login reply.
        new AlertDialog.Builder(context).setTitle("游戏盒子").setMessage(BTSDKConstants.getBoxUrl())
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // ACTION_VIEW lets the system choose the app that opens the link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BTSDKConstants.getBoxUrl())));
                    }
                }).show();
    }

    /**
     * 实名认证，where为1时来自设置
     */
    public static void showAuthenticationDialog(Context context, int where) {
        AuthenticationDialog dialog = new AuthenticationDialog();
        // where must be set before show, because the dialog reads it in onCreateView.
        dialog.setWhere(where);
        // context must be an Activity, because its FragmentManager hosts the dialog.
        dialog.show(((Activity) context).getFragmentManager(), "AuthenticationDialog");
    }
}
