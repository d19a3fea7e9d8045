/*
 * Reads an EMV configuration text stream line by line and turns it into a list of EmvApp and
 * EmvCapk records. parse turns each tag line into a hex TLV string via parseLine and encodeTlv;
 * when one section marker line follows another, buildData joins the collected strings into a
 * record and a new block starts. The byte helpers feed the BER length encoding.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvConfigItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmvConfigParser {
    /**
     * Entries with these tags are dropped: encodeTlv returns an empty string for them, matching
     * the tag exactly and case-sensitively.
     */
    static ArrayList<String> IGNORED_TAGS = new ArrayList<>();
    static {
        IGNORED_TAGS.add("9F73");
    }

    public static ArrayList<EmvConfigItem> parse(InputStream stream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String lastLine = "";
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<EmvConfigItem> datas = new ArrayList<>();

        try{
            while((line = bufferedReader.readLine()) != null) {
                if(!line.contains("<")){
                    continue;
                }
                // Markers are found by substring, and lastLine is the previous line that had '<'.
                // For <app>, tag lines, </app>, <capk>: at <capk> lastLine is </app>, so the app
                // block is flushed as an EmvApp, while an opening marker after a tag line flushes
                // nothing.
                if(line.contains("app") && lastLine.contains("app")){
                    EmvConfigItem data = buildData(0,tags);
                    datas.add(data);
                    tags.clear();
                }
                if(line.contains("capk") && lastLine.contains("app")){
                    EmvConfigItem data = buildData(0,tags);
                    datas.add(data);
                    tags.clear();
                }
                if(line.contains("capk") && lastLine.contains("capk")){
                    EmvConfigItem data = buildData(1,tags);
                    datas.add(data);
                    tags.clear();
                }

                // Marker lines only steer flushing; any other line must hold a <tag> and a >value<
                // pair, or parseLine throws IndexOutOfBoundsException.
                if(line.contains("app") || line.contains("capk")){
                }else {
                    String tag = parseLine(line);
                    tags.add(tag);
                }

                lastLine = line;

            }
        }finally {
            try{
                bufferedReader.close();
            }catch (IOException e){
            }
        }
        // Whatever is left after the last line is always built as an EmvCapk; an empty stream
        // still yields one EmvCapk with no data.
        EmvConfigItem data = buildData(1, tags);
        datas.add(data);
        return datas;
    }

    private static EmvConfigItem buildData(int index,ArrayList<String> tags) {
        StringBuffer temp = new StringBuffer();
        String RID = "";
        for(String tag : tags){
            // For an entry such as 9F0605A000000003 the RID becomes A000000003; substring(6) skips
            // the four-character tag and one length byte, so it fits only single-byte lengths.
            if(tag.toUpperCase().startsWith("9F06")){
                RID = tag.substring(6);
            }
            temp.append(tag);
        }
        EmvConfigItem result = null;
        if(index == 0){
            result = new EmvApp(temp.toString());
        }else{
            result = new EmvCapk(temp.toString());
        }
        result.setValue(RID);
        return result;
    }

    private static String parseLine(String line) {
        Pattern pattern = Pattern.compile("<(.*?)>");
        Matcher matcher = pattern.matcher(line);
        List<String> tagList = new ArrayList<>();
        while (matcher.find()){
            tagList.add(matcher.group());
        }
        // The first <...> group is the tag and the first >...< group the value, so
        // <9F06>A000000003</9F06> gives 9F06 and A000000003 once brackets are cut and spaces
        // trimmed.
        String tag = tagList.get(0);
        Pattern pattern2 = Pattern.compile(">(.*?)<");
        Matcher matcher2 = pattern2.matcher(line);
        List<String> valueList = new ArrayList<>();
        while (matcher2.find()){
            valueList.add(matcher2.group());
        }
        String value = valueList.get(0);
        String tag_clean = tag.substring(1, tag.length() - 1).trim();
        String value_clean = value.substring(1, value.length() - 1).trim();
        return encodeTlv(tag_clean, value_clean);
    }

    // 按BER-TLV规则拼接 tag + 长度 + 值，长度超过127字节时使用81/82/83前缀
    private static String encodeTlv(String tag_clean, String value_clean) {
        String len = null;
        // Counts bytes at two hex characters each; an odd count is rounded down.
        int str_len = value_clean.length() / 2;
        // Under 128 bytes the length is one byte; up to 255 it is 81 plus one byte; up to 65535,
        // 82 plus two; up to 2^24-1, 83 plus three, each byte padded to two hex digits, so 300
        // bytes (0x012C) gives 82012C.
        if(str_len < powerOfTwo(7)) {
            len = HexUtil.intToHex(lowByte(str_len));
            if (len.length()%2 != 0) {
                len = "0" + len;
            }
        }else if(str_len >= powerOfTwo(7) && str_len < powerOfTwo(8)) {
            len = HexUtil.intToHex(str_len);
            if(len.length() % 2 != 0){
                len = "0" + len;
            }
            len = "81" + len;
        }else if(str_len >= powerOfTwo(8) && str_len < powerOfTwo(16)) {
            String lowByteHex = HexUtil.intToHex(lowByte(str_len));
            String midByteHex = HexUtil.intToHex(midByte(str_len));
            if(midByteHex.length() % 2 != 0){
                midByteHex = "0" + midByteHex;
            }
            if (lowByteHex.length() % 2 != 0) {
                lowByteHex = "0" + lowByteHex;
            }
            len = "82" + midByteHex + lowByteHex;
        }else if(str_len >= powerOfTwo(16) && str_len < powerOfTwo(24)) {
            String lowByteHex = HexUtil.intToHex(lowByte(str_len));
            String highByteHex = HexUtil.intToHex(highByte(str_len));
            String midByteHex = HexUtil.intToHex(midByte(str_len));
            if(highByteHex.length() % 2 != 0){
                highByteHex = "0" + highByteHex;
            }

            if (midByteHex.length() % 2 != 0) {
                midByteHex = "0" + midByteHex;
            }

            if (lowByteHex.length() % 2 != 0) {
                lowByteHex = "0" + lowByteHex;
            }

            len = "83" + highByteHex + midByteHex + lowByteHex;
        }
        for(String tag : IGNORED_TAGS){
            if(tag_clean.equals(tag)){
                return "";
            }
        }
        return tag_clean.concat(len).concat(value_clean);
    }



    /**
     * Takes bits 16 to 23, e.g. 0x12345 gives 0x01, while midByte gives 0x23 and lowByte 0x45.
     */
    public static int highByte(int value) {
        return value >> 16 & 255;
    }

    public static int midByte(int value) {
        return value >> 8 & 255;
    }

    public static int lowByte(int value) {
        return value & 255;
    }

    public static int powerOfTwo(int n) {
        return 1 << n;
    }

}
