package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 通用返回实体
 */
public class RetrofitEntity extends Result {
}
