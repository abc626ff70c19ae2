// Stand-in for the boom menu library's view: a "Menu" button that opens a column of text buttons,
// each calling its listener with its index and closing the menu.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nightonke.boommenu.b.p;

public class BoomMenuButton extends LinearLayout {
    private final LinearLayout items;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        Button menu = new Button(context);
        menu.setText("Menu");
        menu.setOnClickListener(v -> items.setVisibility(items.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(menu);
        addView(items);
    }

    /** Adds a menu button and returns it. */
    public Button addButton(CharSequence text, p listener) {
        int index = items.getChildCount();
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            items.setVisibility(GONE);
            listener.a(index);
        });
        items.addView(button);
        return button;
    }

    /** Opens the menu. */
    public void a() {
        items.setVisibility(VISIBLE);
    }
}
