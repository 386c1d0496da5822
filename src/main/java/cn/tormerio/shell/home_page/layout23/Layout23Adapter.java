/*
 * Backs a list in which each row shows up to four menu cells, one for each entry in the row's
 * getmArrayList. Each cell gets a shared background, an icon taken from the fragment's flat
 * iconList, an optional title, and a CellClickListener that carries the row position and column
 * 0–3. The background bitmap is loaded once in the constructor, and every bind sets each cell's
 * visibility and clickability again, because row views are recycled.
 */
package cn.tormerio.shell.home_page.layout23;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class Layout23Adapter extends AppsBaseAdapter<Layout23Row>
{

    final Home_PageLayout23Fragment fragment;
    /**
     * Loaded once from the skin folder and reused for every cell. When it is null, cells keep
     * whatever background the layout gives them.
     */
    Bitmap background;

    public Layout23Adapter(Home_PageLayout23Fragment fragment, List<Layout23Row> mObjects, Context context)
    {
        super(mObjects, context);
        this.fragment = fragment;
        background = LocalImageLoader.getInstance().getBitmap(fragment.getActivity(), AppsDataInfo.getInstance(fragment.getActivity()).getSkinPath() + "/images/menubg.png");
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        // View-holder pattern: the twelve child views are looked up only when a row view is first
        // inflated. After that they are read back from the view's tag.
        Layout23ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new Layout23ViewHolder(fragment);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout23_cell, null);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.homepage23_img1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.homepage23_img2);
            holder.icon3 = (ImageView) convertView.findViewById(R.id.homepage23_img3);
            holder.icon4 = (ImageView) convertView.findViewById(R.id.homepage23_img4);
            holder.cell1 = (RelativeLayout) convertView.findViewById(R.id.homepage23_nar_ralative1);
            holder.cell2 = (RelativeLayout) convertView.findViewById(R.id.homepage23_nar_ralative2);
            holder.cell3 = (RelativeLayout) convertView.findViewById(R.id.homepage23_nar_ralative3);
            holder.cell4 = (RelativeLayout) convertView.findViewById(R.id.homepage23_nar_ralative4);
            holder.title1 = (TextView) convertView.findViewById(R.id.homepage23_content1);
            holder.title2 = (TextView) convertView.findViewById(R.id.homepage23_content2);
            holder.title3 = (TextView) convertView.findViewById(R.id.homepage23_content3);
            holder.title4 = (TextView) convertView.findViewById(R.id.homepage23_content4);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Layout23ViewHolder) convertView.getTag();
        }
        // With an empty item list nothing is bound, and the inflated row is returned as it is.
        if (items.size() > 0)
        {
            // Listeners are replaced on every bind, because a recycled row view may now stand for
            // a different position. The last argument is the column within the row.
            holder.cell1.setOnClickListener(new CellClickListener(this, position, 0));
            holder.cell2.setOnClickListener(new CellClickListener(this, position, 1));
            holder.cell3.setOnClickListener(new CellClickListener(this, position, 2));
            holder.cell4.setOnClickListener(new CellClickListener(this, position, 3));
            // Cell 1 is shown only when the row has at least one entry and that entry is non-null.
            // Otherwise it is hidden and made unclickable.
            if (items.get(position).getmArrayList().size() > 0 && items.get(position).getmArrayList().get(0) != null)
            {
                holder.cell1.setClickable(true);
                if (background != null)
                {
                    holder.cell1.setBackgroundDrawable(new BitmapDrawable(background));
                }
                // iconList is read as a flat list with four slots per row. For example, row 2,
                // column 0 reads index 2*4+0 = 8, and column 2 of the same row reads 10.
                Bitmap iconBitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + fragment.iconList.get((position * 4) + 0));
                holder.cell1.setVisibility(View.VISIBLE);
                holder.icon1.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
                // An empty title hides the label with INVISIBLE rather than GONE, so the icon
                // keeps the same position as in cells that have titles.
                if (!TextUtils.isEmpty(items.get(position).getmArrayList().get(0).getTitle()))
                {
                    holder.title1.setVisibility(View.VISIBLE);
                    holder.title1.setText(items.get(position).getmArrayList().get(0).getTitle());
                }
                else
                {
                    holder.title1.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // INVISIBLE keeps the cell's space, so a short last row, for example one with two
                // entries, stays aligned with the full rows above it.
                holder.cell1.setVisibility(View.INVISIBLE);
                holder.cell1.setClickable(false);
            }
            if ((items.get(position).getmArrayList().size() >= 2) && (items.get(position).getmArrayList().get(1) != null))
            {
                if (background != null)
                {
                    holder.cell2.setBackgroundDrawable(new BitmapDrawable(background));
                }
                // Cell 2 is made clickable here and turned off again below when its title is
                // empty. When the entry is missing, only its visibility is changed.
                holder.cell2.setClickable(true);
                Bitmap iconBitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + fragment.iconList.get((position * 4) + 1));
                holder.cell2.setVisibility(View.VISIBLE);
                holder.icon2.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
                if (!TextUtils.isEmpty(items.get(position).getmArrayList().get(1).getTitle()))
                {
                    holder.title2.setVisibility(View.VISIBLE);
                    holder.title2.setText(items.get(position).getmArrayList().get(1).getTitle());
                }
                else
                {
                    holder.cell2.setClickable(false);
                    holder.title2.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.cell2.setVisibility(View.INVISIBLE);
            }
            // Cell 3 follows the same rules as cell 2: it is clickable only with a non-empty
            // title, and a missing entry only hides it.
            if ((items.get(position).getmArrayList().size() >= 3) && (items.get(position).getmArrayList().get(2) != null))
            {
                holder.cell3.setClickable(true);
                if (background != null)
                {
                    holder.cell3.setBackgroundDrawable(new BitmapDrawable(background));
                }
                Bitmap iconBitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + fragment.iconList.get((position * 4) + 2));
                holder.cell3.setVisibility(View.VISIBLE);
                holder.icon3.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
                if (!TextUtils.isEmpty(items.get(position).getmArrayList().get(2).getTitle()))
                {
                    holder.title3.setVisibility(View.VISIBLE);
                    holder.title3.setText(items.get(position).getmArrayList().get(2).getTitle());
                }
                else
                {
                    holder.cell3.setClickable(false);
                    holder.title3.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.cell3.setVisibility(View.INVISIBLE);
            }
            // Cell 4 stays clickable with an empty title and is made unclickable only when its
            // entry is missing.
            if ((items.get(position).getmArrayList().size() >= 4) && (items.get(position).getmArrayList().get(3) != null))
            {
                if (background != null)
                {
                    holder.cell4.setBackgroundDrawable(new BitmapDrawable(background));
                }
                holder.cell4.setClickable(true);
                Bitmap iconBitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + fragment.iconList.get((position * 4) + 3));
                holder.cell4.setVisibility(View.VISIBLE);
                holder.icon4.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
                if (!TextUtils.isEmpty(items.get(position).getmArrayList().get(3).getTitle()))
                {
                    holder.title4.setVisibility(View.VISIBLE);
                    holder.title4.setText(items.get(position).getmArrayList().get(3).getTitle());
                }
                else
                {
                    holder.title4.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.cell4.setClickable(false);
                holder.cell4.setVisibility(View.INVISIBLE);
            }
        }
        // The same convertView is returned whether it was inflated or recycled, with its holder
        // still stored as its tag.
        return convertView;
    }

}
