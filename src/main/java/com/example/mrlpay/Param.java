package com.example.mrlpay;

public interface Param {


//Live Transaction web services
public static final String SnorkelPort = "2601" ;
/**
 * Production transaction and back-office services use the same host and are told apart by port.
 */
public static final String DukptPort = "3601" ;
public static final String ProdTxnDomain = "lb.paygateway.example" ;

//Live BO (Back Office) web services
public static final String ProdBoDomain = "lb.paygateway.example" ;




//UAT Transaction web services
  public static final String UatTxnDomain = "txuat.paygateway.example";


    //UAT BO (Back Office) web services
    public static final String UatBoDomain = "bouat.paygateway.example";

}
