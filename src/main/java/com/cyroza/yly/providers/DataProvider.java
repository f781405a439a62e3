/*
 * Records each game download as a row of a private SQLite table and fetches it on its own thread.
 * enqueue inserts a pending row and starts a DownloadTask, which reads the row's uri and
 * local_uri, resumes from the bytes already in the file, and writes status and progress back
 * through update. Each write notifies contentUri, so cursors from query refresh. The static tasks
 * map is shared by every instance, and pause, resume and delete cancel or start threads through
 * it.
 */
package com.cyroza.yly.providers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cyroza.yly.YLYApp;

/**
 * The game downloads, keyed by package name: each APK is fetched on a worker thread into the
 * app's storage, its state kept in the "downloads" table. Status codes are those of
 * android.app.DownloadManager; a package without a download reads 10000.
 */
public class DataProvider {
	/**
	 * Each of the five DownloadManager codes is a single bit, so query can take several at once:
	 * 1|2|4 = 7 matches pending, running and paused rows.
	 */
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;
	/**
	 * Returned by getDownloadStatus when the package has no row; this code never writes it to the
	 * table.
	 */
	public static final int STATUS_NONE = 10000;

	private static final String TABLE = "downloads";
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	/**
	 * The columns query returns; uri, title, description and version_code are left out.
	 */
	private static final String COLUMNS = "_id, status, media_type, local_uri, gamelogo, gamename, version, "
			+ "total_size, last_modified_timestamp, package_name, current_bytes, game_id";

	private final ContentResolver resolver;
	private final Uri contentUri;
	private final Context context;
	private final SQLiteDatabase db;
	/** The running downloads of the process, whichever provider started them. */
	private static final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();

