/*
 * Node of a tree built in the client, not parsed by Gson, as no field carries @Expose. Nodes link
 * upward through pId and the parentNode reference, a leaf can hold its CarInfo and termSn, and
 * group nodes keep online and total car counts. name may be changed for display while sourceName
 * keeps the name given to the constructor. One constructor fills the terminal display fields, the
 * other sets only identity and haschildren.
 */
package com.minovik.lib.base.bean;

/*
 * 精简之后的Node 内容
 */
public class MyNodeBean {
	private String id;//唯一ID
	private String pId;//父ID
	private String name;//显示的名字
	private int childOnlineImg;//模拟在线图标
	private String childText;//显示的文本
	private String childOnlineTxt;//模拟在线文本
	private int childSignal;//模拟信号
	
	/**
	 * Defaults to true, so nodes from the four-argument constructor count as parents unless
	 * setParent is called.
	 */
	private boolean isParent=true;
	
	/**
	 * Used for terminal entries: sets isParent from the argument and records the online icon,
	 * text, signal and termSn; childText, the counts and the links stay at their defaults.
	 */
	public MyNodeBean(String id, String pId, String name, boolean isParent,
			int childOnlineImg, String childOnlineTxt, int childSignal,
			String termSn) {
		super();
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.sourceName=name;
		this.isParent = isParent;
		this.childOnlineImg = childOnlineImg;
		this.childOnlineTxt = childOnlineTxt;
		this.childSignal = childSignal;
		this.termSn = termSn;
	}

    /**
     * Used for group entries: only identity, name and haschildren are set, leaving isParent true,
     * the counts at 0 and carInfo, parentNode and termSn null.
     */
    public MyNodeBean(String id, String pId, String name, boolean haschildren) {
        super();
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.sourceName=name;
        this.haschildren = haschildren;
    }
    /*在线的车辆*/
    private int onlineCars;
    private boolean onlineTrue;
    /*全部的车辆*/
        private int totalCars;

	/**
	 * Set together with name by both constructors; only setSourceName changes it later.
	 */
	private String sourceName;// 原名

    /**
     * Includes parentNode, whose own toString includes its parent, so the output repeats the whole
     * ancestor chain and parent links must not form a cycle; carInfo prints through the default
     * Object toString, as CarInfo defines none.
     */
    @Override
    public String toString() {
        return "MyNodeBean{" +
                "id='" + id + '\'' +
                ", pId='" + pId + '\'' +
                ", name='" + name + '\'' +
                ", childOnlineImg=" + childOnlineImg +
                ", childText='" + childText + '\'' +
                ", childOnlineTxt='" + childOnlineTxt + '\'' +
                ", childSignal=" + childSignal +
                ", isParent=" + isParent +
                ", carInfo=" + carInfo +
                ", onlineTrue=" + onlineTrue +
                ", totalCars=" + totalCars +
                ", onlineCars=" + onlineCars +
                ", sourceName='" + sourceName + '\'' +
                ", parentNode=" + parentNode +
                ", termSn='" + termSn + '\'' +
                '}';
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

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOnlineCars() {
		return onlineCars;
	}

	public MyNodeBean getParentNode() {
		return parentNode;
	}

	/**
	 * getPid and getpId read the same field, just as setPid and setpId both write it, so either
	 * pair may be used.
	 */
	public String getPid() {
		return pId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getTermSn() {
		return termSn;
	}

	public int getTotalCars() {
		return totalCars;
	}

	public String getpId() {
		return pId;
	}

	public boolean isHaschildren() {
        return haschildren;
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

	public void setHaschildren(boolean haschildren) {
        this.haschildren = haschildren;
    }

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnlineCars(int onlineCars) {
		this.onlineCars = onlineCars;
	}

	public void setOnlineTrue(boolean onlineTrue) {
		this.onlineTrue = onlineTrue;
	}

	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}

	public void setParentNode(MyNodeBean parentNode) {
		this.parentNode = parentNode;
	}

	public void setPid(String pId) {
		this.pId = pId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setTermSn(String termSn) {
		this.termSn = termSn;
	}

	public void setTotalCars(int totalCars) {
		this.totalCars = totalCars;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

    private CarInfo carInfo=null;
	private MyNodeBean parentNode=null;
	private boolean haschildren;//是否有子节点
	


	
	private String termSn;
}
