/*
 * Response listing bound accounts under the taobao field, each an int id and an account string;
 * the list is null when the field is not set.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 已绑定买号（淘宝）返回结果
 */
public class BuyerAccountResult extends Result {
    private ArrayList<Account> taobao;

    public ArrayList<Account> getTaobao() {
        return taobao;
    }

    /** 买号 */
    public static class Account {
        private int id;
        private String account;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }
    }
}
