/*
 * Mutable record for one table row. A new instance has id 0, createTime set to construction time,
 * LactationNumber 30, action WeiNai and empty names. DBHelper.Save treats id 0 as not yet stored.
 */
package ixvaria.personal.model;

import java.util.Date;

public class Lactation {
	int LactationId = 0;

	public void setCreateTime(Date ctime) {
		createTime = ctime;
	}

	/**
	 * Set when the object is built. It is stored to the second, so milliseconds are lost on save.
	 */
	Date createTime = new Date(System.currentTimeMillis());

	public Date getCreateTime() {
		return createTime;
	}

	int LactationNumber = 30;

	public void setLactationNumber(int n) {
		LactationNumber = n;
	}

	public int getLactationNumber() {
		return LactationNumber;
	}

	public void setLactationId(int id) {
		LactationId = id;
	}

	public int getLactationId() {
		return LactationId;
	}

	private ActionNumEnum actionNum = ActionNumEnum.WeiNai;

	public ActionNumEnum getActionNum() {
		return actionNum;
	}

	public void setActionNum(ActionNumEnum actionNum) {
		this.actionNum = actionNum;
	}

	private String actionName = "";

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	private String unitName = "";

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

}
