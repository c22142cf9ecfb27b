/*
 * Feeds a ViewPager a fixed list of BaseFragment pages with matching titles; a null fragment list
 * counts as zero pages.
 */
package com.minovik.ivs.adpater;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minovik.ivs.base.BaseFragment;

import java.util.List;

public class ViewpageAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragments;
	private List<String> titles;

	public ViewpageAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		// A null or empty list yields no fragment; otherwise position must be a valid index into
		// the list.
		if (null == fragments || fragments.size() == 0) {
			return null;
		} else {
			return fragments.get(position);
		}
	}

	@Override
	public int getCount() {
		return null == fragments ? 0 : fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are intentionally kept instead of being destroyed
	}

	@Override
	public int getItemPosition(Object object) {
		// 这样在调用notifyDataSetChanged()时，所有的Item的position都要变为-2,系统会重新加载
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs an entry for every fragment position, or this throws.
		return titles.get(position);
	}
}
