/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, sex, member id, phone,
 * and whether WeChat and QQ accounts are linked. onCreate builds the views and four presenters,
 * then fetches the profile. getUserInfoSuccess stores the result and runs a callback that caches
 * it through UserInfoUtils and fills each field. Each edit ends in a presenter call: the nickname
 * screen, date wheel, gender popup, cropped avatar upload, and WeChat or QQ binding. That call's
 * success path broadcasts event 9 and fetches the profile again, so most fields are redrawn from a
 * fresh fetch rather than patched locally.
 */
package com.app.nightmall.module.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.nightmall.MyApp;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.BindPhoneContract;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.BindPhoneModel;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.BindPhonePresenter;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.module.mine.model.PersonalInfoModel;
import com.app.nightmall.module.mine.presenter.PersonalInfoPresenter;
import com.app.nightmall.module.order.contract.UploadPicContract;
import com.app.nightmall.module.order.model.UploadPicModel;
import com.app.nightmall.module.order.presenter.UploadPicPresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.opinionpic.GlideCacheEngine;
import com.app.nightmall.util.opinionpic.GlideEngine;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomPopupWindow;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.FileUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.app.nightmall.util.weight.WheelChooseUtils;
import com.app.nightmall.wxapi.WXEntity;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class carries BindEventBus, and onEventPersonInfo is its Subscribe handler for WXEntity
 * events that carry the WeChat authorization code.
 */
