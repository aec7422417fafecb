/*
 * View contract that the activation presenter reads the card number and password from and reports
 * outcomes to.
 */
package com.ralnenix.karaoke.tv.member.activemember;

public interface ActiveMemberCallback {
    public String getCardNo();

    public String getPassword();

    public void showNoDongle();

    public void close();
}
