package com.briteto.word.converter.presentation.convert.model.status;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an upload: {"data":{"id":n}}, the id of the server's conversion queue entry.
 */
public class ConvertStatus {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("id")
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
