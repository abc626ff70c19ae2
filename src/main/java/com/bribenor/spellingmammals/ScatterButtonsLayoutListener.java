/*
 * Runs after the fake-syllables container is laid out and scatters its Button children, other than
 * the next button, to random spots inside it. Each button is first widened to the active syllable
 * button's width. A random top-left corner is then tried and checked against the spots already
 * taken with the activity's isOutOfBounds, and a clash means another try. Each button slides to
 * its chosen spot over one second. Afterwards the active syllable is animated, and the listener
 * removes itself.
 */
package com.bribenor.spellingmammals;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Random;

class ScatterButtonsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TestActivity activity;

    ScatterButtonsLayoutListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int containerWidth = this.activity.fakeSyllablesContainer.getWidth();
        int containerHeight = this.activity.fakeSyllablesContainer.getHeight();
        int navBtnMargin = 0;
        Resources resources = this.activity.appContext.getResources();
        // The platform's navigation bar height is looked up and kept out of the vertical range;
        // when the dimen is absent, the margin stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBtnMargin = resources.getDimensionPixelSize(resourceId);
        }
        Random generator = new Random();
        // Holds top-left corners only; 4 is just the initial capacity.
        ArrayList<Point> usedSpots = new ArrayList<>(4);
        for (int i = 0; i < this.activity.fakeSyllablesContainer.getChildCount(); i++) {
            View child = this.activity.fakeSyllablesContainer.getChildAt(i);
            if ((child instanceof Button) && child.getId() != R.id.nextBtn) {
                if (child.getWidth() != this.activity.activeSyllButton.getWidth()) {
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.width = this.activity.activeSyllButton.getWidth();
                    child.setLayoutParams(lp);
                }
                // attempts counts tries for the current button only and restarts at 0 for each
                // button.
                int attempts = 0;
                while (true) {
                    attempts++;
                    Point tlCorner = new Point();
                    // x runs from 0 to containerWidth minus the button width minus 1, so the right
                    // edge stays inside the container. For example, 1000 wide with 200-wide
                    // buttons gives x from 0 to 799.
                    tlCorner.x = generator.nextInt(containerWidth - this.activity.activeSyllButton.getWidth());
                    // For example, height 1200, child height 100, nav margin 120 and syllMargin 10
                    // give nextInt(880) plus 100 plus 20, so y runs from 120 to 999.
                    tlCorner.y = (generator.nextInt((containerHeight - (child.getHeight() * 2)) - navBtnMargin) + child.getHeight()) + (this.activity.syllMargin * 2);
                    Point brCorner = new Point();
                    brCorner.x = tlCorner.x + this.activity.activeSyllButton.getWidth();
                    brCorner.y = tlCorner.y + child.getHeight();
                    // With no spots taken yet the check loop is skipped, so the first button
                    // always keeps its first try.
                    boolean putHere = true;
                    for (int j = 0; j < usedSpots.size(); j++) {
                        Point otherBr = new Point();
                        // Each used spot's bottom-right corner takes the active button's width,
                        // which every fake button was given above, and the current child's height.
                        otherBr.x = usedSpots.get(j).x + this.activity.activeSyllButton.getWidth();
                        otherBr.y = usedSpots.get(j).y + child.getHeight();
                        // after 10 attempts the spot is taken even if it overlaps
                        if (!this.activity.isOutOfBounds(tlCorner, brCorner, usedSpots.get(j), otherBr) && attempts < 10) {
                            putHere = false;
                            break;
                        }
                    }
                    if (putHere) {
                        usedSpots.add(tlCorner);
                        // The animation sets the view's x and y over 1000 ms; its layout position
                        // is left unchanged.
                        child.animate().x(tlCorner.x).y(tlCorner.y).setDuration(1000).start();
                        break;
                    }
                }
            }
        }
        usedSpots.clear();
        this.activity.animateActiveSyll();
        // Removing the listener keeps the scatter from repeating on later layout passes, including
        // those the width changes above cause.
        this.activity.fakeSyllablesContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
