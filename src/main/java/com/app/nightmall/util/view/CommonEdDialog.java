/*
 * Holds a numeric input dialog whose cancel button is wired in the constructor and whose confirm
 * button the caller wires through setOnClickListenerEnsure. The caller reads the entry with
 * getEdNum and closes the dialog with dismiss when it chooses.
 */
package com.app.nightmall.util.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.nightmall.R;

/**
 * A dialog asking for a number, with a title, cancel and confirm. Confirm runs the caller's
 * listener, which decides whether to close it.
 */
public class CommonEdDialog extends Dialog {

    private final TextView tvTitle;
    private final EditText etNum;

    public CommonEdDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The layout is set in the constructor, so the title and input views exist and
        // setHintTitle works before the dialog is first shown.
        setContentView(R.layout.layout_common_ed_dialog);
        tvTitle = findViewById(R.id.tv_title);
        etNum = findViewById(R.id.et_num);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Width is 80% of the screen width, e.g. 864 px on a 1080 px wide display; height
            // follows the content.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setHintTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnClickListenerEnsure(View.OnClickListener listener) {
        // Replaces any earlier confirm listener; nothing here dismisses the dialog on confirm.
        findViewById(R.id.tv_ensure).setOnClickListener(listener);
    }

    /**
     * The number typed, or 0 when nothing or no valid number is typed.
     */
    public int getEdNum() {
        // Trimmed so surrounding spaces don't fail parsing: " 12 " gives 12 and "-3" gives -3,
        // while "", "abc" or a value beyond int range gives 0.
        String text = etNum.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
