package com.belnozo.nevramevzuathmk;

/**
 * Plain holder for one decision row. Every string starts as "" rather than null, so callers can
 * call trim or length without a null check.
 */
class CaseItem {
    private String serialNo;
    private String caseId;
    private String esasNo;
    private String decisionNo;
    private String decisionType;
    private String  subscriberNote;
    private String concepts;
    private String logInfo;
    /**
     * Kept as an int flag, not a boolean; CaseListAdapter treats a value of 1 as favourited.
     */
    private int favorite;
    private  String extra;


    public CaseItem()
    {
        serialNo = "";
        caseId = "";
        esasNo = "";
        decisionNo = "";
        decisionType = "";
        subscriberNote = "";
        concepts = "";
        logInfo = "";
        favorite = 0;
        extra="";
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setFavorite(int value)
    {
        favorite=value;
    }
    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public String getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(String decisionType) {
        this.decisionType = decisionType;
    }

    public String getDecisionNo() {
        return decisionNo;
    }

    public void setDecisionNo(String decisionNo) {
        this.decisionNo = decisionNo;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getEsasNo() {
        return esasNo;
    }

    public void setEsasNo(String esasNo) {
        this.esasNo = esasNo;
    }

    public String getConcepts() {
        return concepts;
    }

    public void setConcepts(String concepts) {
        this.concepts = concepts;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSubscriberNote() {
        return subscriberNote;
    }

    public void setSubscriberNote(String subscriberNote) {
        this.subscriberNote = subscriberNote;
    }
    public int getFavorite()
    {
        return favorite;
    }
    /**
     * Holds free-form extra text. Nothing in this class reads or interprets it beyond the getter.
     */
    public void setExtra(String ex)
    {
        this.extra=ex;
    }
    public String  getExtra()

    {
        return extra;
    }
}
