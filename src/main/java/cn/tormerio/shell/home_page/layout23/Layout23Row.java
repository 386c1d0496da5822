/*
 * Holds the tabs of one grid row; Home_PageLayout23Fragment puts at most four in a row before it
 * starts the next.
 */
package cn.tormerio.shell.home_page.layout23;

import cn.tormerio.base.vo.AppsFragmentInfo;

import java.util.ArrayList;

/**
 * 九宫格的一行：最多四个选项卡
 */
public final class Layout23Row
{
    /**
     * The getter returns this list itself, so callers add to it directly.
     */
    private final ArrayList<AppsFragmentInfo> mArrayList = new ArrayList<AppsFragmentInfo>();

    public ArrayList<AppsFragmentInfo> getmArrayList()
    {
        return mArrayList;
    }
}
