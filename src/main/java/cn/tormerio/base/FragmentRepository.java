/*
 * Process-wide registry of attached AppsFragment instances keyed by string tags. AppsFragment adds
 * itself in onAttach and removes itself by tag in onDetach. The single instance is created on the
 * first getInstance call. Tags come from a static counter starting at 2, so the first fragment
 * added gets "2" and the next "3"; tags are never reused.
 */
package cn.tormerio.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FragmentRepository {
	private List<AppsFragment> fragments;
	private static FragmentRepository instance;
	private static int nextTagId = 2;

	private FragmentRepository() {
		fragments = new ArrayList<AppsFragment>();
	}

	public final static FragmentRepository getInstance() {
		if (instance == null) {
			instance = new FragmentRepository();
		}
		return instance;
	}

	public final String add(AppsFragment fragment) {
		if (fragment != null) {
			synchronized (fragments) {
				try {
					// Every call advances the counter, so a fragment that attaches again receives
					// a new tag.
					String tagId = Integer.toString(nextTagId++);
					fragment.setUniqueTag(tagId);
					fragments.add(fragment);
					return fragment.getUniqueTag();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	public final AppsFragment find(String key) {
		AppsFragment ret = null;
		// A null or empty key, or an empty registry, returns null without taking the lock.
		if (key != null && key.length() > 0 && fragments.size() > 0) {
			synchronized (fragments) {
				Iterator<AppsFragment> iter = fragments.iterator();
				while (iter.hasNext()) {
					AppsFragment fragment = iter.next();
					try {
						String checkKey = fragment.getUniqueTag();
						if (key.equals(checkKey)) {
							ret = fragment;
							break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	public final void remove(String key) {
		if (key != null && key.length() > 0 && fragments.size() > 0) {
			synchronized (fragments) {
				Iterator<AppsFragment> iter = fragments.iterator();
				while (iter.hasNext()) {
					AppsFragment fragment = iter.next();
					try {
						String checkKey = fragment.getUniqueTag();
						if (key.equals(checkKey)) {
							// Breaking right after removing through the list keeps the iterator
							// from being advanced after the change, which would throw
							// ConcurrentModificationException.
							fragments.remove(fragment);
							break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public final void remove(AppsFragment fragment) {
		if (fragment != null && fragments.size() > 0) {
			synchronized (fragments) {
				try {
					fragments.remove(fragment);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
