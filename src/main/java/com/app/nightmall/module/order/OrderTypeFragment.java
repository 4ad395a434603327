/*
 * Shows one paged list of the user's orders, filtered by the status this instance was built with
 * and by the current search text, and runs the actions offered on each row. Pages of ten rows are
 * requested through MyOrderPresenter and arrive in getMyOrderSuccess or one of the error
 * callbacks. Row actions such as cancel, delete, confirm receipt and unlock go through
 * OrderUpdatePresenter, and most of their success callbacks reload from page one. The click
 * handlers and these callbacks share pageNo, list, orderId and index. Search text and reload
 * requests also arrive over the event bus.
 */
package com.app.nightmall.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.cart.PayMenActivity;
import com.app.nightmall.module.order.adapter.MyOrderAdapter;
import com.app.nightmall.module.order.bean.MyOrderBean;
import com.app.nightmall.module.order.contract.MyOrderContract;
import com.app.nightmall.module.order.contract.OrderUpdateContract;
import com.app.nightmall.module.order.model.MyOrderModel;
import com.app.nightmall.module.order.model.OrderUpdateModel;
import com.app.nightmall.module.order.presenter.ChooseRefundGoodsActivity;
import com.app.nightmall.module.order.presenter.MyOrderPresenter;
import com.app.nightmall.module.order.presenter.OrderUpdatePresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class OrderTypeFragment extends BaseFragment implements MyOrderContract.View, OrderUpdateContract.View {

    private SmartRefreshLayout mSwipeRefresh;
    private RecyclerView rvOrder;
    MyOrderAdapter adapter;
    /**
     * The click handlers read rows from this list by adapter position, so it must stay in the same
     * order as the adapter's rows.
     */
    List<MyOrderBean.DataDTO.ContentDTO> list = new ArrayList<>();
    MyOrderPresenter orderPresenter;
    OrderUpdatePresenter orderUpdatePresenter;
    private final int pageSize = 10;
    /**
     * Number of the last page requested. Load-more raises it before the request, and the error
     * callbacks lower it again.
     */
    private int pageNo = 1;
    private String status = "";
    String name = "";
    /**
     * Set on each row-child click together with index, and read when that row's dialog or request
     * finishes. deleteOrderSuccess removes the row at index.
     */
    private String orderId;
    private int index;

    /**
     * The status is sent unchanged with every order query. The activity creates one instance per
     * tab, with "", "100", "201", "300" or "400".
     */
    public OrderTypeFragment(String status) {

        this.status = status;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_order_type;
    }

    @Override
    protected void initView() {
        mSwipeRefresh = bindViewId(R.id.smart_refresh);
        rvOrder = bindViewId(R.id.rv_order);
//加载更多
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            showLoadingDialog();
            // pageNo is raised before the call, so from page 1 this requests page 2. If that
            // fails, the error callbacks lower pageNo so the next load-more asks for page 2 again.
            orderPresenter.getMyOrder(name, status, ++pageNo, pageSize);
            // The footer is closed at once rather than when the response arrives. The end-of-list
            // state is set later in getMyOrderSuccess.
            mSwipeRefresh.finishLoadMore(true);
        });
