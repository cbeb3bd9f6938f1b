package com.belnozo.nevramevzuathmk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps search hits in HTML font tags for display.
 */
public class SearchHighlighter {

    public static String currentArticleId;
    public static String currentDavaId;


    //Searching result and make strcolor
    public static String highlightMatches(String fullText, String query) {

        // The query is matched as typed, so characters such as "." or "(" stand for themselves.
        String highlighted = "<font color='" + "#FF7F50" + "'><b>" + query + "</b></font>";
        String strcolor = fullText.replaceAll("(?i)" + Pattern.quote(query), Matcher.quoteReplacement(highlighted));
        // Case-insensitive matching does not pair the dotted capital İ with i, so the query is
        // retried with a plain i.
        if (query.contains("İ"))
            strcolor = fullText.replaceAll("(?i)" + Pattern.quote(query.replace("İ", "i")), Matcher.quoteReplacement(highlighted));

        return strcolor;
    }
}
