/*
 * Holds one EMV CA public key entry as a concatenated hex TLV string and its RID, and packs it
 * into a fixed 384-byte record the same way EmvApp does. EmvConfigParser creates it from a capk
 * section and then sets the RID from that section's 9F06 entry.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvConfigItem;

public class EmvCapk implements EmvConfigItem {
    private String RID;
    private String datas;

    @Override
    public void setValue(String RID) {
        this.RID = RID;
    }

    public String getDatas() {
        return datas;
    }

    public String getRID() {
        return RID;
    }

    public EmvCapk(String datas) {
        this.datas = datas;
    }

    /**
     * 把读取的tlv数据封装到固定大小的byte数组
     * 这里固定大小为384
     */
    @Override
    public byte[] toBytes() {
        // Decoded data fills the start of the buffer and the rest stays zero; more than 384
        // decoded bytes makes System.arraycopy throw.
        byte[] result = new byte[384];
        byte[] datasByte = HexUtil.hexToBytes(datas);
        System.arraycopy(datasByte, 0, result, 0, datasByte.length);
        return result;
    }

    @Override
    public String toString() {
        return "EmvCapk{" +
                "datas='" + datas + '\'' +
                '}';
    }
    @Override
    public byte[] getExtraBytes() {
        return new byte[]{};
    }

    static class EmvCapkTags {
            private static final int CAPK_MODULUS_MAX = 248;
            byte capkIndex;
            byte[] espandModulus = new byte[3];
            byte[] checksum = new byte[20];
            byte[] expiry = new byte[4];
            byte[] serial = new byte[5];
            byte[] reserved = new byte[3];
            byte[] modulus = new byte[CAPK_MODULUS_MAX];
            byte hashAlgo;
            byte pkAlgo;
            byte pkLength;
            byte expLength;

        EmvCapkTags() {

        }
    }
}
