/*
 * Response holding a Data object whose province_list gives each province's int id and name. Either
 * level is null when absent from the response, so callers check both getData() and
 * getProvince_list() before iterating.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 地址（省份列表）返回结果
 */
public class AddressResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /** 地址数据 */
    public static class Data {
        private ArrayList<ProvinceList> province_list;

        public ArrayList<ProvinceList> getProvince_list() {
            return province_list;
        }

        /** 省份 */
        public static class ProvinceList {
            private int id;
            private String provincename;

            public int getId() {
                return id;
            }

            public String getProvincename() {
                return provincename;
            }
        }
    }
}
