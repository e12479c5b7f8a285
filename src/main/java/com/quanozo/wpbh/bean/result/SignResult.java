package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 签到返回结果
 */
public class SignResult extends Result {
    private SignData data;

    public SignData getData() {
        return data;
    }

    /** 签到奖励 */
    public static class SignData {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
