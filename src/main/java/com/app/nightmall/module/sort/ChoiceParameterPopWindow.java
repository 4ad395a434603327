/*
 * Shows a bottom sheet where the user picks one value per spec of a product, resolves that
 * combination to a SKU and a quantity, and reports the result to a SelectedListener. The outer
 * PopupWindow is only a handle: the constructor builds, shows and wires an inner PopupWindow, dims
 * the activity, and then setData fills outMap from the preset SKU id. Each value tap rewrites
 * outMap, rebinds SpecAdapter (whose rows recompute in-stock values through computEnable), and
 * calls checkAllChecked to find the SKU, price and picture. checkEnable, the count buttons and the
 * count watcher share the current field to keep the quantity at least 1 and within limit and
 * stock.
 */
package com.app.nightmall.module.sort;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.MyApp;
import com.app.nightmall.R;
import com.app.nightmall.base.CustomGPreviewActivity;
import com.app.nightmall.base.CustomGPreviewBuilder;
import com.app.nightmall.module.cart.bean.ModelBean;
import com.app.nightmall.module.cart.bean.SkuPreviewPicBean;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.view.CustomDecoration;
import com.app.nightmall.util.view.ScreenUtils;
import com.app.nightmall.util.view.SpecFlowLayout;
import com.app.nightmall.util.weight.AnimUtil;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ChoiceParameterPopWindow extends PopupWindow {
    private final List<ModelBean.SkuBean> skuList;
    private final List<ModelBean.SpecBean> specList;
    private final Context context;
    private PopupWindow mPopupWindow;
    private String speId = "";
    private boolean allSelected = false;
    private TextView tvCart, tvConfirm;
    private RecyclerView rv;
    /**
     * Key is a spec's index in specList; the value holds one entry per spec value, in order. Its
     * selected flags are the selection state that computEnable, checkAllChecked and every
     * SpecAdapter rebind read.
     */
    private HashMap<Integer, List<ParameterEntity>> outMap;
    /**
     * Smallest quantity allowed; checkEnable and the count watcher push any lower count back up to
     * this.
     */
    private final int qpl = 1;
    private EditText etCount;
    private ImageButton ibReduce, ibAdd;
    private TextView tvTitle, tvSubmit;
    private TextView tvQpl, tvPriceCny, tvPriceYen, tvMemberNum;
    private ImageView ivPic;
    private SpecAdapter adapter;
    /**
     * Quantity being edited, shared by the count watcher, CountChengeClick and checkEnable; a
     * nested watcher pass triggered by setText overwrites it before the outer pass continues.
     */
    private int current;
    /**
     * Guard set around setText inside the watcher so the nested afterTextChanged call does not
     * call setText again.
     */
    private boolean hasChanged;
    private ModelBean.SkuBean selectedSku;
    private SelectedListener selectedListener;
    private OnDismissListener dismissListener;
    /**
     * Becomes 1 after AttrAdapter preselects the first ship-from value, so that happens at most
     * once per window.
     */
    private int flag = 0;
    /**
     * Set by checkEnable to true when the selected SKU has zero inventory; passed to onConfirm
     * from the buy button.
     */
    private boolean URGE = false;
    /**
     * Static, so shared by all instances; each toggleBright animation flips it at its end,
     * choosing dim or brighten for the next call.
     */
    private static boolean bright;
    private static float bgAlpha = 1f;
    private final String picUrl;
    private View contentView;
    private View botttom;
    private boolean isChange;
    /**
     * Static: holds the activity of the most recently built window, whose window alpha and toasts
     * all later calls use.
     */
    private static Activity mContext;
    public static Toast toast;
    private List<String> specValue;
    List<SkuPreviewPicBean> skuPreviewPicList = new ArrayList<>();
    private int skuSelectPos = 0;

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * init must run before setData, because setData fills the views and adapter fields that init
     * looks up. The window is already on screen when the constructor returns.
     */
    public ChoiceParameterPopWindow(String id, boolean isChange, Activity activity, Context context, List<ModelBean.SpecBean> specList, List<ModelBean.SkuBean> skuList, String picUrl) {
        super(context);
        this.picUrl = picUrl;
        this.speId = id;
        this.context = context;
        mContext = activity;
        this.skuList = skuList;
        this.specList = specList;
        init(isChange);
        // runOnUiThread calls setData at once when the constructor runs on the UI thread,
        // otherwise it posts it.
        activity.runOnUiThread(this::setData);

    }

    /**
     * Rebuilds the selection state from speId: finds the preset SKU, marks its values in outMap,
     * attaches a new SpecAdapter, and refreshes count, price and buttons. Also runs again from
     * onChoiceParams.
     */
    private void setData() {
        // A matching id marks the selection complete and stores the SKU's index for setPrice and
        // the preview. With an empty or unknown id, specValue stays null and nothing is
        // preselected here.
        if (!TextUtils.isEmpty(speId)) {
            skuPreviewPicList = new ArrayList<>();
            for (int i = 0; i < skuList.size(); i++) {
                if (speId.equals(skuList.get(i).getId())) {
                    specValue = skuList.get(i).getSpecValue();
                    selectedSku = skuList.get(i);
                    allSelected = true;
                    skuSelectPos = i;
                    break;
                }
            }
        }
        // One preview entry per SKU in skuList order, so skuSelectPos also indexes this list when
        // the picture is tapped.
        for (int i = 0; i < skuList.size(); i++) {
            skuPreviewPicList.add(new SkuPreviewPicBean(skuList.get(i).getId(), skuList.get(i).getSpecValueExcludePlace(), skuList.get(i).getGoodsUrl()));
        }
        outMap = new HashMap<>();
        // Entries are marked by text alone: any value whose text is among the preset SKU's values
        // is selected, in whichever spec lists it.
        for (int specIndex = 0; specIndex < specList.size(); specIndex++) {
            ModelBean.SpecBean specBean = specList.get(specIndex);
            List<ParameterEntity> inList = new ArrayList<>();
            for (int valueIndex = 0; valueIndex < specBean.getValues().size(); valueIndex++) {
                ParameterEntity parameterEntity = new ParameterEntity(specBean.getValues().get(valueIndex), specBean.getName());
                if (specValue == null || specValue.size() == 0) {
                    parameterEntity.selected = false;
                } else {
                    parameterEntity.selected = specValue.contains(parameterEntity.name);
                }
                inList.add(parameterEntity);
            }
            outMap.put(specIndex, inList);
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        CustomDecoration decoration = new CustomDecoration(context, RecyclerView.VERTICAL, true);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
        rv.addItemDecoration(decoration);
        rv.setLayoutManager(manager);
        adapter = new SpecAdapter(specList);
        rv.setAdapter(adapter);
        // Setting the text runs the count watcher, which reads selectedSku; with no SKU chosen
        // yet, the exception is caught inside the watcher.
        etCount.setText("1");
        tvQpl.setText(String.format("购买数量", qpl));
        setPrice(skuSelectPos);
        checkEnable();
    }

    /**
     * Shows the given SKU's RMB and yen prices, its picture and its per-member limit.
     */
    private void setPrice(int skuSelectPos) {
        // The RMB price is rounded away from zero to a whole number before formatting, e.g. 12.01
        // shows as 13 and 12.00 as 12.
        tvPriceCny.setText((context.getString(R.string.cny, new BigDecimal(skuList.get(skuSelectPos).getPriceRmb()).setScale(0, BigDecimal.ROUND_UP))));
        tvPriceYen.setText(context.getString(R.string.JPN, skuList.get(skuSelectPos).getPrice()));
        // Only a non-empty SKU image replaces the picUrl image that init loaded.
        if (!TextUtils.isEmpty(skuList.get(skuSelectPos).getGoodsUrl())) {
            Glide.with(MyApp.getInstance())
                    .load(skuList.get(skuSelectPos).getGoodsUrl())
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .centerCrop()
                    .into(ivPic);
        }
        // Reads the isChange field, which init sets before setData first calls this method.
        if (!isChange) {
            if (!TextUtils.isEmpty(skuList.get(skuSelectPos).getMemberLimitationCount())) {
                tvMemberNum.setVisibility(View.VISIBLE);
                tvMemberNum.setText(mContext.getString(R.string.limitCount, skuList.get(skuSelectPos).getMemberLimitationCount()));
            } else {
                tvMemberNum.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Dims the activity, registers for events, inflates the layout into a 400 dp high inner popup
     * and shows it at the bottom of the activity. It then finds the views, wires every click,
     * touch and text handler, and picks the button set by isChange.
     */
    private void init(boolean isChange) {
        // bright starts false, so the first call dims the activity; the dismiss listener calls it
        // again to undo this.
        toggleBright();
        if (getClass().isAnnotationPresent(BindEventBus.class))
            EventBusUtils.register(this);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_add_cart_model, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(context, 400));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.Popupwindow);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs the brightness animation the other way, restoring the activity that init
                // dimmed. The closed picker leaves the event bus and tells the caller's listener.
                toggleBright();
                if (ChoiceParameterPopWindow.this.getClass().isAnnotationPresent(BindEventBus.class))
                    EventBusUtils.unregister(ChoiceParameterPopWindow.this);
                if (dismissListener != null)
                    dismissListener.onDismiss();
            }
        });
        // The window is shown here, inside the constructor, anchored to the activity's decor view.
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Any touch on the panel calls Utils.hiddenKeyboard and re-clamps the count through
        // checkEnable. Returning false leaves the touch unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hiddenKeyboard(context, contentView);
                checkEnable();
                return false;
            }
        });
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvCart = contentView.findViewById(R.id.tv_cart);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkEnable runs before the listener and writes the clamped count back into
                // etCount, so the parsed number is the adjusted one.
                if (allSelected) {
                    if (checkEnable() && selectedListener != null)
                        selectedListener.onConfirm(Integer.parseInt(etCount.getText().toString()), selectedSku, speId, URGE);
                } else {
                    showTextToastShort(context, "您还有规格未选择");
                }
            }
        });
        tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the buy button, without the URGE flag.
                if (allSelected) {
                    if (checkEnable() && selectedListener != null) {
                        selectedListener.onAddCart(Integer.parseInt(etCount.getText().toString()), selectedSku, speId);
                    }

                } else {
                    showTextToastShort(context, "您还有规格未选择");
                }
            }
        });
        rv = contentView.findViewById(R.id.rv);
        rv.setOnTouchListener((v, event) -> {
            Utils.hiddenKeyboard(context, contentView);
            checkEnable();
            return false;
        });
        rv.setNestedScrollingEnabled(false);
        ivPic = contentView.findViewById(R.id.iv_pic);
        tvPriceCny = contentView.findViewById(R.id.tv_price_chi);
        tvPriceYen = contentView.findViewById(R.id.tv_price_jpy);
        tvQpl = contentView.findViewById(R.id.tv_qpl);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvSubmit = contentView.findViewById(R.id.tv_submit);
        tvMemberNum = contentView.findViewById(R.id.tv_member_num);
        ibReduce = contentView.findViewById(R.id.ib_reduce);
        ibAdd = contentView.findViewById(R.id.ib_add);
        CountChengeClick click = new CountChengeClick();
        ibReduce.setOnClickListener(click);
        ibAdd.setOnClickListener(click);
        etCount = contentView.findViewById(R.id.et_count);
        this.isChange = isChange;
        // Change mode shows only the submit button; the quantity row and the cart and buy buttons
        // are hidden.
        if (isChange) {
            tvSubmit.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.view2).setVisibility(View.GONE);
            contentView.findViewById(R.id.cl_buy_num).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_cart).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_confirm).setVisibility(View.GONE);

        } else {
            contentView.findViewById(R.id.cl_buy_num).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_cart).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
        }
        botttom = contentView.findViewById(R.id.view);
        // First picture, shown until setPrice swaps in the selected SKU's image.
        Glide.with(context)
                .load(picUrl)
                .placeholder(R.color.white)
                .error(R.color.white)
                .centerCrop()
                .into(ivPic);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit reports the choice through onConfirm with URGE always false; without a
                // full selection, nothing happens and no toast is shown.
                if (allSelected) {
                    if (checkEnable()) {
                        if (selectedListener != null)
                            selectedListener.onConfirm(Integer.parseInt(etCount.getText().toString()), selectedSku, speId, false);

                    }

                }
            }
        });
        // Clamps every edit of the count. A value at or below qpl is raised to qpl, a SKU limit
        // other than 0 caps it with a toast, and stock caps it and disables the add button.
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left as typed; the count is applied on the next edit or button
                // press.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                try {
                    current = Integer.parseInt(s.toString());
                    ibReduce.setEnabled(true);
                    ibAdd.setEnabled(true);
                    // Typing 0 sets the text to 1. The nested pass sets current to 1, so the outer
                    // pass also writes 1 back.
                    if (current <= qpl) {
                        ibReduce.setEnabled(false);
                        if (!hasChanged) {
                            hasChanged = true;
                            etCount.setText("" + qpl);
                            hasChanged = false;
                        }
                    }
                    // A limit of 0 means no cap, e.g. limit 3 and typed 5 gives 3 plus the limit
                    // toast.
                    if (0 != selectedSku.getLimitationCount() && current > selectedSku.getLimitationCount()) {
                        current = selectedSku.getLimitationCount();
                        showTextToastShort(mContext, mContext.getString(R.string.limitCountPrompt, selectedSku.getLimitationCount() + ""));
                    }
                    // With stock 5 and a typed 8, the count becomes 5 and the add button is
                    // disabled; reaching exactly 5 disables it too.
                    if (!TextUtils.isEmpty(selectedSku.getInventory() + "")) {
                        if (current >= selectedSku.getInventory()) {
                            current = selectedSku.getInventory();
                            ibAdd.setEnabled(false);
                        }
                    }

                    // With no stock, the count is held at 1, so a restock notice can still be
                    // requested with a count.
                    if (0 == selectedSku.getInventory()) {
                        current = 1;
                    }
                    if (!hasChanged) {
                        hasChanged = true;
                        etCount.setText(String.valueOf(current));
                        hasChanged = false;
                    }
                    // Moves the cursor to the end, since the rewritten text would otherwise reset
                    // it.
                    etCount.setSelection(etCount.getText().toString().length());

                } catch (Exception e) {
                    // Any exception, including one from a null selectedSku before a full choice,
                    // is printed and ignored, leaving the buttons as set so far.
                    e.printStackTrace();
                }
            }
        });

        // Opens the full-screen preview of all SKU pictures at the selected SKU's index.
        ivPic.setOnClickListener(v -> CustomGPreviewBuilder
                .from(mContext)
                .to(CustomGPreviewActivity.class)
                .setData(skuPreviewPicList)
                .setCurrentIndex(skuSelectPos)
                .setType(CustomGPreviewBuilder.IndicatorType.Number)
                .start());
    }

    /**
     * Closes only the inner window, which runs its dismiss listener; the outer PopupWindow itself
     * is never shown.
     */
    @Override
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Tells whether value word of the spec at position can still be chosen. The SKUs are filtered
     * by the values selected in every other spec, and the result is true if any remaining SKU has
     * word at that position and stock of at least 1.
     */
    private boolean computEnable(int position, String word) {
        boolean enable = false;
        HashMap<Integer, String> singleDic = new HashMap<>();
        // Collects the last selected value of each other spec; the spec being tested is left out,
        // so its own current choice never hides its alternatives.
        for (Map.Entry<Integer, List<ParameterEntity>> entry : outMap.entrySet()) {
            String select = null;

            List<ParameterEntity> inList = entry.getValue();
            for (int i = 0; i < inList.size(); i++) {
                if (inList.get(i).selected) {
                    select = inList.get(i).name;
                }
            }
            if (select != null && entry.getKey() != position) {
                singleDic.put(entry.getKey(), select);
            }
        }
        List<ModelBean.SkuBean> rawSku = new ArrayList<>();
        for (int i = 0; i < skuList.size(); i++) {
            boolean addFlag = true;
            ModelBean.SkuBean skuBean = skuList.get(i);
            // Compares each SKU's spec values by index, which assumes getSpecValue lists values in
            // specList order. With nothing selected elsewhere, every SKU passes.
            for (Map.Entry<Integer, String> entry : singleDic.entrySet()) {
                String selValue = skuBean.getSpecValue().get(entry.getKey());
                if (!selValue.equals(entry.getValue())) {
                    addFlag = false;
                }
            }
            if (addFlag) {
                rawSku.add(skuBean);
            }
        }
        // Example: color red selected, testing size M, gives true only if some red SKU of size M
        // has stock of 1 or more.
        for (int i = 0; i < rawSku.size(); i++) {
            ModelBean.SkuBean skuBean = rawSku.get(i);
            if (skuBean.getSpecValue().get(position).equals(word)
                    && skuBean.getInventory() >= 1) {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Counts the selected values across outMap and joins them with commas. When the count equals
     * the number of specs, it looks up the SKU with those values and updates the id, index, price
     * and buttons; otherwise it clears the SKU and disables the quantity controls.
     */
    private void checkAllChecked() {
        int count = 0;
        StringBuilder speName = new StringBuilder();
        for (Map.Entry<Integer, List<ParameterEntity>> entry : outMap.entrySet()) {
            List<ParameterEntity> inList = entry.getValue();
            for (int i = 0; i < inList.size(); i++) {
                if (inList.get(i).selected) {
                    count++;
                    speName.append(inList.get(i).name).append(",");
                }
            }
        }
        String selectSpe = speName.toString();
        // The count equals the spec count when each spec has one selection, since a tap clears the
        // other values of its spec.
        if (count == specList.size()) {
            allSelected = true;
            selectedSku = null;
            // "red,M," splits into red and M; split drops the trailing empty piece.
            String[] items = selectSpe.split(",");
            for (int i = 0; i < skuList.size(); i++) {
                for (int i1 = 0; i1 < skuList.get(i).getSpecValue().size(); i1++) {
                    ArrayList<String> skuItem = new ArrayList<>(skuList.get(i).getSpecValue());
                    // A SKU matches when removing the selected values leaves none of its own.
                    // break leaves only the inner loop, so later SKUs are still tested and the
                    // last match wins.
                    skuItem.removeAll(Arrays.asList(items));
                    if (skuItem.size() == 0) {
                        selectedSku = skuList.get(i);
                        speId = skuList.get(i).getId();
                        skuSelectPos = i;
                        setPrice(skuSelectPos);
                        break;
                    }
                }
            }
            // A combination that no SKU has is not a choice that can be bought.
            if (selectedSku == null) allSelected = false;
            checkEnable();
            // The joined string keeps its trailing comma, e.g. "red,M,".
            if (selectedListener != null)
                selectedListener.onSelectedChanged(true, selectSpe);
        } else {
            // An incomplete choice reports false with a null string and locks the count controls.
            allSelected = false;
            selectedSku = null;

            ibAdd.setEnabled(false);
            ibReduce.setEnabled(false);
            etCount.setEnabled(false);
            if (selectedListener != null)
                selectedListener.onSelectedChanged(false, null);
        }
    }

    /**
     * Applies the selected SKU's stock to the buy button text and URGE, enables the count
     * controls, raises current to at least qpl and writes it back to etCount, which runs the
     * watcher's limit and stock caps.
     */
    private boolean checkEnable() {
        boolean enable = false;
        // Without a full selection, it locks the controls and returns true; the click handlers
        // test allSelected before they use that result.
        if (!allSelected) {
            ibAdd.setEnabled(false);
            ibReduce.setEnabled(false);
            etCount.setEnabled(false);
            return true;
        }
        // No stock switches the buy button to an arrival-notice label and sets URGE for onConfirm.
        if (selectedSku.getInventory() == 0) {
            URGE = true;
            tvConfirm.setText("到货通知");
        } else {
            URGE = false;
            tvConfirm.setText("立即购买");
        }
        ibAdd.setEnabled(true);
        ibReduce.setEnabled(true);
        etCount.setEnabled(true);
        // Count 0 or 1 becomes 1, with reduce disabled; e.g. pressing reduce at 1 gives 0 here,
        // which becomes 1 again.
        if (current > qpl) {
            enable = true;
        } else {
            current = qpl;
            ibReduce.setEnabled(false);
            if (current >= qpl) {
                enable = true;
            }
        }
        if (TextUtils.isEmpty(selectedSku.getInventory() + "")) {
            if (current >= selectedSku.getInventory()) {
                current = selectedSku.getInventory();
                ibAdd.setEnabled(false);
                if (current <= selectedSku.getInventory()) {
                    enable = true;
                }
            }
        }

        if (null != selectedSku) {
            enable = true;
        }

        if (0 == selectedSku.getInventory()) {
            current = 1;
        }
        // Writing the text runs the count watcher, which applies the member limit and stock caps
        // to current.
        etCount.setText(String.valueOf(current));
        return enable;

    }


    /**
     * Caches the value label and its out-of-stock marker for a recycled AttrAdapter cell.
     */
    class Holder {
        TextView tv;
        TextView tv_oos;

        public Holder(View v) {
            tv = v.findViewById(R.id.tv);
            tv_oos = v.findViewById(R.id.tv_oos);
        }
    }

    /**
     * Lists the values of one spec, the one at outPosition, inside a row's SpecFlowLayout. Its
     * entries are copies rebuilt on each bind, so taps and preselection write their selection into
     * outMap.
     */
    class AttrAdapter extends BaseAdapter {
        private final List<ParameterEntity> list;
        private final int outPosition;
        private final List<String> placeList;

        public AttrAdapter(int outPosition, List<ParameterEntity> list, List<String> placeList) {
            this.outPosition = outPosition;
            this.list = list;
            this.placeList = placeList;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.isEmpty() ? null : list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_button, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            ParameterEntity parameterEntity = list.get(position);
            holder.tv.setText(parameterEntity.name);
            // A value no in-stock SKU can reach shows the out-of-stock marker, marked selected as
            // well if the value is chosen.
            if (parameterEntity.enable) {
                holder.tv_oos.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_oos.setVisibility(View.VISIBLE);
                if (parameterEntity.selected) {
                    holder.tv_oos.setSelected(true);
                } else {
                    holder.tv_oos.setSelected(false);
                }

            }
            holder.tv.setSelected(parameterEntity.selected);

            // Preselect the first shipping place once when no spec was given
            if (flag == 0 && placeList.size() != 0 && specValue == null) {
                // placeList comes from SpecAdapter and fills as ship-from rows bind; only its
                // first value is used, and only if that value is in stock.
                if (parameterEntity.name.equals(placeList.get(0)) && parameterEntity.enable) {
                    parameterEntity.selected = true;
                    holder.tv.setSelected(true);
                    // Writes to outMap because parameterEntity is a bind-time copy; without this,
                    // the next rebind would drop the preselection.
                    outMap.get(outPosition).get(position).selected = holder.tv.isSelected();
                    etCount.setText("1");
                    checkAllChecked();
                    flag = 1;
                }
            }
            Holder finalHolder = holder;
            // A tap clears every value of this spec in outMap and resets the count to 1. It then
            // toggles the tapped value, so tapping a chosen value deselects it, and rebinds all
            // rows so their stock markers follow the new choice.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isEnabled())
                        return;
                    List<ParameterEntity> inList = outMap.get(outPosition);
                    for (int i = 0; i < inList.size(); i++) {
                        inList.get(i).selected = false;
                    }
                    etCount.setText("1");
                    etCount.clearFocus();
                    inList.get(position).selected = !finalHolder.tv.isSelected();
                    // Refers to the window's SpecAdapter field, so every spec row is rebound and
                    // recomputes computEnable.
                    adapter.notifyDataSetChanged();
                    checkAllChecked();
                }
            });
            return convertView;
        }
    }

    /**
     * One row per spec: shows the spec name and gives the row an AttrAdapter built from outMap and
     * computEnable.
     */
    class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.ViewHolder> {
        private final List<ModelBean.SpecBean> data;
        /**
         * Shared by all rows and appended on every bind of a ship-from row, so values can repeat;
         * AttrAdapter reads only its first entry.
         */
        List<String> placeList = new ArrayList<>();


        public SpecAdapter(List<ModelBean.SpecBean> data) {
            this.data = data;

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_model, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            ModelBean.SpecBean specBean = data.get(position);
            viewHolder.tvTile.setText(specBean.getName());
            List<ParameterEntity> inList = new ArrayList<>();
            for (int valueIndex = 0; valueIndex < specBean.getValues().size(); valueIndex++) {
                ParameterEntity parameterEntity = new ParameterEntity(specBean.getValues().get(valueIndex), specBean.getName());
                // Stock is recomputed on every bind, against the selections in outMap at that
                // moment.
                parameterEntity.enable = computEnable(position, parameterEntity.name);
                // Selection comes from outMap, the one store of the selection state; these
                // entities are discarded on the next bind.
                parameterEntity.selected = outMap.get(position).get(valueIndex).selected;
                // The spec named 发货地 (ship-from place) supplies the values AttrAdapter may
                // preselect.
                if (specBean.getName().equals("发货地")) {
                    placeList.add(specBean.getValues().get(valueIndex));
                }
                inList.add(parameterEntity);
            }
            AttrAdapter adapter = new AttrAdapter(position, inList, placeList);
            viewHolder.flContainer.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTile;
            SpecFlowLayout flContainer;

            public ViewHolder(View v) {
                super(v);
                tvTile = v.findViewById(R.id.tv_head);
                flContainer = v.findViewById(R.id.fl_container);
            }
        }
    }

    /**
     * onSelectedChanged reports true with the comma-joined values once every spec is chosen, and
     * false with null otherwise.
     */
    public interface SelectedListener {
        void onConfirm(int count, ModelBean.SkuBean sku, String skuId, boolean URGE);

        void onAddCart(int count, ModelBean.SkuBean selectedSku, String specId);

        void onSelectedChanged(boolean isFinished, String selectSpe);
    }

    /**
     * Steps the count by one for the reduce and add buttons. The add button caps at a SKU limit
     * other than 0, with a toast; checkEnable then applies the lower bound and, through the
     * watcher, the stock cap.
     */
    class CountChengeClick implements View.OnClickListener {


        public CountChengeClick() {
        }

        @Override
        public void onClick(View v) {
            try {
                if (TextUtils.isEmpty(etCount.getText().toString())) {
                    return;
                }
                current = Integer.parseInt(etCount.getText().toString());
                // Reads the current text first, so a typed value is the base of the step; an empty
                // field ignores the press.
                switch (v.getId()) {

                    case R.id.ib_reduce:
                        current--;
                        break;
                    case R.id.ib_add:
                        current++;
                        if (0 != selectedSku.getLimitationCount() && current > selectedSku.getLimitationCount()) {
                            current = selectedSku.getLimitationCount();
                            showTextToastShort(mContext, mContext.getString(R.string.limitCountPrompt, selectedSku.getLimitationCount() + ""));
                        }
                        break;
                }
                checkEnable();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Animates over 350 ms and flips bright when done. The first call dims the activity window and
     * the next call brightens it.
     */
    public void toggleBright() {
        AnimUtil util = new AnimUtil();
        util.setValueAnimator(0.5f, 1.0f, 350);
        util.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // With bright false, alpha runs 1.0 to 0.5 (1.5 minus 0.5 to 1.0); with bright
                // true, it runs 0.5 to 1.0.
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        util.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        util.startAnimator();
    }

    /**
     * Sets the activity window's alpha and turns on dim-behind for it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Keeps a single static toast: any earlier toast is cancelled before the new text shows,
     * centered. Empty text with no earlier toast shows nothing, and empty text with an earlier
     * toast shows that toast again.
     */
    public static void showTextToastShort(Context context, String content) {
        if (toast == null) {
            if (!content.isEmpty()) {
                toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            }
        } else {
            if (!content.isEmpty()) {
                toast.cancel();
                toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
                toast.setText(content);
            }
        }
        if (toast == null) {
            return;
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Code 17 carries a SKU id; the sheet reloads its selection, price and buttons for it through
     * setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceParams(Event<String> event) {
        if (event.getCode() == 17) {
            speId = event.getData();
            // Already on the main thread through ThreadMode.MAIN, so runOnUiThread runs setData at
            // once.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });

        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        // This window is never shown: the inner window's dismiss calls the listener.
        dismissListener = onDismissListener;
    }

}