@BindEventBus
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoContract.View, PersonalInfoContract.View, UploadPicContract.View, BindPhoneContract.View {

    private ImageView ivBack;
    private CircleImageView ivHeadPortrait;
    private TextView tvRealName;
    private TextView tvBirth;
    private TextView tvSex;
    private TextView tvMemberId;
    private TextView tvMobile;
    private TextView tvBindWx;
    private TextView tvBindQq;
    private LinearLayout llHeard;
    private LinearLayout llNikeName;
    private LinearLayout llBirth;
    private LinearLayout llSex;
    private LinearLayout llVipId;
    private LinearLayout llBindTel;
    private LinearLayout llBindWx;
    private LinearLayout llBindQq;
    private TextView tvTitle;
    private CustomPopupWindow customPopupWindow;
    /**
     * Passed to the picker's setRecyclerAnimationMode in opinionPic.
     */
    private final int animationMode = AnimationType.DEFAULT_ANIMATION;
    /**
     * Used only by the log line that prints the resolved avatar file path.
     */
    private final String TAG = PersonalInfoActivity.class.getName();
    UserInfoPresenter presenter;
    PersonalInfoPresenter personalInfoPresenter;
    UploadPicPresenter uploadPicPresenter;
    BindPhonePresenter bindPresenter;
    /**
     * Last fetched profile; it is null until the first getUserInfoSuccess, and the redraw callback
     * dereferences it, so message 1 must only run after a fetch has stored it.
     */
    private UserInfoBean userInfoBean;

    /**
     * Used as a plain method rather than through a Looper: getUserInfoSuccess calls handleMessage
     * directly, so the redraw runs synchronously on the thread that delivers that callback. Only
     * what == 1 does anything, and the returned false is not read.
     */
    private final Handler.Callback handle = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    dismissLoadingDialog();
                    // The bean is cached before the nickname is set, because tvRealName reads its
                    // text back from UserInfoUtils rather than from the bean.
                    UserInfoUtils.saveData(userInfoBean);
                    Glide.with(PersonalInfoActivity.this).load(userInfoBean.getData().getAvator())
                            .placeholder(R.mipmap.ic_defult_header).error(R.mipmap.ic_defult_header)
                            .centerCrop().into(ivHeadPortrait);
                    tvRealName.setText(UserInfoUtils.getUser_nickname());
                    try {
                        // Birthday is shown as year/month/day; a ParseException only prints the
                        // stack trace and leaves the previous text in place.
                        tvBirth.setText(DateUtils.longToString(userInfoBean.getData().getBirthday(), "yyyy/MM/dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Sex "1" shows 男 (male); any other value, such as "2" or an empty string,
                    // shows 女 (female).
                    if (userInfoBean.getData().getSex().equals("1")) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }
                    tvMobile.setText(userInfoBean.getData().getMobile());
                    tvMemberId.setText(userInfoBean.getData().getId());
                    String unionId = userInfoBean.getData().getUnionId();
                    String openid = userInfoBean.getData().getQqOpenid();
                    // An empty or null id means not linked. For example, unionId "" shows 未绑定 (not
                    // bound) and keeps the WeChat row clickable. A non-empty unionId shows 已绑定
                    // (bound) and makes the row unclickable, so it can't be linked again from
                    // here.
                    tvBindWx.setText(TextUtils.isEmpty(unionId) ? "未绑定" : "已绑定");
                    tvBindQq.setText(TextUtils.isEmpty(openid) ? "未绑定" : "已绑定");
                    // The phone row is kept unclickable on every redraw, repeating the setting
                    // made in initView.
                    llBindTel.setClickable(false);
                    llBindWx.setClickable(TextUtils.isEmpty(unionId));
                    llBindQq.setClickable(TextUtils.isEmpty(openid));
                    break;
            }
            return false;
        }
    };
    /**
     * qq登录OpenID
     */
    private String openID;

    /**
     * Order matters: the content view must be set before initView, and the title bar lookups and
     * initData's fetch follow, so the callback has views to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(PersonalInfoActivity.this);
        setContentView(R.layout.activity_person_info);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this);
        // Theme colour comes from shared preferences, with "#C1DEF9" as the default;
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        String themeColor = ((String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9"));
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        tvTitle.setText("个人资料");
        initData();
    }

    /**
     * Each presenter gets this activity as its view, and all four must exist before any click can
     * use them. The loading dialog shown here is hidden by getUserInfoSuccess, getUserInfoError or
     * netError.
     */
    private void initData() {
        presenter = new UserInfoPresenter(new UserInfoModel(), this);
        personalInfoPresenter = new PersonalInfoPresenter(new PersonalInfoModel(), this);
        uploadPicPresenter = new UploadPicPresenter(new UploadPicModel(), this);
        bindPresenter = new BindPhonePresenter(new BindPhoneModel(), this);
        showLoadingDialog();
        presenter.getUserInfo();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivHeadPortrait = findViewById(R.id.iv_head_portrait);
        tvRealName = findViewById(R.id.tv_real_name);
        tvBirth = findViewById(R.id.tv_birth);
        tvSex = findViewById(R.id.tv_sex);
        tvMemberId = findViewById(R.id.tv_member_id);
        tvMobile = findViewById(R.id.tv_mobile);
        tvBindWx = findViewById(R.id.tv_bind_wx);
        tvBindQq = findViewById(R.id.tv_bind_qq);
        llHeard = findViewById(R.id.ll_heard);
        ivBack.setOnClickListener(this);
        llHeard.setOnClickListener(this);
        llNikeName = findViewById(R.id.ll_nike_name);
        llNikeName.setOnClickListener(this);
        llBirth = findViewById(R.id.ll_birth);
        llBirth.setOnClickListener(this);
        llSex = findViewById(R.id.ll_sex);
        llSex.setOnClickListener(this);
        llVipId = findViewById(R.id.ll_vip_id);
        llVipId.setOnClickListener(this);
        llBindTel = findViewById(R.id.ll_bind_tel);
        llBindTel.setOnClickListener(this);
        llBindWx = findViewById(R.id.ll_bind_wx);
        llBindWx.setOnClickListener(this);
        llBindQq = findViewById(R.id.ll_bind_qq);
        llBindQq.setOnClickListener(this);
        // This must come after setOnClickListener, because Android's setOnClickListener makes a
        // non-clickable view clickable again.
        llBindTel.setClickable(false);
    }


    /**
     * Dispatches by view id; the nickname and phone rows open other screens with request code 1,
     * the picker uses CHOOSE_REQUEST, and the bind rows start third-party logins.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.ll_nike_name: {
                Bundle bundle = new Bundle();
                // The displayed nickname is passed under "nickName", with request code 1.
                // onActivityResult pairs that code with result code 2 to trigger a refresh.
                bundle.putString("nickName", tvRealName.getText().toString());
                readyGoForResult(ChangeNickNameActivity.class, 1, bundle);
                break;
            }
            case R.id.ll_sex: {
                showPop();
                break;
            }
            case R.id.ll_birth: {
                WheelChooseUtils wheelChooseUtils = new WheelChooseUtils(this);
                wheelChooseUtils.showDatePickerView("", 3);
                wheelChooseUtils.setOnPickerText(new WheelChooseUtils.OnPickerText() {
                    @Override
                    public void setText(String date, String year, String month, String day) {
                        // The wheel reports "cancel" when dismissed, and that sends nothing.
                        // Otherwise the chosen date goes as the third of eight arguments, with the
                        // rest empty, and no loading dialog is shown.
                        if (date.equals("cancel")) {
                            return;
                        }
                        personalInfoPresenter.changeUserInfo("", "", date, "", "", "", "", "");
                    }
                });
                break;
            }
            case R.id.ll_bind_tel: {
                readyGoForResult(ChangeBindPhoneActivity.class, 1);
                break;
            }
            case R.id.ll_heard: {
                opinionPic();
                break;
            }
            case R.id.ll_bind_wx: {
                // The request carries scope snsapi_userinfo and a random UUID state. Its reply
                // reaches onEventPersonInfo through the event bus, not onActivityResult.
                if (!MyApp.mWXapi.isWXAppInstalled()) {
                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = UUID.randomUUID().toString();
                MyApp.mWXapi.sendReq(req);
                break;
            }
            case R.id.ll_bind_qq: {
                // Ends with a toast when the QQ client is absent; otherwise qqLogin starts the
                // login, whose result returns through onActivityResult.
                if (!MyApp.mTencent.isQQInstalled(PersonalInfoActivity.this)) {
                    Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                qqLogin();
                break;
            }
        }
    }

    /**
     * With no shared Tencent instance, one is created, and login starts only if its session is not
     * valid; an existing instance always starts login. loginListener receives the result through
     * Tencent.handleResultData.
     */
    private void qqLogin() {
        if (MyApp.mTencent == null) {
            MyApp.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this, "com.app.nightmall");
            if (!MyApp.mTencent.isSessionValid()) {
                MyApp.mTencent.login(this, "all", loginListener);
            }
        } else {
            MyApp.mTencent.login(this, "all", loginListener);
        }
    }

    /*
       当QQ登录时候的监听接口
  */
    private final IUiListener loginListener = new IUiListener() {
        // Hold the profile request, the bind request body, and the token values from the latest
        // successful login.
        UserInfo info;
        JSONObject param;
        private String accessToken;
        private String expires;

        @Override//参数response代表当前登录后的账户信息
        public void onComplete(Object response) {
            // A null or empty response ends the flow silently, with no dialog or toast.
            if (response == null) {
                return;
            }
            JSONObject jo = (JSONObject) response;
            if (jo.length() == 0) {
                return;
            }

            try {
                // Only ret 0 continues. Another ret, a missing key or any exception ends silently,
                // because the surrounding catch swallows everything.
                int ret = jo.getInt("ret");
                if (ret == 0) {
                    openID = jo.getString("openid");
                    accessToken = jo.getString("access_token");
                    expires = jo.getString("expires_in");
                    // The openid and token are stored on the shared Tencent instance before the
                    // profile request is built from its QQToken.
                    QQToken qqToken = MyApp.mTencent.getQQToken();
                    MyApp.mTencent.setOpenId(openID);
                    MyApp.mTencent.setAccessToken(accessToken, expires);
                    info = new UserInfo(getApplicationContext(), qqToken);
                    info.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            JSONObject jsonObject = null;
                            try {
                                // Builds the bind body from the profile response. city, province
                                // and nickname are copied, headimgurl comes from figureurl_qq,
                                // country is empty, and openid comes from the login. Gender 女
                                // becomes "2" and anything else "1", so "男" gives "1", matching
                                // the redraw's "1" means male.
                                jsonObject = new JSONObject(response.toString());
                                param = new JSONObject();
                                param.put("city", jsonObject.optString("city"));
                                param.put("country", "");
                                param.put("headimgurl", jsonObject.optString("figureurl_qq"));
                                param.put("nickname", jsonObject.optString("nickname"));
                                param.put("openid", openID);
                                param.put("province", jsonObject.optString("province"));
                                param.put("sex", jsonObject.optString("gender").equals("女") ? "2" : "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This dialog is hidden in bindQQSuccess or bindQQError.
                            showLoadingDialog();
                            bindPresenter.bindQQ(param.toString());
                        }

                        // Profile-fetch errors and cancels are ignored; no loading dialog has been
                        // shown yet, so nothing needs hiding.
                        @Override
                        public void onError(UiError uiError) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onWarning(int i) {

                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }

        // Login errors, cancels and warnings are ignored, and nothing visible changes.
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * Runs on the main thread so the dialog and presenter call are made from the UI thread. Only
     * event code 2 with WXEntity type 1 starts a WeChat bind, passing the entity's code to bindWx;
     * any other code or type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPersonInfo(Event<WXEntity> event) {
        switch (event.getCode()) {
            case 2: {
                if (event.getData().getType() != 1) {
                    return;
                }
                showLoadingDialog();
                bindPresenter.bindWx(event.getData().getCode());
                break;
            }
        }
    }

    /**
     * Opens a gallery for exactly one still image, with no camera button and with gif, webp and
     * bmp hidden. The image is cropped 1:1 under a circular mask and compressed, and the result
     * returns to onActivityResult under CHOOSE_REQUEST.
     */
    private void opinionPic() {
        PictureSelector.create(PersonalInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .setRecyclerAnimationMode(animationMode)// 列表动画效果
                .isMaxSelectEnabledMask(true)// 选择数到了时，是否显示蒙层
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())// 设置缓存引擎
                .isCompress(true)// 是否压缩
                .isEnableCrop(true)// 是否开启图片裁剪功能
                .setCropDimmedColor(R.color.color_9e9e9e)// 设置裁剪背景色值
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .rotateEnabled(true)
                .withAspectRatio(1, 1)// 设置1:1
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .circleDimmedLayer(true)
                .showCropGrid(false)
                .showCropFrame(false)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(true)
                .closeAndroidQChangeWH(true)//Android Q版本特有属性;如果进行裁剪转换的图片如果height或width为0，是否返回原图比例
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// Android Q 版本特有属性;如果视频的height或width为0，是否返回原视频比例
                .isAndroidQTransform(true)// 当.isCompress()为false && .isEnableCrop()为false 时有效;是否需要处理Android Q 拷贝至应用沙盒的操作，只针对.isCompress(false) && .isEnableCrop(false)有效,默认处理
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(false)// 是否显示gif图片
                .isWebp(false)// 是否显示webp图片
                .isBmp(false) // 是否显示bmp图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Three paths: a picked image is uploaded on RESULT_OK; request code 1 with result code 2
     * refreshes the profile; the QQ login result is forwarded to loginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // CHOOSE_REQUEST must match the forResult code in opinionPic.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(intent);
                // isReturnEmpty lets the picker confirm with nothing picked: nothing is uploaded.
                if (localMedias.isEmpty()) return;
                // The cut path is used because cropping is on. It is parsed as a Uri and resolved
                // to a file path, and a null path ends without upload or message.
                Uri uri = Uri.parse(localMedias.get(0).getCutPath());
                String filePathByUri = FileUtils.getFilePathByUri(this, uri);
                Log.i(TAG, "Uri原图地址::" + filePathByUri);
                if (filePathByUri != null) {
                    File file = new File(filePathByUri);
                    uploadPicPresenter.uploadPic(file);
                }
            }
        } else if (requestCode == 1 && resultCode == 2) {
            // Reached only when the result is not RESULT_OK. For example, a screen opened with
            // code 1 that finishes with result 2 broadcasts event 9 and refetches. One that
            // finishes with RESULT_OK (-1) falls into the first branch, which ignores request
            // codes other than CHOOSE_REQUEST.
            showLoadingDialog();
            EventBusUtils.sendEvent(new Event<>(9));
            presenter.getUserInfo();
        }

        // QQ 登录回调
        if (requestCode == 11101) {
            // This check runs independently of the branches above; the QQ result is handed to
            // loginListener only on RESULT_OK.
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(intent, loginListener);
            }
        }

    }

    /**
     * Builds a new full-width popup at the bottom of the window on each call. The buttons send 女
     * or 男 as the sixth of eight arguments, not the "1"/"2" codes the redraw reads back.
     */
    private void showPop() {
        customPopupWindow = new CustomPopupWindow.Builder(PersonalInfoActivity.this)
                .setContentView(R.layout.layout_opt_gender)
                .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.Popupwindow)
                .build();
        customPopupWindow.showAtLocation(PersonalInfoActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_female: {
                        personalInfoPresenter.changeUserInfo("", "", "", "", "", "女", "", "");
                        break;
                    }
                    case R.id.btn_male: {
                        personalInfoPresenter.changeUserInfo("", "", "", "", "", "男", "", "");
                        break;
                    }
                    case R.id.cancel: {
                        customPopupWindow.dismiss();
                        break;
                    }
                    default:
                        break;
                }
                // Every button dismisses the popup after its action.
                customPopupWindow.dismiss();
            }
        };
        customPopupWindow.getItemView(R.id.btn_female).setOnClickListener(onClickListener);
        customPopupWindow.getItemView(R.id.btn_male).setOnClickListener(onClickListener);
        customPopupWindow.getItemView(R.id.cancel).setOnClickListener(onClickListener);
    }

    /**
     * 删除缓存目录中的图片
     */
    private void clearCache() {
        // With write permission, the picker's cache directory files are deleted. Otherwise
        // permission is requested under APPLY_STORAGE_PERMISSIONS_CODE, and nothing is deleted
        // now.
        boolean hasWritePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }

    }

    /**
     * The bean must be stored before the message runs, because the redraw reads the field rather
     * than the parameter.
     */
    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        dismissLoadingDialog();
        this.userInfoBean = userInfoBean;
        Message message = new Message();
        message.what = 1;
        handle.handleMessage(message);
    }

    @Override
    public void getUserInfoError(String error) {
        // Only hides the dialog; fields keep their previous text, which is blank on the first
        // load.
        dismissLoadingDialog();
    }

    @Override
    public void changeUserInfoSuccess(String msg) {
        // An empty message shows no toast. The loading dialog shown here is hidden by the refetch
        // callbacks, and event 9 tells other subscribers the profile changed.
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        showLoadingDialog();
        EventBusUtils.sendEvent(new Event<>(9));
        presenter.getUserInfo();
    }

    @Override
    public void changeUserInfoError(String error) {
        // Only a toast; the birthday, gender and avatar paths show no loading dialog before the
        // change, so none needs hiding.
        showTextToastShort(this, error);
    }

    @Override
    public void uploadPicSuccess(String url) {
        // The new image is shown straight from the returned URL, then the URL is saved as the
        // second of eight arguments; the refetch after success reloads it from the profile.
        Glide.with(this).load(url).centerCrop().into(ivHeadPortrait);
        personalInfoPresenter.changeUserInfo("", url, "", "", "", "", "", "");
    }

    @Override
    public void uploadPicError(String error) {
        showTextToastShort(this, error);
    }

    /**
     * Neither phone-binding callback does anything; this screen only calls bindWx and bindQQ on
     * bindPresenter.
     */
    @Override
    public void bindPhoneError(String error) {
    }

    @Override
    public void bindPhoneSuccess(String msg) {

    }

    @Override
    public void bindWxSuccess(String msg) {
        // Hides the dialog from onEventPersonInfo, toasts a non-empty message, broadcasts event 9
        // and refetches, so the WeChat row switches to bound and becomes unclickable.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        EventBusUtils.sendEvent(new Event<>(9));
        presenter.getUserInfo();
    }

    @Override
    public void bindWxError(String error) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(error)) {
            showTextToastShort(this, error);
        }
    }

    @Override
    public void bindQQSuccess(String msg) {
        // Mirrors bindWxSuccess for QQ; the refetch updates the QQ row through the stored openid.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        EventBusUtils.sendEvent(new Event<>(9));
        presenter.getUserInfo();
    }

    @Override
    public void bindQQError(String error) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(error)) {
            showTextToastShort(this, error);
        }
    }

    @Override
    public void netError() {
        // Hides any loading dialog and shows the app's netError string.
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}
