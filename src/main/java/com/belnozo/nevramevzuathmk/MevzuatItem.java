package com.belnozo.nevramevzuathmk;

/**
 * Plain holder for a law-tree entry; parentId "0" marks a top-level item, matching getTitlePath.
 */
class MevzuatItem {

	/**
	 * Fields default to empty strings, so getters return "" rather than null until a setter stores
	 * null.
	 */
	private String title = "";
	private String parentId = "0";
	private String content = "";
	private String date = "";
	private String summary = "";
	private String link = "";
	private String note = "";

	public String getSummary() {

		return summary;
	}

	public void setSummary(String summary) {

		this.summary = summary;
	}

	public String getLink() {

		return link;
	}

	public void setLink(String link) {

		this.link = link;
	}

	public String getTitle() {

		return title;
	}

	public void setParentId(String parentId) {

		this.parentId = parentId;
	}

	public String getDate() {

		return date;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public String getContent() {

		return content;
	}

	public void setDate(String date) {

		this.date = date;
	}

	public String getNote() {

		return note;
	}

	public void setContent(String content) {

		this.content = content;
	}

	public void setNote(String note) {

		this.note = note;
	}
}
