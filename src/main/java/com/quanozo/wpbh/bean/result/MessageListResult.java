/*
 * Response with a list of messages, each holding a title, content and creation time as strings.
 * getData returns null when the response has no data field.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 消息中心返回结果
 */
public class MessageListResult extends Result {
    private ArrayList<Message> data;

    public ArrayList<Message> getData() {
        return data;
    }

    /** 消息 */
    public static class Message {
        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
