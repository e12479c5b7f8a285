package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 基础地址返回结果
 */
public class BaseUrlResult extends Result {
}
