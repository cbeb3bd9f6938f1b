package com.belnozo.nevramevzuathmk;

/**
 * Plain holder for one word-search result row. Every string starts as "" rather than null, so
 * callers can call trim or length without a null check.
 */
class CaseItem {
    private String articleId;
    private String lawId;
    private String lawType;
    private String lawName;
    private String articleLabel;
    private String  rowNo;
    private String parentTitle;
    private String text;
    /**
     * Kept as an int flag, not a boolean; SearchResultAdapter2 treats a value of 1 as favourited.
     */
    private int favorite;
    private  String note;


    public CaseItem()
    {
        articleId = "";
        lawId = "";
        lawType = "";
        lawName = "";
        articleLabel = "";
        rowNo = "";
        parentTitle = "";
        text = "";
        favorite = 0;
        note="";
    }

    public String getText() {
        return text;
    }

    public void setFavorite(int value)
    {
        favorite=value;
    }
    public void setText(String text) {
        this.text = text;
    }

    public String getArticleLabel() {
        return articleLabel;
    }

    public void setArticleLabel(String articleLabel) {
        this.articleLabel = articleLabel;
    }

    public String getLawName() {
        return lawName;
    }

    public void setLawName(String lawName) {
        this.lawName = lawName;
    }

    public String getLawId() {
        return lawId;
    }

    public void setLawId(String lawId) {
        this.lawId = lawId;
    }

    public String getLawType() {
        return lawType;
    }

    public void setLawType(String lawType) {
        this.lawType = lawType;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }
    public int getFavorite()
    {
        return favorite;
    }
    /**
     * Holds the user's note on the article; nothing in this class interprets it.
     */
    public void setNote(String ex)
    {
        this.note=ex;
    }
    public String  getNote()

    {
        return note;
    }
}
