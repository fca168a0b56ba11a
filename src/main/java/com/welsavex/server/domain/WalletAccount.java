/*
 * Serializable bean for one customer's wallet. It holds an id, the owning customerId, a name and a
 * flag, four long amounts that start at zero, two timestamps, a remark and a separate Double
 * realBalance. Every setter stores its argument as given, so no method here keeps the amounts
 * consistent with each other or with realBalance; callers own that. toString renders every field
 * for logging.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;

public class WalletAccount implements Serializable{
    /**
     * Deserialization checks this id, and data written with a different value fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7265635064565487472L;
    private String walletAccountId;
    private String customerId;
    private String accountName;
    /**
     * New accounts start with the flag true, and only setAccountFlag changes it.
     */
    private boolean accountFlag = true;
    /**
     * The four long amounts start at 0 and accept any value, negative included; no unit or
     * conversion is applied here.
     */
    private long balance = 0;
    private long schoolCoin = 0;
    private long checkingBalance = 0;
    private long returnBalance = 0;
    private Date createTime;
    private Date updateTime;
    private String remark;

    /**
     * Boxed Double, so it is null until set, unlike the long amounts. Nothing here derives it from
     * balance, and unboxing a null into a double throws NullPointerException.
     */
    private Double realBalance;

    public String getWalletAccountId() {
        return walletAccountId;
    }

    public void setWalletAccountId(String walletAccountId) {
        this.walletAccountId = walletAccountId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(boolean accountFlag) {
        this.accountFlag = accountFlag;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getSchoolCoin() {
        return schoolCoin;
    }

    public void setSchoolCoin(long schoolCoin) {
        this.schoolCoin = schoolCoin;
    }

    public long getCheckingBalance() {
        return checkingBalance;
    }

    public void setCheckingBalance(long checkingBalance) {
        this.checkingBalance = checkingBalance;
    }

    public long getReturnBalance() {
        return returnBalance;
    }

    public void setReturnBalance(long returnBalance) {
        this.returnBalance = returnBalance;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getRealBalance() {
        return realBalance;
    }

    public void setRealBalance(Double realBalance) {
        this.realBalance = realBalance;
    }

    @Override
    public String toString() {
        return "WalletAccount{" +
                "walletAccountId='" + walletAccountId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountFlag=" + accountFlag +
                ", balance=" + balance +
                ", schoolCoin=" + schoolCoin +
                ", checkingBalance=" + checkingBalance +
                ", returnBalance=" + returnBalance +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", remark='" + remark + '\'' +
                ", realBalance=" + realBalance +
                '}';
    }
}
