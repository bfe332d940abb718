/*
 * Shows the accounts found under one phone number as list rows. Each row has the user name, its
 * note, an edit-note button and a start-game button. The adapter keeps the caller's list itself,
 * so a changed AccountModel note appears once the list is redrawn. Button clicks go to the two
 * listeners set by the owning dialog.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.AccountModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 账号列表：账号、备注、修改备注、进入游戏
 */
public class SelectAccountAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AccountModel> models;
    private OnNoteEditListener onNoteEditListener;
    private OnStartGameListener onStartGameListener;

    public SelectAccountAdapter(Context context, ArrayList<AccountModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setOnNoteEditListener(OnNoteEditListener onNoteEditListener) {
        this.onNoteEditListener = onNoteEditListener;
    }

    public void setOnStartGameListener(OnStartGameListener onStartGameListener) {
        this.onStartGameListener = onStartGameListener;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(context);
        // A recycled row is reused when one is given, so every binding below is redone on each
        // call. Otherwise a recycled row would keep the previous account's text and click targets.
        View view = convertView != null ? convertView : resource.getLayoutView("item_select_account");
        final AccountModel model = models.get(position);
        ((TextView) resource.getWidgetView(view, "id_item_name")).setText(model.getUserName());
        ((TextView) resource.getWidgetView(view, "id_item_note")).setText(model.getNote());
        // The listener fields are read at click time, not at bind time, so they must be set before
        // the user taps. The row's model is captured as final for the click handler.
        resource.getWidgetView(view, "id_item_edit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteEditListener.onNoteEdit(model);
            }
        });
        resource.getWidgetView(view, "id_item_start").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartGameListener.onStartGame(model);
            }
        });
        return view;
    }

    public interface OnNoteEditListener {
        void onNoteEdit(AccountModel model);
    }

    public interface OnStartGameListener {
        void onStartGame(AccountModel model);
    }
}
