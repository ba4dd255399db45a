/*
 * Keeps a LinearLayout's measured size between optional minimum and maximum widths and heights,
 * read from XML attributes or set in code. onMeasure first narrows the incoming specs to the
 * maximums and measures once. It then forces any dimension that came out below its minimum to an
 * exact size and measures again. Each setter stores its value and asks for a new layout and
 * redraw, and a value of 0 leaves that bound off.
 */
package com.galnotra.android.edit.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talranex.app.common.R

open class AdaptiveLinearLayout : LinearLayout {
    private var minWidth = 0
    private var maxWidth = 0
    private var minHeight = 0
    private var maxHeight = 0
    // region 构造函数

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
    ) {
        this.init(context, attributeSet)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        this.init(context, attributeSet)
    }

    // endregion

    // region 初始化

    private fun getMaxMeasureSpec(measureSpec: Int, maxMeasureValue: Int): Int {
        // This only narrows when a positive max is set and the parent offers more. For example, an
        // EXACTLY 500 spec with max 300 becomes AT_MOST 300, while a 200 spec stays as it is.
        return if ((MeasureSpec.getSize(measureSpec) > maxMeasureValue && maxMeasureValue > 0)) {
            MeasureSpec.makeMeasureSpec(maxMeasureValue, MeasureSpec.AT_MOST)
        } else {
            measureSpec
        }
    }

    private fun getMinHeightMeasureSpec(heightMeasure: Int): Int {
        // This reads measuredHeight from the first super.onMeasure, so it must run after that
        // pass. An AT_MOST spec is left alone; otherwise a result of 80 with minHeight 120 gives
        // EXACTLY 120.
        return if (MeasureSpec.getMode(heightMeasure) != MeasureSpec.AT_MOST && measuredHeight < minHeight) {
            MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasure
        }
    }

    private fun getMinWidthMeasureSpec(widthMeasure: Int): Int {
        // Same rule for width, using measuredWidth from the first pass.
        return if (MeasureSpec.getMode(widthMeasure) != MeasureSpec.AT_MOST && measuredWidth < minWidth) {
            MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
        } else {
            widthMeasure
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Editor previews skip the attributes, and the one-argument constructor never calls init,
        // so in both cases every bound stays 0. Dimensions are truncated to whole pixels.
        if (isInEditMode) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout)
        setMinWidth(a.getDimension(R.styleable.AdaptiveLinearLayout_min_width, 0f).toInt())
        setMaxWidth(a.getDimension(R.styleable.AdaptiveLinearLayout_max_width, 0f).toInt())
        setMinHeight(a.getDimension(R.styleable.AdaptiveLinearLayout_min_height, 0f).toInt())
        setMaxHeight(a.getDimension(R.styleable.AdaptiveLinearLayout_max_height, 0f).toInt())
        a.recycle()
    }

    // endregion

    // region 属性的 get 和 set 方法

    fun getMinWidth(): Int = minWidth

    fun setMinWidth(minWidth: Int) {
        this.minWidth = minWidth
        requestLayoutAndInvalidate()
    }

    fun getMaxWidth(): Int = maxWidth

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
        requestLayoutAndInvalidate()
    }

    fun getMinHeight(): Int = minHeight

    fun setMinHeight(minHeight: Int) {
        this.minHeight = minHeight
        requestLayoutAndInvalidate()
    }

    fun getMaxHeight(): Int = maxHeight

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayoutAndInvalidate()
    }

    private fun requestLayoutAndInvalidate() {
        requestLayout()
        invalidate()
    }

    // endregion
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        widthMeasureSpec = getMaxMeasureSpec(widthMeasureSpec, maxWidth)
        heightMeasureSpec = getMaxMeasureSpec(heightMeasureSpec, maxHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMeasureSpecNew = getMinWidthMeasureSpec(widthMeasureSpec)
        val heightMeasureSpecNew = getMinHeightMeasureSpec(heightMeasureSpec)
        // The second pass runs only when a minimum changed a spec, so the common case measures
        // once.
        if (widthMeasureSpec != widthMeasureSpecNew || heightMeasureSpec != heightMeasureSpecNew) {
            super.onMeasure(widthMeasureSpecNew, heightMeasureSpecNew)
        }
    }
}
