package com.belnozo.nevramevzuathmk;

/**
 * Plain row model holding one search hit's display fields. Text fields default to "0" or empty
 * rather than null, so a fresh instance can be rendered before any setter runs.
 */
class SearchResult
{
    private String  note;
    private String  articleNo;
    private String  lawName;
    private String  articleParent;
    private String  extra;
    private String  lawTitle;
    private String  summary;
    private String  sequenceNo;
    private int     rank;
    private String  bookmarked;
    private boolean active;

    /**
     * note and articleNo start as "0", every other text field as an empty string, rank as 0 and
     * active as false. Getters return null only if a setter was given null.
     */
    public SearchResult() {
        note            = "0";
        articleNo       = "0";
        lawName         = "";
        articleParent   = "";
        extra           = "";
        lawTitle        = "";
        summary         = "";
        sequenceNo      = "";
        rank            = 0;
        bookmarked      = "";
        active          = false;
    }

    public void setRank( int value )                  { rank           = value; }
    public void setArticleNo( String value )          { articleNo      = value;  }
    public void setActive( boolean value )            { active         = value; }
    public boolean isActive()                         { return         active; }
    public String getArticleNo()                      { return articleNo; }
    public void setLawName( String value )            { lawName        = value; }
    public String getLawName()                        { return lawName; }
    public void setArticleParent( String value )      { articleParent  = value; }
    public int getRank()                              { return         rank; }
    public void setLawTitle( String value )           { lawTitle       = value;}
    public String getArticleParent()                  { return articleParent; }
    public void setSequenceNo( String value )         { sequenceNo     = value;}
    public String getLawTitle()                       { return lawTitle; }
    public void setBookmarked( String value )         { bookmarked     = value;}
    public String getSequenceNo()                     { return sequenceNo; }
    public void setNote( String value )               { note           = value;}
    public String getBookmarked()                     { return bookmarked; }
    public String getNote()                           { return note; }
}
