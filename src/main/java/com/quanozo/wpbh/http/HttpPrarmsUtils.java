/*
 * Builds signed form parameters for requests from one shared, reusable builder. create() hands
 * back that builder with its map emptied and the stored token reread. Callers then add fields with
 * addParam and finish with getParms or getToken. Each of those adds a sign entry and returns a
 * copy of the map. getParms hashes the first value, the joined key=value pairs, the time from
 * Tools.getRealTime and the token, while getToken hashes only the time.
 */
package com.quanozo.wpbh.http;

import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.tools.DebugUtility;
import com.quanozo.wpbh.tools.EncryptUtils;
import com.quanozo.wpbh.tools.Tools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description 构建提交的参数和token等
 */

public class HttpPrarmsUtils {
    /**
     * One builder is shared by every caller. create() clears and reuses it, so a new create()
     * wipes any builder still being filled elsewhere. The maps it hands out are copies, so a
     * request already built keeps its parameters.
     */
    private static Build build;

    public HttpPrarmsUtils() {
    }

    /**
     * The builder is made on the first call, and later calls reset it instead of allocating, so
     * the static field holds the one instance.
     */
    public static Build create() {
        if (build == null) {
            build = new HttpPrarmsUtils().newBuild();
        } else {
            build.clean();
        }

        return build;
    }

    /**
     * Build is an inner, non-static class, so it can only be constructed through an enclosing
     * HttpPrarmsUtils instance.
     */
    private Build newBuild() {
        return new Build();
    }

    public class Build {
        private HashMap<String, String> params;
        private String token;

        public Build() {
            // LinkedHashMap keeps insertion order, which decides both which value counts as the
            // first and the order of the signed string.
            this.params = new LinkedHashMap<String, String>();
            // Reads the token saved under "token", falling back to an empty string when none is
            // stored.
            this.token = MyApplication.instance.user.getString("token", "");
        }

        private void clean() {
            params.clear();
            // The token is reread on every reset, so a token saved since the previous request is
            // picked up.
            token = MyApplication.instance.user.getString("token", "");
        }

        public void addParam(String key, String value) {
            this.params.put(key, value);
        }

        public HashMap<String, String> getParms() {
            StringBuffer param = new StringBuffer();
            // With no params added the loop never runs, and the token itself is used as the first
            // value.
            String fristParme = token;
            int i = 0;

            for (String key : this.params.keySet()) {
                if (i == 0) {
                    fristParme = this.params.get(key);
                }

                param.append(key).append("=").append(this.params.get(key)).append("&");
                ++i;
            }

            param.append("token=").append(this.token);
            // Example: params a=1 and b=2 with token T give param "a=1&b=2&token=T", and the
            // hashed string is "1", then that, then the time, then "T".
            String hash = EncryptUtils.encryptToSHA(fristParme + param + Tools.getRealTime() + token);
            DebugUtility.showLog("格式化时间(S):" + Tools.getRealTime());
            DebugUtility.showLog("sha1加密后:" + hash);
            DebugUtility.showLog("手机imei:" + Tools.getPhoneImei(MyApplication.instance));
            // token and sign are written into the builder's own map before it is copied, so they
            // stay there until the next create() clears it.
            this.params.put("token", this.token);
            this.params.put("sign", hash);
            return new LinkedHashMap<String, String>(this.params);
        }

        public Map<String, String> getToken() {
            // Signs only the current time, and unlike getParms it adds no token field.
            String key = EncryptUtils.encryptToSHA("" + Tools.getRealTime());
            DebugUtility.showLog("格式化时间(S):" + Tools.getRealTime());
            DebugUtility.showLog("sha1加密:" + key);
            this.params.put("sign", key);
            return new LinkedHashMap<String, String>(this.params);
        }
    }
}
