package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link BaseTrackData} subclass whose object represents Track 2 data and provides APIs to parse track data
 * and retrieve formatted data.
 */

public class Track2Data extends BaseTrackData {

    /**
     * Groups: 1 is the whole sentinel-to-end track, 2 is a PAN of 1 to 19 digits, 3 is four expiry
     * digits, 4 is a three-digit service code.
     */
    private static final Pattern TRACK2_PATTERN = Pattern.compile(".*[\\t\\n\\r ]?(;([0-9]{1,19})=([0-9]{4})([0-9]{3})(.*)\\?).*");

    /**
     * Factory API to convert rawTrackData into {@link Track2Data} object
     * @param rawTrackData hex encoded track data
     * @return parsed track data, or null if rawTrackData is null or empty
     */
    public static Track2Data parse(String rawTrackData){
        //if raw data is null or empty return null object
        if(TextUtils.isEmpty(rawTrackData))
            return null;
        // "30" is the padding argument given for track 2, "20" is used for track 3; the data is
        // then decoded from hex into text.
        String trackData = cleanInputString(rawTrackData, "30");
        trackData = convertHexToString(trackData);
        Matcher match = TRACK2_PATTERN.matcher(trackData);
        String matcherGroup = "";
        if(match.matches()){
            matcherGroup = getGroup(match, 1);
        }
        // A failed match still returns an object, with empty raw data and empty fields, never
        // null.
        return new Track2Data(matcherGroup, match);
    }


    private Track2Data(String rawTrackData, Matcher match){
        super(rawTrackData);

        // Calling matches() again re-runs the match on the same input, giving the same result as
        // in parse.
        if(match.matches()){
            formatCode      = "";
            cardNumber      = getGroup(match, 2);
            cardHolderName  = "";
            expirationDate  = getGroup(match, 3);
            serviceCode     = getGroup(match, 4);

        }
        else{
            formatCode      = "";
            cardNumber      = "";
            cardHolderName  = "";
            expirationDate  = "";
            serviceCode     = "";
        }
    }
}
