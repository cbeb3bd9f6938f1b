/*
 * Holds one row of the Guncellemeler updates list as strings, each with a plain setter that stores
 * its argument unchanged, null included.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Plain holder for one row of the Guncellemeler table, the updates list.
 */
class MevzuatItem {

	private String details = "";
	/**
	 * updateId starts as "0" while the other fields start empty. It has a setter but no getter, so
	 * a stored id cannot be read back through this class.
	 */
	private String updateId = "0";
	private String updateDate = "";
	private String version = "";
	private String hasArticles = "";
	private String hasJudgments = "";
	private String installed = "";

	public String getHasArticles() {

		return hasArticles;
	}

	public void setHasArticles(String hasArticles) {

		this.hasArticles = hasArticles;
	}

	public String getHasJudgments() {

		return hasJudgments;
	}

	public void setHasJudgments(String hasJudgments) {

		this.hasJudgments = hasJudgments;
	}

	public String getDetails() {

		return details;
	}

	public void setUpdateId(String updateId) {

		this.updateId = updateId;
	}

	public String getVersion() {

		return version;
	}

	public void setDetails(String details) {

		this.details = details;
	}

	public String getUpdateDate() {

		return updateDate;
	}

	public void setVersion(String version) {

		this.version = version;
	}

	public String getInstalled() {

		return installed;
	}

	public void setUpdateDate(String updateDate) {

		this.updateDate = updateDate;
	}

	public void setInstalled(String installed) {

		this.installed = installed;
	}
}
