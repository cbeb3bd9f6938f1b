package com.belnozo.nevramevzuathmk;

/**
 * Holder for update settings; version and count default to "0" as strings.
 */
class UpdateSettings {

	private String title = "";
	private String version = "0";
	private String updateDate = "";
	private String downloadUrl = "";
	private String details = "";
	private String count = "0";
	private String note = "";

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

	/**
	 * Has no effect; the flag is not stored.
	 */
	public void setEnabled(boolean b) {

	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
