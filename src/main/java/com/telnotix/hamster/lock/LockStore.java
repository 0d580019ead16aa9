/*
 * Persists gesture-lock records in shared preferences as one list under key "lock_info" of store
 * "sk_lock", one record per API address. Each method reads the whole list, changes it in memory
 * and writes the whole list back, so the three calls see each other's changes only through that
 * stored list.
 */
package com.telnotix.hamster.lock;

import android.content.Context;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.util.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * 存储手势密码信息
 */
public class LockStore {

	private Context context;
	private TelnoTixApplication app;

	public LockStore(Context context) {
		this.context = context;
		// The application object must be a TelnoTixApplication, or this cast throws
		// ClassCastException.
		this.app = (TelnoTixApplication) context.getApplicationContext();
	}

	// 获取手势锁
	public LOCAL_LOCK getLock() {
		LOCAL_LOCK lock = new LOCAL_LOCK();
		@SuppressWarnings("unchecked")
		ArrayList<LOCAL_LOCK> arr = (ArrayList<LOCAL_LOCK>) SharedPrefsUtil.get(context, "sk_lock", "lock_info");
		if (arr != null) {
			String thisApi = app.getApiUrl();
			for (LOCAL_LOCK l : arr) {
				// If several records share the address, the loop keeps going, so the last one
				// wins; with no match the empty new LOCAL_LOCK is returned, never null.
				if (thisApi.equals(l.getApi())) {
					lock = l;
				}
			}
		}
		return lock;
	}

	// 保存手势锁
	public void saveLock(LOCAL_LOCK lock) {
		@SuppressWarnings("unchecked")
		ArrayList<LOCAL_LOCK> list = (ArrayList<LOCAL_LOCK>) SharedPrefsUtil.get(context, "sk_lock", "lock_info");
		if (list != null && list.size() > 0) {
			boolean found = false;
			for (int i = 0; i < list.size(); i++) {
				// TextUtils.equals treats two nulls as equal; every record with the same address
				// is overwritten, not only the first.
				if (android.text.TextUtils.equals(list.get(i).getApi(), lock.getApi())) {
					list.set(i, lock);
					found = true;
				}
			}
			// 该接口地址还没有记录时追加
			if (!found) {
				list.add(lock);
			}
			SharedPrefsUtil.put(context, "sk_lock", "lock_info", list);
		} else {
			// A null or empty stored list is replaced by a fresh list holding just this lock.
			ArrayList<LOCAL_LOCK> arrnew = new ArrayList<LOCAL_LOCK>();
			arrnew.add(lock);
			SharedPrefsUtil.put(context, "sk_lock", "lock_info", arrnew);
		}
	}

	// 取消设置手势锁
	public void removeLock(String url) {
		@SuppressWarnings("unchecked")
		ArrayList<LOCAL_LOCK> list = (ArrayList<LOCAL_LOCK>) SharedPrefsUtil.get(context, "sk_lock", "lock_info");
		if (list != null) {
			int del = -1;
			for (int i = 0; i < list.size(); i++) {
				if (android.text.TextUtils.equals(list.get(i).getApi(), url)) {
					// Only the last matching index is removed; nothing is written back when no
					// record matches.
					del = i;
				}
			}
			if(del!=-1){
				list.remove(del);
				SharedPrefsUtil.put(context, "sk_lock", "lock_info", list);
			}
		}
	}
}
