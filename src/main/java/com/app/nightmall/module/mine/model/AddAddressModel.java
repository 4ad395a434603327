/*
 * Sends the add-address screen's server requests with OkGo and reports each outcome through an
 * AddAddressListener. The methods build a multipart ID-card image upload, a JSON body for creating
 * or updating an address with its nested ID-card details, or a GET for one address. Every reply is
 * handled the same way: the body is parsed as JSON, a "code" equal to StatusCode.REQUEST_SUCCESS
 * leads to a success callback, any other code calls onError, and a failed request calls netError.
 * Calls are asynchronous, so results arrive later in the callbacks rather than as return values.
 */
package com.app.nightmall.module.mine.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.bean.AddressDetailBean;
import com.app.nightmall.module.mine.bean.IcCartBean;
import com.app.nightmall.module.mine.contract.AddAddressContract;
import com.app.nightmall.module.mine.listener.AddAddressListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressModel implements AddAddressContract.Model {
    @Override
    public void UploadIdCardPic(File file, String side, AddAddressListener listener) {
        HttpParams params = new HttpParams();
        params.put("file", file);
        params.put("side", side);

        PostRequest request = OkGo.<String>post(ConstantUtils.UpdateIdCard).tag(this)
                .params(params).isMultipart(true);

        request.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response,String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null) {
                    // optInt returns 0 when "code" is missing or not a number, so such a reply
                    // counts as success only if REQUEST_SUCCESS is 0.
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        // This passes the callback's result string rather than the extracted
                        // "message", and deserializes the whole response body into IcCartBean with
                        // fastjson.
                        listener.getUploadPicSuccessful(result, JSON.parseObject(response.body(), IcCartBean.class));
                    }else{
                        // A non-success code also forwards result as the error text, so the
                        // listener sees whatever string the callback received as result.
                        listener.onError(result);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failures OkGo reports for the request reach this override instead of onSuccess;
                // the base StringCallBack handler runs first, then netError.
                listener.netError();
            }
        });
    }

    @Override
    public void updateAddressInfo(String id, String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                                  String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation, String cardIdNumber, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag, AddAddressListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", address);
            jsonObject.put("id", id);
            jsonObject.put("provinceAreaCode", provinceAreaCode);
            jsonObject.put("provinceAreaName", provinceAreaName);
            jsonObject.put("cityAreaCode", cityAreaCode);
            jsonObject.put("cityAreaName", cityAreaName);
            jsonObject.put("districtAreaCode", districtAreaCode);
            jsonObject.put("districtAreaName", districtAreaName);
            jsonObject.put("idCard", idCard);
            jsonObject.put("mobile", mobile);
            jsonObject.put("name", name);
            jsonObject.put("defaultFlag", defaultFlag);

            // The ID-card fields go into a nested object under "memberIdCardInfoDTO", the same
            // layout addAddressInfo sends.
            JSONObject idCardInfo = new JSONObject();
            idCardInfo.put("cardAddress", cardAddress);
            idCardInfo.put("cardBirthday", cardBirthday);
            idCardInfo.put("cardGender", cardGender);
            idCardInfo.put("cardName", cardName);
            idCardInfo.put("cardNation", cardNation);
            idCardInfo.put("cardNum", cardIdNumber);
            idCardInfo.put("imageUrlBack", imageUrlBack);
            idCardInfo.put("imageUrlFront", imageUrlFront);
            idCardInfo.put("issuingAuthority", issuingAuthority);
            idCardInfo.put("validFrom", validFrom);
            idCardInfo.put("validTo", validTo);

            jsonObject.put("memberIdCardInfoDTO", idCardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The update goes out as a PUT with the serialized object as a JSON body; the reply's
        // "message" is what reaches the listener on both success and failure.
        PutRequest request = OkGo.<String>put(ConstantUtils.UpdateAddressWithIdInfo)
                .upJson(jsonObject.toString());

        request.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response,String result) {
                // This local jsonObject shadows the request body built above; it holds only the
                // parsed reply.
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.Successful(message);
                    }else{
                        listener.onError(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * Builds the same body as updateAddressInfo but without "id" and sends it as a POST to
     * addAddressWithIdInfo.
     */
    @Override
    public void addAddressInfo(String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                               String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation,
                               String cardNum, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag, AddAddressListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", address);
            jsonObject.put("provinceAreaCode", provinceAreaCode);
            jsonObject.put("provinceAreaName", provinceAreaName);
            jsonObject.put("cityAreaCode", cityAreaCode);
            jsonObject.put("cityAreaName", cityAreaName);
            jsonObject.put("districtAreaCode", districtAreaCode);
            jsonObject.put("districtAreaName", districtAreaName);
            jsonObject.put("idCard",idCard );
            jsonObject.put("mobile", mobile);
            jsonObject.put("name", name);
            jsonObject.put("defaultFlag", defaultFlag);

            JSONObject idCardInfo = new JSONObject();
            idCardInfo.put("cardAddress", cardAddress);
            idCardInfo.put("cardBirthday", cardBirthday);
            idCardInfo.put("cardGender", cardGender);
            idCardInfo.put("cardName", cardName);
            idCardInfo.put("cardNation", cardNation);
            idCardInfo.put("cardNum", cardNum);
            idCardInfo.put("imageUrlBack", imageUrlBack);
            idCardInfo.put("imageUrlFront", imageUrlFront);
            idCardInfo.put("issuingAuthority", issuingAuthority);
            idCardInfo.put("validFrom", validFrom);
            idCardInfo.put("validTo", validTo);

            jsonObject.put("memberIdCardInfoDTO", idCardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        PostRequest request = OkGo.<String>post(ConstantUtils.addAddressWithIdInfo)
                .upJson(jsonObject.toString());
        request.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response,String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Non-JSON replies produce no callback, while a non-success code passes the
                // server's message, which optString makes "" when the reply has no "message"
                // field.
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.Successful(message);
                    }else{
                        listener.onError(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    @Override
    public void getAddressDetail(String id, AddAddressListener listener) {
        OkGo.<String>get(ConstantUtils.memberAddressDetail + "/" + id).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response,String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.getAddressDetailSuccessful(JSON.parseObject(response.body(), AddressDetailBean.class));
                    }else{
                        listener.onError(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }
}
