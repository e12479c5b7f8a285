/*
 * User profile response: today_money sits beside data at the top level, while data holds the
 * account, contact and payout fields, all read-only through getters.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 用户信息返回结果
 */
public class UserInfoResult extends Result {
    /**
     * Kept as a string exactly as received, like money in UserInfo, so no number parsing or
     * rounding happens here.
     */
    private String today_money;
    private UserInfo data;

    public String getToday_money() {
        return today_money;
    }

    public UserInfo getData() {
        return data;
    }

    /** 用户信息 */
    public static class UserInfo {
        /**
         * The only numeric field; it reads as 0 when the response leaves it out.
         */
        private int id;
        private String username;
        private String phone;
        private String money;
        private String pic;
        private String qq;
        private String alipay;
        private String alipay_name;
        private String provincename;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getMoney() {
            return money;
        }

        public String getPic() {
            return pic;
        }

        public String getQq() {
            return qq;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public String getProvincename() {
            return provincename;
        }
    }
}
