/*
 * Exposes one image view, one confirm text view and two text inputs, named for a name and a card
 * ID.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the real-name dialog that AuthenticationPresenter drives.
 */
public interface AuthenticationView {
    ImageView imageView();

    TextView confirmTv();

    EditText nameTv();

    EditText cardIdTv();
}
