/*
 * Holds one page of a device's recorded events as Gson reads it from a JSON reply: the root wraps
 * a content object, which wraps the list of items, and each item keeps the raw fields of one
 * event. There are only getters, and Gson fills the private fields by reflection. The
 * @SerializedName keys map snake_case JSON names onto the camelCase fields, so renaming a field
 * without its annotation breaks that mapping.
 */
package com.fenrovio.doorbell.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a device's recorded events as the server lists them (read with Gson).
 */
public class Historical2Msg {
    /**
     * Null when the reply has no content key, so callers must check it before calling getItems.
     */
    private ContentDTO content;

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        /**
         * Null, not empty, when content carries no items key.
         */
        private List<ItemsDTO> items;

        public List<ItemsDTO> getItems() {
            return items;
        }

        public static class ItemsDTO {
            private String type;
            private int accept;
            private String bucket;
            @SerializedName("device_name")
            private String deviceName;
            @SerializedName("device_sn")
            private String deviceSn;
            /**
             * Boxed, unlike the other numbers, so a missing or null duration stays null instead of
             * becoming 0, and unboxing it into an int throws.
             */
            private Integer duration;
            private String endpoint;
            private int expire;
            @SerializedName("file_name")
            private String fileName;
            @SerializedName("is_vip")
            private int isVip;
            @SerializedName("oss_from_id")
            private int ossFromId;
            private String pk;

            public String getType() {
                return type;
            }

            public int getAccept() {
                return accept;
            }

            public String getBucket() {
                return bucket;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public Integer getDuration() {
                return duration;
            }

            public String getEndpoint() {
                return endpoint;
            }

            public int getExpire() {
                return expire;
            }

            public String getFileName() {
                return fileName;
            }

            public int getIsVip() {
                return isVip;
            }

            public int getOssFromId() {
                return ossFromId;
            }

            public String getPk() {
                return pk;
            }
        }
    }
}
