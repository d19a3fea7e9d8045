package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link BaseTrackData} subclass whose object represents Track 3 data and provides APIs to parse track data
 * and retrieve formatted data.
 */
public class Track3Data extends BaseTrackData {

    /**
     * Group 1 runs from the '+' sentinel to the last '?'; the pattern is not anchored past it, so
     * a trailing character makes the match fail.
     */
    private static final Pattern TRACK3_PATTERN = Pattern.compile(".*?[\t\n\r ]{0,2}(\\+(.*)\\?)");

    public static Track3Data parse(String rawTrackData){
        //if raw data is null or empty return null object
        if(TextUtils.isEmpty(rawTrackData))
            return null;
        String trackData = cleanInputString(rawTrackData, "20");
        trackData = convertHexToString(trackData);

        Matcher match = TRACK3_PATTERN.matcher(trackData);
        String matcherGroup = "";
        if(match.matches()){
            matcherGroup = getGroup(match, 1);
        }
        return new Track3Data(matcherGroup, match);
    }


    /**
     * The matcher is ignored; only the raw track string is passed on, so no field is parsed for
     * track 3.
     */
    private Track3Data(String rawTrackData, Matcher match){
        super(rawTrackData);
    }
}
