package com.app.nightmall.module.message;

import com.app.nightmall.base.ConstantUtils;

/**
 * 交易物流: the member's logistics messages, shown and marked read as the system messages are.
 */
public class MessageLogisticsActivity extends MessageSystemActivity {

    @Override
    protected String title() {
        return "交易物流";
    }

    @Override
    protected String listUrl() {
        return ConstantUtils.TransactionLogisticsInfo;
    }

    @Override
    protected String readUrl() {
        return ConstantUtils.LogisticsRead;
    }

    @Override
    protected String contentKey() {
        return "content";
    }
}
