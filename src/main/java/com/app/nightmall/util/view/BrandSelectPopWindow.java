/*
 * Shows the brand filter drop-down as a vertical RecyclerView over the caller's BrandBean list.
 * This class sets no tick itself; it hands the same list to BrandAdapter, then reads or clears the
 * check flag on those beans when the FilterPopWindow base routes confirm or reset here. Confirm,
 * reset and dismiss reach the SelectedListener only when one has been set.
 */
package com.app.nightmall.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.brand.bean.BrandBean;
import com.app.nightmall.module.home.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand filter: a list of brands, any number ticked. Confirm hands on the ticked ones; reset
 * clears every tick. It shows itself under the anchor when built.
 */
public class BrandSelectPopWindow extends FilterPopWindow {
    private final List<BrandBean> brandList;
    private SelectedListener selectedListener;

    public BrandSelectPopWindow(Activity activity, Context context, List<BrandBean> brandList, View anchor) {
        super(activity);
        this.brandList = brandList;
        RecyclerView rvList = getContentView().findViewById(R.id.rv_list);
        rvList.setVisibility(View.VISIBLE);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the very list held in brandList, so flags set through it are the ones
        // onConfirm reads.
        rvList.setAdapter(new BrandAdapter(brandList));
        // Shown as soon as it is built; a listener set afterwards still catches reset, confirm and
        // dismiss.
        showAsDropDown(anchor);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    void onReset() {
        // Clears the flag on the shared beans, so the caller's list is unticked too.
        for (BrandBean brand : brandList) {
            brand.setCheck(false);
        }
        if (selectedListener != null) {
            selectedListener.onReset();
        }
    }

    @Override
    void onConfirm() {
        // Ticked brands in list order; an empty list, not null, when none is ticked.
        List<BrandBean> checked = new ArrayList<>();
        for (BrandBean brand : brandList) {
            if (brand.isCheck()) {
                checked.add(brand);
            }
        }
        if (selectedListener != null) {
            selectedListener.onConfirm(checked);
        }
    }

    @Override
    void onDismissed() {
        if (selectedListener != null) {
            selectedListener.onDismiss();
        }
    }

    public interface SelectedListener {
        void onSelectedChanged(String data, int pos);

        void onConfirm(List<BrandBean> checked);

        void onReset();

        void onDismiss();
    }
}
