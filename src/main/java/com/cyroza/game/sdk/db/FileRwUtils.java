/*
 * Keeps the saved login accounts as one JSON array file in the app's private files directory and
 * rewrites the whole file on every change. Each public operation holds the class-wide LOCK, so
 * instances made by different screens do not interleave their read-modify-write cycles.
 * saveAccount and deleteAccount call readAccounts while already holding LOCK, which works because
 * Java monitors are reentrant.
 */
package com.cyroza.game.sdk.db;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.StreamUtil;

/**
 * 本地保存的账号，存于应用私有目录的 JSON 文件
 */
public class FileRwUtils {

	/**
	 * Static, so separate FileRwUtils instances working on the same file share one lock.
	 */
	private static final Object LOCK = new Object();
	private File file;

	public FileRwUtils(Context context) {
		file = new File(context.getFilesDir(), "gome_accounts.json");
	}

	/**
	 * 保存账号并设为当前账号，同一 profileId 的旧记录被替换
	 */
	public void saveAccount(AccountInfo account) {
		synchronized (LOCK) {
			List<AccountInfo> accounts = readAccounts();
			List<AccountInfo> kept = new ArrayList<AccountInfo>();
			// The new account goes first and is the only checked entry, and every other kept entry
			// is unchecked, so readAccounts returns the current account at index 0. Example:
			// saving B over [A checked, B] gives [B checked, A unchecked].
			account.checked = true;
			kept.add(account);
			for (AccountInfo info : accounts) {
				if (!info.profileId.equals(account.profileId)) {
					info.checked = false;
					kept.add(info);
				}
			}
			write(kept);
		}
	}

	/**
	 * @return 保存的账号，当前账号在前；没有时为空列表
	 */
	public List<AccountInfo> readAccounts() {
		List<AccountInfo> accounts = new ArrayList<AccountInfo>();
		synchronized (LOCK) {
			if (!file.exists()) {
				return accounts;
			}
			try {
				JSONArray array = new JSONArray(StreamUtil.readStream(new FileInputStream(file)));
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					AccountInfo info = new AccountInfo(json.optString("name"), json.optString("profileId"),
							json.optString("accessToken"));
					info.checked = json.optBoolean("checked");
					accounts.add(info);
				}
			} catch (Exception e) {
				// A corrupt or unreadable file is only printed; the entries parsed before the
				// error are still returned.
				e.printStackTrace();
			}
		}
		return accounts;
	}

	/**
	 * @return 是否删除成功
	 */
	public boolean deleteAccount(AccountInfo account) {
		synchronized (LOCK) {
			List<AccountInfo> accounts = readAccounts();
			for (AccountInfo info : accounts) {
				if (info.profileId.equals(account.profileId)) {
					// The removal inside the for-each is followed at once by a return, so the
					// iterator is never advanced after the list changes.
					accounts.remove(info);
					return write(accounts);
				}
			}
			// No entry has that profileId, so the file is left untouched.
			return false;
		}
	}

	/**
	 * Overwrites the file with the full list and returns false instead of throwing on any JSON or
	 * I/O error.
	 */
	private boolean write(List<AccountInfo> accounts) {
		try {
			JSONArray array = new JSONArray();
			for (AccountInfo info : accounts) {
				JSONObject json = new JSONObject();
				json.put("name", info.name);
				json.put("profileId", info.profileId);
				json.put("accessToken", info.accessToken);
				json.put("checked", info.checked);
				array.put(json);
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(array.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
