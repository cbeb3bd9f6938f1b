/*
 * Holds one court decision record as private fields with getters and setters, with no validation
 * or derived values. Its defaults of "0", empty strings, 0 and false let PrecedentAdapter bind a
 * fresh instance without null checks on the fields it reads.
 */
package com.belnozo.nevramevzuathmk;

/**
 * Row model for one court decision row. Defaults match SearchResult: "0" for serialNo and caseId,
 * empty strings elsewhere.
 */
class Precedent
{
    /**
     * Shown verbatim as the row's sequence label by PrecedentAdapter.
     */
    private String  serialNo;
    private String  caseId;
    private String  esasNo;
    private String  decisionNo;
    private String  extra;
    private String  decisionType;
    private String  summary;
    /**
     * PrecedentAdapter trims this text and hides the keywords view when the result is empty, so a
     * null value would make binding throw.
     */
    private String  concepts;
    /**
     * PrecedentAdapter shows the favourite badge only when this equals 1.
     */
    private int     favorite;
    /**
     * PrecedentAdapter trims this text as well. A blank value hides the log view.
     */
    private String  logInfo;
    /**
     * Defaults to false. PrecedentAdapter parses a year from decisionNo only for records where
     * this is false.
     */
    private boolean active;

    /**
     * PrecedentAdapter reads decisionNo's first four characters as a year. The empty default
     * therefore must be replaced before an inactive record is shown.
     */
    public Precedent()
    {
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

    /**
     * Each setter stores the value exactly as given, including null.
     */
    public void setFavorite( int value )                  { favorite           = value; }
    public void setCaseId( String value )          { caseId      = value; }
    public void setActive( boolean value )            { active         = value; }
    public boolean isActive()                         { return         active; }
    public String getCaseId()                      { return caseId; }
    public void setEsasNo( String value )            { esasNo        = value; }
    public String getEsasNo()                        { return esasNo; }
    public void setDecisionNo( String value )      { decisionNo  = value; }
    public int getFavorite()                              { return         favorite; }
    public void setDecisionType( String value )           { decisionType       = value; }
    public String getDecisionNo()                  { return decisionNo; }
    public void setConcepts( String value )         { concepts     = value; }
    public String getDecisionType()                       { return decisionType; }
    public void setLogInfo( String value )         { logInfo     = value; }
    public String getConcepts()                     { return concepts; }
    public void setSerialNo( String value )               { serialNo           = value; }
    public String getLogInfo()                     { return logInfo; }
    public String getSerialNo()                           { return serialNo; }
}
