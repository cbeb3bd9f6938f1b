/*
 * Holds one article row as mutable fields: string fields plus an integer favorite flag, with
 * getters and setters and no other logic. Only setTitlePath turns null into ""; every other setter
 * stores its argument as given.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Holder for one marked article row, with text fields that default to "".
 */
class CaseRecord {

	/**
	 * Every string field starts as an empty string, so each string getter returns "" for a fresh
	 * record until its setter is called.
	 */
	private String articleId = "";
	private String lawId = "";
	private String lawType = "";
	private String lawName = "";
	private String articleLabel = "";
	private String rowNo = "";
	private String titlePath = "";
	private String text = "";
	/**
	 * Stays 0 until setFavorite is called.
	 */
	private int favorite = 0;
	/**
	 * With a null argument, setNotes stores null, so getNotes can return null.
	 */
	private String notes = "";

	public String getText() {

		return text;
	}

	public void setFavorite(int value) {

		this.favorite = value;
	}

	public void setText(String text) {

		this.text = text;
	}

	public String getArticleLabel() {

		return articleLabel;
	}

	public void setArticleLabel(String articleLabel) {

		this.articleLabel = articleLabel;
	}

	public String getLawName() {

		return lawName;
	}

	public void setLawName(String value) {

		this.lawName = value;
	}

	public String getLawId() {

		return lawId;
	}

	public void setLawId(String lawId) {

		this.lawId = lawId;
	}

	public String getTitlePath() {

		return titlePath;
	}

	public void setLawType(String value) {

		this.lawType = value;
	}

	public String getArticleId() {

		return articleId;
	}

	public void setTitlePath(String value) {

		// Null titlePath is stored as "", so getTitlePath never returns null.
		if (value == null) {
			value = "";
		}
		this.titlePath = value;
	}

	public String getRowNo() {

		return rowNo;
	}

	public void setArticleId(String articleId) {

		this.articleId = articleId;
	}

	public int getFavorite() {

		return favorite;
	}

	public void setRowNo(String rowNo) {

		this.rowNo = rowNo;
	}

	public String getNotes() {

		return notes;
	}

	public void setNotes(String notes) {

		this.notes = notes;
	}
}
