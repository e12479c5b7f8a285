/*
 * Image upload response: the base Result plus a data object holding the uploaded image's two
 * paths, null when the response has none.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

/**
 * Description: 图片上传返回结果
 */
public class UploadImageResult extends Result {
    private ImageData data;

    public ImageData getData() {
        return data;
    }

    /** 上传后的图片地址 */
    public static class ImageData {
        private String uri;
        private String uri_big;

        public String getUri() {
            return uri;
        }

        public String getUri_big() {
            return uri_big;
        }
    }
}
