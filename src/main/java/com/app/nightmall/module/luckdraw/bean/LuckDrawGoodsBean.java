/*
 * Describes a page of draw goods: a wrapper holding one DataDTO, which pairs a time string with a
 * list of GoodsDTO entries. Each GoodsDTO mixes typed fields (id, names, prices as text, start and
 * end times as long, a goods count) with many fields typed as plain Object. The getters keep
 * callers away from null in three ways. The wrapper and the Object fields are filled in and stored
 * on first read. Strings read back as "". The goods list falls back to a new empty list that is
 * not kept.
 */
package com.app.nightmall.module.luckdraw.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Construct it empty, then fill it through setData or by assigning the public field directly; no
 * constructor takes arguments.
 */
public class LuckDrawGoodsBean {

    /**
     * The field is public, so code that reads data directly may see null; only getData guarantees
     * a non-null value.
     */
    public DataDTO data;

    /**
     * The first call on an empty bean creates a DataDTO and stores it, so getData().setGoods(list)
     * needs no null check and the list stays attached.
     */
    public DataDTO getData() {
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    /**
     * Null is accepted here; the next getData call then builds a new empty DataDTO in its place.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        /**
         * Null until set; read it through getGoods to receive a list rather than null.
         */
        public List<GoodsDTO> goods;
        /**
         * Kept as text; nothing here parses or validates it.
         */
        public String time;

        /**
         * A null list yields a new empty ArrayList on every call, each a different object, and it
         * is never written back. For example, getGoods().add(g) on a fresh DataDTO leaves goods
         * still null.
         */
        public List<GoodsDTO> getGoods() {
            return goods == null ? new ArrayList<>() : goods;
        }

        public void setGoods(List<GoodsDTO> goods) {
            this.goods = goods;
        }

        /**
         * Returns "" for null without storing it, so the field keeps its null.
         */
        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * One goods entry. The Object fields accept any value through their setters and need a
         * cast by whoever reads them.
         */
        public static class GoodsDTO {

            /**
             * id reads back as "" when null, so an entry with no id and one with an empty id look
             * the same through getId.
             */
            public String id;
            /**
             * These Object fields share one pattern: the getter replaces null with a new bare
             * Object and keeps it, so after one read the public field is non-null too.
             */
            public Object luckDrawId;
            public Object brandId;
            public Object brandName;
            public Object brandLogo;
            public Object seriesId;
            public Object seriesName;
            public Object goodsProperties;
            public Object goodsPropertiesJson;
            /**
             * Names, state, picture and the four prices are text, not numbers. Callers that parse
             * a price must handle the "" returned for an absent value, which Double.parseDouble
             * rejects with NumberFormatException.
             */
            public String drawName;
            public String drawState;
            /**
             * Both times are primitive long, so an absent value is 0 rather than null, and the
             * class imposes no order between start and end.
             */
            public long endTime;
            public long startTime;
            public String goodsPicture;
            /**
             * 0 when never set, so a missing count and a real count of 0 look alike.
             */
            public int goodsCount;
            public Object memberCount;
            public String priceJpy;
            public String priceJpyDraw;
            public String priceRmb;
            public String priceRmbDraw;
            /**
             * The remaining Object fields follow the same lazy placeholder rule as those above. A
             * placeholder has no content and equals only itself, so two entries that both lack a
             * value compare unequal.
             */
            public Object codeCount;
            public Object detail;
            public Object drawTime;
            public Object goodsExplain;
            public Object goodsId;
            public Object goodsBarcode;
            public Object drawCode;
            public Object newCode;
            public Object createTime;
            public Object createUserId;
            public Object createUserName;
            public Object updateTime;
            public Object updateUserId;
            public Object updateUserName;
            public Object drawBarcode;
            public Object memberBarcode;
            public Object memberState;
            public Object drawTimeCount;
            public Object endTimeCount;
            public Object members;
            public Object isHelp;
            public Object isOrder;
            public Object goodsLabelList;

            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Example: on a new GoodsDTO, luckDrawId is null. The first call stores Object A and
             * returns it, and a second call returns the same A, so this getter changes state.
             */
            public Object getLuckDrawId() {
                if (luckDrawId == null) {
                    luckDrawId = new Object();
                }
                return luckDrawId;
            }

            /**
             * Setting null resets the field, and the next getLuckDrawId call stores a fresh
             * placeholder B, a different object from any earlier A.
             */
            public void setLuckDrawId(Object luckDrawId) {
                this.luckDrawId = luckDrawId;
            }

            public Object getBrandId() {
                if (brandId == null) {
                    brandId = new Object();
                }
                return brandId;
            }

            public void setBrandId(Object brandId) {
                this.brandId = brandId;
            }

            public Object getBrandName() {
                if (brandName == null) {
                    brandName = new Object();
                }
                return brandName;
            }

            public void setBrandName(Object brandName) {
                this.brandName = brandName;
            }

            public Object getBrandLogo() {
                if (brandLogo == null) {
                    brandLogo = new Object();
                }
                return brandLogo;
            }

            public void setBrandLogo(Object brandLogo) {
                this.brandLogo = brandLogo;
            }

            public Object getSeriesId() {
                if (seriesId == null) {
                    seriesId = new Object();
                }
                return seriesId;
            }

            public void setSeriesId(Object seriesId) {
                this.seriesId = seriesId;
            }

            public Object getSeriesName() {
                if (seriesName == null) {
                    seriesName = new Object();
                }
                return seriesName;
            }

            public void setSeriesName(Object seriesName) {
                this.seriesName = seriesName;
            }

            /**
             * goodsProperties and goodsPropertiesJson are separate fields; filling one does not
             * touch the other.
             */
            public Object getGoodsProperties() {
                if (goodsProperties == null) {
                    goodsProperties = new Object();
                }
                return goodsProperties;
            }

            public void setGoodsProperties(Object goodsProperties) {
                this.goodsProperties = goodsProperties;
            }

            public Object getGoodsPropertiesJson() {
                if (goodsPropertiesJson == null) {
                    goodsPropertiesJson = new Object();
                }
                return goodsPropertiesJson;
            }

            public void setGoodsPropertiesJson(Object goodsPropertiesJson) {
                this.goodsPropertiesJson = goodsPropertiesJson;
            }

            /**
             * Like every String getter in this class, this substitutes "" only in the return
             * value.
             */
            public String getDrawName() {
                return drawName == null ? "" : drawName;
            }

            public void setDrawName(String drawName) {
                this.drawName = drawName;
            }

            public String getDrawState() {
                return drawState == null ? "" : drawState;
            }

            public void setDrawState(String drawState) {
                this.drawState = drawState;
            }

            public String getGoodsPicture() {
                return goodsPicture == null ? "" : goodsPicture;
            }

            public void setGoodsPicture(String goodsPicture) {
                this.goodsPicture = goodsPicture;
            }

            /**
             * memberCount is an Object, not a number, so a caller must cast it, and the
             * placeholder returned for null cannot be cast to any numeric type.
             */
            public Object getMemberCount() {
                if (memberCount == null) {
                    memberCount = new Object();
                }
                return memberCount;
            }

            public void setMemberCount(Object memberCount) {
                this.memberCount = memberCount;
            }

            public Object getCodeCount() {
                if (codeCount == null) {
                    codeCount = new Object();
                }
                return codeCount;
            }

            public void setCodeCount(Object codeCount) {
                this.codeCount = codeCount;
            }

            /**
             * The four price strings are stored independently; no getter derives one from another.
             */
            public String getPriceJpy() {
                return priceJpy == null ? "" : priceJpy;
            }

            public void setPriceJpy(String priceJpy) {
                this.priceJpy = priceJpy;
            }

            public String getPriceJpyDraw() {
                return priceJpyDraw == null ? "" : priceJpyDraw;
            }

            public void setPriceJpyDraw(String priceJpyDraw) {
                this.priceJpyDraw = priceJpyDraw;
            }

            public String getPriceRmb() {
                return priceRmb == null ? "" : priceRmb;
            }

            public void setPriceRmb(String priceRmb) {
                this.priceRmb = priceRmb;
            }

            public String getPriceRmbDraw() {
                return priceRmbDraw == null ? "" : priceRmbDraw;
            }

            public void setPriceRmbDraw(String priceRmbDraw) {
                this.priceRmbDraw = priceRmbDraw;
            }

            /**
             * Returns the raw int with no substitution, since a primitive cannot be null.
             */
            public int getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            /**
             * The long is returned exactly as set, and is 0 for an entry whose start was never
             * set.
             */
            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            /**
             * drawTime here is an Object with a placeholder default, unlike the String drawTime in
             * LuckDrawsDTO, so the two cannot be read the same way.
             */
            public Object getDrawTime() {
                if (drawTime == null) {
                    drawTime = new Object();
                }
                return drawTime;
            }

            public void setDrawTime(Object drawTime) {
                this.drawTime = drawTime;
            }

            /**
             * Returns endTime unchanged; comparing it with getStartTime is left to the caller.
             */
            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            /**
             * detail follows the placeholder rule, so a caller testing detail == null after this
             * call always sees false.
             */
            public Object getDetail() {
                if (detail == null) {
                    detail = new Object();
                }
                return detail;
            }

            public void setDetail(Object detail) {
                this.detail = detail;
            }

            public Object getGoodsExplain() {
                if (goodsExplain == null) {
                    goodsExplain = new Object();
                }
                return goodsExplain;
            }

            public void setGoodsExplain(Object goodsExplain) {
                this.goodsExplain = goodsExplain;
            }

            public Object getGoodsBarcode() {
                if (goodsBarcode == null) {
                    goodsBarcode = new Object();
                }
                return goodsBarcode;
            }

            public void setGoodsBarcode(Object goodsBarcode) {
                this.goodsBarcode = goodsBarcode;
            }

            public Object getDrawCode() {
                if (drawCode == null) {
                    drawCode = new Object();
                }
                return drawCode;
            }

            public void setDrawCode(Object drawCode) {
                this.drawCode = drawCode;
            }

            public Object getNewCode() {
                if (newCode == null) {
                    newCode = new Object();
                }
                return newCode;
            }

            public void setNewCode(Object newCode) {
                this.newCode = newCode;
            }

            /**
             * The create and update fields below are Object too. Their getters never return null,
             * so a null check cannot tell whether a value was provided.
             */
            public Object getCreateTime() {
                if (createTime == null) {
                    createTime = new Object();
                }
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getCreateUserId() {
                if (createUserId == null) {
                    createUserId = new Object();
                }
                return createUserId;
            }

            public void setCreateUserId(Object createUserId) {
                this.createUserId = createUserId;
            }

            public Object getCreateUserName() {
                if (createUserName == null) {
                    createUserName = new Object();
                }
                return createUserName;
            }

            public void setCreateUserName(Object createUserName) {
                this.createUserName = createUserName;
            }

            public Object getUpdateTime() {
                if (updateTime == null) {
                    updateTime = new Object();
                }
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getUpdateUserId() {
                if (updateUserId == null) {
                    updateUserId = new Object();
                }
                return updateUserId;
            }

            public void setUpdateUserId(Object updateUserId) {
                this.updateUserId = updateUserId;
            }

            public Object getUpdateUserName() {
                if (updateUserName == null) {
                    updateUserName = new Object();
                }
                return updateUserName;
            }

            public void setUpdateUserName(Object updateUserName) {
                this.updateUserName = updateUserName;
            }

            public Object getDrawBarcode() {
                if (drawBarcode == null) {
                    drawBarcode = new Object();
                }
                return drawBarcode;
            }

            public void setDrawBarcode(Object drawBarcode) {
                this.drawBarcode = drawBarcode;
            }

            public Object getMemberBarcode() {
                if (memberBarcode == null) {
                    memberBarcode = new Object();
                }
                return memberBarcode;
            }

            public void setMemberBarcode(Object memberBarcode) {
                this.memberBarcode = memberBarcode;
            }

            /**
             * memberState here is an Object, while MyLuckDrawBean stores its memberState as a
             * String.
             */
            public Object getMemberState() {
                if (memberState == null) {
                    memberState = new Object();
                }
                return memberState;
            }

            public void setMemberState(Object memberState) {
                this.memberState = memberState;
            }

            public Object getDrawTimeCount() {
                if (drawTimeCount == null) {
                    drawTimeCount = new Object();
                }
                return drawTimeCount;
            }

            public void setDrawTimeCount(Object drawTimeCount) {
                this.drawTimeCount = drawTimeCount;
            }

            /**
             * drawTimeCount and endTimeCount are Object here, while MyLuckDrawBean keeps its
             * endTimeCount as a primitive long.
             */
            public Object getEndTimeCount() {
                if (endTimeCount == null) {
                    endTimeCount = new Object();
                }
                return endTimeCount;
            }

            public void setEndTimeCount(Object endTimeCount) {
                this.endTimeCount = endTimeCount;
            }

            public Object getMembers() {
                if (members == null) {
                    members = new Object();
                }
                return members;
            }

            public void setMembers(Object members) {
                this.members = members;
            }

            public Object getIsHelp() {
                if (isHelp == null) {
                    isHelp = new Object();
                }
                return isHelp;
            }

            public void setIsHelp(Object isHelp) {
                this.isHelp = isHelp;
            }

            public Object getIsOrder() {
                if (isOrder == null) {
                    isOrder = new Object();
                }
                return isOrder;
            }

            public void setIsOrder(Object isOrder) {
                this.isOrder = isOrder;
            }

            /**
             * goodsLabelList is typed Object, not List, so the placeholder it returns cannot be
             * iterated or cast to a List.
             */
            public Object getGoodsLabelList() {
                if (goodsLabelList == null) {
                    goodsLabelList = new Object();
                }
                return goodsLabelList;
            }

            public void setGoodsLabelList(Object goodsLabelList) {
                this.goodsLabelList = goodsLabelList;
            }

            /**
             * goodsId is an Object kept apart from the String id above; reading one never fills in
             * the other.
             */
            public Object getGoodsId() {
                if (goodsId == null) {
                    goodsId = new Object();
                }
                return goodsId;
            }

            /**
             * Accepts any value, including null, which the getter replaces on the next read.
             */
            public void setGoodsId(Object goodsId) {
                this.goodsId = goodsId;
            }
        }
    }
}
