/*
 * Opens the detail screen for one company row, storing the list entry at the fixed position under
 * "carMemberPageinfoVO", the key CompanyDetailFragment reads.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;

final class ShowDetailClickListener implements View.OnClickListener {
	final CompanyListAdapter owner;
	private final int position;

	ShowDetailClickListener(final CompanyListAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		// The adapter's context must be an AppsFragmentActivity, or this cast throws.
		AppsFragment fragment=((AppsFragmentActivity) owner.context).GetCurrentFragment();
		Bundle args=new Bundle();
		args.putSerializable("carMemberPageinfoVO", owner.list.get(position));
		CompanyDetailFragment detailFragment=new CompanyDetailFragment();
		detailFragment.setArguments(args);
		fragment.navigationFragment.pushNext(detailFragment, true);
	}

}
