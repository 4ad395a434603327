/*
 * Lets a buyer rate and review one ordered product: the product picture, name and joined spec come
 * from intent extras, a rating bar sets a whole-star count, the review text is capped at 300
 * characters, and up to three picked images are each uploaded as soon as they are chosen. Upload
 * callbacks append the returned URLs to picList and close the loading dialog once their number
 * reaches uploadCount. A new pick or a deletion clears picList and starts the uploads again. The
 * commit button reads starCount and picList to build one JSON body for PostCommentPresenter, and
 * onCreate must run initView before initGoods and initClick, since those use the extras and the
 * adapter that initView sets up.
 */
package com.app.nightmall.module.order;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.order.contract.PostCommentContract;
import com.app.nightmall.module.order.contract.UploadPicContract;
import com.app.nightmall.module.order.model.PostCommentModel;
import com.app.nightmall.module.order.model.UploadPicModel;
import com.app.nightmall.module.order.presenter.PostCommentPresenter;
import com.app.nightmall.module.order.presenter.UploadPicPresenter;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.opinionpic.FullyGridLayoutManager;
import com.app.nightmall.util.opinionpic.GlideCacheEngine;
import com.app.nightmall.util.opinionpic.GlideEngine;
import com.app.nightmall.util.opinionpic.GridImageAdapter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.view.RatingBar;
import com.app.nightmall.util.weight.FileUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both the upload presenter and the comment presenter, so the results of both
 * kinds of request come back to the callbacks at the end of this class.
 */
public class PostCommentActivity extends BaseActivity implements View.OnClickListener, UploadPicContract.View, PostCommentContract.View {

    private static final String TAG = "PostCommentActivity";
    private EditText etEval;
    private GridImageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView ivBack;
    private TextView tvTitle;

    //商品信息
    private ImageView ivShopImg;
    private RatingBar rbEval;

    private TextView tvShopName;
    private TextView tvShopFlag;

    UploadPicPresenter picPresenter;
    PostCommentPresenter postCommentPresenter;
    //列表动画
    private final int animationMode = AnimationType.DEFAULT_ANIMATION;
    private final int maxSelectNum = 3;//上传图片的最大张数
    /**
     * Number of images of the latest picker result that are uploaded. uploadPicSuccess compares
     * the count of uploaded URLs against it.
     */
    private int uploadCount;//上传图片的实际张数

    //商品信息
    String goodsId;
    String orderInfoId;
    String goodsName;
    String goodsUrl;
    String goodsSpec;

    String orderGoodsId;
    /**
     * Whole-star rating after rounding; its text form "0" is what the commit check treats as not
     * yet rated.
     */
    private BigDecimal starCount = new BigDecimal("0");
    private TextView tvLimit;
    private TextView tvCommit;
    /**
     * Kept in a field so that the success dialog's own button listener can dismiss it.
     */
    private CustomAlertDialog dialog;

