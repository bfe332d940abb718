/*
 * Pairs a user name with its note. Only the note changes after construction, through DialogUtl's
 * edit-note flow.
 */
package com.sy.sdk.model;

/**
 * 手机号下的一个账号
 */
public class AccountModel {
    private String userName;
    private String note;

    public AccountModel(String userName, String note) {
        this.userName = userName;
        this.note = note;
    }

    public String getUserName() {
        return userName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
