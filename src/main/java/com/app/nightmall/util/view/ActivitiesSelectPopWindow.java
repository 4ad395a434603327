/*
 * Shows the promotion filter drop-down and keeps the tick state on the ActivitiesBean objects
 * themselves, so the beans in the caller's list are changed in place. The constructor builds a
 * FlagAdapter over the names, replays each bean's existing tick into it, then on each tap flips
 * the bean and informs the adapter. The FilterPopWindow base routes reset, confirm and dismiss to
 * the overrides here, which clear or collect the beans and pass the event to the SelectedListener
 * when one is set.
 */
package com.app.nightmall.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.app.nightmall.R;
import com.app.nightmall.module.brand.bean.ActivitiesBean;
import com.app.nightmall.module.home.adapter.FlagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion filter: a grid of promotions, any number ticked. Confirm hands on the ticked
 * ones; reset clears every tick. It shows itself under the anchor when built.
 */
public class ActivitiesSelectPopWindow extends FilterPopWindow {
    /**
     * The same list object the caller passed in; every tick change below is written onto its
     * beans.
     */
    private final List<ActivitiesBean> activitiesList;
    private SelectedListener selectedListener;

    public ActivitiesSelectPopWindow(Activity activity, Context context, List<ActivitiesBean> activitiesList, View anchor) {
        super(activity);
        this.activitiesList = activitiesList;
        List<String> names = new ArrayList<>();
        for (ActivitiesBean bean : activitiesList) {
            names.add(bean.getName());
        }
        FlagAdapter adapter = new FlagAdapter(context, names);
        for (int i = 0; i < activitiesList.size(); i++) {
            // Replays ticks already on the beans, so a list whose items 0 and 2 are ticked calls
            // chiceState for positions 0 and 2 only.
            if (activitiesList.get(i).isCheck()) {
                adapter.chiceState(i);
            }
        }
        GridView gvList = getContentView().findViewById(R.id.gv_list);
        gvList.setVisibility(View.VISIBLE);
        gvList.setAdapter(adapter);
        gvList.setOnItemClickListener((parent, view, position, id) -> {
            // Flips the bean's tick and tells the adapter about the same position; onConfirm later
            // reads the ticks from the beans, not from the adapter.
            activitiesList.get(position).setCheck(!activitiesList.get(position).isCheck());
            adapter.chiceState(position);
        });
        // Shown straight from the constructor, so setSelectedListener can only be called once the
        // window is already up.
        showAsDropDown(anchor);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    void onReset() {
        // Only the beans are cleared here; the adapter is not called.
        for (ActivitiesBean bean : activitiesList) {
            bean.setCheck(false);
        }
        if (selectedListener != null) {
            selectedListener.onReset();
        }
    }

    @Override
    void onConfirm() {
        // Ticked beans are collected in list order; with none ticked an empty list is passed, not
        // null.
        List<ActivitiesBean> checked = new ArrayList<>();
        for (ActivitiesBean bean : activitiesList) {
            if (bean.isCheck()) {
                checked.add(bean);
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

        void onConfirm(List<ActivitiesBean> checked);

        void onReset();

        void onDismiss();
    }
}
