/*
 * Serializable holder for a debug_id string and a DataBean carrying one start string, with plain
 * field access and no logic.
 */
package com.bean;

import java.io.Serializable;


public class LotterySettingBean implements Serializable {

    private String debug_id;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDebug_id() {
        return debug_id;
    }

    public void setDebug_id(String debug_id) {
        this.debug_id = debug_id;
    }

    /**
     * Must stay Serializable too, because serializing the outer bean with a non-null data field
     * would otherwise throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String start;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
