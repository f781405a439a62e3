/*
 * Serves files in the app's cache directory as read-only content URIs, always typed as an Android
 * package archive. getUri and openFile meet on the file name: the URI carries only the name, and
 * openFile looks that name up in the cache directory. The other provider operations do nothing.
 */
package com.norronex.platform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把缓存目录里的支付插件安装包以 content:// 只读交给安装器
 */
public class PluginFileProvider extends ContentProvider {

    static Uri getUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".plugin/" + new File(path).getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored, and a missing file throws FileNotFoundException.
        File file = new File(getContext().getCacheDir(), new File(uri.getPath()).getName());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
