package com.belnozo.nevramevzuathmk;

/**
 * Holder for one search result; kind and section are never read back.
 */
class SearchResult2 {

	private String name = "";
	private String kind = "";
	private String code = "";
	private String section = "";
	private String text = "";
	private String source = "";
	private String label = "";
	private int order = 0;
	private String tag = "";

	public String getText() {
		return text;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String value) {
		this.source = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getName() {
		return name;
	}

	public void setKind(String value) {
		// Null becomes "" here, while the other setters store null as given.
		if (value == null) {
			value = "";
		}
		this.kind = value;
	}

	public int getOrder() {
		return order;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

}
