/*
 * Shows the user's delivery addresses in a swipe-menu list where each can be set as default,
 * deleted, edited or added, or picked and sent back when the screen is opened with extra "flag"
 * equal to "1". onCreate builds the views, then initData creates the presenter and asks it for the
 * list. The presenter answers through the DeliveryAddressContract.View callbacks, which refill the
 * shared list field that AddressAdapter renders. A set-default success, a delete success and a
 * child screen returning result code 2 each start a fresh getAddressList, so the list is rebuilt
 * from the server after each change. Result code 2 is also what this screen hands back to its own
 * caller.
 */
package com.app.nightmall.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.cart.OrderConfirmActivity;
import com.app.nightmall.module.mine.adapter.AddressAdapter;
import com.app.nightmall.module.mine.bean.AddressBean;
import com.app.nightmall.module.mine.contract.DeliveryAddressContract;
import com.app.nightmall.module.mine.model.DeliveryAddressModel;
import com.app.nightmall.module.mine.presenter.DeliveryAddressPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.view.ScreenUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener, DeliveryAddressContract.View {

    /**
     * Backing rows shared with AddressAdapter, which holds this same instance; the field is final,
     * so it is cleared and refilled in place, and swipe-menu and tap positions index straight into
     * it.
     */
    private final List<AddressBean.DataDTO> list = new ArrayList<>();
    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeMenuListView mSwipeList;
    private TextView tvAddAddress;
    private AddressAdapter addressAdapter;
    /**
     * Created in initData, which runs after initView; the listeners wired in initView only use it
     * when they fire.
     */
    DeliveryAddressPresenter addressPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);//设置状态栏透明
        setContentView(R.layout.activity_delivery_address);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));//解决状态栏和布局重叠问题
        StatusCompatibilityUtil.darkMode(this, true);//设置状态栏文字颜色
        // The theme color is stored as a color string and falls back to "#C1DEF9" when unset;
        // Color.parseColor throws IllegalArgumentException if the stored text is not a color it
        // can parse.
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        initData();
    }

    private void initData() {
        addressPresenter = new DeliveryAddressPresenter(new DeliveryAddressModel(), this);
        // The loading dialog opened here is closed by getAddressListSuccess, getAddressListError
        // or NetError, whichever reply comes.
        showLoadingDialog();
        addressPresenter.getAddressList();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        mSwipeList = findViewById(R.id.lv_address);
        tvAddAddress = findViewById(R.id.tv_add_address);

        ivBack.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);

        tvTitle.setText("收货地址");
        // The cast requires the add button's background in the layout to be a GradientDrawable;
        // setting its color changes the fill and keeps the drawable's shape.
        GradientDrawable background = (GradientDrawable) tvAddAddress.getBackground();
        background.setColor(getResources().getColor(R.color.color_786BEC));

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Menu items are added in order, so index 0 is the set-default item and index 1 the
            // delete item, matching the switch in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(R.color.color_E0E0E0); //menu设置背景色
                // set item title font color
                openItem.setTitleColor(Color.BLACK);
                // set item width
                openItem.setWidth(ScreenUtils.dip2px(DeliveryAddressActivity.this, 90));
                // set item title
                openItem.setTitle(R.string.defaultStr);//设置文字就好了
                // set item title fontsize
                openItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item width
                deleteItem.setWidth(ScreenUtils.dip2px(DeliveryAddressActivity.this, 90));
                // set item title
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

// set creator
        mSwipeList.setMenuCreator(creator);

        // step 2. listener item click event
        mSwipeList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is the row in list and index is the menu item position from create; any
                // other index does nothing.
                switch (index) {
                    case 0:
                        addressPresenter.defaultAddressInfo(list.get(position).getId());
                        break;
                    case 1:
                        // Delete goes through a confirmation dialog, while set-default at index 0
                        // is sent at once.
                        showCancelPop(list.get(position).getId());
                        break;
                }
                return false;
            }
        });
        mSwipeList.setAdapter(addressAdapter = new AddressAdapter(this, list));
        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only when opened with flag "1" does a tap return the address; otherwise a tap on
                // a row has no effect.
                if (list.size() != 0) {
                    if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("1")) {
                        //订单确定页面跳转过来的到数据返回到订单确定页面去
                        Bundle bundle = new Bundle();
                        bundle.putString("addressId", list.get(position).getId());
                        bundle.putString("name", list.get(position).getName());
                        bundle.putString("mobile", list.get(position).getMobile());
                        // The detail text comes from the delivery_address_detail format filled
                        // with province, city, district and street address, in that order.
                        bundle.putString("addressDetail", getString(R.string.delivery_address_detail,
                                list.get(position).getProvinceAreaName(), list.get(position).getCityAreaName(),
                                list.get(position).getDistrictAreaName(), list.get(position).getAddress()));
                        Intent intent = new Intent(DeliveryAddressActivity.this, OrderConfirmActivity.class);
                        intent.putExtras(bundle);
                        // Result code 2 with these extras carries the picked address; the back
                        // paths use the same code with no Intent, so the caller gets code 2 with
                        // null data.
                        DeliveryAddressActivity.this.setResult(2, intent);
                        DeliveryAddressActivity.this.finish();
                    }
                }

            }

            @Override
            public void onEditClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                // Request code 1; when AddAddressActivity finishes with result code 2,
                // onActivityResult reloads the list.
                DeliveryAddressActivity.this.readyGoForResult(AddAddressActivity.class, 1, bundle);
            }
        });
    }

    /**
     * The address id is captured by the confirm listener, so the delete request is sent only if
     * the user confirms; cancel just dismisses.
     */
    private void showCancelPop(String id) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_common_dialog);
        TextView tvContent = (TextView) dialog.getItemView(R.id.tv_content);
        tvContent.setText("确认删除地址");
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addressPresenter.deleteAddressInfo(id);
            }
        });
        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow and the hardware back key in onKeyDown follow the same rule, so
                // both exits give the order screen the same result code.
                if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("1")) {
                    //订单确定页面跳转过来的到数据返回到订单确定页面去
                    setResult(2);
                }
                finish();
                break;
            case R.id.tv_add_address:
                readyGoForResult(AddAddressActivity.class, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default back handling does not also run
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("1")) {
                //订单确定页面跳转过来的到数据返回到订单确定页面去
                setResult(2);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getAddressListSuccess(AddressBean data) {
        dismissLoadingDialog();
        // Clearing before addAll makes each reply replace the rows rather than append to them.
        list.clear();
        list.addAll(data.getData());
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAddressListError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void delAddressSuccess(String msg) {
        // The server message is shown only if non-empty; the list is then reloaded so the new
        // default or the removed row shows up.
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(this, msg);
        showLoadingDialog();
        addressPresenter.getAddressList();
    }

    @Override
    public void onError(String msg) {
        showTextToastShort(this, msg);
    }

    @Override
    public void defaultAddressInfoSuccess(String msg) {
        if (!TextUtils.isEmpty(msg))
            showTextToastShort(this, msg);
        showLoadingDialog();
        addressPresenter.getAddressList();
    }


    @Override
    public void NetError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 triggers a reload, whatever the request code; any other code, such as
        // a plain back from the child screen, leaves the list as it is.
        if (resultCode == 2) {
            showLoadingDialog();
            // The list is emptied at once, and its adapter told, before the reload.
            list.clear();
            addressAdapter.notifyDataSetChanged();
            addressPresenter.getAddressList();
        }
    }
}
