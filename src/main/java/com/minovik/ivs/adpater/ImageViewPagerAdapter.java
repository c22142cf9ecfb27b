/*
 * Pages through views that were built beforehand, one per FindImage. The page count comes from the
 * image list, while the pages themselves come from the view list.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.minovik.lib.base.bean.FindImage;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<FindImage> mLists;
	private List<View> viewLists;

	public ImageViewPagerAdapter(List<FindImage> lists, Context context, List<View> viewLists) {
		this.mLists = lists;
		this.context = context;
		this.viewLists = viewLists;
	}

	@Override
	public int getCount() {
		// viewLists must hold at least as many views as mLists has entries, because
		// instantiateItem indexes it with every position below this count.
		return mLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressWarnings("deprecation")
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewLists.get(position));
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return viewLists.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewLists.get(position));
	}
}
