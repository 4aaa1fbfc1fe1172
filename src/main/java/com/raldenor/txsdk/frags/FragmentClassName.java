/*
 * Holds the fully qualified class names that FragmentManager.switchFragment loads by reflection;
 * each named class needs a static newInstance(String).
 */
package com.raldenor.txsdk.frags;

public class FragmentClassName {
    public static String AGREEMENT = AgreementFragment.class.getName();
    public static String PERMISSION = PermissionFragment.class.getName();
    public static String LOGIN = LoginFragment.class.getName();
    public static String REGIST = RegistFragment.class.getName();
    public static String XIEYI = RaldenorXieyiFragment.class.getName();
    public static String AGREEMENT_NOBLE = NobleAgreeFragment.class.getName();
}
