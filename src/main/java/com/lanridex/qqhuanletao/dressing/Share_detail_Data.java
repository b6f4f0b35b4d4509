/*
 * Holds the text fields of the activity_text reply as strings, with a getter and setter for each.
 * ShareActivity takes it from the parsed Share_Data and puts each field into one of its text
 * views.
 */
package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;

public class Share_detail_Data  implements Serializable{
	private String title ;
	private String top_title	;
	private String subtitle_title_1	;
	/**
	 * Shown in the middle text view; the title, top_title, subtitle and suptitle fields fill the
	 * title bar and the other text views.
	 */
	private String point ;
	private String suptitle_title_1 ;
	private String suptitle_title_2 ;
	private String suptitle_title_3	;
	private String subtitle_title_2;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTop_title() {
		return top_title;
	}
	public void setTop_title(String top_title) {
		this.top_title = top_title;
	}
	public String getSubtitle_title_1() {
		return subtitle_title_1;
	}
	public void setSubtitle_title_1(String subtitle_title_1) {
		this.subtitle_title_1 = subtitle_title_1;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getSuptitle_title_1() {
		return suptitle_title_1;
	}
	public void setSuptitle_title_1(String suptitle_title_1) {
		this.suptitle_title_1 = suptitle_title_1;
	}
	public String getSuptitle_title_2() {
		return suptitle_title_2;
	}
	public void setSuptitle_title_2(String suptitle_title_2) {
		this.suptitle_title_2 = suptitle_title_2;
	}
	public String getSuptitle_title_3() {
		return suptitle_title_3;
	}
	public void setSuptitle_title_3(String suptitle_title_3) {
		this.suptitle_title_3 = suptitle_title_3;
	}
	public String getSubtitle_title_2() {
		return subtitle_title_2;
	}
	public void setSubtitle_title_2(String subtitle_title_2) {
		this.subtitle_title_2 = subtitle_title_2;
	}
	
}
