package com.app.nightmall.util.weight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker. The chosen date comes back as ("yyyy-MM-dd", year, month, day); backing out gives
 * "cancel" as the first value.
 */
public class WheelChooseUtils {

    private final Activity activity;
    private OnPickerText onPickerText;

    public WheelChooseUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the picker on today's date, with title as its title when not empty. type 3 picks year,
     * month and day, the only kind the screens ask for.
     */
    public void showDatePickerView(String title, int type) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String y = String.valueOf(year);
                String m = (month + 1 < 10 ? "0" : "") + (month + 1);
                String d = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                if (onPickerText != null) {
                    onPickerText.setText(y + "-" + m + "-" + d, y, m, d);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onPickerText != null) {
                    onPickerText.setText("cancel", "", "", "");
                }
            }
        });
        dialog.show();
    }

    public void setOnPickerText(OnPickerText onPickerText) {
        this.onPickerText = onPickerText;
    }

    public interface OnPickerText {
        void setText(String date, String year, String month, String day);
    }
}
