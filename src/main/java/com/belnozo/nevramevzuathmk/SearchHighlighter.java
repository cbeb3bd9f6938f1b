package com.belnozo.nevramevzuathmk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps search hits in HTML font tags for display.
 */
public class SearchHighlighter {

    public static String lastText;
    public static String lastQuery;


    //Searching result and make strcolor
    public static String highlightMatches(String fullText, String query) {

        // The query is matched as typed, so characters such as "." or "(" stand for themselves.
        String queryTemp = query.toString();
        String highlighted = "<font color='" + "#FF7F50" + "'><b>" + queryTemp + "</b></font>";
        // The split result is overwritten at line 517 and has no effect on the return value.
        String[] mathces = fullText.split(Pattern.quote(queryTemp));
        String strcolor = "";
        for (int i = 0; i < mathces.length; ++i) {
            if (i < mathces.length - 1) {
                strcolor = strcolor + mathces[i].toString() + highlighted;
            } else {
                strcolor = strcolor + mathces[i].toString();
            }
        }

        strcolor = fullText.replaceAll("(?i)" + Pattern.quote(query), Matcher.quoteReplacement(highlighted));
        // Case-insensitive matching does not pair the dotted capital İ with i, so the query is
        // retried with a plain i.
        if (query.contains("İ"))
            strcolor = fullText.replaceAll("(?i)" + Pattern.quote(query.replace("İ", "i")), Matcher.quoteReplacement(highlighted));

        return strcolor;
    }
}
