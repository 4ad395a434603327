/*
 * Inflates frag_sec_skill, binds no views and loads no data, so the screen shows only that layout.
 */
package com.app.nightmall.module.luckdraw;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;

public class SecSkillFragment
        extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.frag_sec_skill;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {


    }

}
