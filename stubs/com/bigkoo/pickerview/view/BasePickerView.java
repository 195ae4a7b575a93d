// Stand-in for Android-PickerView 4.x's BasePickerView (no registry serves the library).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The picker sheet: a top bar (cancel, title, submit; or the custom layout) over a row of wheels, shown at the
 * bottom of the activity over a shade. Submit reports the selection and closes; cancel or a tap on the shade closes.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final FrameLayout rootView;
    protected final LinearLayout wheels;
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> dismiss());
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        rootView.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, sheet, false);
            sheet.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            sheet.addView(topBar(options));
        }
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        sheet.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View topBar(PickerOptions o) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(o.bgColorTitle);
        TextView cancel = text(o.textContentCancel, o.textColorCancel, o.textSizeSubmitCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(o.textContentTitle, o.textColorTitle, o.textSizeTitle);
        TextView submit = text(o.textContentConfirm, o.textColorConfirm, o.textSizeSubmitCancel);
        submit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Adds a wheel with a label: beside it (center label) or after each value. */
    protected NumberPicker addWheel(String label, boolean cyclic, NumberPicker.Formatter formatter) {
        // Wheels here are platform NumberPickers rather than the library's own wheel view, so its
        // styling options have no counterpart.
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(cyclic);
        boolean centerLabel = mPickerOptions.isCenterLabel && label != null && !label.isEmpty();
        if (formatter != null) picker.setFormatter(formatter);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (centerLabel) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            wheels.addView(labelView);
        }
        return picker;
    }

    protected String label(int index) {
        String[] labels = mPickerOptions.labels;
        return labels != null && index < labels.length && labels[index] != null && !mPickerOptions.isCenterLabel ? labels[index] : "";
    }

    /** Reports the current selection to the select listener. */
    public abstract void returnData();

    /**
     * The sheet appears at once here, without the slide-in animation the library plays on show.
     */
    public void show() {
        if (isShowing()) return;
        Activity activity = activity(context);
        if (activity == null) return;
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * Removal is immediate here; the library plays an out animation before it takes the sheet
     * away.
     */
    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
