/*
 * Turns a flat list of MyNodeBean into linked Node objects, flattens them depth-first with the top
 * levels expanded, and filters the flat list down to the rows a tree list shows. Adapters call
 * getSortedNodes once per data set, then filterVisibleNode after every change to an expand flag.
 */
package com.minovik.ivs.adpater;

import com.minovik.ivs.R;
import com.minovik.ivs.bean.Node;
import com.minovik.lib.base.bean.MyNodeBean;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /**
     * 过滤出可见的node
     **/
    public static List<Node> filterVisibleNode(List<Node> nodes) {

        List<Node> visibleNodes = new ArrayList<Node>();

        // Input order is kept, so a depth-first list stays depth-first; icons are refreshed here
        // because expand flags may have changed since the nodes were converted.
        for (Node n : nodes) {
            if (n.isRoot() || n.isParentExpand()) {
                TreeHelper.setNodeIcon(n);
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }


    public static List<Node> getSortedNodes(List<MyNodeBean> datas, int defaultExpandLevel) {

        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convertData2Nodes(datas);
        List<Node> rootNodes = getRootNodes(nodes);
        for (Node node : rootNodes) {
            // Roots count as level 1: defaultExpandLevel 1 expands only roots, 2 expands roots and
            // their children, and 0 expands none.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLeval, int currentLevel) {

        // Each node is added before its children, which gives pre-order: root A with child B,
        // whose child is D, and a second child C yields A, B, D, C.
        result.add(node);
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }

        if (!node.isParent()) return;


        for (int i = 0; i < node.getChildrenNodes().size(); i++) {
            addNode(result, (Node) node.getChildrenNodes().get(i), defaultExpandLeval, currentLevel + 1);
        }
    }


    /**
     * 遍历返回根节点
     **/
    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }


    /**
     * 获取所有的节点
     **/
    public static List<Node> convertData2Nodes(List<MyNodeBean> nodeList) {

        List<Node> nodes = new ArrayList<Node>();
        Node node = null;

        for (MyNodeBean nodeBean : nodeList) {

            node = new Node(nodeBean.getId(), nodeBean.getPid(), nodeBean.getName());

            node.setParent(nodeBean.isParent());
            node.setChildOnlineImg(nodeBean.getChildOnlineImg());
            node.setChildOnlineTxt(nodeBean.getChildOnlineTxt());
            node.setChildSignal(nodeBean.getChildSignal());
            node.setCarInfo(nodeBean.getCarInfo());
            node.setOnlineTrue(nodeBean.isOnlineTrue());
            nodes.add(node);
        }

        // Every pair is checked once in both directions, so a child is linked wherever it sits
        // relative to its parent, at a cost quadratic in the node count. A link is made only when
        // the would-be parent's bean is flagged as a parent.
        for (int i = 0; i < nodes.size(); i++) {

            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);

                if (n.getId().equals(m.getpId())) {
                    if (n.isParent()) {
                        n.getChildrenNodes().add(m);
                        m.setParent(n);
                    }
                } else if (n.getpId().equals(m.getId())) {
                    if (m.isParent()) {
                        n.setParent(m);
                        m.getChildrenNodes().add(n);
                    }
                }
            }

        }

        // Icons are set before getSortedNodes applies default expansion, so they show the
        // collapsed state until setNodeIcon runs again.
        for (Node bean : nodes) {
            setNodeIcon(bean);
        }

        return nodes;
    }


    public static void setNodeIcon(Node n) {
        // Only an expanded parent gets sub; a collapsed parent and a leaf both get add.
        if (n.isParent() && n.isExpand()) {
            n.setIcon(R.drawable.sub);
        } else if (n.isParent() && !n.isExpand()) {
            n.setIcon(R.drawable.add);
        } else {
            n.setIcon(R.drawable.add);
        }
    }


}
