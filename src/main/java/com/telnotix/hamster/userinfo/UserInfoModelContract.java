/*
 * Model contract: starts a user info request and exposes the last parsed user.
 */
package com.telnotix.hamster.userinfo;

import app.base.ItemListener;

import com.telnotix.hamster.model.USER;

public interface UserInfoModelContract extends ItemListener {

	void requestUserInfo(String userId);
	USER getUser();
}
