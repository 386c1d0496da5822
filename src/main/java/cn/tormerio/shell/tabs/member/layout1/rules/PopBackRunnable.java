/*
 * When run, pops the top screen off the navigation fragment reached through the task's owner and
 * its fragment.
 */
package cn.tormerio.shell.tabs.member.layout1.rules;

final class PopBackRunnable implements Runnable {
	final PopBackTask holder;

	PopBackRunnable(PopBackTask task) {
		this.holder = task;
	}
		  
	@Override
	public final void run() {
		holder.owner.fragment.navigationFragment.pop();
	}
}
