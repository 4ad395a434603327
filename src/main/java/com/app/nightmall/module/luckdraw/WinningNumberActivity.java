/*
 * Shows winning numbers passed in the "winNum" extra as a JSON array, in a three-column grid.
 * initData parses the extra, and refreshWinNum turns each object's value and key into a
 * WinNumSection. Extra entries are inserted between groups of six. If the text does not parse, the
 * grid is left empty.
 */
package com.app.nightmall.module.luckdraw;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.luckdraw.adapter.WinNumSection;
import com.app.nightmall.module.luckdraw.adapter.WinningNumberAdapter;
import com.app.nightmall.module.luckdraw.bean.WinNumberBean;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinningNumberActivity extends BaseActivity {

    private RecyclerView rvWinNum;
    private WinningNumberAdapter adapterWinNum;
    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_win_number);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        initView();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rvWinNum = findViewById(R.id.rv_win_num);
        tvTitle.setText("中奖号码");
        ivBack.setOnClickListener(v -> finish());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvWinNum.setLayoutManager(layoutManager);

    }

    private void initData() {
        String winNum = getIntent().getStringExtra("winNum");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(winNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves jsonArray null, which refreshWinNum treats as an empty array.
        refreshWinNum(jsonArray);
    }

    private void refreshWinNum(JSONArray drawNum) {
        List<WinNumSection> list = new ArrayList<>();
        // i counts completed groups of six; the next extra entry is due when j reaches i * 6.
        int i = 1;
        // a header section is inserted before every group of six numbers
        for (int j = 0; drawNum != null && j < drawNum.length(); j++) {
            JSONObject jsonObject = drawNum.optJSONObject(j);
            // Entries are inserted before indexes 6, 12, 18 and so on, never before the first
            // number. With 14 numbers the list holds numbers 0 to 5, an entry, 6 to 11, an entry,
            // then 12 and 13, for 16 entries in total.
            if (i * 6 == j) {
                i++;
                list.add(new WinNumSection(true, "0"));
            }
            // Each number entry takes value first and key second from the object, with "0" as the
            // third argument.
            list.add(new WinNumSection(new WinNumberBean(jsonObject.optString("value"), jsonObject.optString("key"), "0")));
        }
        adapterWinNum = new WinningNumberAdapter(1, list);
        rvWinNum.setAdapter(adapterWinNum);
        adapterWinNum.setNewData(list);
    }
}
