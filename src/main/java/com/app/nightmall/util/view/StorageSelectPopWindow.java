/*
 * Shows a single-choice warehouse filter whose current pick lives in selectedPos, seeded by the
 * caller and changed by taps, with -1 for none. Nothing is stored on the place objects: the
 * position and its name go to the SelectedListener on each tap and again on confirm. Reset only
 * notifies the listener and leaves selectedPos as it is.
 */
package com.app.nightmall.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.adapter.FlagAdapter;
import com.app.nightmall.module.home.bean.PlaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The warehouse filter: a grid of the places goods ship from, at most one picked. A tap picks a
 * place (or drops the picked one) and reports its name and position, "" and -1 when none is
 * picked; confirm hands on the same. It shows itself under the anchor when built.
 */
public class StorageSelectPopWindow extends FilterPopWindow {
    private final List<PlaceBean.DataDTO> placeList;
    private int selectedPos;
    private SelectedListener selectedListener;

    public StorageSelectPopWindow(Activity activity, Context context, int selectedPos, List<PlaceBean.DataDTO> placeList, View anchor) {
        super(activity);
        this.placeList = placeList;
        this.selectedPos = selectedPos;
        List<String> names = new ArrayList<>();
        for (PlaceBean.DataDTO place : placeList) {
            names.add(place.getName());
        }
        FlagAdapter adapter = new FlagAdapter(context, names);
        // Only an index inside the list is marked; -1 leaves the grid unmarked.
        if (selectedPos >= 0 && selectedPos < placeList.size()) {
            adapter.chiceState(selectedPos);
        }
        GridView gvList = getContentView().findViewById(R.id.gv_list);
        gvList.setVisibility(View.VISIBLE);
        gvList.setAdapter(adapter);
        gvList.setOnItemClickListener((parent, view, position, id) -> {
            // The old pick goes to chiceState first; then tapping the picked place again clears
            // the pick, while tapping another marks it. With place 2 picked, tapping 2 gives -1
            // and tapping 4 gives 4.
            if (this.selectedPos >= 0) {
                adapter.chiceState(this.selectedPos);
            }
            if (this.selectedPos == position) {
                this.selectedPos = -1;
            } else {
                adapter.chiceState(position);
                this.selectedPos = position;
            }
            if (selectedListener != null) {
                // this.selectedPos is the field; inside the lambda the constructor parameter of
                // the same name would still hold only the starting value.
                selectedListener.onSelectedChanged(selectedName(), this.selectedPos);
            }
        });
        showAsDropDown(anchor);
    }

    private String selectedName() {
        // "" pairs with position -1 when nothing is picked.
        return selectedPos >= 0 ? placeList.get(selectedPos).getName() : "";
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    void onReset() {
        if (selectedListener != null) {
            selectedListener.onReset();
        }
    }

    @Override
    void onConfirm() {
        if (selectedListener != null) {
            selectedListener.onConfirm(selectedName(), selectedPos);
        }
    }

    @Override
    void onDismissed() {
        if (selectedListener != null) {
            selectedListener.onDismiss();
        }
    }

    public interface SelectedListener {
        void onSelectedChanged(String placeValue, int pos);

        void onConfirm(String placeValue, int pos);

        void onReset();

        void onDismiss();
    }
}
