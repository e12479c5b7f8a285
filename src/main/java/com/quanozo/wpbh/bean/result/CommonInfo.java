/*
 * Response carrying shared configuration in a single DataResult: give-up reasons, an archive list
 * reusing AccountInfo.Archives with a separate archives_number, two task notes, a tag list, a help
 * string and a screenshots link. isEmpty reports only whether data is null. TagListResult adds a
 * mutable select flag next to its id and tag name, so chosen tags can be marked on the objects
 * themselves.
 */
package com.quanozo.wpbh.bean.result;

import com.quanozo.wpbh.bean.model.Result;

import java.util.ArrayList;

/**
 * Description: 公共配置信息返回结果
 */
public class CommonInfo extends Result {
    private DataResult data;

    public DataResult getData() {
        return data;
    }

    public boolean isEmpty() {
        // True only when no data object is present. A DataResult whose lists are all null still
        // counts as non-empty.
        return data == null;
    }

    /** 公共配置 */
    public static class DataResult {
        private ArrayList<String> give_up_reason;
        private ArrayList<AccountListResult.AccountInfo.Archives> archives;
        /**
         * A separate int, not derived from archives.size(), so the two can differ.
         */
        private int archives_number;
        private String task_note_a;
        private String task_note_b;
        private ArrayList<TagListResult> tag_list;
        private String help;
        private String screenshots_link;

        public ArrayList<String> getGive_up_reason() {
            return give_up_reason;
        }

        public ArrayList<AccountListResult.AccountInfo.Archives> getArchives() {
            return archives;
        }

        public int getArchives_number() {
            return archives_number;
        }

        public String getTask_note_a() {
            return task_note_a;
        }

        public String getTask_note_b() {
            return task_note_b;
        }

        public ArrayList<TagListResult> getTag_list() {
            return tag_list;
        }

        public String getHelp() {
            return help;
        }

        public String getScreenshots_link() {
            return screenshots_link;
        }

        /** 买号标签 */
        public static class TagListResult {
            private int id;
            private String tag_name;
            /**
             * Defaults to false unless the response sets it. setSelect changes the shared object,
             * so every holder of the same TagListResult sees the change.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
