package com.welsavex.server.domain;

import java.util.Date;

/**
 * One school coin record: what it was for, the coins (negative when spent) and when.
 */
public class SchoolCoinRecord {
    private String des;
    private int num;
    private Date createDate;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
