package com.belnozo.nevramevzuathmk;

/**
 * Holder for one court decision, with text fields that default to "".
 */
class CaseRecord {

	private String caseNo = "";
	private String court = "";
	private String judgeName = "";
	private String caseType = "";
	private String decisionDate = "";
	private String title = "";
	private String content = "";
	private String url = "";
	/**
	 * Stays 0 until setPageCount is called.
	 */
	private int pageCount = 0;
	private String notes = "";

	public String getUrl() {

		return url;
	}

	public void setPageCount(int value) {

		this.pageCount = value;
	}

	public void setUrl(String url) {

		this.url = url;
	}

	public String getDecisionDate() {

		return decisionDate;
	}

	public void setDecisionDate(String decisionDate) {

		this.decisionDate = decisionDate;
	}

	public String getCaseType() {

		return caseType;
	}

	public void setCaseType(String value) {

		this.caseType = value;
	}

	public String getCourt() {

		return court;
	}

	public void setCourt(String court) {

		this.court = court;
	}

	public String getContent() {

		return content;
	}

	public void setJudgeName(String value) {

		this.judgeName = value;
	}

	public String getCaseNo() {

		return caseNo;
	}

	public void setContent(String value) {

		// Null content is stored as "", so getContent never returns null.
		if (value == null) {
			value = "";
		}
		this.content = value;
	}

	public String getTitle() {

		return title;
	}

	public void setCaseNo(String caseNo) {

		this.caseNo = caseNo;
	}

	public int getPageCount() {

		return pageCount;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public String getNotes() {

		return notes;
	}

	public void setNotes(String notes) {

		this.notes = notes;
	}
}
