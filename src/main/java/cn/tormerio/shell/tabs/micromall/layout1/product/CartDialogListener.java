/*
 * Closes the cart dialog on every button and, for the right button, opens the shopping cart from
 * the product detail screen. The cart is reached either by returning to one already on the
 * navigation stack or by pushing a new one.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.tabs.micromall.layout1.view.CartDialog;

final class CartDialogListener  implements ConfirmDialogListener{
		final ProductDetailFragment fragment;
		private final CartDialog dialog;

		CartDialogListener(ProductDetailFragment fragment, CartDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public final void DialogOneButton() {
			dialog.cancel();
		}

		@Override
		public final void DialogRigtBTOnClick() {
			dialog.cancel();
			// A negative position means no cart fragment is on the stack, so a new one is pushed
			// with the product fragment's tab id, system tab name and layout; otherwise the stack
			// returns to the existing cart rather than adding a duplicate.
			int pos = fragment.navigationFragment.fragmentIsExist(MicroMallLayout1CarFragment.class);
			if (pos < 0) {
				 AppsFragmentInfo info = new AppsFragmentInfo();
				 info.setCustomizeTabId(fragment.fragmentInfo.getCustomizeTabId());
				 info.setSysTabName(fragment.fragmentInfo.getSysTabName());
				 info.setLayout(fragment.fragmentInfo.getLayout());
				 MicroMallLayout1CarFragment  homeFragment=new MicroMallLayout1CarFragment(fragment.navigationFragment,0);
				 fragment.navigationFragment.pushNext(homeFragment,true);
				 homeFragment.fragmentInfo=info; 
			} else {
				fragment.navigationFragment.pop(pos);
			}
		}

		@Override
		public final void callBack() {
			dialog.cancel();
		}

		@Override
		public final void DialogLeftBTOnClick() {
			dialog.cancel();
		}
	}
