/*
 * Stores one law-tree node as string fields plus an integer favorite flag, read and written
 * through plain accessors.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Holder for one row of the law tree; parentId and section are never read back.
 */
class SearchResult2 {

	/**
	 * String fields default to "", so an unset node returns empty strings rather than null.
	 */
	private String id = "";
	private String parentId = "";
	private String articleNo = "";
	private String section = "";
	private String title = "";
	private String preview = "";
	private String temporaryArticle = "";
	/**
	 * favorite starts at 0, and setFavorite accepts any int without a range check.
	 */
	private int favorite = 0;
	private String note = "";

	public String getTitle() {
		return title;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String value) {
		this.preview = value;
	}

	public String getTemporaryArticle() {
		return temporaryArticle;
	}

	public void setTemporaryArticle(String value) {
		this.temporaryArticle = value;
	}

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String value) {
		this.articleNo = value;
	}

	public String getId() {
		return id;
	}

	public void setParentId(String value) {
		// setParentId alone maps null to ""; the other setters store null unchanged.
		if (value == null) {
			value = "";
		}
		this.parentId = value;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String value) {
		this.note = value;
	}

}
