package com.galnotra.android.edit.ui.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.MaterialFragment;

public class MaterialActivity extends BaseActivity {
    /**
     * -1 stands for no function id given as the extra.
     */
    private int functionId = -1;

    @Override
    public void initBeforeSetLayout(@Nullable Bundle savedInstanceState) {
        // Read on every creation: a restored activity keeps its intent, and initView replaces the
        // restored fragment with one for this function.
        Intent fromIntent = getIntent();
        functionId = fromIntent.getIntExtra("functionId", -1);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_material;
    }

    @Override
    public void initView() {
        MaterialFragment materialFragment = MaterialFragment.newInstance(functionId, "Material");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so a recreated activity does not stack a second fragment.
        transaction.replace(com.talranex.app.common.R.id.fragment_container, materialFragment);
        transaction.commit();
    }
}
