/*
 * Slides the bottom navigation bar out of view when nested content scrolls down and back when it
 * scrolls up. onLayoutChild records the bar's height, which hide uses as the slide distance, and
 * onStartNestedScroll lets only vertical scrolls reach onNestedScroll.
 */
package com.velsavex.messengerpro.view;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Classe responsável por ativar o comportamento "ocultar na rolagem"
 * do BottomNavigationView (oculta a barra inferior quando rolar para baixo e
 * exibe quando rolar pra cima.
 */
public final class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    private int bottomNavHeight;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       View directTargetChild,
                                       View target, int axes, int type) {
        // The axes must equal exactly the vertical flag; returning false means onNestedScroll is
        // not called for this scroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               BottomNavigationView child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        // A positive dyConsumed means the content moved down, a negative one up; zero leaves the
        // bar where it is.
        if (dyConsumed > 0) {
            hide(child);
        } else if (dyConsumed < 0) {
            show(child);
        }
    }

    private void show(final BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void hide(final BottomNavigationView child) {
        child.clearAnimation();
        // Moving by the full height puts the bar just below its laid-out spot; before any layout
        // the height is 0, so this does nothing visible.
        child.animate().translationY(bottomNavHeight).setDuration(200);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        // Read on every layout so a size change is picked up.
        bottomNavHeight = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
