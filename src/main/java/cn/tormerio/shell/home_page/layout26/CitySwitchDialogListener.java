/*
 * Handles the switch-city dialog. The right button stores the fragment's located city as the saved
 * city, redraws the city bar and reloads the advertisements. The left button only closes the
 * dialog.
 */
package cn.tormerio.shell.home_page.layout26;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 切换城市对话框：左“取消”保留已存的城市，右“确定”改存定位到的城市并重新加载广告。只问一次
 */
final class CitySwitchDialogListener implements ConfirmDialogListener {
	final CityLookupListener lookup;
	private final AppsDialogView dialog;

	CitySwitchDialogListener(CityLookupListener lookup, AppsDialogView dialog) {
		this.lookup = lookup;
		this.dialog = dialog;
		// Cleared as soon as the listener is built, before any button is pressed, so cancelling
		// the dialog still counts as having asked.
		lookup.homeFragment.askToSwitchCity = false;
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
		Home_PageLayout26Fragment fragment = lookup.homeFragment;
		// Both name and id are written before refreshCityView runs, because that method reads the
		// saved city back from cache.data.
		ConfigUtils.saveConfig(fragment.activity, "cache.data", "LocatCity", fragment.cityName, 5, true);
		ConfigUtils.saveConfig(fragment.activity, "cache.data", "LocatCityId", fragment.cityId, 5, true);
		fragment.refreshCityView();
		// The advertisements are fetched only after the new city is stored.
		fragment.getAdvertise();
	}

	@Override
	public void DialogOneButton() {
	}
}
