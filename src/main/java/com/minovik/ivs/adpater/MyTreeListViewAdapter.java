/*
 * Concrete tree adapter over MyNodeBean data. updateData swaps in new data, rebuilds the nodes
 * with default expansion, copies earlier expand states onto them from savemNodes and then
 * recomputes the visible rows. getConvertView renders a parent as an arrow icon and a label, and a
 * leaf as an online image, a name, an online text and a signal image.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minovik.ivs.R;
import com.minovik.ivs.bean.Node;
import com.minovik.lib.base.bean.MyNodeBean;

import java.util.ArrayList;
import java.util.List;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<MyNodeBean> {
    public MyTreeListViewAdapter(ListView mTree, Context context, List<MyNodeBean> datas,
                                 int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {

        super(mTree, context, datas, defaultExpandLevel);
    }

    /**
     * Replaces the tree's data while keeping the user's expand choices: the new beans become fresh
     * Node objects expanded only to defaultExpandLevel, so earlier flags must be copied back
     * before the visible list is rebuilt.
     */
    public void updateData(List<MyNodeBean> datalists) {

        // Until the first expand or collapse, mNodes and savemNodes are the same list object, so
        // clearing mNodes here also empties the saved states and the loop below finds nothing to
        // restore.
        mAllMyNodes.clear();
        mAllNodes.clear();
        mNodes.clear();
        List<MyNodeBean> list = new ArrayList<MyNodeBean>();
        list.addAll(datalists);
        mAllMyNodes.addAll(datalists);

        // getSortedNodes returns new Node objects in depth-first order, which replace the list
        // cleared above.
        mAllNodes = TreeHelper.getSortedNodes(list, defaultExpandLevel);

        // Saved nodes are matched against all nodes, so a state below the first level finds its
        // node. Costs saved × all comparisons.
        for (int i = 0; i < savemNodes.size(); i++) {
            for (int j = 0; j < mAllNodes.size(); j++) {
                if (savemNodes.get(i).getId().equals(mAllNodes.get(j).getId())
                        && savemNodes.get(i).getpId().equals(mAllNodes.get(j).getpId())) {
                    // Only saved entries that report isRoot or isParentExpand carry their expand
                    // flag across; a leaf match keeps its flag and gets the add icon.
                    if ((savemNodes.get(i).isRoot() || savemNodes.get(i).isParentExpand())) {
                        Node savdNode = mAllNodes.get(j);
                        savdNode.setExpand(savemNodes.get(i).isExpand());
                        if (savdNode.isParent() && savdNode.isExpand()) {
                            savdNode.setIcon(R.drawable.sub);
                        } else if (savdNode.isParent() && !savdNode.isExpand()) {
                            savdNode.setIcon(R.drawable.add);
                        } else {
                            savdNode.setIcon(R.drawable.add);
                        }
                    }
                }
            }
        }

        // filterVisibleNode runs setNodeIcon on every visible node, so their icons end up matching
        // the restored flags.
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        ImageView icon;// 箭头
        TextView label;// 设备名称
        ImageView childOnlineImg;// 在线状态
        TextView childText;// 节点名称
        TextView childOnlineTxt;// 启用，停用
        ImageView childSignal;// 根据不同info设置图标
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.listview_item_tree, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.icon = convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = convertView.findViewById(R.id.id_treenode_name);

            viewHolder.childOnlineImg = convertView.findViewById(R.id.im1);
            viewHolder.childText = convertView.findViewById(R.id.tx1);
            viewHolder.childOnlineTxt = convertView.findViewById(R.id.tx2);
            viewHolder.childSignal = convertView.findViewById(R.id.im2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The arrow icon is set on every row, leaf or parent, before the branch below decides
        // whether it is shown.
        viewHolder.icon.setImageResource(node.getIcon());

        // Each branch sets the visibility of all six views because a recycled row may last have
        // shown the other kind of node.
        if (node.isParent()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.VISIBLE);

            viewHolder.label.setText(node.getName());

            viewHolder.childOnlineImg.setVisibility(View.GONE);
            viewHolder.childText.setVisibility(View.GONE);
            viewHolder.childOnlineTxt.setVisibility(View.GONE);
            viewHolder.childSignal.setVisibility(View.GONE);

        } else {
            viewHolder.childOnlineImg.setVisibility(View.VISIBLE);
            viewHolder.childText.setVisibility(View.VISIBLE);
            viewHolder.childOnlineTxt.setVisibility(View.VISIBLE);
            viewHolder.childSignal.setVisibility(View.VISIBLE);

            viewHolder.label.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.GONE);

            viewHolder.childOnlineImg.setImageResource(node.getChildOnlineImg());
            viewHolder.childText.setText(node.getName());
            viewHolder.childOnlineTxt.setText(node.getChildOnlineTxt());
            viewHolder.childSignal.setImageResource(node.getChildSignal());

        }

        return convertView;
    }

}
