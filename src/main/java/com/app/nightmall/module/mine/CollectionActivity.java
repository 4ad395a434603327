/*
 * Shows the user's collected items in a list and supports keyword search, a manage mode with
 * per-item and select-all checkboxes, and deleting one or many items. CollectionPresenter loads
 * the list through getCollect with the keyword in like, and deletes by id list through delCollect.
 * Results return through the CollectionContract.View callbacks. collectList is the adapter's
 * backing list and is shared by every handler. Selection lives in each item's onCollection flag,
 * checkedCount tracks how many are set, and editorStatus with mEditMode tracks manage mode, while
 * keyboard callbacks switch a shadow overlay and the search bar.
 */
package com.app.nightmall.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.mine.adapter.CollectionAdapter;
import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.contract.CollectionContract;
import com.app.nightmall.module.mine.model.CollectionModel;
import com.app.nightmall.module.mine.presenter.CollectionPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.KeyboardUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements View.OnClickListener, CollectionContract.View, KeyboardUtil.OnSoftKeyboardChangeListener {

    private ImageView ivBack;
    private TextView tvRight;
    private ImageView ivRight;
    private RecyclerView recyclerView;
    /**
     * This is the adapter's backing list, so it is only changed in place, always followed by
     * notifyDataSetChanged.
     */
    private final List<CollectionBean.DataDTO> collectList = new ArrayList<>();
    private CheckBox cbAll;
    private TextView tvAccount;
    private ConstraintLayout bottomContainer;

    CollectionPresenter collectionPresenter;
    private EditText etSearch;
    private RelativeLayout rlTitle;

    CollectionAdapter collectionAdapter;
    private LinearLayout llSearch;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_EDIT = 1;
    /**
     * updateEditState flips this between the two states, and getCollectSuccess resets it; the
     * value is passed to the adapter's setEditMode.
     */
    private int mEditMode = STATE_DEFAULT;
    /**
     * Item checkbox taps take effect only while this is true. It becomes true only when entering
     * manage mode with a non-empty list.
     */
    private boolean editorStatus = false;
    private TextView tvCancel;
    /**
     * checkedCount counts the items whose isOnCollection flag is set. cbAll is meant to be checked
     * when it reaches collectList.size().
     */
    private int checkedCount = 0;
    /**
     * This buffer of ids is reused for each delCollect call and cleared before it is refilled.
     */
    List<String> ids = new ArrayList<>();
    /**
     * The current search keyword, where empty means the full list. A search with no results hides
     * the manage button only when this is non-empty.
     */
    String like = "";
    public boolean isKeyboardVisible;
    private View shadowView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Starts at 0 and becomes 1 on the first keyboard callback that does not show the overlay.
     * Until then, a visible keyboard does not bring up the shadow.
     */
    int keyboardState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_collection);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout3));
        StatusCompatibilityUtil.darkMode(this, true);
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(collectionAdapter = new CollectionAdapter(collectList));
        collectionPresenter = new CollectionPresenter(new CollectionModel(), this);
        // The first load passes the empty keyword, so the full list is requested.
        collectionPresenter.getCollect(like);

        collectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkbox:
                        if (editorStatus) {
                            // Clicking an item's checkbox toggles its flag and moves checkedCount
                            // by one, so the count stays equal to the number of set flags.
                            CollectionBean.DataDTO dataDTO = collectList.get(position);
                            if (!dataDTO.isOnCollection()) {
                                checkedCount++;
                                dataDTO.setOnCollection(true);
                            } else {
                                dataDTO.setOnCollection(false);
                                checkedCount--;
                            }
                            // The select-all box is checked once every item is selected. For
                            // example, with 3 items and 3 selected it is checked; with 2 it is
                            // cleared.
                            cbAll.setChecked(!(checkedCount < collectList.size()));
                            collectionAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.tv_delete_collect:
                        ids.clear();
                        // The item is removed locally, and the adapter told, before the request is
                        // sent with its single id. The list is not reloaded after delCollectSuccess.
                        ids.add(collectList.get(position).getId());
                        if (collectList.get(position).isOnCollection()) checkedCount--;
                        collectList.remove(position);
                        collectionAdapter.notifyDataSetChanged();
                        if (editorStatus) {
                            cbAll.setChecked(!(checkedCount < collectList.size()));
                            // Deleting the last item in manage mode leaves manage mode and
                            // restores the "管理" label.
                            if (collectList.size() == 0) {
                                tvRight.setText("管理");
                                bottomContainer.setVisibility(View.GONE);
                                editorStatus = false;
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setClickable(false);
                            }
                        }
                        collectionPresenter.delCollect(ids);
                        break;

                }
            }
        });
        collectionAdapter.bindToRecyclerView(recyclerView);
        collectionAdapter.setEmptyView(R.layout.layout_empty_collect);
        // The empty view is registered but kept off, so an empty first load shows nothing.
        // Searching turns it on, and delCollectSuccess turns it off again.
        collectionAdapter.isUseEmpty(false);
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls from code, such as item toggles or updateEditState, also fire
                // this listener. Only a pressed box passes, so those calls do not select or clear
                // every item.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    setAllItemChecked();
                } else {
                    setAllItemUnchecked();
                }
            }
        });

        // Returning true consumes the search action. Any other IME action returns false and keeps
        // its default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // 当按了搜索之后关闭软键盘
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideInputWindow(this);//强制隐藏键盘
                tvRight.setVisibility(View.VISIBLE);
                collectionAdapter.isUseEmpty(true);
                llSearch.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                like = etSearch.getText().toString().trim();
                // The old results are cleared and redrawn before the request, so they vanish at
                // once instead of waiting for getCollectSuccess.
                collectList.clear();
                collectionAdapter.notifyDataSetChanged();
                collectionPresenter.getCollect(like);
                return true;
            }
            return false;
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.iv_right);
        recyclerView = findViewById(R.id.recyclerView);
        cbAll = findViewById(R.id.cb_all);
        tvAccount = findViewById(R.id.tv_account);
        bottomContainer = findViewById(R.id.bottom_container);

        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnClickListener(this);
        rlTitle = findViewById(R.id.rl_title);
        llSearch = findViewById(R.id.ll_search);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        // Registers this activity with KeyboardUtil, which reports keyboard changes through
        // onSoftKeyBoardChange.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(this, this);
        shadowView = findViewById(R.id.shadowView);
        shadowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_right:
                // Opening search focuses the field and raises the keyboard, then swaps the title
                // bar for the search bar.
                etSearch.requestFocus();//获取焦点
                showInputWindow(this);//显示软键盘
                llSearch.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                rlTitle.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                break;

            case R.id.tv_right:
                updateEditState();
                break;

            case R.id.tv_cancel:
                hideInputWindow(this);
                llSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                etSearch.setText("");
                // Cancelling drops the keyword and reloads the unfiltered list.
                like = "";
                collectionPresenter.getCollect("");
                break;

            case R.id.tv_account:
                deleteCheckItem();
                break;

            case R.id.shadowView:
                hideInputWindow(this);
                shadowView.setVisibility(View.GONE);

                // Tapping the shadow restores the title bar only when the search field is empty;
                // otherwise the search bar stays up beside its results.
                if (etSearch.getText().toString().equals("")) {
                    llSearch.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
                tvRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateEditState() {
        // The mode flips before the empty check, so on an empty list the field changes while the
        // UI and adapter are left as they were.
        mEditMode = mEditMode == STATE_DEFAULT ? STATE_EDIT : STATE_DEFAULT;
        if (collectList.size() == 0) {
            return;
        }
        if (mEditMode == STATE_EDIT) {
            tvRight.setText("完成");
            bottomContainer.setVisibility(View.VISIBLE);
            editorStatus = true;
            // This programmatic uncheck is ignored by the cbAll listener because the box is not
            // pressed.
            cbAll.setChecked(false);
        } else {
            tvRight.setText("管理");
            bottomContainer.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving manage mode clears every selection and resets checkedCount to 0.
            setAllItemUnchecked();
        }
        collectionAdapter.setEditMode(mEditMode);
    }

    /**
     * 全选
     */
    private void setAllItemChecked() {
        // collectionAdapter is assigned in initData, so these guards matter only for calls made
        // before that runs.
        if (collectionAdapter == null) {
            return;
        }
        for (int i = 0; i < collectList.size(); i++) {
            collectList.get(i).setOnCollection(true);
        }
        collectionAdapter.notifyDataSetChanged();
        checkedCount = collectList.size();
    }

    /**
     * 全不选
     */
    private void setAllItemUnchecked() {
        if (collectionAdapter == null) {
            return;
        }
        for (int i = 0; i < collectList.size(); i++) {
            collectList.get(i).setOnCollection(false);
        }
        collectionAdapter.notifyDataSetChanged();
        checkedCount = 0;
    }

    /**
     * 删除选中item
     */
    private void deleteCheckItem() {
        if (collectionAdapter == null) {
            return;
        }
        ids.clear();
        // Walking backwards keeps earlier indexes valid after each remove. For example, with [A*,
        // B, C*] the loop removes C at 2, keeps B at 1 and removes A at 0, leaving ids as [C, A].
        for (int i = collectList.size() - 1; i >= 0; i--) {
            if (collectList.get(i).isOnCollection()) {
                ids.add(collectList.get(i).id);
                collectList.remove(i);
            }
        }
        collectionAdapter.notifyDataSetChanged();
        // Every item left was unselected, so the count resets to 0. An emptied list leaves manage
        // mode instead.
        if (collectList.size() != 0) {
            checkedCount = 0;
        } else {
            tvRight.setText("管理");
            bottomContainer.setVisibility(View.GONE);
            editorStatus = false;
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setClickable(false);
        }

        // When nothing was selected, no delete request is sent.
        if (ids.size() == 0) {
            return;
        }
        collectionPresenter.delCollect(ids);
    }

    @Override
    public void getCollectSuccess(CollectionBean collectionBean) {
        // A fresh load replaces the list, clears all selections and leaves the manage mode, whose
        // button takes taps again.
        collectList.clear();
        collectList.addAll(collectionBean.getData());
        tvRight.setText("管理");
        tvRight.setClickable(true);
        bottomContainer.setVisibility(View.GONE);
        mEditMode = STATE_DEFAULT;
        collectionAdapter.setEditMode(STATE_DEFAULT);
        setAllItemUnchecked();
        // A search with no matches hides the manage button. An empty unfiltered list keeps it
        // visible.
        if (collectionBean.getData().size() == 0 && !TextUtils.isEmpty(like)) {
            tvRight.setVisibility(View.GONE);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCollectError(String msg) {
        showTextToastShort(this,msg);
    }

    @Override
    public void delCollectSuccess(String msg) {
        // After a delete, the empty view is switched off again, so a list emptied by deletion
        // shows no placeholder.
        collectionAdapter.isUseEmpty(false);
        collectionAdapter.notifyDataSetChanged();
        showTextToastShort(this,msg);
    }

    @Override
    public void delCollectError(String msg) {
        showTextToastShort(this,msg);
    }

    @Override
    public void NetError() {
        showTextToastShort(this,getString(R.string.netError));
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        isKeyboardVisible = visible;
        // The overlay appears only when the keyboard is visible and keyboardState is 1. The
        // non-short-circuit & evaluates both operands, but the result is the same as &&.
        if (visible & keyboardState == 1) {
            shadowView.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            recyclerView.setClickable(false);
            bottomContainer.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.GONE);
            // Like the shadow tap, the title bar comes back only when no keyword is typed.
            if (etSearch.getText().toString().equals("")) {
                llSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }
            tvRight.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
            // Any keyboard event that does not show the overlay sets keyboardState to 1, which
            // allows the overlay on later keyboard openings.
            keyboardState = 1;
        }
    }

}
