package com.belnozo.nevramevzuathmk;

/**
 * Holder for one search row; several fields have setters but no getters.
 */
class SearchEntry {

  private String name = "";
  private String kind = "";
  private String code = "";
  private String section = "";
  private String text = "";
  private String source = "";
  private String label = "";
  /**
   * Defaults to 0 until setOrder is called.
   */
  private int order = 0;
  private String tag = "";
  private String extra = "";

  public String getLabel() {

      return label;
  }

  public void setOrder(int order) {

       this.order = order;
  }

  public void setLabel(String value) {

      this.label = value;
  }

  public String getSection() {

       return section;
  }

  public void setSection(String value) {

      this.section = value;
  }

  public String getCode() {

      return code;
  }

  public void setCode(String value) {

      this.code = value;
  }

  public String getText() {

      return text;
  }

  public void setText(String text) {

      this.text = text;
  }

  public String getName() {

      return name;
  }

  public void setKind(String value) {

      // Null is stored as "" for kind only; the other setters keep null.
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