    /**
     * URLs returned by successful uploads, in the order the responses arrive rather than the order
     * of the picked images; sent as the picture list on commit.
     */
    List<String> picList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache is cleared only on a fresh start, because a restored instance puts back picked
        // images whose cut or compressed copies may live in that cache.
        if (savedInstanceState == null) {
            clearCache();
        }
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_post_comment);
        StatusCompatibilityUtil.setPaddingSmart(getApplicationContext(), findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // The header colour comes from the saved theme colour with a fixed default;
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        String headerBg = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(headerBg));

        // If either storage permission is missing, both are requested at once with the picture
        // library's request code, and the screen carries on building while the request is pending.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
        initView();
        initGoods();
        // A saved selection is put back into the grid, but no upload is started for it here, so
        // picList stays empty after a restore until the user picks or deletes again.
        if (null != savedInstanceState && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        picPresenter = new UploadPicPresenter(new UploadPicModel(), this);
        postCommentPresenter = new PostCommentPresenter(new PostCommentModel(), this);
        initClick();
    }


    private void initClick() {
        //预览
        mAdapter.setOnItemClickListener((v, position) -> {
            // Preview opens at the tapped position over the whole current selection, and only when
            // that selection holds at least one image.
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                PictureSelector.create(PostCommentActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            }
        });
        //删除: the pictures left are uploaded again, so that the URLs kept are theirs, whatever order
        // the uploads ended in.
        mAdapter.setOnItemDelClickListener(position -> new MyResultCallback(mAdapter).onResult(mAdapter.getData()));
        rbEval.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Rounds half up to a whole number: 3.5 stars becomes 4, and 0.4 becomes 0, which
                // still counts as unrated on commit.
                starCount = new BigDecimal(ratingCount).setScale(0, BigDecimal.ROUND_HALF_UP);
            }
        });
        etEval.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.et_eval) {
                    // While the text can scroll, the parent is asked not to take the gesture; the
                    // request is withdrawn on ACTION_UP so that later touches can be handled by
                    // the parent again.
                    if (canVerticalScroll(etEval)) {
                        //能上下滚动的EditText，通知父布局不拦截我们触摸行为
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // its own scrolling still work.
                return false;
            }
        });
        etEval.addTextChangedListener(new TextWatcher() {
            // The watcher rejects a whole edit that would pass the limit instead of cutting it
            // short: beforeSeq keeps the text being replaced, afterStart and afterCount mark the
            // inserted text, and afterTextChanged swaps the one back for the other.
            private CharSequence beforeSeq;
            private int afterStart;
            private int afterCount;
            private final int limit = 300;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ((s.length() + after - count) > limit) {
                    // Saves the original characters in the range about to be replaced, which is
                    // empty for a pure insertion.
                    beforeSeq = s.subSequence(start, count+start);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growing edits are recorded, since an edit that shrinks the text cannot push
                // its length over the limit.
                if (count > before && s.length() > limit) {
                    afterStart = start;
                    afterCount = count;
                }
                // The counter can show a value above 300 for a moment; the replace in
                // afterTextChanged fires this watcher again, and the counter then shows the
                // restored length.
                tvLimit.setText(String.format("%s/300", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limit) {
                    try {
                        // Example: with 299 characters and five pasted at the end, beforeSeq is
                        // empty, afterStart is 299 and afterCount is 5, so replace(299, 304, "")
                        // leaves the original 299. The nested pass this replace causes is no
                        // longer over the limit, so it does not repeat. An out-of-range index is
                        // swallowed, and the over-long text then stays.
                        s.replace(afterStart, afterStart+afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException ignore) {
                    }
                }
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        ivShopImg = findViewById(R.id.iv_shop_img);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopFlag = findViewById(R.id.tv_shop_flag);
        rbEval = findViewById(R.id.rb_eval);
        etEval = findViewById(R.id.et_eval);
        mRecyclerView = findViewById(R.id.rv_img);
        ivBack.setOnClickListener(this);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        tvTitle.setText("发表评论");
        //图片列表
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // Four images per row with 8dp gaps; the adapter is given maxSelectNum as its limit.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        // Intent extras are read here, before initGoods uses goodsUrl, goodsName and goodsSpec;
        // the "Id" extra becomes orderGoodsId.
        goodsUrl = getIntent().getStringExtra("goodsUrl");
        goodsName = getIntent().getStringExtra("goodsName");
        goodsSpec = getIntent().getStringExtra("goodsSpec");
        orderGoodsId = getIntent().getStringExtra("Id");
        goodsId = getIntent().getStringExtra("goodsId");
        orderInfoId = getIntent().getStringExtra("orderInfoId");
        //字数限制提示
        tvLimit = findViewById(R.id.tv_limit);
    }

    /**
     * 评论商品信息
     */
    private void initGoods() {
        Glide.with(this)
                .load(goodsUrl)
                .centerCrop()
                .into(ivShopImg);
        tvShopName.setText(goodsName);
        StringBuilder sb = new StringBuilder();
        try {
            // goodsSpec is parsed as a JSON array whose items are joined with commas, so
            // ["Red","XL"] shows as Red,XL. If it does not parse, the exception is printed and the
            // spec view keeps its layout text.
            JSONArray jsonArray = new JSONArray(goodsSpec);
            for (int i = 0; i < jsonArray.length(); i++) {
                sb.append(jsonArray.get(i));
                if (jsonArray.length() - 1 != i) {
                    sb.append(",");
                }
            }
            tvShopFlag.setText(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片；需要存储权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            // Without write permission nothing is deleted here; only the permission request is
            // made.
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }

    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The gallery opens with the current grid content preselected, so its result is the
            // full new selection rather than an addition. Because isReturnEmpty is set, unpicking
            // everything still calls onResult with an empty list, and each result goes to a new
            // MyResultCallback over the same adapter.
            PictureSelector.create(PostCommentActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .isWeChatStyle(false)
                    .setRecyclerAnimationMode(animationMode)//动画
                    .isMaxSelectEnabledMask(true)
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .maxSelectNum(maxSelectNum)//图片最大数
                    .minSelectNum(1)//最小数
                    .imageSpanCount(4)//每行显示个数
                    .isReturnEmpty(true)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                    .selectionMode(PictureConfig.MULTIPLE)//单/多选
                    .isPreviewImage(true)//预览
                    .isCamera(true)//是否打开相机
                    .isZoomAnim(true)//图片选择缩放动画
                    .synOrAsy(true)//同步true或异步false 压缩
                    .isGif(false)//是否显示gif
                    .isWebp(false)//是否显示webp
                    .isBmp(false)//是否显示bmp
                    .selectionData(mAdapter.getData())//已选图片
                    .minimumCompressSize(100)
                    .forResult(new MyResultCallback(mAdapter));
        }
    };

    /**
     * 返回结果回调
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Weak reference to the grid adapter; if it has been collected, a late result is dropped
         * without updating the grid or starting any upload.
         */
        private final WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // The grid is updated first. uploadCount then starts at the full list size and is
            // decremented for each entry that is not uploaded, so that uploadPicSuccess compares
            // against the number of uploads actually started.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
                showLoadingDialog();
                uploadCount = result.size();

                //重新选择时清空已上传列表，避免重复添加
                picList.clear();
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia media = result.get(i);
                    if (media == null || TextUtils.isEmpty(media.getPath())) {
                        // An entry without a path is not uploaded, nor waited for.
                        uploadCount--;
                        continue;
                    }
                    Uri uri;
                    // Path choice: an image that was cut but not compressed uses the cut path, any
                    // compressed image uses the compressed path, and every other image uses its
                    // original path.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        uri = Uri.parse(media.getCutPath());
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        uri = Uri.parse(media.getCompressPath());
                    } else {
                        // 原图
                        uri = Uri.parse(media.getPath());
                    }
                    // The chosen path is turned into a Uri and resolved back to a file path,
                    // because the upload takes a File.
                    String imagePath = FileUtils.getFilePathByUri(PostCommentActivity.this, uri);
                    // Items whose Uri cannot be resolved to a file path are skipped without an
                    // upload, and not waited for.
                    if (imagePath != null) {
                        picPresenter.uploadPic(new File(imagePath));
                    } else {
                        uploadCount--;
                    }

                }
                // When every entry is skipped or the pick is empty, uploadCount is 0 and no
                // success callback will ever close the dialog, so it is closed here. Example:
                // unpicking all images gives an empty list, so picList is cleared and the dialog
                // is shown and closed at once.
                if (uploadCount == 0) {
                    dismissLoadingDialog();
                }
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // The comment cannot be sent until a rating of at least one whole star, after
                // rounding, has been given.
                if ("0".equals(starCount.toString())) {
                    showTextToastShort(PostCommentActivity.this, "请您给商品评分");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("evaluate", etEval.getText().toString());
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("orderGoodsId", orderGoodsId);
                    jsonObject.put("orderInfoId", orderInfoId);
                    // starCount is put into the body as a number, not as a string.
                    jsonObject.put("starCount", starCount);
                    JSONArray jsonArray = new JSONArray();
                    if (picList.size() != 0) {
                        for (int i = 0; i < picList.size(); i++) {
                            // Empty URLs are removed from picList itself, and i steps back so that
                            // the element shifted into the slot is checked too: with ["a","","b"],
                            // index 1 is removed and "b" is then read at index 1.
                            if (picList.get(i).equals("")) {
                                picList.remove(i);
                                i--;
                                continue;
                            }
                            JSONObject object = new JSONObject();
                            object.put("url", picList.get(i));
                            jsonArray.put(object);
                        }
                    }
                    jsonObject.put("orderGoodsEvaluatePictureList", jsonArray);
                } catch (JSONException e) {
                    // A JSONException is only printed; the body built up to that point is still
                    // posted below.
                    e.printStackTrace();
                }
                postCommentPresenter.postComment(jsonObject.toString());
                break;
            default:
                break;
        }

    }

    @Override
    public void uploadPicSuccess(String data) {
        picList.add(data);
        // Example: with three images picked, uploadCount is 3 and the dialog closes when the third
        // URL arrives.
        if (picList.size() == uploadCount) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void uploadPicError(String errorMsg) {
        // A refused upload ends the wait for the rest, as a network failure does.
        dismissLoadingDialog();
        showTextToastShort(PostCommentActivity.this, errorMsg);
    }

    @Override
    public void postCommentSuccess(String msg) {
        dialog = new CustomAlertDialog(this,R.layout.layout_eval_success);
        ((TextView) dialog.getItemView(R.id.tv_eval_msg)).setText(msg);
        // The dialog's button dismisses it, sends an Event with code 5 through EventBusUtils and
        // closes this screen.
        dialog.getItemView(R.id.tv_return_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBusUtils.sendEvent(new Event<>(5));
                finish();
            }
        });
    }

    @Override
    public void postCommentError(String errorMsg) {
        showTextToastShort(PostCommentActivity.this,errorMsg);
    }

    @Override
    public void netError() {
        // Closes the loading dialog that pending uploads left open before showing the network
        // error text.
        dismissLoadingDialog();
        showTextToastShort(PostCommentActivity.this, getString(R.string.netError));
    }

    /**
     * 解决editText滑动冲突
     *
     * @param editText editText
     * @return editText上下方向是否可以滚动了
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //EditText高度
        int etHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //滚动范围就是内容总高度减去控件可见高度
        int scrollDifference = scrollRange - etHeight;
        // Content exactly as tall as the visible area cannot scroll. Otherwise the field counts as
        // scrollable when it is scrolled down at all, or when it is not yet within one pixel of
        // the bottom. Example: 500 px of content over 300 visible gives a difference of 200, so
        // scrollY 0 returns true. Content shorter than the field gives a negative difference, so
        // scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }
        //返回：是否还能上下滚动
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
