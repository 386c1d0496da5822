/*
 * Adapter that binds each "more" tab entry to a row showing its title, a left icon and a fixed
 * right arrow, and gives the row a click handler built from this adapter and the row position.
 * Icons come from AppsDataInfo's icon lists by the same index as the item, so the two lists must
 * be in the same order. The owning fragment registers itself as listener through the setter.
 */
package cn.tormerio.shell.more.layout2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class MoreLayout2Adapter extends AppsBaseAdapter<AppsFragmentInfo> {

    /**
     * Set by the owning fragment through setMoreLayout2FragmentViewAdapterListener.
     */
    MoreLayout2ClickListener listener;
    private View currentItemView;
    private boolean enabled = true;

    public MoreLayout2Adapter(List<AppsFragmentInfo> itemsList, Context ctx) {
        super(itemsList, ctx);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each bind to avoid showing an
        // earlier row's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_more_layout2, null);
        }
        this.currentItemView = convertView;
        final AppsFragmentInfo a = items.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_layout2);
        tv.setText(a.getTitle());
        ImageView more_img_left = (ImageView) convertView.findViewById(R.id.more_img_left_layout2);

        // The position bound keeps rows past the end of the icon list from indexing out of range:
        // with 5 items and 3 icon lists, rows 3 and 4 get no icon.
        if (position < AppsDataInfo.getInstance(context).getAllMoreIconsList().size() && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size() > 0 && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position) != null) {

            // Only the first icon name listed for the position is used.
            String iconName = AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).get(0);
            // Icons are read from assets under a fixed folder, e.g. name "x.png" loads
            // "assets/projectinfo/www/images/icon/x.png".
            Bitmap bmpAllAdapter = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + iconName);

            more_img_left.setBackgroundDrawable(new BitmapDrawable(bmpAllAdapter));
        } else {
            // Clears any icon left on a recycled row.
            more_img_left.setBackgroundDrawable(null);
        }

        // A new handler is attached on every bind so a recycled view carries its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new ItemViewClickListener(this, position));
        ImageView more_img_right = (ImageView) convertView.findViewById(R.id.more_img_right_layout2);
        Bitmap next = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/css/more_base_arrow_img.png");
        more_img_right.setBackgroundDrawable(new BitmapDrawable(next));
        return convertView;
    }

    public final void setMoreLayout2FragmentViewAdapterListener(MoreLayout2ClickListener listener) {
        this.listener = listener;
    }

}
