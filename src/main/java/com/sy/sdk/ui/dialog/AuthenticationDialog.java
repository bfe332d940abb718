/*
 * Shows the real-name form as a dialog fragment. onCreateView inflates the layout by name, keeps
 * the close button, confirm button and the two input fields, and hands itself to
 * AuthenticationPresenter. The presenter reaches those widgets through the AuthenticationView
 * getters, which return null until onCreateView has run.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.view.AuthenticationView;

/**
 * 实名认证dialog
 */
public class AuthenticationDialog extends DialogFragment implements AuthenticationView {
    private ImageView imageView;
    private TextView confirmTv;
    private EditText nameTv;
    private EditText cardIdTv;
    //1是setting
    private int where;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ReflectResource resource = ReflectResource.getInstance(getActivity());
        View view = resource.getLayoutView("dialog_authentication");
        // Tapping outside leaves the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
        // The title bar is removed before the content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = (ImageView) resource.getWidgetView(view, "id_auth_close");
        confirmTv = (TextView) resource.getWidgetView(view, "id_auth_confirm");
        nameTv = (EditText) resource.getWidgetView(view, "id_auth_name");
        cardIdTv = (EditText) resource.getWidgetView(view, "id_auth_card");
        // where is read at this point, so setWhere must be called before the dialog is shown.
        // DialogUtl passes 1 when the dialog is opened from the settings menu.
        new AuthenticationPresenter(this, this, getActivity(), where).initView();
        return view;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public TextView confirmTv() {
        return confirmTv;
    }

    @Override
    public EditText nameTv() {
        return nameTv;
    }

    @Override
    public EditText cardIdTv() {
        return cardIdTv;
    }
}
