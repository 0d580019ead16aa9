/*
 * Links the customer info screen to UserInfoModel. initModel creates the model and registers this
 * presenter as its listener. requestUserInfo rejects an empty id with a message before any request
 * is made. onResult forwards the parsed user to the view only when the "admin/user/info" request
 * succeeds.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.USER;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements
		UserInfoPresenterContract {

	/**
	 * Assigned in initModel; requestUserInfo, releaseResources and onResult depend on it being
	 * set.
	 */
	private UserInfoModelContract model;

	public UserInfoPresenter(Context context, UserInfoView view) {
		super(context, view);
	}

	@Override
	public void showUserInfo(USER user) {
		view.showUserInfo(user);
	}

	@Override
	public void releaseResources() {
		model.clear();
	}

	@Override
	public void requestUserInfo(String userId) {
		// Both null and "" count as missing.
		if (TextUtils.isEmpty(userId)) {
			view.showTab(R.string.no_this_user_data);
			return;
		}
		model.requestUserInfo(userId);
	}

	@Override
	public void initModel(Context context) {
		model = new UserInfoModel(context);
		model.addListener(this);
	}

	@Override
	public void onResult(String path, String json, ApiResult status) {
		// Other paths and failed requests leave the view unchanged.
		if (path.equals("admin/user/info")) {
			if (status.getSucceed() == 1) {
				// Reads the user the model stored while parsing, rather than the json argument.
				showUserInfo(model.getUser());
			}
		}
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
}
