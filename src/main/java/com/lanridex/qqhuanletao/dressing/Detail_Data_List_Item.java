/*
 * Serializable holder for one garment's data, with one getter and one setter per field and no
 * checks or derived values. Every field holds whatever a caller or deserializer last set, and the
 * fields that were never set keep Java's defaults.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;

/**
 * One garment of a try-on category. lock is 0 once unlocked by sharing; x, y, width and height place
 * the face in the garment picture; skin is the skin tone to match, as "r,g,b".
 */
public class Detail_Data_List_Item implements Serializable {
	/**
	 * Fixed value, so serialized instances stay readable as long as the field set changes only in
	 * compatible ways.
	 */
	private static final long serialVersionUID = 3569223111741028222L;

	private String id;
	private String title;
	private String imgUrl;
	/**
	 * An int that was never set reads as 0, which is the unlocked value.
	 */
	private int lock;
	private String ori_img;
	/**
	 * MainActivity draws this picture over the user's photo, so the photo shows only where this
	 * picture is transparent.
	 */
	private String ori_img_noface;
	private String thumb_img;
	private String local_img;
	private String local_img_no;
	/**
	 * x, y, width and height are pixel coordinates in the same space as MainActivity's 720x900
	 * frame, where the chosen photo is cropped into this rectangle.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	private String share_url;
	/**
	 * MainActivity.parseSkin reads this form. It takes up to three comma-separated integers,
	 * leaves any missing channel at 255, and treats null as white.
	 */
	private String skin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public String getOri_img() {
		return ori_img;
	}

	public void setOri_img(String ori_img) {
		this.ori_img = ori_img;
	}

	public String getOri_img_noface() {
		return ori_img_noface;
	}

	public void setOri_img_noface(String ori_img_noface) {
		this.ori_img_noface = ori_img_noface;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getLocal_img() {
		return local_img;
	}

	public void setLocal_img(String local_img) {
		this.local_img = local_img;
	}

	public String getLocal_img_no() {
		return local_img_no;
	}

	public void setLocal_img_no(String local_img_no) {
		this.local_img_no = local_img_no;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}
}
