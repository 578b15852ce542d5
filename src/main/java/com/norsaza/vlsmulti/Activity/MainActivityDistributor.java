/*
 * Distributor version of the home screen. It reuses MainActivity's setup, balance loading and
 * marquee, but supplies its own layout and seven buttons.
 */
package com.norsaza.vlsmulti.Activity;

import com.vlsmulti.annaiec.R;

public class MainActivityDistributor extends MainActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_distributor;
    }

    @Override
    protected int[] getButtonIds() {
        // Pairs index for index with getButtonTargets below; for example, btn_report opens
        // ReportActivity.
        return new int[]{R.id.btn_amountTransfer, R.id.btn_debitList, R.id.btn_report, R.id.btn_addUser,
                R.id.btn_retailerShopList, R.id.btn_viewUser, R.id.btn_bankDetails};
    }

    @Override
    protected Class<?>[] getButtonTargets() {
        return new Class<?>[]{AmountTransferActivity.class, DebitListActivity.class, ReportActivity.class,
                AddUserActivity.class, RetailerShopListActivity.class, ViewUserActivity.class, BankDetailsActivity.class};
    }
}
