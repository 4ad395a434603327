package com.app.nightmall.module.luckdraw.adapter;

import com.app.nightmall.module.luckdraw.bean.WinNumberBean;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A winning number, or the header that separates one group of six numbers from the next.
 */
public class WinNumSection extends SectionEntity<WinNumberBean> {

    public WinNumSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WinNumSection(WinNumberBean bean) {
        super(bean);
    }
}
