/*
 * Builds a display-text command whose data is a screen image of 21-character centered lines,
 * passed to encodeData. By default the text is split on "|" into lines; with padFirstLine, one
 * blank line comes first and the whole text follows as a single centered line.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.Command;

public class DisplayText extends Command {
    public static final String SEPARATOR = "|";
    private boolean padFirstLine;

    // Pads the text with trailing spaces up to the 21-character display width.
    private static String padToWidth(String text) {
        while (text.length() < 21) {
            text = text + " ";
        }
        return text;
    }

    // Centers the text within the 21-character display width.
    private static String centerText(String text) {
        // Spare width; for text over 21 characters it is negative, both loops skip and the text
        // comes back unchanged.
        int length = 21 - text.length();
        int leading = length / 2;
        // An odd spare space goes to the right: "HI" leaves 19, giving 9 leading and 10 trailing
        // spaces.
        int trailing = (length % 2) + leading;
        for (int i = 0; i < leading; i++) {
            text = " " + text;
        }
        for (int i = 0; i < trailing; i++) {
            text = text + " ";
        }
        return text;
    }

    public DisplayText(String p1, String p2, String text) {
        this(p1, p2, text, false);
    }

    public DisplayText(String p1, String p2, String text, boolean padFirstLine) {
        this.commandClass = "D2";
        this.commandCode = "01";
        this.p1 = p1;
        this.p2 = p2;
        this.padFirstLine = padFirstLine;
        String displayData = "";
        if (padFirstLine) {
            displayData = displayData + padToWidth("");
            displayData = displayData + centerText(text);
        } else {
            // The escape matters because split takes a regex, and a bare "|" would split between
            // every character.
            for (String line : text.split("\\|")) {
                displayData = displayData + centerText(line);
            }
        }
        this.data = encodeData(displayData);
    }

    @Override
    public SolicitedType getType() {
        return SolicitedType.DISPLAY_TEXT;
    }

    @Override
    public String toString() {
        return "Display Text";
    }
}
