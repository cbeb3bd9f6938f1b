package com.belnozo.nevramevzuathmk;

/**
 * Wraps search hits in HTML font tags for display.
 */
public class SearchHighlighter {

    public static String lastText;
    public static String lastQuery;


    //Searching result and make strcolor
    public static String highlightMatches(String fullText, String query) {

        // The query is used as a regex, so characters such as "." or "(" change what matches.
        String queryTemp = query.toString();
        String highlighted = "<font color='" + "#FF7F50" + "'><b>" + queryTemp + "</b></font>";
        // The split result is overwritten at line 517 and has no effect on the return value.
        String[] mathces = fullText.split(queryTemp);
        String strcolor = "";
        for (int i = 0; i < mathces.length; ++i) {
            if (i < mathces.length - 1) {
                strcolor = strcolor + mathces[i].toString() + highlighted;
            } else {
                strcolor = strcolor + mathces[i].toString();
            }
        }

        strcolor = fullText.replaceAll("(?i)" + query, highlighted);
        // Case-insensitive matching does not pair the dotted capital İ with i, so the query is
        // retried with a plain i.
        if (query.contains("İ"))
            strcolor = fullText.replaceAll("(?i)" + query.replace("İ", "i"), highlighted);

        return strcolor;
    }
}
