// Stand-in for ChipNavigationBar (com.ismaeldivita.chipnavigation:chip-navigation-bar): a bottom bar of menu items, the selected one shown as a titled chip.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private OnItemSelectedListener listener;
    private int selectedId = View.NO_ID;
    private final int accent;

    public ChipNavigationBar(Context context) {
        this(context, null);
    }

    /** The menu comes from the layout attribute cnb_menuResource. */
    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedValue value = new TypedValue();
        accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) ? value.data : 0xFF6200EE;
        // Only cnb_menuResource is read, and by attribute name; the library's other attributes,
        // such as cnb_orientationMode and cnb_unselectedColor, have no effect here.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cnb_menuResource".equals(attrs.getAttributeName(i))) {
                inflateMenu(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void inflateMenu(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView chip = new TextView(getContext());
            chip.setTag(item.getItemId());
            chip.setContentDescription(item.getTitle());
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine();
            chip.setPadding(pad, pad, pad, pad);
            chip.setCompoundDrawablePadding(pad);
            Drawable icon = item.getIcon();
            chip.setCompoundDrawablesWithIntrinsicBounds(icon == null ? null : icon.mutate(), null, null, null);
            chip.setOnClickListener(v -> setItemSelected((Integer) v.getTag(), true));
            addView(chip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            showState(chip, false);
        }
    }

    private void showState(TextView chip, boolean selected) {
        // Colors come only from the theme accent and a fixed grey; the library also takes per-item
        // colors from the menu XML and animates the chip's expansion.
        int color = selected ? accent : 0xFF9E9E9E;
        chip.setSelected(selected);
        chip.setText(selected ? chip.getContentDescription() : null);
        chip.setTextColor(color);
        GradientDrawable background = null;
        if (selected) {
            background = new GradientDrawable();
            background.setCornerRadius(100);
            background.setColor((accent & 0x00FFFFFF) | 0x26000000);
        }
        chip.setBackground(background);
    }

    /** Selecting another item updates the chips and tells the listener; reselecting the current item does nothing. */
    public void setItemSelected(int id, boolean isSelected) {
        if (findViewWithTag(id) == null || isSelected == (id == selectedId)) {
            return;
        }
        selectedId = isSelected ? id : View.NO_ID;
        for (int i = 0; i < getChildCount(); i++) {
            TextView chip = (TextView) getChildAt(i);
            showState(chip, chip.getTag().equals(selectedId));
        }
        if (isSelected && listener != null) {
            listener.onItemSelected(id);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
