/*
 * Holds two message strings, one for the VIP expiry prompt and one for the renewal prompt.
 */
package com.talbezo.karaoke.model.system;

public class vipExpirationMsg {
    public String vipDayExpiration;//会员到期提示语
    public String vipExpirationRenewal;//会员续费提示语
}
