/*
 * Holds the parsed list-screen reply: the grid items, the share text used to unlock them, and the
 * share-photo title, description and URL passed on to MainActivity. JSON.parseObject fills it
 * through these setters, so the property names must match the reply's keys.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;
import java.util.List;

public class Detail_Data implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3569223111741028222L;
	private List<Detail_Data_List_Item> itemList;
	private Share_Text shareList;
	private String share_photo_title;
	private String share_photo_desc;
	private String share_photo_url;

	public List<Detail_Data_List_Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Detail_Data_List_Item> itemList) {
		this.itemList = itemList;
	}

	public Share_Text getShareList() {
		return shareList;
	}

	public void setShareList(Share_Text shareList) {
		this.shareList = shareList;
	}

	public String getShare_photo_title() {
		return share_photo_title;
	}
	public void setShare_photo_title(String share_photo_title) {
		this.share_photo_title = share_photo_title;
	}
	public String getShare_photo_desc() {
		return share_photo_desc;
	}
	public void setShare_photo_desc(String share_photo_desc) {
		this.share_photo_desc = share_photo_desc;
	}
	public String getShare_photo_url() {
		return share_photo_url;
	}
	public void setShare_photo_url(String share_photo_url) {
		this.share_photo_url = share_photo_url;
	}

}
