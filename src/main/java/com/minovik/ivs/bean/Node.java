/*
 * Models one entry of an expandable tree: identity (id, pId, name), an expand flag, parent and
 * child links, display values, and an optional CarInfo. Constructors fill only the fields passed
 * in; callers wire the parent link and the children list afterwards, and pId plays no part in any
 * logic here. getLevel, isRoot and isParentExpand derive their answers from the parent chain on
 * every call, while setExpand pushes a collapse down through childrenNodes. Both link directions
 * must be set for expand state and depth to agree.
 */
package com.minovik.ivs.bean;

import com.minovik.lib.base.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node. Each node links up through parent and down through childrenNodes, and the tree logic
 * below reads only the parent link. toString names the parent by id, so a node and its children
 * do not print each other without end.
 */
public class Node {
    private String id;
    private String pId;
    /**
     * New nodes start collapsed.
     */
    private boolean isExpand = false;
    private String name;
    private int level;//层级
    private int icon;//图标
    //保存子节点的list
    private List<Node> childrenNodes = new ArrayList<>();
    private Node parent;  //保存父节点parent


    private int childOnlineImg;

    private String childText;

    private String childOnlineTxt;

    private int childSignal;

    /**
     * Defaults to true, so a node built with the three-argument constructor or the no-argument one
     * counts as a parent until setParent(boolean) says otherwise.
     */
    private boolean isParent=true;

    /**
     * Stays null unless setCarInfo is called; neither constructor takes a CarInfo.
     */
    private CarInfo carInfo=null;

    private boolean onlineTrue;


    public Node() {
    }

    /**
     * Sets no parent or children; a node built here reports isRoot() true and level 0 until
     * setParent(Node) is called.
     */
    public Node(String id, String pId, String name, boolean isParent, int childOnlineImg, String childOnlineTxt, int childSignal) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isParent = isParent;
        this.childOnlineImg = childOnlineImg;
        this.childOnlineTxt = childOnlineTxt;
        this.childSignal = childSignal;
    }

    /**
     * Leaves the display fields at their defaults: zero for the int values and null for the text.
     */
    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    @Override
    public String toString() {
        // childrenNodes is printed through each child's own toString, so printing one node prints
        // its whole subtree.
        return "Node{" +
                "id='" + id + '\'' +
                ", pId='" + pId + '\'' +
                ", isExpand=" + isExpand +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", icon=" + icon +
                ", childrenNodes=" + childrenNodes +
                ", parent=" + (parent == null ? null : parent.getId()) +
                ", childOnlineImg=" + childOnlineImg +
                ", childText='" + childText + '\'' +
                ", childOnlineTxt='" + childOnlineTxt + '\'' +
                ", childSignal=" + childSignal +
                ", isParent=" + isParent +
                ", carInfo=" + carInfo +
                ", onlineTrue=" + onlineTrue +
                '}';
    }

    /**
     * Expanding changes only this node, and the children keep their own flags. Collapsing recurses
     * through every descendant: collapsing a root with child A and grandchild B sets all three to
     * false.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        //如果不是展开
        if (!expand) {
            for (Node node : childrenNodes) {
                //将所有子节点隐藏
                node.setExpand(expand);
            }
        }
    }

    //根节点level为0，其余结点level为父节点level+1
    public int getLevel() {
        //无父节点 为根节点
        if (parent == null) {
            // A node with no parent link is a root at depth 0.
            return 0;
        } else if ("".equals(parent.getId())) {
           // When the parent's id is the empty string, this node takes the parent's stored level
           // field directly, with no +1 and no walk further up.
           return parent.level;
        } else {
            // Otherwise depth is the parent's computed level plus one: a root gives 0, its child
            // 1, a grandchild 2. The stored level field is not read on this path.
            return parent != null ? parent.getLevel() + 1 : 0;
        }
    }


    //判断是否父节点展开
    public boolean isParentExpand() {
        //如果父节点为空,即本身为根节点
        if (parent == null)
            return false;
        //该节点父节点是否展开
        return parent.isExpand();
    }

    //是否是根节点
    public boolean isRoot() {
        // Depends only on the parent link, not on pId, so a node with a pId but no parent link
        // still counts as a root.
        return parent == null;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public int getChildOnlineImg() {
        return childOnlineImg;
    }

    public String getChildOnlineTxt() {
        return childOnlineTxt;
    }

    public int getChildSignal() {
        return childSignal;
    }

    public String getChildText() {
        return childText;
    }

    /**
     * Returns the live list, not a copy; adding to or removing from it changes this node's
     * children directly.
     */
    public List<Node> getChildrenNodes() {
        return childrenNodes;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public Node getParent() {

        return parent;
    }

    public String getpId() {
        return pId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isOnlineTrue() {
        return onlineTrue;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setChildOnlineImg(int childOnlineImg) {
        this.childOnlineImg = childOnlineImg;
    }

    public void setChildOnlineTxt(String childOnlineTxt) {
        this.childOnlineTxt = childOnlineTxt;
    }

    public void setChildSignal(int childSignal) {
        this.childSignal = childSignal;
    }

    public void setChildText(String childText) {
        this.childText = childText;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are seen by
     * both; a null list would make setExpand(false) throw NullPointerException.
     */
    public void setChildrenNodes(List<Node> childrenNodes) {
        this.childrenNodes = childrenNodes;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineTrue(boolean onlineTrue) {
        this.onlineTrue = onlineTrue;
    }

    /**
     * Sets only the upward link; it does not add this node to the parent's childrenNodes, so a
     * collapse of the parent will not reach it unless the caller also adds it there.
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * This overload takes a boolean and changes the isParent flag, not the parent link; Java picks
     * the overload from the argument type.
     */
    public void setParent(boolean parent) {
        isParent = parent;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
