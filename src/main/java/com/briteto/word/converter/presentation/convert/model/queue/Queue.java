package com.briteto.word.converter.presentation.convert.model.queue;

import com.google.gson.annotations.SerializedName;

/**
 * Queue entry: {"data":{"status":n,"converted_data":{"url":"..."}}}. Status 2 is converted,
 * 3 failed, anything else still running; converted_data is set once converted.
 */
public class Queue {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("status")
        private Integer status;
        @SerializedName("converted_data")
        private ConvertedData convertedData;

        public Integer getStatus() {
            return status;
        }

        public ConvertedData getConvertedData() {
            return convertedData;
        }
    }

    public static class ConvertedData {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
