package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 服务器时间返回结果
 */
public class ServiceTimeResult extends Result {
}
