/*
 * Collects a consignee's name, phone, region and street address plus an ID card, checks them, and
 * sends them to the presenter as a new address or as an update of the one named by "id". Picking a
 * card picture starts an upload at once. The front's reply fills the holder's name, number and
 * personal fields, and the back's reply fills issuer and validity. These fields wait in the
 * activity until save sends them.
 */
package com.app.nightmall.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.mine.bean.AddressDetailBean;
import com.app.nightmall.module.mine.bean.IcCartBean;
import com.app.nightmall.module.mine.contract.AddAddressContract;
import com.app.nightmall.module.mine.model.AddAddressModel;
import com.app.nightmall.module.mine.presenter.AddAddressPresenter;
import com.app.nightmall.util.opinionpic.GlideEngine;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.FileUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 新增/编辑收货地址: the consignee, the address and the consignee's ID card. The two pictures of the
 * card are uploaded as they are picked, and what the server reads from them is sent with the
 * address. Opened with the extra "id" it edits that address. A saved address returns result 2.
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AddAddressContract.View {

    /**
     * Request codes for the gallery picker. onActivityResult uses them both to ignore other
     * results and to tell which side of the card was picked.
     */
    private static final int PICK_FRONT = 101, PICK_BACK = 102;

    private EditText etName, etMobile, etProvince, etCity, etDistrict, etAddress, etIdCard;
    private ImageView ivCardFront, ivCardBack;
    private CheckBox cbDefault;
    private String id;
    /**
     * Region codes are filled only from a loaded address; for a new address they go to the
     * presenter as empty strings.
     */
    private String provinceAreaCode = "", cityAreaCode = "", districtAreaCode = "";
    /**
     * What the server read from the card pictures, plus the pictures' uploaded URLs. Each starts
     * as "" so save can pass them even when no picture was picked.
     */
    private String cardAddress = "", cardBirthday = "", cardGender = "", cardName = "", cardNation = "",
            imageUrlBack = "", imageUrlFront = "", issuingAuthority = "", validFrom = "", validTo = "";
    private AddAddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_add_address);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        // The title bar takes the stored theme colour, or the light blue default when none is
        // saved.
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etDistrict = findViewById(R.id.et_district);
        etAddress = findViewById(R.id.et_address);
        etIdCard = findViewById(R.id.et_id_card);
        ivCardFront = findViewById(R.id.iv_card_front);
        ivCardBack = findViewById(R.id.iv_card_back);
        cbDefault = findViewById(R.id.cb_default);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ivCardFront.setOnClickListener(this);
        ivCardBack.setOnClickListener(this);

        presenter = new AddAddressPresenter(new AddAddressModel(), this);
        // A missing or empty "id" means add mode: the title reads as new, and no detail is
        // requested.
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(id) ? "新增收货地址" : "编辑收货地址");
        if (!TextUtils.isEmpty(id)) {
            presenter.getAddressDetail(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_card_front:
                pickPicture(PICK_FRONT);
                break;
            case R.id.iv_card_back:
                pickPicture(PICK_BACK);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void pickPicture(int requestCode) {
        // One image from the gallery with no camera. The result comes back in onActivityResult
        // under the given request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes end here.
        if (resultCode != RESULT_OK || (requestCode != PICK_FRONT && requestCode != PICK_BACK)) {
            return;
        }
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        if (medias.isEmpty()) {
            return;
        }
        String path = medias.get(0).getPath();
        // A picker path given as a content URI is turned into a file path. If that yields null,
        // nothing is uploaded and the picture stays as it was.
        if (path.startsWith("content:")) {
            path = FileUtils.getFilePathByUri(this, Uri.parse(path));
        }
        if (path != null) {
            // The side string travels with the upload and returns to UploadIdCardPicSuccess, which
            // uses it to choose which fields the reply fills.
            presenter.UploadIdCardPic(new File(path), requestCode == PICK_FRONT ? "front" : "back");
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String district = etDistrict.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast shows.
        if (TextUtils.isEmpty(name)) {
            showTextToastShort(this, "请输入收货人姓名");
            return;
        }
        // matches needs the whole text to be 11 digits starting with 1: "13800000000" passes,
        // while a 10-digit number or one with a "+86" prefix fails.
        if (!mobile.matches("1\\d{10}")) {
            showTextToastShort(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            showTextToastShort(this, "请输入所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showTextToastShort(this, "请输入详细地址");
            return;
        }
        // Eighteen characters: seventeen digits, then a digit or an X in either case. A 15-digit
        // number fails.
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            showTextToastShort(this, "请输入正确的身份证号");
            return;
        }
        // The keyboard is hidden only once every check has passed.
        hideInputWindow(this);
        String defaultFlag = cbDefault.isChecked() ? "1" : "0";
        // The name read from the card wins over the typed consignee name. The typed name is used
        // only when no card name has been read or loaded.
        String holder = TextUtils.isEmpty(cardName) ? name : cardName;
        // Both calls get the same field values; only the update also carries the id.
        if (TextUtils.isEmpty(id)) {
            presenter.addAddressInfo(address, provinceAreaCode, province, cityAreaCode, city, districtAreaCode, district,
                    idCard, mobile, name, cardAddress, cardBirthday, cardGender, holder, cardNation, idCard,
                    imageUrlBack, imageUrlFront, issuingAuthority, validFrom, validTo, defaultFlag);
        } else {
            presenter.updateAddressInfo(id, address, provinceAreaCode, province, cityAreaCode, city, districtAreaCode, district,
                    idCard, mobile, name, cardAddress, cardBirthday, cardGender, holder, cardNation, idCard,
                    imageUrlBack, imageUrlFront, issuingAuthority, validFrom, validTo, defaultFlag);
        }
    }

    @Override
    public void getAddressDetailSuccess(AddressDetailBean bean) {
        AddressDetailBean.DataDTO data = bean.getData();
        AddressDetailBean.MemberIdCardInfoDTO card = data.getMemberIdCardInfoDTO();
        etName.setText(data.getName());
        etMobile.setText(data.getMobile());
        etProvince.setText(data.getProvinceAreaName());
        etCity.setText(data.getCityAreaName());
        etDistrict.setText(data.getDistrictAreaName());
        etAddress.setText(data.getAddress());
        // The address's own ID number is preferred, and the card's number fills in when it is
        // empty.
        etIdCard.setText(TextUtils.isEmpty(data.getIdCard()) ? card.getCardNum() : data.getIdCard());
        cbDefault.setChecked("1".equals(data.getDefaultFlag()));
        provinceAreaCode = data.getProvinceAreaCode();
        cityAreaCode = data.getCityAreaCode();
        districtAreaCode = data.getDistrictAreaCode();
        // Copying the card fields here means that a save without new pictures sends the loaded
        // card data unchanged.
        cardAddress = card.getCardAddress();
        cardBirthday = card.getCardBirthday();
        cardGender = card.getCardGender();
        cardName = card.getCardName();
        cardNation = card.getCardNation();
        issuingAuthority = card.getIssuingAuthority();
        validFrom = card.getValidFrom();
        validTo = card.getValidTo();
        imageUrlFront = card.getImageUrlFront();
        imageUrlBack = card.getImageUrlBack();
        // showCard skips empty URLs, so a side without a stored picture keeps whatever its
        // ImageView already showed.
        showCard(imageUrlFront, ivCardFront);
        showCard(imageUrlBack, ivCardBack);
    }

    private void showCard(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).centerCrop().into(imageView);
        }
    }

    @Override
    public void UploadIdCardPicSuccess(String message, String side, IcCartBean bean) {
        IcCartBean.DataDTO data = bean.getData();
        // Any side other than "front" is treated as the back.
        if ("front".equals(side)) {
            imageUrlFront = data.getImageUrl();
            cardName = data.getCardName();
            cardAddress = data.getCardAddress();
            cardBirthday = data.getCardBirthday();
            cardGender = data.getCardGender();
            cardNation = data.getCardNation();
            // An empty recognised number leaves the typed ID number alone; a non-empty one
            // replaces it.
            if (!TextUtils.isEmpty(data.getCardNum())) {
                etIdCard.setText(data.getCardNum());
            }
            showCard(imageUrlFront, ivCardFront);
        } else {
            imageUrlBack = data.getImageUrl();
            issuingAuthority = data.getIssuingAuthority();
            validFrom = data.getValidFrom();
            validTo = data.getValidTo();
            showCard(imageUrlBack, ivCardBack);
        }
    }

    @Override
    public void UploadIdCardPicError(String error) {
        showTextToastShort(this, error);
    }

    @Override
    public void addAddressInfoSuccess(String message) {
        showTextToastShort(this, message);
        setResult(2);
        finish();
    }

    @Override
    public void updateAddressInfoSuccess(String message) {
        // Add and update end the same way: a toast, result 2, then close.
        addAddressInfoSuccess(message);
    }

    @Override
    public void onError(String error) {
        showTextToastShort(this, error);
    }
}
