/*
 * Response with a list of ChargeInfo records, each holding money, remark and creation time. Money
 * and creation time are kept as strings, so any arithmetic or date handling needs the caller to
 * parse them.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 佣金明细返回结果
 */
public class ChargeInfoResult extends Result {
    private ArrayList<ChargeInfo> data;

    public ArrayList<ChargeInfo> getData() {
        return data;
    }

    /** 佣金明细 */
    public static class ChargeInfo {
        private String money;
        private String remark;
        private String create_time;

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
