/*
 * Customer info presenter contract: lifecycle hooks plus requesting and displaying a user.
 */
package com.telnotix.hamster.userinfo;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.USER;

public interface UserInfoPresenterContract extends ActivityLifecycle {

	void showUserInfo(USER user);
	void requestUserInfo(String userId);
	
}
