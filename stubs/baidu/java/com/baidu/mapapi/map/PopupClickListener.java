// Stand-in for the Baidu map SDK v2: told when the shown popup is tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