//下拉刷新
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier end-of-list flag so load-more works again after a
                // pull-to-refresh.
                mSwipeRefresh.resetNoMoreData();
                getOrderData(name);
                mSwipeRefresh.finishRefresh(true);
            }
        });
    }

    @Override
    protected void initData() {
        orderPresenter = new MyOrderPresenter(new MyOrderModel(), this);
        orderUpdatePresenter = new OrderUpdatePresenter(new OrderUpdateModel(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(layoutManager);
        // The adapter is built over the same list object that the click handlers read.
        rvOrder.setAdapter(adapter = new MyOrderAdapter(list));
//item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("orderState", list.get(position).getOrderInfo().getOrderState());
                bundle.putString("orderId", list.get(position).getOrderId());
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
//item子控件点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so the dialog callbacks and deleteOrderSuccess can find
                // this row later.
                orderId = list.get(position).getOrderId();
                index = position;
                switch (view.getId()) {
                    case R.id.tv_cancel_order:
                        showPromptPop(orderId, "确认取消订单?", 1);
                        break;
                    case R.id.tv_pay:
                        Bundle bundle = new Bundle();
                        // Hands the payable amounts, the order id and the deadline from
                        // getMilliesTime to PayMenActivity. The host activity is finished as well.
                        bundle.putString("shouldPayAmountRmb", list.get(position).getOrderInfo().getShouldPayAmountRmb());
                        bundle.putString("shouldPayAmountJpy", list.get(position).getOrderInfo().getShouldPayAmountJpy());
                        bundle.putString("orderId", list.get(position).getOrderId());
                        bundle.putLong("untilTime", list.get(position).getMilliesTime());
                        Intent intent1 = new Intent(getActivity(), PayMenActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        getActivity().finish();
                        break;
                    case R.id.tv_confirm_received:
                        showPrompt(orderId, "确认收到货了么", "为保障您的售后权益，请收到商品确认无误后再确认收货", 3);
                        break;
                    case R.id.tv_unlock:
                        showLoadingDialog();
                        orderUpdatePresenter.managerOrder(orderId, "0");
                        break;
                    case R.id.tv_delete_order:
                        showPromptPop(orderId, "确认删除此订单?", 2);
                        break;
                    case R.id.tv_continue_refund:
                        String orderState = list.get(position).getOrderInfo().getOrderState();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("refundId", orderId);
                        // Picks sendType from the order state. "201" gives "0"; "300", "400" or
                        // "501" give "1"; any other state leaves sendType out of the bundle.
                        if (list.get(position).getOrderInfo().getOrderState().equals("201")) {
                            bundle1.putString("sendType", "0");
                        } else if (orderState.equals("300") || orderState.equals("400") || orderState.equals("501")) {
                            bundle1.putString("sendType", "1");
                        }
                        Intent intent = new Intent(getActivity(), ChooseRefundGoodsActivity.class);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                    // Both after-sales buttons open the same detail screen as a plain row click.
                    case R.id.tv_sales:
                    case R.id.tv_refund:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("orderState", list.get(position).getOrderInfo().getOrderState());
                        bundle2.putString("orderId", list.get(position).getOrderId());
                        Intent intent2 = new Intent(getActivity(), OrderDetailActivity.class);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                }
            }
        });

        // First load, using whatever search text name holds at this point.
        getOrderData(name);
    }

    /**
     * Starts over from page 1. pageNo is reset, the rows are cleared and the adapter is told at
     * once, so the old rows disappear before the request goes out. Page 1 is passed directly
     * rather than through pageNo.
     */
    private void getOrderData(String name) {
        showLoadingDialog();
        pageNo = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        orderPresenter.getMyOrder(name, status, 1, pageSize);
    }

    @Override
    public void getMyOrderSuccess(MyOrderBean data) {
        dismissLoadingDialog();
        // Page 1 clears the end flag. On later pages an empty result marks the end. With 23
        // matching orders, pages 1 to 3 bring 10, 10 and 3 rows, and the next load-more gets 0
        // rows, which stops further loading.
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();
        } else {
            if (data.getData().getContent().size() == 0) mSwipeRefresh.setNoMoreData(true);
        }
        // Rows are appended. For page 1, getOrderData has already emptied the list.
        adapter.addData(data.getData().getContent());
    }

    @Override
    public void getMyOrderError(String error) {
        dismissLoadingDialog();
        // A failed next page is asked for again by the next load-more.
        if (pageNo > 1) pageNo--;
        showTextToastShort(getActivity(),error);
    }

    @Override
    public void NetError() {
        dismissLoadingDialog();
        // Same step-back as getMyOrderError. The toast is shown only when a user id is stored.
        if (pageNo > 1) pageNo--;
        if (!TextUtils.isEmpty(UserInfoUtils.getUser_Id())) showTextToastShort(getActivity(),getString(com.app.nightmall.R.string
                .netError));
    }


    @Override
    public void cancelOrderSuccess(String info) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),info);
        // Reloads from page one so the list shows the order's new state.
        getOrderData(name);
    }

    @Override
    public void confirmReceivedSuccess(String info) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),info);
        getOrderData(name);
    }

    @Override
    public void refundOrderSuccess(String info) {
        // No toast is shown when the server message is empty.
        if (!TextUtils.isEmpty(info)) showTextToastShort(getActivity(),info);
        getOrderData(name);
    }


    @Override
    public void cancelOrderError(String error) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),error);
    }

    @Override
    public void confirmReceivedError(String error) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),error);
    }


    @Override
    public void refundOrderError(String error) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),error);
    }

    @Override
    public void deleteOrderSuccess(String info) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(info)) showTextToastShort(getActivity(),info);
        // Removes only the row at the index saved by the last child click, without reloading the
        // list.
        adapter.remove(index);
    }

    @Override
    public void deleteOrderError(String error) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),error);
    }

    @Override
    public void managerOrderSuccess(String msg) {
        dismissLoadingDialog();
        getOrderData(name);
    }

    @Override
    public void managerOrderError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(getActivity(),msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Stops the adapter's timers when the view is torn down. This can happen when the
            // pager moves more than two pages away, given the activity's offscreen limit of 2.
            adapter.cancelAllTimers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrders(Event event) {
        // Reloads on codes 10, 4, 13 or 3. Search events with code 19 also reach this method but
        // are left to searchOrderInfo.
        if (event.getCode() == 10 || event.getCode() == 4 || event.getCode() == 13 || event.getCode() == 3)
            getOrderData(name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchOrderInfo(Event<String> event) {
        if (event.getCode() == 19) {
            list.clear();
            // name is replaced before the reload so later refreshes and load-mores keep the same
            // search text.
            name = event.getData();
            getOrderData(name);
        }
    }

    /**
     * Type 1 cancels the order and type 2 deletes it. The request is sent only from the confirm
     * button, while the cancel button just closes the dialog.
     */
    private void showPromptPop(String orderId, String content, int type) {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), R.layout.layout_common_dialog);

        ((TextView) dialog.getItemView(R.id.tv_content)).setText(content);

        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                if (type == 1) {
                    orderUpdatePresenter.cancelOrder(orderId);
                } else if (type == 2) {
                    orderUpdatePresenter.deleteOrder(orderId);
                }

            }
        });

        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Two-button confirmation with a title and body text. The confirm button sends confirmReceived
     * for the given order id.
     */
    private void showPrompt(String orderId, String title, String content, int type) {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), R.layout.layout_common_dialog_01);
        dialog.getItemView(R.id.tv_cancel).setVisibility(View.VISIBLE);
        dialog.getItemView(R.id.tv_confirm).setVisibility(View.VISIBLE);
        dialog.getItemView(R.id.tv_ok).setVisibility(View.GONE);
        ((TextView) dialog.getItemView(R.id.tv_title)).setText(title);
        ((TextView) dialog.getItemView(R.id.tv_content)).setText(content);

        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                orderUpdatePresenter.confirmReceived(orderId);
            }
        });

    }
}
