/*
 * Feeds a goods detail screen's RecyclerView with four fixed rows followed by one row per
 * recommended goods item. getItemViewType maps positions 0 to 3 to the info, evaluation, HTML
 * detail and instruction rows, and every later position to a recommendation; onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills each fixed row from the first entry of the
 * goods info list or of the evaluation list, and each recommendation from the entry at its
 * position minus 4. Most clicks go out through OnItemClickListener, while a recommendation click
 * starts GoodsDetailActivity directly. The instruction row keeps its holder, its selected tab and
 * a collapsed flag in fields, which toggleHeight and the tab listener read later.
 */
package com.app.nightmall.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.home.bean.CommentBean;
import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.GoodsDetailBean;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.module.mine.bean.LabelsBean;
import com.app.nightmall.util.view.CollasedTextView;
import com.app.nightmall.util.view.RatingBar;
import com.app.nightmall.util.view.ScreenUtils;
import com.app.nightmall.util.view.SpecialTagTextView;
import com.app.nightmall.util.view.TagTextView;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoodsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. Each is tied to a fixed adapter position, so
     * adding a row means changing getItemViewType, getItemCount and the offset of 4 used for
     * recommendations together.
     */
    private final int ItemGoodsInfo = 0;

    private final int ItemGoodsEvaluate = 1;

    private final int ItemGoodsDetail = 2;

    private final int ItemGoodsRecommend = 3;

    private final int ItemGoodsInstruction = 4;

    /**
     * Used for string resources, Glide requests and startActivity when a recommendation is
     * clicked.
     */
    private Context mContext;

    /**
     * Collapsed height in pixels of the instruction WebView: 180 dp, converted once in the
     * constructor by ScreenUtils.dip2px.
     */
    private final int maxHeight;

    /**
     * Starts true and is flipped by each tip click before toggleHeight applies it, so the first
     * click takes the expanded branch and the second returns to maxHeight.
     */
    private boolean collapsed = true;

    /**
     * Reused buffer of banner image URLs. It is cleared on every bind of the info row so images
     * from an earlier bind don't pile up.
     */
    private final List<String> bannerList = new ArrayList<>();

    /**
     * Last bound instruction holder. toggleHeight and the tab listener act on it, so the
     * instruction row must have been bound before a tip click or tab change.
     */
    private GoodsInstructionViewHolder goodsInstructionViewHolder;

    /**
     * Index of the selected instruction tab. Because it is static, every instance of this adapter
     * shares it. The constructor resets it to 0 so a new screen starts on the first tab, and it
     * survives rebinds of the instruction row.
     */
    public static int tabPos;

    /**
     * Holder of the HTML detail row, replaced each time that row is bound.
     */
    private GoodsDetailViewHolder detailViewHolder;

    /**
     * Only index 0 is read. The info, detail and instruction rows all render that single entry,
     * and each of them skips binding when the list is null or empty.
     */
    List<GoodsDetailBean.DataDTO> goodsInfoList;

    /**
     * Must be non-null: getItemCount reads its size, and recommendation rows index it at position
     * minus 4.
     */
    List<GoodsBean.DataDTO> goodsRecommendList;

    /**
     * Only index 0 and its first content entry are shown. Whether the list is null or empty also
     * decides which evaluation layout is inflated.
     */
    List<EvalBean.DataDTO> goodsEvaluateList = new ArrayList<>();

    /**
     * Keeps the caller's list references rather than copies, so the caller can change the lists
     * and notify the adapter without a new instance. It also resets the shared tabPos.
     */
    public GoodsDetailAdapter(Context context, List<GoodsDetailBean.DataDTO> goodsInfoList, List<EvalBean.DataDTO> goodsEvaluateList, List<GoodsBean.DataDTO> goodsRecommendList) {
        this.mContext = context;
        this.goodsInfoList = goodsInfoList;
        this.goodsEvaluateList = goodsEvaluateList;
        this.goodsRecommendList = goodsRecommendList;
        tabPos = 0;
        this.maxHeight = ScreenUtils.dip2px(mContext, 180);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Set this before rows are bound. Most click handlers are attached only when the listener is
     * non-null at bind time, so setting it later leaves rows that are already bound without those
     * handlers.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Inflates one layout per view type. Any code other than the first four falls through to the
     * recommendation layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        if (viewType == ItemGoodsInfo) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_detail, parent, false);
            holder = new GoodsInfoViewHolder(itemView);
        } else if (viewType == ItemGoodsEvaluate) {
            // The empty or populated evaluation layout is chosen when the holder is created, not
            // when it is bound. Both layouts use the same holder class.
            if (goodsEvaluateList == null || goodsEvaluateList.size() == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_detail_eval_empty, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_detail_eval, parent, false);
            }
            holder = new GoodsEvaluateViewHolder(itemView);

        } else if (viewType == ItemGoodsDetail) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_detail_desc, parent, false);
            holder = new GoodsDetailViewHolder(itemView);

        } else if (viewType == ItemGoodsInstruction) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_detail_instruction, parent, false);
            holder = new GoodsInstructionViewHolder(itemView);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            holder = new GoodsRecommendViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than on position. The recommendation branch is the
     * fallback and works out its data index from position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsInfoViewHolder) {
            GoodsInfoViewHolder infoHolder = (GoodsInfoViewHolder) holder;
            // Until goods info arrives nothing is bound, and the row keeps whatever the layout or
            // an earlier bind left in it.
            if (goodsInfoList == null || goodsInfoList.size() == 0) {
                return;
            }
            GoodsDetailBean.DataDTO dto = goodsInfoList.get(0);
            bannerList.clear();
            // With no picture list the banner still gets exactly one image, the goods default URL.
            if (dto.goodsPictureList == null) {
                bannerList.add(dto.getDefaultUrl());
            } else {
                for (GoodsDetailBean.DataDTO.GoodsPictureListDTO pictureListDTO : dto.goodsPictureList) {
                    bannerList.add(pictureListDTO.getUrl());
                }
            }
            // 设置banner样式
            infoHolder.banner.setBannerStyle(2);
            // 设置图片加载器
            infoHolder.banner.setImageLoader(new GlideImageLoader());
            // 设置图片集合
            infoHolder.banner.setImages(bannerList);
            // 关闭自动轮播
            infoHolder.banner.isAutoPlay(false);
            // 设置指示器位置（当banner模式中有指示器时）
            infoHolder.banner.setIndicatorGravity(6);
            // banner设置方法全部调用完毕时最后调用
            infoHolder.banner.start();

            // Counts are passed as format arguments to string resources, so the surrounding
            // wording lives in the resources.
            infoHolder.tvSales.setText(mContext.getString(R.string.saleCount, dto.getBuyCount()));

            // Each goods label becomes a LabelsBean pair of name and colour, which is handed to
            // SpecialTagTextView along with the goods name.
            List<LabelsBean> labelsBeanList = new ArrayList<>();
            for (int i = 0; i < dto.getGoodsLabelList().size(); i++) {
                labelsBeanList.add(new LabelsBean(dto.getGoodsLabelList().get(i).getLabelName(), dto.getGoodsLabelList().get(i).getColor()));
            }

            infoHolder.tvGoodsName.setContentAndTag(dto.getName(), labelsBeanList);

            // Each click handler in this branch captures values from this bind and is attached
            // only if a listener exists.
            if (mOnItemClickListener != null) {
                infoHolder.tvSpec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onChooseSec();
                    }
                });
            }

            infoHolder.tvCollectNum.setText(mContext.getString(R.string.collectCount, dto.getCollectionCount()));

            // Rounds the yuan price up to a whole number before formatting: 12.01 becomes 13, and
            // 12.00 stays 12.
            infoHolder.tvPriceCny.setText(mContext.getString(R.string.cny, new BigDecimal(dto.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)));
            infoHolder.tvPriceYen.setText(mContext.getString(R.string.JPN, dto.getSalePriceJpy()));

            // Visibility is set in both branches because a rebound holder may still carry the
            // state of a previous bind.
            if (dto.isRiseState()) {
                infoHolder.tv_riseState.setVisibility(View.VISIBLE);
            }else {
                infoHolder.tv_riseState.setVisibility(View.GONE);
            }

            if (mOnItemClickListener != null) {
                infoHolder.tvGuarantee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onSecurityDetail();
                    }
                });
            }

            // The whole parameter block is hidden only when brand, series and properties are all
            // empty. Otherwise each of the three groups below is shown or hidden on its own.
            if (TextUtils.isEmpty(dto.getBrandName()) && TextUtils.isEmpty(dto.getSeriesName()) && dto.getGoodsPropertiesJson().size() == 0) {
                infoHolder.cl_goods_params.setVisibility(View.GONE);
            } else {
                infoHolder.cl_goods_params.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(dto.getBrandName())) {
                infoHolder.group_brand.setVisibility(View.GONE);
            } else {
                infoHolder.group_brand.setVisibility(View.VISIBLE);
                infoHolder.tvBrand.setText(dto.getBrandName());
                // brandId is read now and captured by the click handler, so a click reports the
                // brand of this bind.
                String brandId = dto.getBrandId();
                if (mOnItemClickListener != null) {
                    infoHolder.tvBrand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onBrandDetail(brandId);
                        }
                    });
                }
            }
            if (TextUtils.isEmpty(dto.getSeriesName())) {
                infoHolder.group_ip.setVisibility(View.GONE);
            } else {
                infoHolder.group_ip.setVisibility(View.VISIBLE);
                infoHolder.tvIp.setText(dto.getSeriesName());
            }
            if (dto.getGoodsPropertiesJson().size() == 0) {
                infoHolder.group_param.setVisibility(View.GONE);
            } else {
                infoHolder.group_param.setVisibility(View.VISIBLE);
                // A new layout manager and GoodsParamsAdapter are created on every bind of this
                // row.
                infoHolder.rlParams.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                GoodsParamsAdapter goodsParamsAdapter = new GoodsParamsAdapter();
                infoHolder.rlParams.setAdapter(goodsParamsAdapter);

                List<InstroctionBean> instroctionBeanList = new ArrayList<>();
                for (int i = 0; i < dto.getGoodsPropertiesJson().size(); i++) {
                    // Each property becomes an InstroctionBean with its key and value and an empty
                    // third field; activities below fill that field with a colour instead.
                    instroctionBeanList.add(new InstroctionBean(dto.getGoodsPropertiesJson().get(i).getKey(), dto.getGoodsPropertiesJson().get(i).getValue(), ""));
                }
                goodsParamsAdapter.setNewData(instroctionBeanList);
                // Tapping any parameter chip or the arrow image sends the whole list, not just the
                // tapped item.
                if (mOnItemClickListener != null) {
                    goodsParamsAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> mOnItemClickListener.onParamsDetail(instroctionBeanList));
                    infoHolder.iv_ip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onParamsDetail(instroctionBeanList);
                        }
                    });
                }
            }
            // The activities group is hidden when there are none; otherwise it gets a horizontal
            // list of activity chips.
            if (dto.getActivities().size() == 0) {
                infoHolder.group_activities.setVisibility(View.GONE);
            } else {
                infoHolder.group_activities.setVisibility(View.VISIBLE);
                infoHolder.rlActivities.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                ActivitiesTagAdapter activitiesTagAdapter = new ActivitiesTagAdapter(R.layout.item_goods_detail_activities);
                // Each activity keeps its name, content and colour in one InstroctionBean.
                List<InstroctionBean> instroctionBeanList = new ArrayList<>();
                for (int i = 0; i < dto.getActivities().size(); i++) {
                    instroctionBeanList.add(new InstroctionBean(dto.getActivities().get(i).getActivityName(), dto.getActivities().get(i).getContent(), dto.getActivities().get(i).getColor()));
                }
                infoHolder.rlActivities.setAdapter(activitiesTagAdapter);
                activitiesTagAdapter.setNewData(instroctionBeanList);

                // As with parameters, a chip tap and the arrow image both report the full activity
                // list.
                if (mOnItemClickListener != null) {
                    activitiesTagAdapter.setOnItemClickListener((quickAdapter, view, itemPosition) -> mOnItemClickListener.onActivitiesDetail(instroctionBeanList));

                    infoHolder.iv_activities.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onActivitiesDetail(instroctionBeanList);
                        }
                    });
                }
            }

        } else if (holder instanceof GoodsDetailViewHolder) {
            // Uses the same guard and the same first entry as the info row.
            if (goodsInfoList == null || goodsInfoList.size() == 0) {
                return;
            }
            GoodsDetailBean.DataDTO dto = goodsInfoList.get(0);
            detailViewHolder = (GoodsDetailViewHolder) holder;
            // Resets the row height to wrap content on each bind, so a height from before does not
            // fix the size of the loaded HTML.
            detailViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The detail HTML is passed through StringUtils.setWebViewWithImageFit and loaded as
            // UTF-8 text/html data.
            detailViewHolder.wbDetail.loadData(StringUtils.setWebViewWithImageFit(dto.getDetail()), "text/html", "UTF-8");
        } else if (holder instanceof GoodsInstructionViewHolder) {

            if (goodsInfoList == null || goodsInfoList.size() == 0) {
                return;
            }
            GoodsDetailBean.DataDTO goodsDetailBean = goodsInfoList.get(0);
            goodsInstructionViewHolder = (GoodsInstructionViewHolder) holder;
            // Tabs are added only when the tab count differs from the number of explain entries. A
            // fresh holder with 0 tabs and 3 entries gets 3 tabs; a rebind that already has 3 tabs
            // adds none.
            if (goodsInstructionViewHolder.tabLayout.getTabCount() != goodsDetailBean.getExplain().size()) {
                for (int i = 0; i < goodsDetailBean.getExplain().size(); i++) {
                    goodsInstructionViewHolder.tabLayout.addTab(goodsInstructionViewHolder.tabLayout.newTab().setText(goodsDetailBean.getExplain().get(i).getKey()));
                }
            }
            // Restores the tab chosen before the rebind. Goods with no explain entries have no tab
            // to select and no text to load.
            if (tabPos < goodsDetailBean.getExplain().size()) {
                goodsInstructionViewHolder.tabLayout.getTabAt(tabPos).select();
                // The tab titles come from the explain keys, and the WebView shows the value of
                // the selected entry.
                goodsInstructionViewHolder.wbInstruction.loadData(StringUtils.setWebViewWithImageFit(goodsDetailBean.getExplain().get(tabPos).getValue()), "text/html", "UTF-8");
            }
            //notification
            goodsInstructionViewHolder.tvNotification.setText(Html.fromHtml(goodsDetailBean.getNotification()));
            // Base font size for the instruction HTML in the WebView.
            goodsInstructionViewHolder.wbInstruction.getSettings().setDefaultFontSize(14);
            // Each tip click first asks the listener to scroll, then flips collapsed and applies
            // it. True gives maxHeight and the expand text; false gives wrap content and the
            // collapse text.
            goodsInstructionViewHolder.tvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.smoothToPosition();
                    collapsed = !collapsed;
                    toggleHeight();
                }
            });
            // Selecting a tab stores its index in tabPos, so a later rebind restores it, and loads
            // that entry's value into the WebView.
            goodsInstructionViewHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabPos = tab.getPosition();
                    goodsInstructionViewHolder.wbInstruction.loadData(StringUtils.setWebViewWithImageFit(goodsDetailBean.getExplain().get(tabPos).getValue()), "text/html", "UTF-8");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else if (holder instanceof GoodsEvaluateViewHolder) {
            GoodsEvaluateViewHolder evaluateViewHolder = (GoodsEvaluateViewHolder) holder;
            StringBuilder evalCount = new StringBuilder();
            // With no evaluations only the count text is filled, showing zero.
            if (goodsEvaluateList == null || goodsEvaluateList.size() == 0) {
                evaluateViewHolder.tvEvalCount.setText(evalCount.append("商品评价(0)"));
            } else {
                // Only the first content entry of the first evaluation item is shown as a preview,
                // so that item needs at least one content entry.
                EvalBean.DataDTO.ContentDTO dto = goodsEvaluateList.get(0).getContent().get(0);
                // The count comes from the first item's evaluateCount; a count of 12 gives the
                // title followed by (12).
                evaluateViewHolder.tvEvalCount.setText(evalCount.append("商品评价(").append(goodsEvaluateList.get(0).getEvaluateCount()).append(")"));

                Glide.with(mContext)
                        .load(dto.getAvator())
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(evaluateViewHolder.ivEvalImg);

                evaluateViewHolder.tvEvalName.setText(dto.getNickname());

                // createTime is parsed as a long and formatted as yyyy-MM-dd by DateUtils. On a
                // ParseException the time text is left unchanged.
                try {
                    evaluateViewHolder.tvEvalTime.setText(DateUtils.longToString(Long.parseLong(dto.getCreateTime()), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The rating bar only displays a value. It is hidden when the star count is empty;
                // otherwise it is set from the parsed integer, so "4" sets 4.
                evaluateViewHolder.rbEval.setClickable(false);
                if (!TextUtils.isEmpty(dto.getStarCount())) {
                    evaluateViewHolder.rbEval.setStar(Integer.parseInt(dto.getStarCount()));
                } else {
                    evaluateViewHolder.rbEval.setVisibility(View.GONE);
                }

                // An empty evaluation string is replaced by a fixed placeholder text.
                evaluateViewHolder.tvEvalContent.setText(dto.getEvaluate().equals("") ? "该用户未填写评价" : dto.getEvaluate());
                List<CommentBean.CommentImgBean> list = new ArrayList<>();
                // The image grid, four per row, is set up only when the evaluation has pictures.
                // With none, the grid keeps whatever adapter it had before.
                if (dto.orderGoodsEvaluatePictureList.size() != 0) {
                    for (int i = 0; i < dto.orderGoodsEvaluatePictureList.size(); i++) {
                        list.add(new CommentBean.CommentImgBean(dto.orderGoodsEvaluatePictureList.get(i).url));
                    }
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    evaluateViewHolder.rvEvalImg.setLayoutManager(gridLayoutManager);
                    //创建评价图片适配器
                    CommentImageAdapter mGoodsEvaluateAdapter = new CommentImageAdapter(R.layout.item_eval_img);
                    evaluateViewHolder.rvEvalImg.setAdapter(mGoodsEvaluateAdapter);
                    mGoodsEvaluateAdapter.setNewData(list);
                }
            }
            // The check-all link is wired in both evaluation layouts, but only when a listener
            // exists.
            if (mOnItemClickListener != null) {
                evaluateViewHolder.tvCheckEval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onEvalDetail();
                    }
                });
            }

        } else {
            // Fallback branch: every holder that is not one of the four fixed rows is a
            // recommendation card.
            GoodsRecommendViewHolder recommendViewHolder = (GoodsRecommendViewHolder) holder;
            // Recommendations start at adapter position 4, so position 4 shows index 0 and
            // position 7 shows index 3.
            GoodsBean.DataDTO dto = goodsRecommendList.get(position - 4);
            // The stock prompt is made visible first so a recycled holder that hid it can show it
            // again; the branches below may hide it.
            recommendViewHolder.tvPrompt.setVisibility(View.VISIBLE);
            // Only the first recommendation shows the section title. The second keeps the title's
            // space by making it INVISIBLE, and later ones remove it with GONE.
            if (position == 4) {
                recommendViewHolder.title.setVisibility(View.VISIBLE);
            } else if (position == 5) {
                recommendViewHolder.title.setVisibility(View.INVISIBLE);
            } else {
                recommendViewHolder.title.setVisibility(View.GONE);
            }

            // Inventory icons "1" and "2" each set a prompt text and a semi-transparent background
            // colour; any other value hides the prompt.
            if (dto.getInventoryIcon().equals("1")) {
                recommendViewHolder.tvPrompt.setText("正在补货");
                recommendViewHolder.tvPrompt.setBackgroundColor(Color.parseColor("#8fFF3347"));
            } else if (dto.getInventoryIcon().equals("2")) {
                recommendViewHolder.tvPrompt.setText("少量库存");
                recommendViewHolder.tvPrompt.setBackgroundColor(Color.parseColor("#8f63B9BA"));
            } else {
                recommendViewHolder.tvPrompt.setVisibility(View.GONE);
            }
            //加载商品图片
            Glide.with(mContext)
                    .asDrawable()
                    .load(dto.getDefaultUrl())
                    .placeholder(R.color.white)
                    .skipMemoryCache(true)
                    .error(R.color.white)
                    .override(350, 350)
                    .into(recommendViewHolder.ivShopImg);

            // Labels become LabelsBean name and colour pairs for the TagTextView, as in the info
            // row.
            List<LabelsBean> labelsBeanList = new ArrayList<>();

            for (int i = 0; i < dto.getGoodsLabelList().size(); i++) {
                labelsBeanList.add(new LabelsBean(dto.getGoodsLabelList().get(i).getLabelName(), dto.getGoodsLabelList().get(i).getColor()));
            }
            recommendViewHolder.tvShopName.setContentAndTag(dto.getName(), labelsBeanList);
            // Rounds the yuan price up to a whole number, as in the info row: 12.01 shows as 13.
            recommendViewHolder.tvMoneyCny.setText(mContext.getString(R.string.cny, new BigDecimal(dto.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)));
            recommendViewHolder.tvMoneyYen.setText(mContext.getString(R.string.JPN, dto.getSalePriceJpy()));
            recommendViewHolder.tvPointJpy.setText(mContext.getString(R.string.cash_back, dto.getPointJpy()));
            recommendViewHolder.tvBuyCount.setText(mContext.getString(R.string.buy_count, dto.getBuyCount()));

            // The background is mutated before recolouring so that other views sharing the same
            // drawable state keep their colour. One fixed dispatch string gets the first colour
            // and label; every other value gets the second.
            if (dto.getPlaceOfDispatch().equals("日本直邮")) {
                ((GradientDrawable) recommendViewHolder.tvPlace.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.color_ff7287de));
                recommendViewHolder.tvPlace.setText("日本仓");
            } else {
                ((GradientDrawable) recommendViewHolder.tvPlace.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.color_FF8F80));
                recommendViewHolder.tvPlace.setText("国内仓");
            }

            // throttleFirst passes only the first click in each one-second window, so a double tap
            // opens one GoodsDetailActivity. That activity receives the goods id under the "id"
            // extra.
            RxView.clicks(recommendViewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", dto.getId());
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    });

        }
    }

    /**
     * 展开/收起
     */
    private void toggleHeight() {
        // Collapsed: copies the WebView's current params into new LinearLayout params, caps the
        // height at maxHeight and shows the expand text.
        if (collapsed) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(goodsInstructionViewHolder.wbInstruction.getLayoutParams());
            params.height = maxHeight;
            goodsInstructionViewHolder.wbInstruction.setLayoutParams(params);
            goodsInstructionViewHolder.tvTip.setText("展开更多");
        } else {
            // Expanded: full width and wrap-content height so the whole instruction HTML shows,
            // with the collapse text.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsInstructionViewHolder.wbInstruction.setLayoutParams(params);
            goodsInstructionViewHolder.tvTip.setText("收起更多");
        }
    }


    @Override
    public int getItemCount() {
        // Four fixed rows plus one per recommendation; with 0 recommendations the count is 4.
        return goodsRecommendList.size() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 are fixed rows; every position from 4 on is a recommendation.
        if (position == 0) {
            return ItemGoodsInfo;
        } else if (position == 1) {
            return ItemGoodsEvaluate;
        } else if (position == 2) {
            return ItemGoodsDetail;
        } else if (position == 3) {
            return ItemGoodsInstruction;
        } else {
            return ItemGoodsRecommend;
        }
    }

    /**
     * Looks up the info row's views once. Each ConstraintLayout Group field shows or hides its
     * referenced views together for activities, brand, series or parameters.
     */
    private static class GoodsInfoViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;
        private TextView tvPriceCny, tvPriceYen, tv_riseState, tvCashBack, tvStorage, tvGoodsType, tvCollectNum, tvSales, tvSpec, tvGuarantee, tvBrand, tvIp;
        private SpecialTagTextView tvGoodsName;
        private ConstraintLayout cl_goods_params;
        private RecyclerView rlActivities, rlParams;
        private ImageView ivLookBrand, iv_ip, iv_activities;

        private final Group group_activities, group_brand, group_ip, group_param;

        public GoodsInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            cl_goods_params = itemView.findViewById(R.id.cl_goods_params);
            tvPriceCny = itemView.findViewById(R.id.tv_price_cny);
            tvPriceYen = itemView.findViewById(R.id.tv_price_yen);
            tv_riseState = itemView.findViewById(R.id.tv_riseState);
            tvCashBack = itemView.findViewById(R.id.tv_cash_back);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvStorage = itemView.findViewById(R.id.tv_storage);
            tvGoodsType = itemView.findViewById(R.id.tv_goods_type);
            tvCollectNum = itemView.findViewById(R.id.tv_collect_num);
            tvSales = itemView.findViewById(R.id.tv_sales);
            tvSpec = itemView.findViewById(R.id.tv_spec);
            tvGuarantee = itemView.findViewById(R.id.tv_guarantee);
            rlActivities = itemView.findViewById(R.id.rl_activities);
            tvBrand = itemView.findViewById(R.id.tv_brand);
            ivLookBrand = itemView.findViewById(R.id.iv_look_brand);
            iv_ip = itemView.findViewById(R.id.iv_ip);
            iv_activities = itemView.findViewById(R.id.iv_activities);
            tvIp = itemView.findViewById(R.id.tv_ip);
            rlParams = itemView.findViewById(R.id.rl_params);

            group_activities = itemView.findViewById(R.id.group_activities);
            group_brand = itemView.findViewById(R.id.group_brand);
            group_ip = itemView.findViewById(R.id.group_ip);
            group_param = itemView.findViewById(R.id.group_param);

        }
    }

    /**
     * Holds the WebView that shows the goods detail HTML.
     */
    private static class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

        private WebView wbDetail;

        public GoodsDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            wbDetail = itemView.findViewById(R.id.wb_detail);
        }
    }

    /**
     * Shared by both evaluation layouts. For an empty list the bind code touches only tvEvalCount
     * and tvCheckEval.
     */
    private static class GoodsEvaluateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCheckEval, tvEvalName, tvEvalTime, tvEvalContent, tvEvalCount;
        private CircleImageView ivEvalImg;
        private RecyclerView rvEvalImg;
        private RatingBar rbEval;

        public GoodsEvaluateViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCheckEval = itemView.findViewById(R.id.tv_check_eval);
            tvEvalCount = itemView.findViewById(R.id.text);
            ivEvalImg = itemView.findViewById(R.id.iv_eval_img);
            tvEvalName = itemView.findViewById(R.id.tv_eval_name);
            tvEvalTime = itemView.findViewById(R.id.tv_eval_time);
            rbEval = itemView.findViewById(R.id.rb_eval);
            tvEvalContent = itemView.findViewById(R.id.tv_eval_content);
            rvEvalImg = itemView.findViewById(R.id.rv_eval_img);
        }
    }

    /**
     * Views of one recommendation card. tvPrompt, title and tvPlace are set again on every bind
     * because holders are recycled.
     */
    private static class GoodsRecommendViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivShopImg;
        private TextView tvPrompt, tvMoneyCny, tvMoneyYen, tvPointJpy, tvService, tvPlace, tvBuyCount,title;
        private TagTextView tvShopName;

        public GoodsRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            ivShopImg = itemView.findViewById(R.id.iv_shop_img);
            tvPrompt = itemView.findViewById(R.id.tv_prompt);
            title = itemView.findViewById(R.id.title_recommend);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvMoneyCny = itemView.findViewById(R.id.tv_money_cny);
            tvMoneyYen = itemView.findViewById(R.id.tv_money_yen);
            tvPointJpy = itemView.findViewById(R.id.tv_pointJpy);
            tvService = itemView.findViewById(R.id.tv_service);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);

        }
    }

    /**
     * Instruction row views: the tabs pick an explain entry, the WebView shows it, tvTip toggles
     * the WebView's height and tvNotification shows the notification HTML.
     */
    private static class GoodsInstructionViewHolder extends RecyclerView.ViewHolder {

        private WebView wbInstruction;
        TabLayout tabLayout;
        CollasedTextView expText;
        TextView tvTip, tvNotification;

        public GoodsInstructionViewHolder(@NonNull View itemView) {
            super(itemView);
            wbInstruction = itemView.findViewById(R.id.wb_instruction);
            tabLayout = itemView.findViewById(R.id.tab_goods_notice);
            tvTip = itemView.findViewById(R.id.tv_tip);
            tvNotification = itemView.findViewById(R.id.tv_instruct);
        }

    }

    /**
     * Banner image loader. Glide loads each path into the banner's ImageView, scaled with
     * FIT_CENTER to fit inside it.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Callbacks for the fixed rows, handled by the host; recommendation clicks do not go through
     * this interface.
     */
    public interface OnItemClickListener {
        /**
         * Called on each instruction tip click, before the height toggle.
         */
        void smoothToPosition();

        /**
         * Receives the brand id captured when the info row was bound.
         */
        void onBrandDetail(String brandId);

        /**
         * Called from the guarantee text in the info row.
         */
        void onSecurityDetail();

        /**
         * Called from the spec text in the info row.
         */
        void onChooseSec();

        /**
         * Called from the check-all link in the evaluation row.
         */
        void onEvalDetail();

        /**
         * Receives every goods property as key and value, whichever chip was tapped.
         */
        void onParamsDetail(List<InstroctionBean> paramsBeanList);

        /**
         * Receives every activity with its name, content and colour.
         */
        void onActivitiesDetail(List<InstroctionBean> activeBeanList);
    }

}
