/*
 * Binds the member's saved articles to list rows, each showing a title, a brief description and an
 * optional size-limited picture requested through AsyncImageLoader. Recycled row views are reused,
 * but their child views are looked up again on every call. The row's tag ends up holding the bound
 * InformationObject rather than the holder.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 我的收藏：文章 Adapter
 */
public final class InformationAdapter extends AppsBaseAdapter<InformationObject> {
    /**
     * The item bound by the most recent getView call; it is overwritten on every call.
     */
    private InformationObject current;
    private AsyncImageLoader imageLoader = new AsyncImageLoader();

    public InformationAdapter(List<InformationObject> mApps, Context mContext) {
        super(mApps, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup myparent) {
        final InformationViewHolder holder = new InformationViewHolder(this);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs__member_layout1_information_mycollect_adapter, null);
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            holder.description = (TextView) convertView.findViewById(R.id.textview_desc);
            holder.picture = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            // The views are found again here because a recycled row's tag already holds the
            // InformationObject set during its last binding, not a holder.
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            holder.description = (TextView) convertView.findViewById(R.id.textview_desc);
            holder.picture = (ImageView) convertView.findViewById(R.id.imageView1);
        }
        current = items.get(position);
        if (current != null) {
            holder.title.setText(current.getTitle());
            holder.description.setText(current.getBriefDescription());
            convertView.setTag(current);
            if (current.getPicture1() != null && !current.getPicture1().equals("")) {
                // The image view is tagged with its list position. The same position is passed to
                // the loader, along with a 160 by 120 dp size converted to pixels and a callback.
                holder.picture.setTag(new Integer(position));
                imageLoader.synLimitedSizeImage(context, current.getPicture1(), DisplayUtils.dip2px(context, 160f),
                        DisplayUtils.dip2px(context, 120f), position, holder.picture, true, new InformationImageCallback(this));
            } else {
                // A row without a picture URL has its background cleared, since a recycled view
                // may still show another article's image.
                holder.picture.setBackgroundDrawable(null);
            }
        }
        return convertView;
    }
}
