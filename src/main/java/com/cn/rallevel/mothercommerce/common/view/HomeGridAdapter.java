/*
 * Feeds a grid from a list of AREA_DATA. A cell layout is inflated only when the grid has none to
 * recycle, and every getView call binds the name, and the icon when enabled.
 */
package com.cn.rallevel.mothercommerce.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.rallevel.mothercommerce.R;
import com.cn.rallevel.mothercommerce.common.util.GetImg;
import com.cn.rallevel.mothercommerce.model.AREA_DATA;

import java.util.ArrayList;

/**
 * Cells of the home grid: the category's name, and its icon when loadIcon is true. It shows the
 * list it is given, so the caller refills that list in place.
 */
public class HomeGridAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<AREA_DATA> mList;
	private final boolean mLoadIcon;

	public HomeGridAdapter(Context context, ArrayList<AREA_DATA> list, boolean loadIcon) {
		mContext = context;
		mList = list;
		mLoadIcon = loadIcon;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false applies the grid's layout parameters without attaching
			// the view, which the grid does itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_gridview_item, parent, false);
		}
		AREA_DATA item = mList.get(position);
		((TextView) convertView.findViewById(R.id.gridview_text)).setText(item.getCatName());
		if (mLoadIcon) {
			// Runs on every bind, not only on inflation, so a recycled cell gets the icon of its
			// new item.
			GetImg.loadImgView((ImageView) convertView.findViewById(R.id.gridview_img), item.getIcon(), item.getCatId());
		}
		return convertView;
	}
}
