/*
 * Collects every match of a regular expression in a string into a list.
 */
package com.torsalio.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public class RegularUtil {

    /**
     * Every match of regex in source, in order.
     */
    public static ArrayList<String> getRegexMatcherResults(String source, String regex) {
        ArrayList<String> results = new ArrayList<String>();
        // A null source returns an empty list before the regex is compiled.
        if (source == null) {
            return results;
        }
        // Compiled on every call; an invalid regex throws PatternSyntaxException here.
        Matcher matcher = Pattern.compile(regex).matcher(source);
        while (matcher.find()) {
            results.add(matcher.group());
        }
        return results;
    }
}
