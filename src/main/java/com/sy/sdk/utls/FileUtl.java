/*
 * Writes a JSON string as UTF-8 into account.json in the app's private files directory, replacing
 * any earlier content. A failed write is only logged, so callers never see it.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtl {
    /**
     * Writes the last login's account as JSON to account.json in the app's files.
     */
    public static void saveAccount(Context context, String json) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "account.json"))) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("FileUtl", "saveAccount: " + e);
        }
    }
}
