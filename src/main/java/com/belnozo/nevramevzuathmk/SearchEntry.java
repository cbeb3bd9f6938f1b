/*
 * Stores one article-list row as string fields plus an integer favorite flag. Getters and setters
 * read and write the fields directly with no other logic.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Holder for one row of the article list; several fields have setters but no getters.
 */
class SearchEntry {

  /**
   * String fields start as "", so each getter returns "" for an untouched entry.
   */
  private String id = "";
  private String kind = "";
  private String articleNo = "";
  private String temporaryArticle = "";
  private String articleSuffix = "";
  private String source = "";
  private String label = "";
  /**
   * Defaults to 0 until setFavorite is called.
   */
  private int favorite = 0;
  private String note = "";
  private String extra = "";

  public String getLabel() {

      return label;
  }

  public void setFavorite(int favorite) {

       this.favorite = favorite;
  }

  public void setLabel(String value) {

      this.label = value;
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

  public String getArticleSuffix() {

      return articleSuffix;
  }

  public void setArticleSuffix(String articleSuffix) {

      this.articleSuffix = articleSuffix;
  }

  public String getId() {

      return id;
  }

  /**
   * setKind is the only setter that turns null into "", so kind is never null. Every other setter
   * stores null as given.
   */
  public void setKind(String value) {

      if (value == null) {
          value = "";
      }
      this.kind = value;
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
