package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 专题数据（BaseResultEntity 列表元素）
 */
public class SubjectResulte extends Result {
}
