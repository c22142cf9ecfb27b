/*
 * Keeps the caller's list as the adapter's data. The add and remove helpers change that list and
 * call notifyDataSetChanged so attached views refresh. Subclasses build each row in getXView;
 * getView only forwards to it.
 */
package com.minovik.ivs.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {
	protected List<T> mLists;
	protected LayoutInflater inflater;
	protected Context context;
	public MBaseAdapter(List<T> list,Context context) {
		// The reference is stored, not copied, so the caller and the adapter share one list.
		this.mLists=list;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}

	public int getCount() {
		// Needs a non-null list, although the helpers below check for null.
		return mLists.size();
	}

	public Object getItem(int position) {
		return mLists.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getXView(position, convertView, parent);
	}

	public abstract View getXView(int position, View convertView, ViewGroup parent);

	public List<T> getLists() {
		return mLists;
	}

	public void addFirst(T t){
		if(mLists!=null){
			mLists.add(0,t);
			notifyDataSetChanged();
		}
	}
	/**
	 * Keeps the given order at the front: inserting [a, b] into [x] gives [a, b, x].
	 */
	public void addFirst(List<T> list){
		if(mLists!=null){
			mLists.addAll(0,list);
			notifyDataSetChanged();
		}
	}


	public void addLast(T t){
		if(mLists!=null){
			mLists.add(t);
			notifyDataSetChanged();
		}
	}

	public void addLast(List<T> list){
		if(mLists!=null){
			mLists.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void removeForIndex(int index){
		// An index outside 0..size-1 is ignored with no refresh.
		if(mLists!=null&&index>=0&&index<mLists.size()){
			mLists.remove(index);
			notifyDataSetChanged();
		}

	}

	public void removeForData(T t){
		if(mLists!=null){
			// Removes only the first element equal to t by equals, and refreshes only if one was
			// found.
			boolean isDo=mLists.remove(t);
			if(isDo)notifyDataSetChanged();
		}
	}
}
