/*
 * Holds five strings for a share: the type id, title, description, share URL and image URL. Each
 * field is null until set and is stored exactly as given. Because the class implements
 * Serializable and every field is a String, an instance can be written with Java serialization as
 * it is.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;

/**
 * What a share to WeChat Moments shows, and the category it unlocks.
 */
public class Share_Text implements Serializable {

	private String typeId;
	private String title;
	private String desc;
	private String share_url;
	private String img_url;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * ShareData has the same value under getTitile/setTitile, so code that copies between the two
	 * classes must map title to titile.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
