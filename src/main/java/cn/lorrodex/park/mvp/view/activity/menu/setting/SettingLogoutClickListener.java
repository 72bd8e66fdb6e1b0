/*
 * Logout click handler that first shows a confirmation dialog through DialogUtil.createOkDialog
 * and performs the logout only inside the callback passed to that dialog.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.view.View;

import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.DialogUtil;

class SettingLogoutClickListener extends ThrottledClickListener {

	final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		DialogUtil.createOkDialog(
				activity,
				activity.getString(2131558578),
				activity.getString(2131558770),
				() -> {
					// A true result sends the user to HomeActivity and closes settings. A false
					// result keeps the page open and shows the failure toast.
					if (User.Info.logout(activity)) {
						activity.returnToHome();
					} else {
						activity.showLogoutFailed();
					}
				}
		);
	}
}
