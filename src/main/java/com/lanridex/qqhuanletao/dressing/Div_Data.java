/*
 * Holds a reply with an islast flag, a MenuList of Div_Data_List entries and a TopInfo block, all
 * exposed through getters and setters; the fields themselves are declared after the accessors.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;
import java.util.List;

public class Div_Data implements Serializable {

	private int islast;

	public int getIslast() {
		return islast;
	}

	public void setIslast(int islast) {
		this.islast = islast;
	}

	public List<Div_Data_List> getMenuList() {
		return MenuList;
	}

	public void setMenuList(List<Div_Data_List> menuList) {
		MenuList = menuList;
	}

	public Top_information getTopInfo() {
		return TopInfo;
	}

	public void setTopInfo(Top_information topInfo) {
		TopInfo = topInfo;
	}

	private List<Div_Data_List> MenuList;
	private Top_information TopInfo;

}
