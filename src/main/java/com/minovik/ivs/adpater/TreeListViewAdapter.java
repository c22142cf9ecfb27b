/*
 * Abstract BaseAdapter that shows a tree as a flat list. The constructor builds every node with
 * TreeHelper.getSortedNodes, keeps the visible subset in mNodes and hooks the ListView's item
 * clicks to expandOrCollapse and then to an optional listener. Subclasses build each row in
 * getConvertView, and getView indents it by the node's level.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.minovik.ivs.bean.Node;
import com.minovik.lib.base.bean.MyNodeBean;

import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;

	protected List<Node> mAllNodes;// 所有节点

	protected List<MyNodeBean> mAllMyNodes;// 所有节点

	protected List<Node> mNodes;// 需要显示的节点

	protected int defaultExpandLevel;

	/**
	 * Snapshot of the visible nodes, refilled in place after each toggle, that
	 * MyTreeListViewAdapter.updateData matches against to restore expand states.
	 */
	protected List<Node> savemNodes;

	/**
	 * 单击事件处理接口
	 * 
	 **/
	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	private OnTreeNodeClickListener onTreeNodeClickListener;

	protected Context mContext;

	public TreeListViewAdapter(ListView mTree, Context context, List<MyNodeBean> datas, int defaultExpandLevel) {

		this.defaultExpandLevel = defaultExpandLevel;
		this.mContext = context;
		mAllMyNodes = datas;
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		// savemNodes starts as the same list object as mNodes; the first expandOrCollapse gives
		// mNodes a fresh list and copies it into savemNodes, so the two then differ.
		savemNodes = mNodes;
		mInflater = LayoutInflater.from(context);

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The toggle runs first, so the listener reads mNodes after it has been rebuilt;
				// an exception from the listener is printed instead of leaving the click handler.
				expandOrCollapse(position);

				if (onTreeNodeClickListener != null) {

					try {
						onTreeNodeClickListener.onClick(mNodes.get(position), position);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	public void expandOrCollapse(int position) {
		Node n = mNodes.get(position);

		if (n != null) {
			// Leaf rows ignore clicks; a parent flips its flag and the visible list is recomputed
			// from all nodes.
			if (n.isParent()) {
				n.setExpand(!n.isExpand());
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
				savemNodes.clear();
				savemNodes.addAll(mNodes);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// The indent is 30 px per level, so level 2 gives 60 px on the left, with 3 px on each
		// other side.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

}
