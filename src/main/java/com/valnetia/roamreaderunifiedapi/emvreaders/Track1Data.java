/*
 * Parses Track 1 of a card swipe. The hex input is cleaned and turned into text by the
 * BaseTrackData helpers, then matched once against TRACK1_PATTERN, and the constructor copies the
 * groups into the inherited fields. A swipe that does not match still gives an object, with the
 * raw track and every field set to empty strings.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link BaseTrackData} subclass whose object represents Track 1 data and provides APIs to parse track data
 * and retrieve formatted data.
 */
public class Track1Data extends BaseTrackData {

    /**
     * Groups: 1 is the whole sentinel-to-end track, 2 is the format code letter, 3 is a PAN of 1 to
     * 19 digits, 4 is the cardholder name (2 to 26 characters), 5 is four expiry digits, 6 is a
     * three-digit service code.
     */
    private static final Pattern TRACK1_PATTERN = Pattern.compile(".*[\\t\\n\\r ]?(%([A-Z])([0-9]{1,19})\\^([^\\^]{2,26})\\^([0-9]{4})([0-9]{3})(.*)\\?).*");

    /**
     * Factory API to convert rawTrackData into {@link Track1Data} object
     * @param rawTrackData hex encoded track data
     * @return parsed track data, or null if rawTrackData is null or empty
     */
    public static Track1Data parse(String rawTrackData) {
        if (TextUtils.isEmpty(rawTrackData))
            return null;
        // Track 1 is alphanumeric, so "00" pairs are read as spaces.
        String trackData = cleanInputString(rawTrackData, "20");
        trackData = convertHexToString(trackData);
        // The pattern must match the whole text, so the leading .* lets anything come before the
        // %. For example, "%B1234567890^DOE/J ^1234567?" gives format "B", number "1234567890",
        // name "DOE/J ", expiry "1234" and service "567".
        Matcher match = TRACK1_PATTERN.matcher(trackData);
        String matcherGroup = "";
        if (match.matches()) {
            matcherGroup = getGroup(match, 1);
        }
        // The same matcher is handed on, and its groups are read again in the constructor.
        return new Track1Data(matcherGroup, match);
    }

    private Track1Data(String rawTrackData, Matcher match) {
        super(rawTrackData);

        // A second matches() reruns the match on the same text, so it agrees with the result in
        // parse.
        if (match.matches()) {
            formatCode = getGroup(match, 2);
            cardNumber = getGroup(match, 3);
            // Only the name is trimmed, which turns the padded "DOE/J " from the example above
            // into "DOE/J".
            cardHolderName = getGroup(match, 4).trim();
            expirationDate = getGroup(match, 5);
            serviceCode = getGroup(match, 6);
        } else {
            formatCode = "";
            cardNumber = "";
            cardHolderName = "";
            expirationDate = "";
            serviceCode = "";
        }
    }
}
