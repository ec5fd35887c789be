/*
 * User session contract covering login state, the current user, uid and token, logout, push login
 * and user-change listeners. ZUserManager implements it, and initUser runs at startup.
 */
package com.calrenor.palm.kitchen.core;

import com.calrenor.palm.kitchen.entity.user.ZUser;

public interface ZIUser {
	void initUser();
	boolean isLogin();
	boolean isLoginAndLogin(Object o, int requestCode);
	ZUser getUser();
	void setUser(ZUser user);
	String getUid();
	String getToken();
	void setToken(String token);
	void logout();
	void loginJpush();
	boolean idJpushLogin();
	void registerUserChangerListener(ZUserManager.OnUserChangerListener listener);
	void unregisterUserChangerListener(ZUserManager.OnUserChangerListener listener);
}
