package com.lanridex.qqhuanletao.dressing;

import java.io.Serializable;

/**
 * The banner over the try-on list: its text, the page it opens and whether the user has won (is_win "1").
 */
public class Top_information implements Serializable {

	private String title;
	private String top_title;
	private String url;
	private String is_win;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_win() {
		return is_win;
	}

	public void setIs_win(String is_win) {
		this.is_win = is_win;
	}
}
