package com.belnozo.nevramevzuathmk;

/**
 * Row model for one precedent entry. Defaults match SearchResult: "0" for note and articleNo,
 * empty strings elsewhere.
 */
class Precedent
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
     * PrecedentAdapter reads articleParent's first four characters as a year. The empty default
     * therefore must be replaced before an inactive record is shown.
     */
    public Precedent()
    {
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
    public void setArticleNo( String value )          { articleNo      = value; }
    public void setActive( boolean value )            { active         = value; }
    public boolean isActive()                         { return         active; }
    public String getArticleNo()                      { return articleNo; }
    public void setLawName( String value )            { lawName        = value; }
    public String getLawName()                        { return lawName; }
    public void setArticleParent( String value )      { articleParent  = value; }
    public int getRank()                              { return         rank; }
    public void setLawTitle( String value )           { lawTitle       = value; }
    public String getArticleParent()                  { return articleParent; }
    public void setSequenceNo( String value )         { sequenceNo     = value; }
    public String getLawTitle()                       { return lawTitle; }
    public void setBookmarked( String value )         { bookmarked     = value; }
    public String getSequenceNo()                     { return sequenceNo; }
    public void setNote( String value )               { note           = value; }
    public String getBookmarked()                     { return bookmarked; }
    public String getNote()                           { return note; }
}
