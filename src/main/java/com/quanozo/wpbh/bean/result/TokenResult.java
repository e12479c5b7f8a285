package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: Token返回结果
 */
public class TokenResult extends Result {
}
