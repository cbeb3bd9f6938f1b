/*
 * Holds one setting as a key/value pair of strings. The key starts empty and the value starts as
 * "0", so an unset value reads as "0".
 */
package com.belnozo.nevramevzuathmk;

class SettingEntry {

  private String key = "";
  private String value = "0";

  public void setKey(String key) {
      this.key = key;
  }

  public void setValue(String value) {
      this.value = value;
  }

  public String getKey() {
      return key;
  }

  public String getValue() {
      return value;
  }
}
