/*
 * Binds the rows of a downloads cursor to inflated DownloadItem views, showing each game's logo,
 * name, version and size and wiring an install button. Column indexes are resolved once in the
 * constructor, so the cursor must contain every named column or construction throws. newView and
 * bindView delegate to newItemView and bindItem, which read from the cursor field kept at
 * construction rather than from the cursor argument. Clicks go through DownloadClickListener,
 * which either starts the package installer for the file's local URI or drops the download record
 * through MainActivity.dataProvider.
 */
package com.cyroza.yly.ui.adapter;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.AppState;
import com.cyroza.yly.providers.downloads.ui.DownloadItem;
import com.cyroza.yly.ui.activity.MainActivity;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;

public class DownloadCursorAdapter extends CursorAdapter {
    private Context context;
    private Resources resources;
    private ImageLoader imageLoader;
    /**
     * This is the same cursor passed to the superclass; bindItem, containsId and handleAction all
     * read rows through this field and depend on its current position.
     */
    private Cursor cursor;

    private DateFormat dateFormat;
    private DateFormat timeFormat;
    /**
     * This callback is handed to every DownloadItem that newItemView creates.
     */
    private DownloadItem.Callback callback;

    /**
     * Indexes are cached once; getColumnIndexOrThrow throws IllegalArgumentException if a name is
     * missing from the cursor.
     */
    private final int idColumn;
    private final int statusColumn;
    private final int mediaTypeColumn;
    private final int localUriColumn;
    private final int gameLogoColumn;
    private final int gameNameColumn;
    private final int versionColumn;
    private final int totalSizeColumn;
    private final int lastModifiedColumn;

    public DownloadCursorAdapter(Context contex, Cursor c, DownloadItem.Callback callback) {
        super(contex, c);
        this.context = contex;
        cursor = c;
        imageLoader = ImageLoader.getInstance();
        resources = this.context.getResources();
        this.callback = callback;

        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        idColumn = c.getColumnIndexOrThrow("_id");
        statusColumn = c.getColumnIndexOrThrow("status");
        mediaTypeColumn = c.getColumnIndexOrThrow("media_type");
        localUriColumn = c.getColumnIndexOrThrow("local_uri");
        gameLogoColumn = c.getColumnIndexOrThrow("gamelogo");
        gameNameColumn = c.getColumnIndexOrThrow("gamename");
        versionColumn = c.getColumnIndexOrThrow("version");
        totalSizeColumn = c.getColumnIndexOrThrow("total_size");
        lastModifiedColumn = c.getColumnIndexOrThrow("last_modified_timestamp");

    }

    public View newItemView() {
        // The view is inflated without a parent; the root of download_list_item must be a
        // DownloadItem or the cast throws ClassCastException.
        DownloadItem itemView = (DownloadItem) LayoutInflater.from(context).inflate(R.layout.download_list_item, null);
        itemView.setCallback(callback);
        return itemView;
    }

    public void bindItem(View view) {
        // Views of any other type are left unbound.
        if (view instanceof DownloadItem) {
            // Reads the row at the cursor's current position, which CursorAdapter moves to the
            // bound row before calling bindView.
            long downloadId = cursor.getLong(idColumn);
            ((DownloadItem) view).setDownloadId(downloadId);

            String localUri = cursor.getString(localUriColumn);
            String mediaType = cursor.getString(mediaTypeColumn);
            View btnInstall = view.findViewById(R.id.tv_install);
            // Action type 1 makes the listener install the file at localUri. The values are
            // captured at bind time, so later cursor moves do not change what a tap acts on.
            btnInstall.setOnClickListener(new DownloadClickListener(1, downloadId, localUri, mediaType));

            String gameLogo = cursor.getString(gameLogoColumn);
            ImageView logoView = (ImageView) view.findViewById(R.id.iv_download_icon);
            logoView.setVisibility(View.VISIBLE);
            // The logo address is a fixed prefix, then the stored logo path, then a fixed suffix,
            // drawn with the round avatar options from AppState.
            imageLoader.displayImage("http://images.gamecdn.example" + gameLogo + "!wh1", logoView, AppState.roundAvatarOptions);
            String gameName = cursor.getString(gameNameColumn);
            long totalSize = cursor.getLong(totalSizeColumn);
            String versionText = cursor.getString(versionColumn);

            // An empty name falls back to the missing_title string; a null name throws on
            // length().
            setTextById(view, R.id.tv_name, gameName.length() == 0 ? resources.getString(R.string.missing_title) : gameName);
            setTextById(view, R.id.tv_version, versionText);
            setTextById(view, R.id.tv_size, this.formatSize(totalSize));
        }
    }

    private String formatSize(long totalSize) {
        // A negative size gives an empty string. Zero and above go through
        // Formatter.formatFileSize, which returns a unit-suffixed string such as a kilobyte value
        // for 2048.
        if (totalSize >= 0L) {
            return Formatter.formatFileSize(context, totalSize);
        }
        return "";
    }

    private void setTextById(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindItem(view);
    }

    /**
     * Opens the URI for reading first. A FileNotFoundException ends the method without launching
     * anything, while an IOException from close lets the install go ahead.
     */
    private void installApk(String uri, String type) {
        Uri path = Uri.parse(uri);
        try {
            ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(path, "r");
            file.close();
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {

        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an Activity, and the
        // read-permission flag lets the installer open a content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no activity handles the intent, the exception is caught and the tap has no
            // effect.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * Scans linearly from the first row. On a match the cursor is left on that row so handleAction
     * can read its columns; otherwise it ends after the last row. Either way, the shared cursor's
     * position changes.
     */
    private boolean containsId(long id) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getLong(idColumn) == id) {
                return true;
            }
            cursor.moveToNext();
        }
        return false;
    }

    /**
     * For a known id in a finished state whose file lies in external storage, the record is marked
     * deleted; in every other case, including an id not in the cursor, it is removed.
     */
    private void handleAction(long downloadId) {
        boolean deleteFile = false;
        if (containsId(downloadId)) {
            int status = cursor.getInt(statusColumn);
            // Both successful and failed downloads count as finished here.
            boolean isCompleted = status == DownloadManager.STATUS_SUCCESSFUL
                    || status == DownloadManager.STATUS_FAILED;
            String uriString = cursor.getString(localUriColumn);
            // For example, a successful download whose local path starts with the external storage
            // directory path sets deleteFile, while a running download or a null local URI leaves
            // it false.
            deleteFile = isCompleted && uriString != null
                    && Uri.parse(uriString).getPath()
                    .startsWith(Environment.getExternalStorageDirectory().getPath());

        }
        if (deleteFile) {
            MainActivity.dataProvider.markDeleted(new long[]{downloadId});
        } else {
            MainActivity.dataProvider.remove(new long[]{downloadId});
        }
    }

    // 安装应用，或删除下载
    class DownloadClickListener implements View.OnClickListener {
        /**
         * Action type 1 installs the file at filePath; any other value calls handleAction with
         * downloadId.
         */
        private int actionType;
        private long downloadId;
        /**
         * This holds the local URI string from the cursor, which installApk passes to Uri.parse.
         */
        private String filePath;
        private String mimeType;

        public DownloadClickListener(int actionType, long downloadId, String filePath, String mimeType) {
            this.actionType = actionType;
            this.downloadId = downloadId;
            this.filePath = filePath;
            this.mimeType = mimeType;
        }

        @Override
        public void onClick(View v) {
            if (actionType == 1) {
                installApk(filePath, mimeType);
            } else {
                handleAction(downloadId);
            }
        }
    }

}
