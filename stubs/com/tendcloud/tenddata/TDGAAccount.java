package com.tendcloud.tenddata;

import android.util.Log;

/*
 * Stand-in for the player account of the TalkingData game analytics SDK. Nothing is recorded or
 * sent anywhere: the account only keeps what the game tells it, in memory, and logs it.
 */
public final class TDGAAccount {
    public enum Gender { MALE, FEMALE }

    public enum AccountType { ANONYMOUS, REGISTERED, ND91, TYPE1, TYPE2 }

    private final String accountId;
    private int level;
    private Gender gender;
    private AccountType accountType;
    private String accountName;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        return new TDGAAccount(accountId);
    }

    public void setLevel(int level) {
        this.level = level;
        log();
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        log();
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        log();
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        log();
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
        log();
    }

    private void log() {
        Log.d("TDGAAccount", accountId + " level=" + level + " gender=" + gender + " type=" + accountType
                + " name=" + accountName + " server=" + gameServer);
    }
}
