/*
 * Results delivered to the game as strings, plus logout, account-switch and authentication events.
 * YDAccount.init stores it and hands it to BraviTorSDK.
 */
package com.bravitor.account;

public interface YDCallBack {

    public void onInitResult(String resultInfo);

    public void onLoginResult(String resultInfo);

    public void onPayResult(String resultInfo);

    public void onLogout();

    public void onSwitchAccount();

    public void onAuthenticationInfo(String resultInfo);
}
