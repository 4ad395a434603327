/*
 * Shows the signed-in user's shopping cart split into two warehouse lists, and lets the user check
 * rows, change quantity or specification, then check out, collect or delete. Server data arrives
 * through CartPresenter callbacks in getCartListSuccess, which stores the two raw arrays and runs
 * the handler callback directly. That callback rebuilds goodsList for the selected warehouse,
 * recomputes checkedCount, invalidCount and both price totals, and resets the screen to buy mode.
 * Quantity and specification changes go to the server and are followed by a full reload; check
 * toggles do the same in buy mode, while in delete mode they stay in goodsList with totals
 * adjusted locally. The loading dialog opened before a request is closed by the handler after the
 * reload or by the matching error callback.
 */
package com.app.nightmall.module.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.cart.adapter.CartAdapter;
import com.app.nightmall.module.cart.bean.CartDataBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.ModelBean;
import com.app.nightmall.module.cart.contract.CartContract;
import com.app.nightmall.module.cart.model.CartModel;
import com.app.nightmall.module.cart.presenter.CartPresenter;
import com.app.nightmall.module.home.bean.InstructionBean;
import com.app.nightmall.module.home.contract.InstructionContract;
import com.app.nightmall.module.home.model.InstructionModel;
import com.app.nightmall.module.home.presenter.InstructionPresenter;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.sort.ChoiceParameterPopWindow;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CommonEdDialog;
import com.app.nightmall.util.view.CommonInstroctionPopUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
@BindEventBus
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,
        CartContract.View, InstructionContract.View {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvPriceCny, tvPriceYen, tvPrice, tvCel, tvAccount, tvDel, tvRight;
    /**
     * True while the buy bar is shown, false in the management mode entered from tvRight. It
     * decides whether check toggles go to the server or stay local.
     */
    private boolean isBuyMode = true;
    private CartAdapter adapter;
    /**
     * Rows of the currently selected warehouse. Adapter click positions index into this list, so
     * the handler hands the adapter the same list whenever it replaces it.
     */
    private List<CartDataBean> goodsList = new ArrayList<>();
    //选中实体
    private int checkedCount = 0, invalidCount = 0;
    /**
     * Shared list for the select-all, collect and delete requests. Each of those rebuilds or
     * clears it before use.
     */
    List<String> ids = new ArrayList<>();
    ArrayList<ConfirmOrderBean> orderList = new ArrayList<>();
    CartPresenter presenter;
    /**
     * Totals of the checked rows in the two currencies. They are reset to zero on each rebuild and
     * otherwise adjusted only in delete mode.
     */
    private BigDecimal priceCny = new BigDecimal("0");
    private BigDecimal priceJPy = new BigDecimal("0");
    private TextView tvBuyPrompt;
    private ConstraintLayout ViewDel, ViewBuy;
    private RadioGroup rgStorage;
    private RadioButton rbBonded, rbJpa;
    private ChoiceParameterPopWindow choiceParameterPopWindow;
    private CheckBox cbAll;
    private List<ModelBean.SkuBean> skuBeanList;
    private List<ModelBean.SpecBean> specBeanList;
    private String speId;
    private InstructionPresenter instructionPresenter;

    /**
     * Never attached to a Handler: callers invoke handleMessage directly. what 0 rebuilds all cart
     * UI from jsonArrayBonded or jsonArrayJpa, and any other value does nothing.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                dismissLoadingDialog();
                checkedCount = 0;
                priceCny = new BigDecimal("0");
                priceJPy = new BigDecimal("0");
                // clear() empties the list the adapter still holds until setNewData at the end
                // hands it the freshly parsed list.
                goodsList.clear();
                invalidCount = 0;
                // placeOfDispatch 1 selects the bonded array. Any other value, 2 from the radio
                // group, selects jpa.
                if (placeOfDispatch == 1) {
                    goodsList = JSON.parseArray(jsonArrayBonded.toString(), CartDataBean.class);
                    tvAccount.setText("结算国内仓");
                } else {
                    goodsList = JSON.parseArray(jsonArrayJpa.toString(), CartDataBean.class);
                    tvAccount.setText("结算日本仓");
                }
                // The radio labels show each array's row count, whichever warehouse is selected.
                rbBonded.setText(getActivity().getString(R.string.boudedStorage, jsonArrayBonded.length() + ""));
                rbJpa.setText(getActivity().getString(R.string.japStorage, jsonArrayJpa.length() + ""));
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).checkFlag) {
                        try {
                            // Each checked row adds unit price times count, e.g. priceRmb "12.5"
                            // with count 2 adds 25. A row whose specification fails to parse or has
                            // no price is skipped in the totals but still counted in checkedCount.
                            priceCny = priceCny.add(new BigDecimal(new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("priceRmb")).multiply(new BigDecimal(goodsList.get(i).getCount() + "")));
                            priceJPy = priceJPy.add(new BigDecimal(new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("price")).multiply(new BigDecimal(goodsList.get(i).getCount() + "")));
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A checked row counts here even when its price could not be added to the
                        // totals.
                        checkedCount++;
                    }
                    // Off-sale rows are disabled and counted in invalidCount. If they are checked,
                    // they still add to the totals above.
                    if (!goodsList.get(i).inOnSale) {
                        goodsList.get(i).enable = false;
                        invalidCount++;
                    }
                }
                // ROUND_UP at scale 0 turns a yuan total of 25.1 into 26. The yen total is shown
                // unrounded.
                tvPriceCny.setText(new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP).toString());
                tvPriceYen.setText(getActivity().getString(R.string.JPN, priceJPy.toString()));
                tvPrice.setText(getActivity().getString(R.string.ryprice, priceJPy.toString(), new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)));

                if (checkedCount == 0) {
                    tvDel.setText("删除");
                } else {
                    tvDel.setText("删除(" + checkedCount + ")");
                }
                // With no rows, select-all and checkout are made unclickable and the screen
                // returns to buy mode.
                if (goodsList.size() == 0) {
                    cbAll.setChecked(false);
                    cbAll.setClickable(false);
                    tvRight.setText("管理");
                    ViewBuy.setVisibility(View.VISIBLE);
                    ViewDel.setVisibility(View.GONE);
                    isBuyMode = true;
                    tvAccount.setClickable(false);
                } else {
                    // Select-all shows as checked when the checked rows cover every on-sale row.
                    // With 5 rows, 1 of them off sale, and 4 checked, 5 - 1 <= 4 holds.
                    cbAll.setChecked(checkedCount != 0 && goodsList.size() - invalidCount <= checkedCount);
                    cbAll.setClickable(true);
                    tvAccount.setClickable(true);
                }
                // The prompt shows either the threshold or how far the yen total is below it. A
                // total of 1200 gives a difference of 300.
                if (priceJPy.compareTo(minJpy) >= 0) {
                    tvBuyPrompt.setText(getString(R.string.min_price, minJpy));
                } else {
                    tvBuyPrompt.setText(getString(R.string.diff_price, minJpy, minJpy.subtract(priceJPy)));
                }
                // Every rebuild returns to buy mode, so any reload discards delete-mode
                // selections.
                tvRight.setText("管理");
                ViewBuy.setVisibility(View.VISIBLE);
                ViewDel.setVisibility(View.GONE);
                isBuyMode = true;
                // Keeps the adapter on the same list object as goodsList, so later click positions
                // match rows.
                adapter.setNewData(goodsList);
            }
            return false;
        }
    };
    private JSONArray jsonArrayBonded = new JSONArray();
    private JSONArray jsonArrayJpa = new JSONArray();
    /**
     * Set only by the warehouse radio group. It starts on the bonded list, matching the initial
     * rgStorage.check in initClick.
     */
    private int placeOfDispatch = 1;
    /**
     * Yen threshold for tvBuyPrompt, compared against priceJPy in the handler.
     */
    private final BigDecimal minJpy = new BigDecimal("1500").setScale(0, BigDecimal.ROUND_UP);

    @Override
    protected int getLayoutId() {
        // Applies the immersive status bar as a side effect of supplying the layout id.
        StatusCompatibilityUtil.immersive(getActivity());
        return R.layout.frag_shop_cart;
    }

    @Override
    protected void initView() {
        StatusCompatibilityUtil.setPaddingSmart(getActivity(), bindViewId(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(getActivity(), true);
        recyclerView = bindViewId(R.id.recyclerView);
        tvPriceCny = bindViewId(R.id.tv_price_cny);
        tvPriceYen = bindViewId(R.id.tv_price_yen);
        tvPrice = bindViewId(R.id.tv_price);
        tvCel = bindViewId(R.id.tv_cel);
        tvAccount = bindViewId(R.id.tv_account);
        tvDel = bindViewId(R.id.tv_del);
        ViewDel = bindViewId(R.id.ViewDel);
        ViewBuy = bindViewId(R.id.view);
        cbAll = bindViewId(R.id.cb_all);
        tvRight = bindViewId(R.id.tv_right);
        tvBuyPrompt = bindViewId(R.id.tv_buy_prompt);
        rgStorage = bindViewId(R.id.rg_storage);
        rbBonded = bindViewId(R.id.rb_inland_storage);
        rbJpa = bindViewId(R.id.rb_Japan_storage);
        refreshLayout = bindViewId(R.id.smart_refresh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        //设置分隔线
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with the initial empty goodsList. The handler later swaps in the
        // parsed data.
        adapter = new CartAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        // Shows zero totals until the first load completes.
        tvPrice.setText(getActivity().getString(R.string.ryprice, "0", "0"));
    }

    /**
     * Registers every listener. It dereferences adapter and the bound views, so it must run after
     * initView.
     */
    private void initClick() {
        tvRight.setOnClickListener(this);
        tvCel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvBuyPrompt.setOnClickListener(this);

        // throttleFirst drops taps within one second of the first, so a double tap opens one
        // confirmation screen. Each tap collects the checked rows of the current warehouse list
        // into orderList.
        RxView.clicks(tvAccount).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            orderList.clear();
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isCheckFlag()) {
                    // Joins the specValue JSON array with commas, e.g. [Red, L] becomes Red,L. A
                    // parse failure leaves an empty string.
                    StringBuilder builder = new StringBuilder();
                    String specVal = "";
                    try {
                        specVal = new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("specValue");
                        JSONArray jsonArray = new JSONArray(specVal);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            builder.append(jsonArray.get(j));
                            if (jsonArray.length() - 1 != j) {
                                builder.append(",");
                            }
                        }
                        specVal = builder.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        specVal = "";
                    }
                    String jpyPrice = "", cnyPrice = "";
                    try {
                        // Prices are passed on as raw strings and are empty when the key is
                        // missing.
                        jpyPrice = new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("price");
                        cnyPrice = new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("priceRmb");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Arguments in order: cart id, goods id, specification id, name, count, joined
                    // spec text, image url, yuan price, yen price.
                    orderList.add(new ConfirmOrderBean(goodsList.get(i).getId(), goodsList.get(i).getGoodsId(),
                            goodsList.get(i).getGoodsSpecificationId(), goodsList.get(i).getGoods().getName(),
                            goodsList.get(i).getCount(), specVal,
                            goodsList.get(i).getGoods().getDefaultUrl(), cnyPrice, jpyPrice));
                }
            }
            // With nothing checked, only a toast is shown and no screen opens.
            if (orderList.size() == 0) {
                showTextToastShort(getActivity(), "您还没有选择商品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("orderList", orderList);
            bundle.putBoolean("isRefreshCart", true);
            Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            // Reread from the tapped row's specification at the start of each click. It is empty
            // when the key is absent, meaning no purchase limit is checked.
            String limitationCount;
            private JSONObject jsonObject;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Ignores taps that arrive while the list is empty.
                    if (goodsList.size() == 0) return;
                    jsonObject = new JSONObject(goodsList.get(position).getGoodsSpecification());
                    limitationCount = (jsonObject.optString("limitationCount").isEmpty()) ? "" : jsonObject.optString("limitationCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switch (view.getId()) {
                    case R.id.tv_shop_flag://选规格

                        show(position);
                        break;
                    case R.id.checkbox://单选
                        selectGoods(position);
                        break;
                    case R.id.iv_sub:
                        // Going down to zero is refused with a toast whether or not a limit
                        // exists. Count 1 gives 0 and stops here.
                        int countSub = goodsList.get(position).getCount() - 1;
                        if (!TextUtils.isEmpty(limitationCount)) {
                            if (countSub <= 0) {
                                showTextToastShort(getActivity(), "不能再少了哦！");
                                return;
                            }
                        } else {
                            if (countSub <= 0) {
                                showTextToastShort(getActivity(), "不能再少了哦！");
                                return;
                            }
                        }
                        changeCart(goodsList.get(position).getId(), goodsList.get(position).getGoodsId(), goodsList.get(position).getGoodsSpecificationId(), countSub + "", goodsList.get(position).isCheckFlag());
                        break;
                    case R.id.iv_add:
                        // The increment is checked against limitationCount when it is present.
                        // With limit 3 and count 3, 4 > 3 shows the limit toast and sends nothing.
                        int countAdd = goodsList.get(position).getCount() + 1;
                        if (!TextUtils.isEmpty(limitationCount)) {
                            int limit = Integer.parseInt(limitationCount);
                            if (countAdd <= 0) {
                                showTextToastShort(getActivity(), "不能再少了哦！");
                                return;
                            } else if (countAdd > limit) {
                                showTextToastShort(getActivity(), getString(R.string.limitCountPrompt, limitationCount));
                                return;
                            }
                        } else {
                            if (countAdd <= 0) {
                                showTextToastShort(getActivity(), "不能再少了哦！");
                                return;
                            }
                        }
                        // Sends the new count with the row's current check flag. changeCartSuccess
                        // then reloads the list.
                        changeCart(goodsList.get(position).getId(), goodsList.get(position).getGoodsId(), goodsList.get(position).getGoodsSpecificationId(), goodsList.get(position).getCount() + 1 + "", goodsList.get(position).isCheckFlag());
                        break;
                    case R.id.et_num:
                        CommonEdDialog commonEdDialog = new CommonEdDialog(getActivity());
                        commonEdDialog.setHintTitle("修改购买数量");
                        // The dialog closes only on an accepted value. A value below 1 or above
                        // the limit leaves it open and shows a toast.
                        commonEdDialog.setOnClickListenerEnsure(v -> {
                            int edNum = commonEdDialog.getEdNum();
                            if (edNum > 0) {
                                if (!TextUtils.isEmpty(limitationCount)) {
                                    int limit = Integer.parseInt(limitationCount);
                                    if (edNum > limit) {
                                        showTextToastShort(getActivity(), getString(R.string.limitCountPrompt, limitationCount));
                                        return;
                                    }
                                }
                                commonEdDialog.dismiss();
                                changeCart(goodsList.get(position).getId(), goodsList.get(position).getGoodsId(), goodsList.get(position).getGoodsSpecificationId(), edNum + "", goodsList.get(position).isCheckFlag());
                            } else {
                                showTextToastShort(getActivity(), "不能再少了哦！");
                            }
                        });
                        commonEdDialog.show();
                        break;
                }
            }
        });
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 检测当前checkbox是由于用户动作变化的，还是UI控件变化引起的
                if (!buttonView.isPressed()) {
                    // Without this, the setChecked calls in the handler and selectGoods would fire
                    // select-all requests and further reloads.
                    return;
                }
                if (isChecked) {
                    setAllItemChecked();
                } else {
                    setAllItemUnchecked();
                }
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                tvRight.setText("管理");
                ViewBuy.setVisibility(View.VISIBLE);
                ViewDel.setVisibility(View.GONE);
                isBuyMode = true;
                presenter.getCartList();
                refreshLayout.finishRefresh(true);
            }
        });
        // The radio is checked before its listener is attached, so this initial selection does not
        // run the handler.
        rgStorage.check(R.id.rb_inland_storage);
        rgStorage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Switching warehouses only re-runs the handler on the stored arrays. No
                    // request is sent.
                    case R.id.rb_Japan_storage:
                        placeOfDispatch = 2;
                        Message message = new Message();
                        message.what = 0;
                        handler.handleMessage(message);
                        break;
                    case R.id.rb_inland_storage:
                        placeOfDispatch = 1;
                        Message message1 = new Message();
                        message1.what = 0;
                        handler.handleMessage(message1);
                        break;
                }
            }
        });
    }

    /**
     * Builds the specification choices for one row and creates ChoiceParameterPopWindow,
     * preselecting the row's current specification id.
     */
    private void show(int position) {
        JSONArray jsonArray = new JSONArray();
        try {
            // goodsSpecificationInfo is a JSON array of objects holding name and values, and each
            // object becomes a SpecBean. If the array fails to parse, specBeanList stays empty.
            jsonArray = new JSONArray(goodsList.get(position).getGoods().getGoodsSpecificationInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        specBeanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                List<String> list = new ArrayList<>();
                JSONArray valuesArray = jsonObject.optJSONArray("values");
                for (int j = 0; j < valuesArray.length(); j++) {
                    list.add(valuesArray.get(j).toString());
                }
                specBeanList.add(new ModelBean.SpecBean(jsonObject.optString("name"), list));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each specification entry becomes a SkuBean carrying inventory, both prices, state,
        // limits, its parsed specValue list and its image.
        skuBeanList = new ArrayList<>();
        List<CartDataBean.GoodsDTO.GoodsSpecificationListWithRmbPriceDTO> goodsSpecificationListWithRmbPrice = goodsList.get(position).getGoods().getGoodsSpecificationListWithRmbPrice();
        for (int j = 0; j < goodsSpecificationListWithRmbPrice.size(); j++) {
            List<String> list = new ArrayList<>();
            try {
                JSONArray specValueArray = new JSONArray(goodsSpecificationListWithRmbPrice.get(j).getSpecValue());
                for (int i = 0; i < specValueArray.length(); i++) {
                    list.add(specValueArray.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ModelBean.SkuBean skuBean = new ModelBean.SkuBean(goodsSpecificationListWithRmbPrice.get(j).getInventory(),
                    goodsSpecificationListWithRmbPrice.get(j).getId(),
                    goodsSpecificationListWithRmbPrice.get(j).getPrice(),
                    goodsSpecificationListWithRmbPrice.get(j).getPriceRmb(),
                    goodsSpecificationListWithRmbPrice.get(j).getState(),
                    goodsSpecificationListWithRmbPrice.get(j).getLimitationCount(),
                    goodsSpecificationListWithRmbPrice.get(j).getMemberLimitationCount(),
                    list,
                    goodsSpecificationListWithRmbPrice.get(j).getUrl(), goodsSpecificationListWithRmbPrice.get(j).getSpecValueExcludePlace());
            skuBeanList.add(skuBean);
        }

        speId = goodsList.get(position).getGoodsSpecificationId();
        choiceParameterPopWindow = new ChoiceParameterPopWindow(speId, true, getActivity(), getActivity(), specBeanList, skuBeanList, goodsList.get(position).getGoods().getDefaultUrl());

        choiceParameterPopWindow.setSelectedListener(new ChoiceParameterPopWindow.SelectedListener() {
            @Override
            public void onConfirm(int buyCount, ModelBean.SkuBean mSkuBean, String mSkuPrice, boolean isBuyNow) {
                choiceParameterPopWindow.dismiss();
                changeCart(goodsList.get(position).getId(), goodsList.get(position).getGoodsId(), mSkuBean.getId(), goodsList.get(position).getCount() + "", goodsList.get(position).isCheckFlag());
            }

            @Override
            public void onAddCart(int buyCount, ModelBean.SkuBean mSkuBean, String mSkuPrice) {

            }

            @Override
            public void onSelectedChanged(boolean isConfirm, String price) {

            }
        });
    }

    /**
     * Opens the loading dialog and posts one row's full state, with count as a string and
     * checkFlag as "1" or "0". Success reloads the list, and failure closes the dialog.
     */
    private void changeCart(String id, String goodsId, String speId, String count, boolean isCheckFlag) {
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("goodsSpecificationId", speId);//规格Id
            jsonObject.put("count", count);//数量
            jsonObject.put("checkFlag", isCheckFlag ? "1" : "0");//是否选中
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.changeCartInfo(jsonObject);
    }

    /**
     * In buy mode (isBuyMode true) the toggle is sent to the server and the list reloads. In delete
     * mode it is applied only locally, with checkedCount and totals adjusted by that row's amount.
     */
    private void selectGoods(int position) {
        CartDataBean cart = goodsList.get(position);
        boolean isChecked = cart.isCheckFlag();
        if (isBuyMode) {
            changeCart(goodsList.get(position).getId(), goodsList.get(position).getGoodsId(), goodsList.get(position).getGoodsSpecificationId(), goodsList.get(position).getCount() + "", !isChecked);
        } else {
            if (!isChecked) {
                checkedCount++;
                String priceRmb = null;
                String price = null;
                try {
                    priceRmb = new JSONObject(goodsList.get(position).getGoodsSpecification()).optString("priceRmb");
                    price = new JSONObject(goodsList.get(position).getGoodsSpecification()).optString("price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only on-sale rows with both prices change the totals. checkedCount counts every
                // checked row.
                if (goodsList.get(position).isInOnSale() && !TextUtils.isEmpty(priceRmb) && !TextUtils.isEmpty(price)) {
                    // Adds price times count, e.g. price 800 with count 2 adds 1600 to the yen
                    // total.
                    priceJPy = priceJPy.add(new BigDecimal(price).multiply(new BigDecimal(goodsList.get(position).getCount())));
                    priceCny = priceCny.add(new BigDecimal(priceRmb).multiply(new BigDecimal(goodsList.get(position).getCount())));
                }
                cart.setCheckFlag(true);
            } else {
                cart.setCheckFlag(false);
                checkedCount--;
                try {
                    if (goodsList.get(position).isInOnSale()) {
                        // Unchecking subtracts only for on-sale rows, matching the add branch. A
                        // price that fails to parse leaves the totals unchanged.
                        priceCny = priceCny.subtract(new BigDecimal(new JSONObject(goodsList.get(position).getGoodsSpecification()).optString("priceRmb")).multiply(new BigDecimal(goodsList.get(position).getCount())));
                        priceJPy = priceJPy.subtract(new BigDecimal(new JSONObject(goodsList.get(position).getGoodsSpecification()).optString("price")).multiply(new BigDecimal(goodsList.get(position).getCount())));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            tvPriceCny.setText(getActivity().getString(R.string.cny, new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)));
            tvPriceYen.setText(getActivity().getString(R.string.JPN, priceJPy.toString()));
            tvPrice.setText(getActivity().getString(R.string.ryprice, priceJPy.toString(), new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)));

            if (checkedCount == 0) {
                tvDel.setText("删除");
            } else {
                tvDel.setText("删除(" + checkedCount + ")");
            }
            // Unlike the handler, select-all here needs every row, off-sale ones included, to be
            // checked.
            cbAll.setChecked(checkedCount != 0 && goodsList.size() == checkedCount);
        }
    }

    /**
     * In buy mode every cart id is sent with "1". In delete mode all rows are checked locally, the
     * totals are recomputed from scratch, and checkedCount becomes the row count.
     */
    private void setAllItemChecked() {
        if (adapter == null)
            return;
        if (isBuyMode) {
            ids = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                ids.add(goodsList.get(i).getId());
            }
            updateCheckFlag(ids, "1");
        } else {
            priceCny = new BigDecimal("0");
            priceJPy = new BigDecimal("0");
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setCheckFlag(true);
                // Sums every row, on sale or not. A row whose price fails to parse adds nothing
                // but is still marked checked.
                try {
                    priceCny = priceCny.add(new BigDecimal(new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("priceRmb")).multiply(new BigDecimal(goodsList.get(i).getCount())));
                    priceJPy = priceJPy.add(new BigDecimal(new JSONObject(goodsList.get(i).getGoodsSpecification()).optString("price")).multiply(new BigDecimal(goodsList.get(i).getCount())));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            tvPriceCny.setText(getActivity().getString(R.string.cny, new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)));
            tvPriceYen.setText(getActivity().getString(R.string.JPN, priceJPy.toString()));
            tvPrice.setText(getActivity().getString(R.string.ryprice, priceJPy.toString(), new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)));
            adapter.notifyDataSetChanged();
            checkedCount = goodsList.size();
            tvDel.setText("删除(" + checkedCount + ")");
        }
    }

    /**
     * In buy mode, only the currently checked rows are sent with "0". In delete mode, all rows are
     * unchecked locally and the totals, labels and checkedCount are zeroed.
     */
    private void setAllItemUnchecked() {
        if (adapter == null)
            return;
        if (isBuyMode) {
            ids = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).checkFlag) {
                    ids.add(goodsList.get(i).getId());
                }
            }
            updateCheckFlag(ids, "0");
        } else {
            priceCny = new BigDecimal("0");
            priceJPy = new BigDecimal("0");
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setCheckFlag(false);
            }

            tvPriceCny.setText(getActivity().getString(R.string.cny, "0"));
            tvPriceYen.setText(getActivity().getString(R.string.JPN, "0"));
            tvPrice.setText(getActivity().getString(R.string.ryprice, "0", "0"));
            checkedCount = 0;
            tvDel.setText("删除");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading dialog stays open through the reload that updateCheckFlagSuccess starts, and the
     * handler closes it.
     */
    private void updateCheckFlag(List<String> cartIds, String check) {
        showLoadingDialog();
        presenter.updateCheckFlag(cartIds, check);
    }

    /**
     * 收藏
     */
    private void collectGoods() {
        if (adapter == null)
            return;
        ids.clear();
        // Gathers goods ids, not cart ids, of the checked rows, in reverse order. No loading
        // dialog is shown, and success does not reload the list.
        for (int i = goodsList.size() - 1; i >= 0; i--) {
            if (goodsList.get(i).isCheckFlag()) {
                ids.add(goodsList.get(i).getGoodsId());
            }
        }
        adapter.notifyDataSetChanged();
        if (ids.size() == 0)
            return;
        presenter.addCollect(ids);
    }

    /**
     * 删除选中数据
     */
    private void deleteCheckItem() {
        if (adapter == null)
            return;
        ids.clear();
        // Gathers cart ids of the checked rows. An empty selection returns before the dialog
        // opens.
        for (int i = goodsList.size() - 1; i >= 0; i--) {
            if (goodsList.get(i).isCheckFlag()) {
                ids.add(goodsList.get(i).id);
            }
        }
        if (ids.size() == 0)
            return;
        showLoadingDialog();
        presenter.deleteGoodsCarts(ids);
    }

    @Override
    protected void initData() {
        // Both presenters exist before initClick registers the listeners that call them.
        presenter = new CartPresenter(new CartModel(), this);
        instructionPresenter = new InstructionPresenter(new InstructionModel(), this);
        initClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://管理
                // Management mode needs at least one row.
                if (goodsList.size() == 0)
                    return;
                if (isBuyMode) {
                    tvRight.setText("完成");
                    ViewBuy.setVisibility(View.GONE);
                    ViewDel.setVisibility(View.VISIBLE);
                    // Entering delete mode re-enables off-sale rows, so they can be selected for
                    // deletion or collection.
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (!goodsList.get(i).inOnSale) {
                            goodsList.get(i).enable = true;
                        }
                    }
                    cbAll.setChecked(checkedCount != 0 && goodsList.size() == checkedCount);
                    adapter.notifyDataSetChanged();
                    isBuyMode = false;
                } else {
                    // Leaving delete mode discards the local checks: autoRefresh triggers
                    // onRefresh, which restores buy mode and reloads server state.
                    showLoadingDialog();
                    refreshLayout.autoRefresh();
                }
                break;
            case R.id.tv_cel://收藏
                collectGoods();
                break;
            case R.id.tv_del://批量删除
                deleteCheckItem();
                break;
            case R.id.tv_buy_prompt:
                showLoadingDialog();
                // The result arrives in getInstructionSuccess or getInstructionError, which close
                // the dialog.
                instructionPresenter.getInstructionInfo("12");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void refreshCart(Event event) {
        // Only events with code 8 reload the cart. Other codes are ignored.
        if (event.getCode() == 8) {
            showLoadingDialog();
            presenter.getCartList();
        }
    }


    @Override
    public void getCartListSuccess(JSONObject jsonObject) {
        checkedCount = 0;
        invalidCount = 0;
        priceCny = new BigDecimal("0");
        priceJPy = new BigDecimal("0");
        try {
            jsonArrayBonded = new JSONArray();
            jsonArrayJpa = new JSONArray();
            jsonArrayBonded = new JSONArray(jsonObject.optJSONArray("bonded").toString());
            jsonArrayJpa = new JSONArray(jsonObject.optJSONArray("jpa").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 0;
        handler.handleMessage(message);
    }

    @Override
    public void getCartListError(String msg) {
        // Only closes the dialog, and the previous list stays on screen.
        dismissLoadingDialog();
    }

    @Override
    public void addCollectSuccess(String msg) {
        // Collect success only shows a toast. The checks and the list stay as they were.
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(getActivity(), msg);
    }

    @Override
    public void addCollectError(String msg) {
        showTextToastShort(getActivity(), msg);
    }

    @Override
    public void changeCartSuccess(String msg) {
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(getActivity(), msg);
        // The reload keeps the loading dialog open until the handler closes it.
        presenter.getCartList();
    }

    @Override
    public void changeCartError(String msg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(getActivity(), msg);
    }

    @Override
    public void updateCheckFlagSuccess(String msg) {
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(getActivity(), msg);
        presenter.getCartList();
    }

    @Override
    public void updateCheckFlagError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(), msg);
    }

    @Override
    public void deleteGoodsCartsSuccess(String msg) {
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(getActivity(), msg);
        // Deleted rows leave the screen only when this reload arrives.
        presenter.getCartList();
    }

    @Override
    public void deleteGoodsCartsError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(), msg);
    }

    @Override
    public void NetError() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible without a user id, the login screen opens and
        // nothing loads. Otherwise the title takes the stored theme color, defaulting to #C1DEF9,
        // and the cart reloads in buy mode.
        if (!hidden) {
            if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            String themeColor = (String) SharedPreferencesUtils.
                    get(ConstantUtils.ThemeColor, "#C1DEF9");
            bindViewId(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
            showLoadingDialog();
            tvRight.setText("管理");
            ViewBuy.setVisibility(View.VISIBLE);
            ViewDel.setVisibility(View.GONE);
            isBuyMode = true;
            presenter.getCartList();
        }
    }

    @Override
    public void announceDetailInfoSuccess(InstructionBean instructionBean) {

    }

    @Override
    public void getInstructionSuccess(InstructionBean instructionBean) {
        dismissLoadingDialog();
        String detail = instructionBean.data.getDetail();
        // An empty detail closes the dialog without showing a popup.
        if (TextUtils.isEmpty(detail)) return;
        CommonInstroctionPopUtil.showInstruction(getActivity(), "发货说明", detail, null);
    }

    @Override
    public void getInstructionError(String msg) {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }
}
