/*
 * Hosts a tab screen whose RadioGroup switches fragments inside one container. onCreate builds the
 * fragment list and adds it in one transaction, then checks the lottery tab. onCheckedChanged
 * shows the chosen fragment and hides the one indexed by mPreFragmentFlag. Only the lottery
 * fragment is placed in mFragments. The second tab is switched back to the lottery tab with a
 * toast saying it is not open yet.
 */
package com.app.nightmall.module.luckdraw;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftOrSecActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup mRadioGroup;

    /**
     * Fragments in tab order; mPreFragmentFlag is an index into this list.
     */
    private List<Fragment> mFragments;

    private int mPreFragmentFlag = 0 ;      //前一个显示的Fragment的FLAG
    private LuckDrawFragment luckDrawFragment;
    private SecSkillFragment secSkillFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_sec);
        initView();
        initLoadFragment(R.id.content_frag,0);
        // Checking here runs onCheckedChanged. It finds that show and hide are the same fragment
        // at index 0, so no second transaction is committed.
        mRadioGroup.check(R.id.rb_luck_draw);
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.rg_tab);
        //添加选择切换监听
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initLoadFragment(int containerViewId, int index) {
        // 开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFragments = new ArrayList<>();
        // After a recreation the fragment manager has already restored the lottery fragment.
        luckDrawFragment = (LuckDrawFragment) getSupportFragmentManager().findFragmentByTag(LuckDrawFragment.class.getName());
        if (luckDrawFragment == null) luckDrawFragment = new LuckDrawFragment();
        secSkillFragment = new SecSkillFragment();
        mFragments.add(luckDrawFragment);

        for(int i = 0; i < mFragments.size(); i++){
            // The tag given to add is the class name, which is what lets findFragmentByTag find
            // the fragment after recreation. A restored fragment reports isAdded, so it is not
            // added to the container twice.
            if (!mFragments.get(i).isAdded())
                transaction.add(containerViewId,mFragments.get(i),mFragments.get(i).getClass().getName());
            // Every fragment except the one at index is hidden, so with index 0 the lottery
            // fragment stays visible.
            if(i != index){
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_luck_draw://默认选中第一个Fragment。将其相反的改为0
                showAndHideFragment(mFragments.get(0),mFragments.get(mPreFragmentFlag));
                mPreFragmentFlag = 0;
                break;
            case R.id.rb_sec_skill:
                // Re-checking the lottery tab runs this method again with rb_luck_draw. That call
                // shows and hides index 0, which does nothing, so mPreFragmentFlag stays 0.
                mRadioGroup.check(R.id.rb_luck_draw);
                showTextToastShort(this,"暂未开放，敬请期待");
                break;
        }

    }
    /**
     * 用于切换显示的Fragment
     */
    private void showAndHideFragment(Fragment fragmentShow,Fragment fragmentHide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When both arguments are the same fragment, nothing is committed.
        if(fragmentShow != fragmentHide){
            transaction.show(fragmentShow).hide(fragmentHide).commitAllowingStateLoss();
        }
    }


}
