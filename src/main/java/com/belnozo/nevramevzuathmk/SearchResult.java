package com.belnozo.nevramevzuathmk;

/**
 * Plain row model holding one court decision of an article's case law. Text fields default to "0"
 * or empty rather than null, so a fresh instance can be rendered before any setter runs.
 */
class SearchResult
{
    private String  serialNo;
    private String  caseId;
    private String  esasNo;
    private String  decisionNo;
    private String  extra;
    private String  decisionType;
    private String  summary;
    private String  concepts;
    private int     favorite;
    private String  logInfo;
    private boolean active;

    /**
     * serialNo and caseId start as "0", every other text field as an empty string, favorite as 0
     * and active as false. Getters return null only if a setter was given null.
     */
    public SearchResult() {
        serialNo            = "0";
        caseId       = "0";
        esasNo         = "";
        decisionNo   = "";
        extra           = "";
        decisionType        = "";
        summary         = "";
        concepts      = "";
        favorite            = 0;
        logInfo      = "";
        active          = false;
    }

    public void setFavorite( int value )                  { favorite           = value; }
    public void setCaseId( String value )          { caseId      = value;  }
    public void setActive( boolean value )            { active         = value; }
    public boolean isActive()                         { return         active; }
    public String getCaseId()                      { return caseId; }
    public void setEsasNo( String value )            { esasNo        = value; }
    public String getEsasNo()                        { return esasNo; }
    public void setDecisionNo( String value )      { decisionNo  = value; }
    public int getFavorite()                              { return         favorite; }
    public void setDecisionType( String value )           { decisionType       = value;}
    public String getDecisionNo()                  { return decisionNo; }
    public void setConcepts( String value )         { concepts     = value;}
    public String getDecisionType()                       { return decisionType; }
    public void setLogInfo( String value )         { logInfo     = value;}
    public String getConcepts()                     { return concepts; }
    public void setSerialNo( String value )               { serialNo           = value;}
    public String getLogInfo()                     { return logInfo; }
    public String getSerialNo()                           { return serialNo; }
}
