package com.app.nightmall.util.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.nightmall.module.mine.bean.LabelsBean;

import java.util.List;

/**
 * A goods name led by its labels, each label in white on its own colour.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows each tag's name on its colour (#RRGGBB; purple when it has none), then the content.
     */
    public void setContentAndTag(String content, List<LabelsBean> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (LabelsBean tag : tags) {
            int start = builder.length();
            builder.append(" ").append(tag.getName()).append(" ");
            int color = TextUtils.isEmpty(tag.getColor()) ? Color.parseColor("#786BEC") : Color.parseColor(tag.getColor());
            builder.setSpan(new BackgroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        builder.append(content);
        setText(builder);
    }
}
