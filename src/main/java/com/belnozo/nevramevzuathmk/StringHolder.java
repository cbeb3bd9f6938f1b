/*
 * Wraps one mutable string that starts empty and returns whatever was last set.
 */
package com.belnozo.nevramevzuathmk;

class StringHolder {

	private String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
