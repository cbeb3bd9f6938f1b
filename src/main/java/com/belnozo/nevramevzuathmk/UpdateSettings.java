/*
 * Stores one related-legislation row as string fields whose setters store their arguments
 * unchanged, so null can be read back from any getter.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Holder for one row of the related legislation list; lawId and recordType default to "0".
 */
class UpdateSettings {

	private String lawName = "";
	private String lawId = "0";
	/**
	 * rgDate and rgNo start empty and are kept as plain text with no format check.
	 */
	private String rgDate = "";
	private String rgNo = "";
	private String fileName = "";
	private String recordType = "0";
	private String updatedDate = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	public void setEnabled(boolean b) {

	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getLawId() {
		return lawId;
	}

	public void setLawId(String lawId) {
		this.lawId = lawId;
	}

	public String getLawName() {
		return lawName;
	}

	public void setLawName(String lawName) {
		this.lawName = lawName;
	}

	public String getRgNo() {
		return rgNo;
	}

	public void setRgNo(String rgNo) {
		this.rgNo = rgNo;
	}

	public String getRgDate() {
		return rgDate;
	}

	public void setRgDate(String rgDate) {
		this.rgDate = rgDate;
	}
}
