/*
 * Serializable bean for one category entry, with getters and setters only.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;

/**
 * A try-on category of the list page: its type id, title and cover picture.
 */
public class Div_Data_List implements Serializable {

	/**
	 * An int here, while ShareData and Share_Text carry the type id as a String.
	 */
	private int typeId;
	private String title;
	private String topImg;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopImg() {
		return topImg;
	}

	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}
}
