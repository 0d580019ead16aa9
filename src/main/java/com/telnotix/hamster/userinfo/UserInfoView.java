package com.telnotix.hamster.userinfo;

import app.base.TabUpdater;

import com.telnotix.hamster.model.USER;

/**
 * Callback for showing a loaded user; error messages come through TabUpdater.
 */
public interface UserInfoView extends TabUpdater {

	void showUserInfo(USER user);
	
}
