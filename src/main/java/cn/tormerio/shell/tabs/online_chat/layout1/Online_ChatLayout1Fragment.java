/*
 * Chat screen variant that picks its cell and list layouts by resource name and, through
 * reflection, reshapes the navigation around it while it is shown. addNarbarView calls
 * setRemoveBarBotton, removeButtonBar and setMarginBootoom on the navigation fragment, then
 * inflates a toggle button into the activity's navigation view. When the activity has a parent, it
 * also sets up the parent's tab bar. A click on the toggle calls show_or_hide and flips hideShow,
 * which tracks which icon the button shows. onDestroyView undoes this: it calls showButtonBar,
 * removes the inflated view and calls the parent's showTabBar_Oto.
 */
package cn.tormerio.shell.tabs.online_chat.layout1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.utilities.ReflectUtils;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.online_chat.base.OnlineChatBaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Online_ChatLayout1Fragment<T extends VO> extends OnlineChatBaseFragment implements
		View.OnClickListener, Animation.AnimationListener {
	protected LinearLayout tabLayout;
	private Button btnView;

	/**
	 * Holds the navigation fragment captured in addNarbarView, so onDestroyView calls
	 * showButtonBar on the same object; it stays null if addNarbarView never ran.
	 */
	private AppsFragment mHomeAppsFragment;

	protected boolean hideTabBar = true;
	protected boolean animationFinished = true;
	private List<T> baseHomepage;
	/**
	 * Full-size layout params, built on the first addNarbarView call and reused on later calls.
	 */
	RelativeLayout.LayoutParams lp;
	private boolean hideShow = false; // false:为显示导航栏形式，true为不显示与TabBar同样大小，占满全屏形式
	/**
	 * The inflated toggle bar, kept so onDestroyView removes exactly this view from
	 * navigationBarLayout.
	 */
	private View mView;
	private RelativeLayout navigationBarLayout;

	@Override
	public void addNarbarView() {

		mHomeAppsFragment = navigationFragment;// 获得NavigationFragment对象

		// Each method is looked up by name and skipped when absent, so a navigation fragment
		// lacking one still gets the others; an exception stops the rest of the block and is only
		// printed.
		if (mHomeAppsFragment != null) {
			try {
				// 不显示左侧buttonBar
				Method method = ReflectUtils.getDeclaredMethod(
						mHomeAppsFragment, "setRemoveBarBotton", boolean.class);
				if (method != null) {
					method.invoke(mHomeAppsFragment, true);
				}
				method = ReflectUtils.getDeclaredMethod(mHomeAppsFragment,
						"removeButtonBar");

				// buttonBar移除
				if (method != null) {
					method.invoke(mHomeAppsFragment);
				}
				method = ReflectUtils.getDeclaredMethod(mHomeAppsFragment,
						"setMarginBootoom");
				if (method != null) {
					method.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		navigationBarLayout = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mView = inflater.inflate(
				R.layout.fragment_tabs_online_chat_layout1_main_view_nav, null);
		AppsFragmentActivity parent = (AppsFragmentActivity) getActivity()
				.getParent();
		// The bar is attached only when the activity sits inside a parent activity; otherwise it
		// is inflated and wired but never shown.
		if (parent != null)
			navigationBarLayout.addView(mView, lp);
		btnView = (Button) mView.findViewById(R.id.btnNarbar);
		btnView.setOnClickListener(this);

		// hideShow starts true with the expand icon, unless the navigation fragment is an
		// AppsDirectFragment inside a parent activity; then the parent's hideTabBar field is
		// forced to false before showOrHideTabBar(false) runs below.
		try {
			if (navigationFragment == null
					|| !(navigationFragment instanceof AppsDirectFragment)
					|| parent == null) {
				hideShow = true;
				btnView.setBackgroundResource(R.drawable.expand);
			} else {
				hideShow = false;
				btnView.setBackgroundResource(R.drawable.unexpand);
				Field[] fields = parent.getClass().getDeclaredFields();
				for (Field field : fields) {
					if (field.getName().equals("hideTabBar")) {
						try {// 下面这一行代码不可少，是要你在外面自己得到访问该字段的权限
							field.setAccessible(true);
							field.set(parent, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (parent != null) {
				Method m = ReflectUtils.getDeclaredMethod(parent, "showTab",
						String.class);
				if (m != null) {
					m.invoke(parent, "0");
				}
			}

			if (navigationFragment != null
					&& (navigationFragment instanceof AppsDirectFragment)
					&& parent != null) {
				Method method = ReflectUtils.getDeclaredMethod(parent,
						"showOrHideTabBar", boolean.class);
				if (method != null) {
					method.invoke(parent, false);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected int getIncomingMsgCellLayout() {

		// getIdentifier resolves the layout by name at runtime and returns 0 when no resource of
		// that name exists in the app package.
		return getActivity()
				.getResources()
				.getIdentifier("adapter_tabs_online_chat_layout1_cell_incoming",
						"layout", getActivity().getPackageName());
	}

	@Override
	protected int getLayout() {
		return getResources().getIdentifier(
				"fragment_tabs_online_chat_layout1_main_view", "layout",
				getActivity().getPackageName());
	}

	@Override
	protected int getListViewId() {
		return getResources().getIdentifier(
				"online_chat_list_view", "id",
				getActivity().getPackageName());
	}

	@Override
	protected int getOutgoingMsgCellLayout() {

		return getActivity()
				.getResources()
				.getIdentifier("adapter_tabs_online_chat_layout1_cell_outgoing",
						"layout", getActivity().getPackageName());
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Re-enables the toggle and sets animationFinished back, which show_or_hide clears.
		animationFinished = true;
		btnView.setEnabled(true);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNarbar:
			// Chooses the icon opposite to the current hideShow; hideShow itself flips only after
			// show_or_hide runs, and that needs a parent activity.
			if (hideShow) {
				btnView.setBackgroundResource(R.drawable.unexpand);
			} else {
				btnView.setBackgroundResource(R.drawable.expand);
			}
			if ((AppsFragmentActivity) getActivity().getParent() != null) {
				show_or_hide();
				hideShow = !hideShow;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {

		onCancelLoadingDialog();
		if (mHomeAppsFragment != null) {
			try {
				Method method = ReflectUtils.getDeclaredMethod(
						mHomeAppsFragment, "showButtonBar");
				// buttonBar添加
				if (method != null) {
					method.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (navigationBarLayout != null) {
			if (mView != null)
				navigationBarLayout.removeView(mView);
		}

		// Any exception here, including one caused by a missing parent, is caught and printed, so
		// super.onDestroyView at the end still runs.
		try {
			AppsFragmentActivity parent = (AppsFragmentActivity) getActivity()
					.getParent();
			Method method = ReflectUtils.getDeclaredMethod(parent,
					"showTabBar_Oto");

			if (parent != null && method != null) {
				method.invoke(parent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	/**
	 * 显示或隐藏顶部tab
	 */
	public void show_or_hide() {
		// Always passes false to showOrHideTabBar, since onClick keeps the toggle state in
		// hideShow; animationFinished is cleared even without a parent.
		AppsFragmentActivity parent = (AppsFragmentActivity) getActivity()
				.getParent();
		if (parent != null) {
			try {
				Method method = ReflectUtils.getDeclaredMethod(parent,
						"showOrHideTabBar", boolean.class);
				if (method != null) {
					method.invoke(parent, false);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		animationFinished = false;
	}

}
