/*
 * Sends the order-confirmation requests to the server through OkGo and reports each outcome to a
 * listener. Most methods turn the cart items into a JSON body whose goodsList holds one entry per
 * item. The ordering calls also add addressId and userPointFlag, then POST the body. Each callback
 * parses the reply. A code equal to StatusCode.REQUEST_SUCCESS goes to that method's success
 * callback, any other code goes to Error with the server message, and a transport failure goes to
 * netError, except in preventScript. The class holds no state, so the order of calls among the
 * seckill steps is left to the caller.
 */
package com.app.nightmall.module.cart.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.CommitSecOrderBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.bean.PointBean;
import com.app.nightmall.module.cart.contract.OrderConfirmContract;
import com.app.nightmall.module.cart.listener.OrderConfirmListener;
import com.app.nightmall.module.order.listener.PreventScriptListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单确认的数据层
public class OrderConfirmModel implements OrderConfirmContract.Model {
    //默认收货地址
    @Override
    public void defaultAddress(OrderConfirmListener listener) {
        // Plain GET with no parameters; the server works out the default address itself.
        String url = ConstantUtils.defaultAddress;
        // execute is asynchronous, so the method returns at once and the listener is called later
        // from the callback.
        OkGo.get(url).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                // Stays null when the body is not valid JSON, and in that case neither the success
                // nor the Error callback runs.
                JSONObject jsonObject = null;
                String message = "";
                try {
                    // Parses response.body() rather than the result parameter, so the raw reply
                    // text is what gets checked.
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // optInt gives 0 when code is missing or not numeric, so such a reply is
                    // judged only by how 0 compares with REQUEST_SUCCESS.
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // fastjson maps the whole reply body, not just its data field, onto
                        // DefaultAddressBean, so the bean must mirror the outer envelope.
                        listener.defaultAddressSuccessful(JSON.parseObject(response.body(), DefaultAddressBean.class));
                    } else {
                        // message is the server text, or an empty string when the reply has no
                        // message field.
                        listener.Error(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base StringCallBack handling runs first, then the listener is told the
                // request failed at the network level.
                super.onError(response);
                listener.netError();
            }
        });
    }

    //获取抵用金
    @Override
    public void getPoint(List<ConfirmOrderBean> data, OrderConfirmListener listener) {
        String url = ConstantUtils.usablePoint;
        // goodsList is built from data in list order; an empty list sends an empty array, and a
        // null list throws before any request is made.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                // Each entry carries the cart row id, quantity, goods id and specification id
                // taken from the ConfirmOrderBean.
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                // Putting by index i keeps the array in the same order as data.
                jsonArray.put(i, item);
            }
            json.put("goodsList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        // upJson sends the serialized object as the request body with a JSON content type.
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // The full reply body is mapped onto PointBean, envelope included.
                        listener.PointSuccessful(JSON.parseObject(response.body(), PointBean.class));
                    } else {
                        listener.Error(message);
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

    //提交订单
    @Override
    public void commitOrder(String addrssId, List<ConfirmOrderBean> data, String pointFlag, OrderConfirmListener listener) {
        // The body is the same goodsList as in getPoint, with the chosen address and the point
        // flag added.
        String url = ConstantUtils.addOrder;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            // With org.json, putting a null value removes the key, so a null addrssId leaves
            // addressId out of the body.
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            // pointFlag is sent as the string it is given, without checking its value.
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // On success the full reply body is mapped onto CommitOrderBean.
                        listener.commitOrderSuccessful(JSON.parseObject(response.body(), CommitOrderBean.class));
                    } else {
                        listener.Error(message);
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

    //默认实名认证信息
    @Override
    public void defaultAuth(OrderConfirmListener listener) {
        // GET without parameters, like defaultAddress.
        String url = ConstantUtils.defaultAuth;
        OkGo.get(url).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // Success carries no payload: null is passed, so the caller only learns
                        // that the check returned the success code.
                        listener.defaultAuthSuccessful(null);
                    } else {
                        listener.Error(message);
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

    //是否下架
    @Override
    public void GoodsIsOnSale(String addrssId, List<ConfirmOrderBean> data, String pointFlag, OrderConfirmListener listener) {
        // Builds exactly the same body as commitOrder, so the server can check the items that are
        // about to be ordered.
        String url = ConstantUtils.GoodsIsOnSale;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // On success the server message, not a parsed bean, is handed to the
                        // listener.
                        listener.goodsIsOnSaleSuccessful(message);
                    } else {
                        listener.Error(message);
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

    //生成订单
    @Override
    public void secKillOrder(String addrssId, List<ConfirmOrderBean> data, String pointFlag, OrderConfirmListener listener) {
        // Same request body as commitOrder, but sent to the seckill order endpoint.
        String url = ConstantUtils.secKillOrder;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // optString returns the data field as text: an empty string when it is
                        // absent, or the JSON text when data is an object.
                        listener.secKillOrderSuccess(jsonObject.optString("data"));
                    } else {
                        listener.Error(message);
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

    //生成订单回调
    @Override
    public void secKillResult(String addrssId, List<ConfirmOrderBean> data, String pointFlag, OrderConfirmListener listener) {
        // Sends the same body again to the seckill result endpoint; callers pair it with
        // secKillOrder.
        String url = ConstantUtils.secKillResult;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // The full reply is mapped onto CommitSecOrderBean.
                        listener.secKillResultSuccess(JSON.parseObject(response.body(), CommitSecOrderBean.class));
                    } else {
                        listener.Error(message);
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

    //防脚本校验，原始响应交给回调处理
    @Override
    public void preventScript(String addrssId, List<ConfirmOrderBean> data, String pointFlag, PreventScriptListener listener) {
        // Uses PreventScriptListener instead of OrderConfirmListener, and posts the same item,
        // address and flag body as the other ordering calls.
        String url = ConstantUtils.preventScript;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw body is passed on whenever it parses as JSON, whatever its code, so the
                // listener must read code and message itself.
                if (jsonObject != null) {
                    listener.preventScriptCallback(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only the base handling runs here, so on a network failure the listener receives
                // no call at all.
                super.onError(response);
            }
        });
    }

    //添加秒杀订单
    @Override
    public void addSecOrder(String addrssId, List<ConfirmOrderBean> data, String pointFlag, OrderConfirmListener listener) {
        // Posts the same body as the other seckill calls to the endpoint for adding a seckill
        // order.
        String url = ConstantUtils.addSecOrder;
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCartId", data.get(i).getId());
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsId", data.get(i).getGoodsId());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            json.put("addressId", addrssId);
            json.put("goodsList", jsonArray);
            json.put("userPointFlag", pointFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // As in secKillOrder, the data field is passed on as a string, empty when
                        // absent.
                        listener.addSecOrderSuccess(jsonObject.optString("data"));
                    } else {
                        listener.Error(message);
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

    //计算订单价格
    @Override
    public void getOrderAmount(List<ConfirmOrderBean> data, String usePoint, OrderConfirmListener listener) {
        // usePoint is concatenated into the query without URL encoding; a null value is sent as the
        // text "null".
        String url = ConstantUtils.orderAmount + "?usePoint=" + usePoint;
        // Unlike the other POSTs, each goodsList entry here holds only the quantity and
        // specification id, which is what pricing needs.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("goodsCount", data.get(i).getCount());
                item.put("goodsSpecId", data.get(i).getGoodsSpecificationId());
                jsonArray.put(i, item);
            }
            // No address or point flag is put in the body; the point choice travels in the query
            // string built above.
            json.put("goodsList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> rePostRequest = OkGo.post(url);
        rePostRequest.upJson(json.toString());
        rePostRequest.execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // The amount is handed over as the data field's text, to be parsed or
                        // shown by the listener.
                        listener.getOrderAmountSuccess(jsonObject.optString("data"));
                    } else {
                        listener.Error(message);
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
