package com.altaza.base.command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands a configured command before it is sent.
 */
public class CommandUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Replaces each ${name} in the command by the system property name; one that is unset stays as
     * it is.
     */
    public static String parseCommand(String command) {
        Matcher matcher = VARIABLE.matcher(command);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            String value = System.getProperty(matcher.group(1), matcher.group());
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
