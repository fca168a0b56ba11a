package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Payout account details only. There is no id field, so this is held inside some other record.
 */
public class Bank implements Serializable {

    private static final long serialVersionUID = -2300631746782935992L;

    private String bankUserName;

    /**
     * Can be null when no bank type is set; nothing here checks it.
     */
    private BankType bankType;

    private String subBankName;// 支行名称

    /**
     * Kept as a String, so leading zeros and long digit runs are not altered by number conversion.
     */
    private String bankAccount;

    /**
     * @return the bankUserName
     */
    public String getBankUserName() {
        return bankUserName;
    }

    /**
     * @param bankUserName the bankUserName to set
     */
    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    /**
     * @return the bankType
     */
    public BankType getBankType() {
        return bankType;
    }

    /**
     * @param bankType the bankType to set
     */
    public void setBankType(BankType bankType) {
        this.bankType = bankType;
    }

    /**
     * @return the subBankName
     */
    public String getSubBankName() {
        return subBankName;
    }

    /**
     * @param subBankName the subBankName to set
     */
    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    /**
     * @return the bankAccount
     */
    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * @param bankAccount the bankAccount to set
     */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    @Override
    public String toString() {
        return "Bank{" +
                "bankUserName='" + bankUserName + '\'' +
                ", bankType=" + bankType +
                ", subBankName='" + subBankName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                '}';
    }
}
