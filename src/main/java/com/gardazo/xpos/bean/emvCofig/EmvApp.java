/*
 * Holds one EMV application entry as a concatenated hex TLV string plus its AID, and packs it into
 * a fixed 384-byte record through the EmvConfigItem interface. EmvConfigParser builds each
 * instance from one app section's TLV strings and only then calls setValue with the 9F06 value, so
 * the AID is set after construction.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvConfigItem;

public class EmvApp implements EmvConfigItem {
    /**
     * Concatenated hex TLV entries (tag, BER length, value) as produced by
     * EmvConfigParser.encodeTlv.
     */
    private String datas;
    private String aid;



    /**
     * Stores the AID; the parser passes the text after the first six hex characters of the 9F06
     * entry, or an empty string when the section had none.
     */
    @Override
    public void setValue(String aid) {
        this.aid = aid;
    }

    public String getDatas() {
        return datas;
    }

    public String getAid() {
        return aid;
    }

    public EmvApp(String datas) {
        this.datas = datas;
    }

    /**
     * 把读取的tlv数据封装到固定大小的byte数组
     * 这里固定大小为384
     */
    @Override
    public byte[] toBytes() {
        // Bytes past the decoded data stay zero, and data that decodes to more than 384 bytes
        // makes System.arraycopy throw IndexOutOfBoundsException.
        byte[] result = new byte[384];
        byte[] datasByte = HexUtil.hexToBytes(datas);
        System.arraycopy(datasByte, 0, result, 0, datasByte.length);
        return result;
    }

    @Override
    public String toString() {
        return "EmvApp{" +
                "datas='" + datas + '\'' +
                '}';
    }

    /**
     * An application record carries no extra bytes; an empty array is returned rather than null.
     */
    @Override
    public byte[] getExtraBytes() {
        return new byte[]{};
    }



    /**
     * Groups fixed-size byte buffers for application parameters, each allocated at its declared
     * length when an instance is built; aidBytes has no size and stays null.
     */
    static class EmvAppTags {
        private static final int ICC_PK_MAX = 128;
        private static final int ISSUER_PK_MAX = 128;
        byte[] tacDenial = new byte[5];
        byte[] tacOnline = new byte[5];
        byte[] tacDefault = new byte[5];
        byte[] appVersion = new byte[4];
        byte[] appVersionAlt = new byte[4];
        byte[] cvmList = new byte[8];
        byte[] issuerCountry = new byte[6];
        byte[] terminalCountry = new byte[6];
        byte[] transCurrency = new byte[6];
        byte[] transCurrencyExp = new byte[6];
        byte[] dateFormat = new byte[4];
        byte[] timeFormat = new byte[4];
        byte[] txnTypeBytes = new byte[3];
        byte[] merchantId = new byte[5];
        byte[] merchantName = new byte[16];
        byte[] serviceCode = new byte[2];
        byte[] rangeLimit = new byte[6];
        byte[] thresholdValue = new byte[2];
        byte[] issuerScript = new byte[15];
        byte[] issuerScriptAlt = new byte[15];
        byte[] ddolLength = new byte[2];
        byte[] tdolLength = new byte[2];
        byte[] cvmLength = new byte[2];
        byte[] dfName = new byte[8];
        byte[] appLabel = new byte[8];
        byte[] certBuffer = new byte[128];
        byte[] countryBytes = new byte[3];
        byte[] tvrBytes = new byte[5];
        byte[] iacBytes = new byte[6];
        byte[] cryptogramBytes = new byte[8];
        byte[] limitBytes = new byte[5];
        byte[] offsetBytes = new byte[5];
        byte[] thresholdBytes = new byte[5];
        byte[] issuerCertData = new byte[82];
        byte[] iccCertData = new byte[128];
        byte[] iccPkRemainder = new byte[123];
        byte[] reservedBytes = new byte[3];
        byte aidLength;
        byte[] aidBytes;
        byte cvmFlag;
        byte floorLimitFlag;
        byte ddolFlag;
        byte cdolFlag;
        byte pdolFlag;
        byte partialSelect;
        byte zeroAmount;
        byte asiAllowed;
        byte statusFlag;
        byte txnTypeFlag;
        byte onlinePin;
        byte sdaFlag;
        byte fdaFlag;
        byte cdaFlag;
        byte refundFlag;
        byte forceOnline;
        byte contactless;
        byte keyIndex;

        EmvAppTags() {

        }
    }
}
