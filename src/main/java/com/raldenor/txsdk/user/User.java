/*
 * Mutable record of one account's identity, credentials and flags, all public fields. The
 * constructor sets agent to Raldenor, platform to NONE, is_adult to empty and is_verify to zero;
 * timestamp starts as the text "0".
 */
package com.raldenor.txsdk.user;

public class User {

    public String uid,email,nickName,account,password;
    public int agent,platform,is_verify;
    public String timestamp = "0";
    public String cname = "" ;
    public String cid = "" ;
    public String is_adult ;

    public User(){
        this.agent = Plat.agent.Raldenor;
        this.platform = Plat.plat.NONE;
        this.is_adult = "";
        this.is_verify = 0;
    }
    public String getAccount(){
        return account;
    }
}
