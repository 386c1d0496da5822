/*
 * Support fragment carrying the string tag that FragmentRepository assigns and the id of the
 * container view it is placed in.
 */
package cn.tormerio.base;

import android.support.v4.app.Fragment;

public class TaggedFragment extends Fragment {

	private String uniqueTag;

	public String getUniqueTag() {
		return uniqueTag;
	}

	public void setUniqueTag(String tag) {
		uniqueTag = tag;
	}

	protected int containerId;

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}
}
