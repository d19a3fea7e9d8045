/*
 * Splits a raw reply into its last two status bytes, SW1 and SW2, and any data before them. It
 * reports that pair as a hex status word, a success flag, a result string and an ErrorCode looked
 * up by that word.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;

class ApduResponse{

    private byte sw1;
    private byte sw2;
    private byte[] data;

    /**
     * The response must hold at least two bytes. With exactly two, data stays null. A shorter
     * array makes the status index negative and throws.
     */
    public ApduResponse(byte[] response){
        if(response.length > 2){
            byte[] data = new byte[response.length - 2];
            System.arraycopy(response, 0, data, 0, response.length - 2);
            setData(data);
        }

        setSw1(response[response.length-2]);
        setSw2(response[response.length-1]);
    }

    void setSw1(byte sw1){
        this.sw1 = sw1;
    }

    void setSw2(byte sw2){
        this.sw2 = sw2;
    }

    void setData(byte[] data){
        this.data = data;
    }

    public String getStatusWord(){
        return HexUtils2.bytesToHex(new byte[]{sw1, sw2});
    }

    public String getResultString(){

        // Any data is returned as hex even when the status is not 9000; only a reply with no data
        // gets Success or Failure.
        if(data != null && data.length > 0)
            return HexUtils2.bytesToHex(data);
        else
            return isSuccess() ? "Success" : "Failure";
    }

    public boolean isSuccess(){
        return "9000".equals(getStatusWord());
    }

    public ErrorCode getErrorCode(){
        return ErrorCode.getEnum(getStatusWord());
    }
}
