/*
 * Uploads one image file. setFile builds a multipart form from the given string params plus the
 * file, sent as image/jpeg under the part name file, and getObservable passes that body to
 * HttpService.uploadFile. setFile must be called before getObservable, or a null body is passed.
 * The base URL comes from Tools.getDomain("open") at construction.
 */
package com.quanozo.wpbh.bean.api;

import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.Tools;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Description 上传图片：签名后的参数加文件，一起以multipart提交到uploadfile
 */
public class UploadApi<T> extends BaseApi<T> {

    /**
     * Built by setFile and null until then. A later setFile call replaces it.
     */
    private MultipartBody body;

    public UploadApi(HttpOnNextListener<T> listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        setBaseUrl(Tools.getDomain("open"));
    }

    /**
     * The params map is shared by HttpPrarmsUtils, so its entries are copied into the body here.
     */
    public void setFile(HashMap<String, String> params, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The media type is fixed as image/jpeg whatever the file's extension, and the file's own
        // name is used as the part's filename.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        body = builder.build();
    }

    @Override
    public Observable getObservable(HttpService methods) {
        return methods.uploadFile(body);
    }
}
