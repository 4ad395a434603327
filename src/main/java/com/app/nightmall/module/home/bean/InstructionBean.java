/*
 * Wraps one DataDTO from a JSON response. It holds rule texts, a title, a description,
 * announcement, user and date fields as strings, plus one numeric updateTime. Each String getter
 * returns "" in place of null, so text can be shown without checks. The public fields themselves
 * may still be null, and the top-level data field has no guard at all.
 */
package com.app.nightmall.module.home.bean;

public class InstructionBean {
    /**
     * No getter covers this field, so a response without data leaves it null. Callers must check
     * it before reading any DataDTO value.
     */
    public DataDTO data;


    /**
     * Gson fills the public fields by reflection. Most fields are declared after their getters,
     * which has no effect on deserialisation or access.
     */
    public static class DataDTO {
        public String drawRule;
        public String title;

        /**
         * Same rule as every String getter in this class: null becomes "", and an empty value from
         * the server is returned as is.
         */
        public String getDrawRule() {
            if(drawRule==null){
                return "";
            }
            return drawRule;
        }

        public void setDrawRule(String drawRule) {
            this.drawRule = drawRule;
        }

        public String getTitle() {
            if(title==null){
                return "";
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            if(description==null){
                return "";
            }
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * avator and the other user fields below follow the same fallback; the names are used as
         * the fields spell them.
         */
        public String getAvator() {
            if(avator==null){
                return "";
            }
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getNickname() {
            if(nickname==null){
                return "";
            }
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMaintenanceType() {
            if(maintenanceType==null){
                return "";
            }
            return maintenanceType;
        }

        public void setMaintenanceType(String maintenanceType) {
            this.maintenanceType = maintenanceType;
        }

        public String getDetail() {
            if(detail==null){
                return "";
            }
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getContent() {
            if(content==null){
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getService() {
            if(service==null){
                return "";
            }
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPriceDescription() {
            if(priceDescription==null){
                return "";
            }
            return priceDescription;
        }

        public void setPriceDescription(String priceDescription) {
            this.priceDescription = priceDescription;
        }

        public String getUpdateUserName() {
            if(updateUserName==null){
                return "";
            }
            return updateUserName;
        }

        public void setUpdateUserName(String updateUserName) {
            this.updateUserName = updateUserName;
        }

        public String getAnnouncementTitle() {
            if(announcementTitle==null){
                return "";
            }
            return announcementTitle;
        }

        public void setAnnouncementTitle(String announcementTitle) {
            this.announcementTitle = announcementTitle;
        }

        public String getImageUrl() {
            if(imageUrl==null){
                return "";
            }
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Start and end dates stay as received text. Nothing here parses, checks or orders them.
         */
        public String getStartDate() {
            if(startDate==null){
                return "";
            }
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            if(endDate==null){
                return "";
            }
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCreateUserName() {
            if(createUserName==null){
                return "";
            }
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getUpdateUserId() {
            if(updateUserId==null){
                return "";
            }
            return updateUserId;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }

        /**
         * updateTime is a primitive long and never null. A missing key leaves 0, which cannot be
         * told apart from a real zero.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String description;
        public String avator;
        public String nickname;
        public String maintenanceType;
        public String detail;
        public String content;
        public String service;
        public String priceDescription;
        public String updateUserId;
        public String updateUserName;
        public long updateTime;
        public String announcementTitle;
        public String imageUrl;
        public String startDate;
        public String endDate;
        public String createUserName;
        /**
         * creditsRule is declared last with its own accessors and follows the same empty-string
         * fallback as the other text fields.
         */
        public String creditsRule;

        public String getCreditsRule() {
            if(creditsRule==null){
                return "";
            }
            return creditsRule;
        }

        public void setCreditsRule(String creditsRule) {
            this.creditsRule = creditsRule;
        }
    }
}
