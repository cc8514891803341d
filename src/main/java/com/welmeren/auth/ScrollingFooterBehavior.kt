package com.welmeren.auth

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ScrollingFooterBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    // We track the scrollability of the content view (i.e. the view we're
    // scrolling) because that affects how the footer follows the pager.
    private var contentScrollable = true

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        // The footer follows only a ViewPager2 sibling. onDependentViewChanged casts the
        // dependency without checking, relying on this.
        return dependency is ViewPager2
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        // With the pager top at 200 or above, the footer rests. While the pager has scrolled up
        // less than the footer height, it moves down by the same amount: top -30 gives
        // translationY 30. Further up, it moves only if the content cannot scroll. Otherwise the
        // translation is left as it was.
        when {
            (dependency as ViewPager2).top >= 0 ->
                child.translationY = 0f

            dependency.top < 0 && (-dependency.top < child.height) ->
                // Push the footer down as the page scrolls up, so that they meet at
                // the same location on the screen.
                child.translationY = -dependency.getTop().toFloat()

            !contentScrollable ->
                // The content is not scrollable.
                // Force the footer to stay at the bottom;
                child.translationY = (dependency.getHeight() - parent.getHeight() + dependency.getTop()).toFloat()
        }

        return super.onDependentViewChanged(parent, child, dependency)
    }

    // Tell the CoordinatorLayout that we want to know about all scrolling
    // events.
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return true
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        (target as RecyclerView).let {
            // If the recycler view is scrolled down at all, then push the footer
            // down off-screen.
            val offset = it.computeVerticalScrollOffset()
            val range = it.computeVerticalScrollRange()
            if (range > it.height) {
                // onDependentViewChanged reads this flag to decide whether to pin the footer.
                contentScrollable = true // Mark this content as scrollable!
                val scrollableRange = range - offset

                // This is the distance left to the end of the content. Range 2000, offset 900 and
                // height 1000 leave 100. With a footer 150 high, the footer sits at 100 plus
                // bottom padding. With more left than the footer height, it is pushed fully off.
                // At offset 0 its position is left unchanged.
                if (scrollableRange - it.height <= child.height) {
                    if (offset > 0) {
                        child.translationY = (scrollableRange - it.height + it.paddingBottom).toFloat()
                    }
                } else {
                    if (offset > 0) {
                        child.translationY = child.height.toFloat()
                    }
                }
            } else {
                // Otherwise, the content is not scrollable.
                contentScrollable = false
            }
        }

        super.onNestedScroll(
            coordinatorLayout, child, target, dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed, type, consumed)
    }
}
