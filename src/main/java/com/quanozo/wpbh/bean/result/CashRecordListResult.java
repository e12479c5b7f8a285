package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 提现记录返回结果
 */
public class CashRecordListResult extends Result {
}
