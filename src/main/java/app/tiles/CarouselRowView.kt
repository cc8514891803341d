/*
 * Horizontal carousel row that moves its selection forward one item on a fixed RxJava timer and
 * jumps back to the middle of the adapter at the last item. The timer subscription lives in one
 * CompositeDisposable. It starts at construction and restarts whenever a child requests focus or
 * the window regains focus. It is cleared when the window loses focus or the view is detached.
 * setData hands a CardSection to the adapter and moves the selection to the middle position.
 */
package app.tiles

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import android.content.Context
import com.welmeren.R
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.HorizontalGridView
import app.home.ItemClickListener
import app.home.LoopingCarouselAdapter
import app.sections.CardSection
import java.util.concurrent.TimeUnit

class CarouselRowView(context: Context) : ConstraintLayout(context) {

    private val disposables = CompositeDisposable()
    /**
     * The period in milliseconds comes from the tile_animation_duration integer resource;
     * scrollStep ignores the emitted counts.
     */
    private val ticker = Observable.interval(
        context.resources.getInteger(R.integer.tile_animation_duration).toLong(),
        TimeUnit.MILLISECONDS
    )

    /**
     * disposables and ticker are declared above this block so they are already set when initView
     * starts scrolling.
     */
    init {
        initView(context)
    }

    lateinit var horizontalGridView: HorizontalGridView
    lateinit var adapter: LoopingCarouselAdapter

    private fun initView(context: Context) {
        inflate(context, R.layout.carousel_row, this)
        horizontalGridView = findViewById(R.id.gridView)
        adapter = LoopingCarouselAdapter(null)
        horizontalGridView.adapter = adapter
        horizontalGridView.setHorizontalSpacing(10)
        isFocusableInTouchMode = true
        clipChildren = false
        clipToPadding = false
        // Unlike the cards, this row offers focus to its children first and takes it itself only
        // when none accept.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        startScrolling()
    }

    private fun startScrolling() {
        // Clearing first keeps at most one ticker subscription alive, and each restart begins a
        // new interval, so the next step is a full period away.
        disposables.clear()
        // observeOn puts every scrollStep on the main thread, where the grid view may be changed.
        disposables.add(ticker
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value -> scrollStep(this, value) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            startScrolling()
        } else {
            disposables.clear()
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        // Every focus move within the row restarts the timer, which delays the next automatic
        // step.
        startScrolling()
        super.requestChildFocus(child, focused)
    }

    companion object {
        private fun scrollStep(carousel: CarouselRowView, value: Long?) {
            // Example with itemCount 6000: at selection 5999 the row jumps to 3000, then asks for
            // a smooth move to the next item.
            if (carousel.horizontalGridView.selectedPosition >= carousel.adapter.itemCount - 1) {
                carousel.horizontalGridView.setSelectedPosition(carousel.adapter.itemCount / 2)
            }
            carousel.horizontalGridView.setSelectedPositionSmooth(carousel.horizontalGridView.selectedPosition + 1)
        }
    }

    fun setData(data: CardSection) {
        // The recycled view pool is cleared and the adapter notified only when the item count is
        // not 1000 times the card count.
        if (data.cards.size * 1000 != adapter.itemCount) {
            horizontalGridView.recycledViewPool.clear()
            adapter.notifyDataSetChanged()
        }

        adapter.setRow(data)

        // Posted so the jump runs after pending layout work; it is skipped once the selection is
        // in the second half, so rebinding keeps the current position.
        if (horizontalGridView.selectedPosition < adapter.itemCount / 2) {
            horizontalGridView.post {
                horizontalGridView.setSelectedPosition(adapter.itemCount / 2)
            }
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        adapter.setListener(listener)
    }
}