	public DataProvider(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.contentUri = Uri.parse("content://" + packageName + ".downloads/my_downloads");
		this.context = YLYApp.getInstance();
		this.db = new DownloadsDatabase(context).getWritableDatabase();
		synchronized (tasks) {
			// An empty map means no download thread of this process is alive yet, so any row still
			// pending or running is set to paused, a state resumeDownload accepts.
			if (tasks.isEmpty()) {
				// Downloads cut off by the end of an earlier process wait to be resumed.
				ContentValues values = new ContentValues();
				values.put("status", STATUS_PAUSED);
				db.update(TABLE, values, "status IN (?, ?)",
						new String[] { String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING) });
			}
		}
	}

	public long enqueue(Request request) {
		// getExternalFilesDir returns null when external storage is unavailable; the fallback is a
		// folder of the same name in internal storage.
		File dir = context.getExternalFilesDir(request.dirType);
		if (dir == null) {
			dir = new File(context.getFilesDir(), request.dirType);
		}
		dir.mkdirs();
		File file = new File(dir, request.packageName + ".apk");
		// The task resumes from the file's length, so a leftover file of the same package would be
		// appended to; deleting it makes the new download start at byte 0.
		file.delete();
		ContentValues values = new ContentValues();
		values.put("uri", request.uri.toString());
		values.put("local_uri", Uri.fromFile(file).toString());
		values.put("media_type", APK_TYPE);
		values.put("status", STATUS_PENDING);
		values.put("current_bytes", 0L);
		// -1 marks the size as unknown until the server answers; getDownloadProgress reads 0 while
		// it stays so.
		values.put("total_size", -1L);
		values.put("title", request.title);
		values.put("description", request.description);
		values.put("package_name", request.packageName);
		values.put("gamelogo", request.iconUrl);
		values.put("gamename", request.gameName);
		values.put("version", request.versionName);
		values.put("version_code", request.versionCode);
		values.put("game_id", request.gameId);
		values.put("last_modified_timestamp", System.currentTimeMillis());
		long id = db.insert(TABLE, null, values);
		notifyChange();
		start(id);
		return id;
	}

	/** The latest download of the package, 0 if it has none. */
	public long getDownloadId(String packageName) {
		// A package enqueued twice has two rows and the highest _id is the latest; AUTOINCREMENT
		// ids start at 1, so 0 means none.
		return queryLong("SELECT _id FROM downloads WHERE package_name = ? ORDER BY _id DESC LIMIT 1",
				packageName, 0);
	}

	public boolean hasDownload(String packageName) {
		return getDownloadId(packageName) != 0;
	}

	public int getDownloadStatus(String packageName) {
		return (int) queryLong("SELECT status FROM downloads WHERE package_name = ? ORDER BY _id DESC LIMIT 1",
				packageName, STATUS_NONE);
	}

	/** Percent done, 0 while the size is unknown. */
	public int getDownloadProgress(String packageName) {
		Cursor c = db.rawQuery("SELECT current_bytes, total_size FROM downloads WHERE package_name = ? "
				+ "ORDER BY _id DESC LIMIT 1", new String[] { packageName });
		try {
			if (c.moveToFirst() && c.getLong(1) > 0) {
				// Multiplying first avoids losing the fraction to integer division: 3,000,000 of
				// 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
				return (int) (c.getLong(0) * 100 / c.getLong(1));
			}
			return 0;
		} finally {
			c.close();
		}
	}

	public String getDownloadUri(long id) {
		return queryString("SELECT local_uri FROM downloads WHERE _id = ?", String.valueOf(id));
	}

	public String getDownloadUriByPackage(String packageName) {
		return getDownloadUri(getDownloadId(packageName));
	}

	/** The downloads whose status is one of statusFlags (e.g. 1|2|4), newest first. */
	public Cursor query(int statusFlags) {
		// Bitwise AND in SQL: a paused row (4) matches flags 7, since 4 & 7 = 4, but a finished
		// row (8) does not.
		Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM downloads WHERE (status & ?) != 0 ORDER BY _id DESC",
				new String[] { String.valueOf(statusFlags) });
		// The cursor watches contentUri, so every notifyChange here marks it for requery.
		c.setNotificationUri(resolver, contentUri);
		return c;
	}

	public void pauseDownload(long[] ids) {
		for (long id : ids) {
			// Cancelling first stops the thread before the row changes; the update then touches
			// only pending or running rows, so finished or failed rows keep their status.
			stop(id);
			ContentValues values = new ContentValues();
			values.put("status", STATUS_PAUSED);
			db.update(TABLE, values, "_id = ? AND status IN (?, ?)", new String[] { String.valueOf(id),
					String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING) });
		}
		notifyChange();
	}

	/** Continues paused or failed downloads where they stopped. */
	public void resumeDownload(long[] ids) {
		for (long id : ids) {
			ContentValues values = new ContentValues();
			values.put("status", STATUS_PENDING);
			// Only paused or failed rows move back to pending; checking the row count keeps a
			// running or finished download from getting a second thread.
			int rows = db.update(TABLE, values, "_id = ? AND status IN (?, ?)", new String[] {
					String.valueOf(id), String.valueOf(STATUS_PAUSED), String.valueOf(STATUS_FAILED) });
			if (rows > 0) {
				start(id);
			}
		}
		notifyChange();
	}

	/** Drops the downloads; the files of unfinished ones go with them. */
	public void remove(long[] ids) {
		delete(ids, false);
	}

	/** Drops the downloads and their files. */
	public void markDeleted(long[] ids) {
		delete(ids, true);
	}

	private void delete(long[] ids, boolean withFinishedFiles) {
		for (long id : ids) {
			stop(id);
			String uri = getDownloadUri(id);
			// Read before the row is deleted; a missing row yields 0, which counts as unfinished.
			boolean finished = queryLong("SELECT status FROM downloads WHERE _id = ?", String.valueOf(id), 0)
					== STATUS_SUCCESSFUL;
			// remove keeps a finished APK on disk and drops only partial files; markDeleted drops
			// both.
			if (uri != null && (withFinishedFiles || !finished)) {
				new File(Uri.parse(uri).getPath()).delete();
			}
			db.delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
		}
		notifyChange();
	}

	private void start(long id) {
		synchronized (tasks) {
			// A task still registered for this id is handed over as previous, so the new thread
			// waits for it to end before touching the file.
			DownloadTask task = new DownloadTask(this, id, tasks.get(id));
			tasks.put(id, task);
			task.start();
		}
	}

	private void stop(long id) {
		synchronized (tasks) {
			DownloadTask task = tasks.remove(id);
			if (task != null) {
				// The flag is polled between reads, so the thread may still write the buffer in
				// hand before it stops.
				task.cancelled = true;
			}
		}
	}

	private void finished(DownloadTask task) {
		synchronized (tasks) {
			// Unregisters only if the map still holds this task, so an older task ending late does
			// not remove a successor that start registered for the same id.
			if (tasks.get(task.id) == task) {
				tasks.remove(task.id);
			}
		}
	}

	private void update(long id, ContentValues values) {
		values.put("last_modified_timestamp", System.currentTimeMillis());
		db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
		notifyChange();
	}

	private void notifyChange() {
		resolver.notifyChange(contentUri, null);
	}

	private long queryLong(String sql, String arg, long none) {
		Cursor c = db.rawQuery(sql, new String[] { arg });
		try {
			return c.moveToFirst() ? c.getLong(0) : none;
		} finally {
			c.close();
		}
	}

	private String queryString(String sql, String arg) {
		Cursor c = db.rawQuery(sql, new String[] { arg });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Fetches one download, from the bytes already on disk on. */
	private static final class DownloadTask extends Thread {
		final DataProvider provider;
		final long id;
		final DownloadTask previous;
		/**
		 * volatile so a flag set by stop on a caller's thread is seen by the download loop.
		 */
		volatile boolean cancelled;

		DownloadTask(DataProvider provider, long id, DownloadTask previous) {
			this.provider = provider;
			this.id = id;
			this.previous = previous;
		}

		@Override
		public void run() {
			try {
				if (previous != null) {
					previous.join();
				}
				download();
			} catch (Exception e) {
				// A cancelled task's failure is not recorded, so a paused row is not turned into
				// failed.
				if (!cancelled) {
					ContentValues values = new ContentValues();
					values.put("status", STATUS_FAILED);
					provider.update(id, values);
				}
			} finally {
				// Runs on every exit, including early returns and failures, so this task does not
				// stay registered.
				provider.finished(this);
			}
		}

		private void download() throws IOException {
			String src = provider.queryString("SELECT uri FROM downloads WHERE _id = ?", String.valueOf(id));
			String dest = provider.getDownloadUri(id);
			if (src == null || cancelled) {
				return;
			}
			File file = new File(Uri.parse(dest).getPath());
			long done = file.length();
			HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
			if (done > 0) {
				// With 1,048,576 bytes on disk the header reads bytes=1048576-, asking only for
				// the rest.
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// 200 means the server sent the whole file despite the Range, so writing restarts
				// at 0 and setLength below cuts off the old bytes.
				done = 0;
			}
			long length = conn.getContentLength();
			if (cancelled) {
				conn.disconnect();
				return;
			}
			ContentValues values = new ContentValues();
			values.put("status", STATUS_RUNNING);
			values.put("current_bytes", done);
			// For a 206 the content length counts only the remainder: 1,048,576 on disk plus
			// 4,000,000 sent gives a total of 5,048,576.
			values.put("total_size", length < 0 ? -1 : done + length);
			provider.update(id, values);
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				out.setLength(done);
				out.seek(done);
				byte[] buffer = new byte[8192];
				long reported = done;
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is written every 64 KiB (65,536 bytes), not after every 8 KiB
					// buffer, to limit database writes and change notifications.
					if (done - reported >= 64 * 1024) {
						reported = done;
						values = new ContentValues();
						values.put("current_bytes", done);
						provider.update(id, values);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// On cancel the partial file is kept and the status left alone, so a later resume
			// continues from its length.
			if (!cancelled) {
				values = new ContentValues();
				values.put("status", STATUS_SUCCESSFUL);
				values.put("current_bytes", done);
				// The total is set to the bytes received, so progress reads 100 even when the
				// length was unknown.
				values.put("total_size", done);
				provider.update(id, values);
			}
		}
	}

	private static final class DownloadsDatabase extends SQLiteOpenHelper {
		DownloadsDatabase(Context context) {
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, local_uri TEXT, "
					+ "media_type TEXT, status INTEGER, current_bytes INTEGER, total_size INTEGER, title TEXT, "
					+ "description TEXT, package_name TEXT, gamelogo TEXT, gamename TEXT, version TEXT, "
					+ "version_code INTEGER, game_id TEXT, last_modified_timestamp INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/** What to download and the game it belongs to. */
	public static class Request {
		final Uri uri;
		String dirType = "Download";
		String title;
		String description;
		String packageName;
		String iconUrl;
		String gameName;
		int versionCode;
		String versionName;
		String gameId;

		public Request(Uri uri) {
			this.uri = uri;
		}

		/** The folder of that type in the app's storage; the file is named after the package. */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			this.dirType = dirType;
			return this;
		}

		public Request setTitle(String title) {
			this.title = title;
			return this;
		}

		public Request setDescription(String description) {
			this.description = description;
			return this;
		}

		public Request setPackageName(String packageName) {
			this.packageName = packageName;
			return this;
		}

		public Request setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
			return this;
		}

		public Request setGameName(String gameName) {
			this.gameName = gameName;
			return this;
		}

		public Request setVersionCode(int versionCode) {
			this.versionCode = versionCode;
			return this;
		}

		public Request setVersionName(String versionName) {
			this.versionName = versionName;
			return this;
		}

		public Request setGameId(String gameId) {
			this.gameId = gameId;
			return this;
		}
	}
}
