/*
 * Makes a FlexboxLayout act as a radio group. addView gives each CompoundButton an id and the
 * shared child listener. When a button turns checked, the group unchecks every other
 * CompoundButton child by id and then reports the id to its own listener.
 */
package com.lanbevo.xuxiaochong.view.flexradiogroup;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * A radio group whose buttons wrap into rows. Each button added gets an id (a generated one if
 * it has none); checking one unchecks the others and reports its id.
 */
public class FlexRadioGroup extends FlexboxLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(@IdRes int checkedId);
    }

    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (updating || !isChecked) return;
            check(button.getId());
        }
    };

    public FlexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wrapping becomes the default only when the layout sets no flexWrap attribute in the app
        // namespace; a value given there is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "flexWrap") == null) {
            setFlexWrap(FlexWrap.WRAP);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) child;
            // Every button needs a distinct id because the sweep spares children by id; two
            // buttons with the same id would never uncheck each other.
            if (button.getId() == View.NO_ID) button.setId(ViewIdGenerator.generateViewId());
            button.setOnCheckedChangeListener(childListener);
            // A button added already checked unchecks the earlier buttons at once, without calling
            // the group's listener. The sweep runs before super.addView, so the new button is not
            // yet a child itself.
            if (button.isChecked()) setOthersUnchecked(button.getId());
        }
        super.addView(child, index, params);
    }

    private void check(int id) {
        setOthersUnchecked(id);
        if (listener != null) listener.onCheckedChanged(id);
    }

    private void setOthersUnchecked(int id) {
        // While updating is set, the child listener returns at once, so the setChecked(false)
        // calls made here never reach check.
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton && child.getId() != id) ((CompoundButton) child).setChecked(false);
        }
        updating = false;
    }
}
