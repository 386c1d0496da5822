/*
 * Receives completion of article picture loads requested by InformationAdapter; imageLoaded has an
 * empty body, so a finished load does nothing more here.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import cn.tormerio.base.utilities.ImageLoadedListener;

final class InformationImageCallback implements ImageLoadedListener {
    final InformationAdapter adapter;

    InformationImageCallback(InformationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(Object object, String imageUrl) {
    }
}
