package com.jaldeno.lovebookss.utils;

public class PersianDigitConverter {

    /**
     * Returns the text with each ASCII digit 0-9 turned into the Persian digit of the same value
     * (U+06F0 to U+06F9); every other character stays as it was.
     */
    public static String PerisanNumber(String text) {
        StringBuilder persian = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            persian.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return persian.toString();
    }
}
