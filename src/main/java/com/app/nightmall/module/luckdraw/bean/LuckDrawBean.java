/*
 * Holds a draw schedule: a wrapper around one DataDTO, which carries an integer code and a list of
 * draw entries. Each entry has an id, a date and a time as text. The getters keep callers away
 * from null, but only the wrapper's getter stores what it creates.
 */
package com.app.nightmall.module.luckdraw.bean;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawBean {

    public DataDTO data;

    /**
     * The first call on an empty bean creates a DataDTO and keeps it, so repeated calls return the
     * same instance and changes made through it persist.
     */
    public DataDTO getData() {
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        public int code;
        public List<LuckDrawsDTO> luckDraws;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * A null list gives a fresh empty list that is not stored, so items added to it are lost.
         */
        public List<LuckDrawsDTO> getLuckDraws() {
            return luckDraws == null ? new ArrayList<>() : luckDraws;
        }

        public void setLuckDraws(List<LuckDrawsDTO> luckDraws) {
            this.luckDraws = luckDraws;
        }

        public static class LuckDrawsDTO {

            public String id;
            public String drawDate;
            public String drawTime;

            /**
             * Null text reads back as "", while the field itself stays null.
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDrawDate() {
                return drawDate == null ? "" : drawDate;
            }

            public void setDrawDate(String drawDate) {
                this.drawDate = drawDate;
            }

            public String getDrawTime() {
                return drawTime == null ? "" : drawTime;
            }

            public void setDrawTime(String drawTime) {
                this.drawTime = drawTime;
            }
        }
    }
}
