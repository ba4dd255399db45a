/*
 * A TextView that the user can drag, widen and restyle. It can change size, bold/italic,
 * underline/strike-through, font and alignment. initView sets the paddings and the border paint.
 * onDraw draws a border and a bottom-right handle only while the view is selected. onTouchEvent
 * classifies each gesture on ACTION_DOWN through judgeStatus, which hit-tests the bounds
 * drawHandle last gave dragDrawable. Until the handle has been drawn, those bounds are empty, so
 * every touch counts as a move. The style fields keep the current choices so that font() can
 * restore bold/italic after swapping the typeface.
 */
package com.galnotra.android.edit.ui.edit.text.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talranex.data.enums.EditTextGravity;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.utils.FontManager2;
import ui.base.EditElement;

import java.util.HashMap;

import log.Logger;

@SuppressLint("AppCompatCustomView") public class DragTextView extends TextView
    implements EditElement, Cloneable {
  public static final String TAG = DragTextView.class.getSimpleName();
  /**
   * Limits in sp, enforced by the one-argument setTextSize override; enlarge and narrow call the
   * two-argument overload, so they check these bounds themselves.
   */
  public final int maxFontSize = 127;
  public final int minFontSize = 17;
  /**
   * All three insets and handleWidth are 24dp; initView pads the text by half of each, so the
   * handle square overlaps the text area edges.
   */
  public int topInset;
  public int bottomInset;
  public int handleWidth;//操作按钮宽度

  public Drawable dragDrawable;
  public Drawable lockDrawable;

  /**
   * touchStatus代表touch的状态
   * 1-移动位置;2、4-调整宽度;5-移除;
   */
  public int touchStatus;

  public long lastClickTime;
  /**
   * Time of the last up that did not complete a double tap; 0 after a double tap fires, so a third
   * quick tap starts a new pair.
   */
  public long lastTapTime;

  //手指处理事件时的坐标
  public final PointF downPoint = new PointF();
  /**
   * Raw screen coordinates; downPoint is moved to currentPoint after each move event, so every
   * delta is relative to the previous event rather than the first touch.
   */
  public final PointF currentPoint = new PointF();

  public DragTextView.OnDoubleClickListener doubleClickListener;

  public Paint borderPaint;
  public boolean underline;
  public boolean deleteLine;
  /**
   * -1 until layoutGravity stores a value.
   */
  public int gravity = -1;
  public int fontStyle;
  public boolean tilt;
  public boolean bold;
  public String type;
  public String fontName;
  public boolean locked;
  public boolean continuity;
  public float rotation;//文字旋转角度

  public int extraInset;

  public int spareValue;

  /**
   * Delegates with null attributes and style 0, so all setup comes from initView.
   */
  public DragTextView(Context context,String type) {
    this(context, null, 0);
    this.type = type;
  }

  public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public final void initView() {
    Logger.d("DragTextView text size - " + getPaint().getTextSize());
    if (dragDrawable == null) {
      dragDrawable = getContext().getResources().getDrawable(R.mipmap.ic_drag);
    }

    if (lockDrawable == null) {
      lockDrawable = getContext().getResources().getDrawable(R.mipmap.ic_lock);
    }
    handleWidth = DensityUtils.dp2px(24);
    topInset = DensityUtils.dp2px(24);
    extraInset = DensityUtils.dp2px(24);
    bottomInset = DensityUtils.dp2px(24);
    // With 24dp insets this pads 12dp on each side, leaving room for the border and handle drawn
    // in onDraw.
    this.setPadding(handleWidth / 2, topInset / 2, handleWidth / 2, bottomInset / 2);
    setMaxHeight(Integer.MAX_VALUE);
    setMaxWidth(Integer.MAX_VALUE);
    setMinWidth(handleWidth);
    setGravity(Gravity.CENTER_VERTICAL);
    setMinHeight(topInset);

    borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(getResources().getColor(R.color.app_color));
    borderPaint.setStrokeWidth(2);//设置画笔宽度
  }

  /**
   * Clamps sp sizes into [17, 127], e.g. 200 becomes 127 and 10 becomes 17.
   */
  @Override public void setTextSize(float size) {
    if (size > maxFontSize) {
      size = maxFontSize;
    } else if (size < minFontSize) {
      size = minFontSize;
    }
    super.setTextSize(size);
  }

  /**
   * 放大字体
   */
  public void enlarge() {
    // getFontSize is truncated before adding one, e.g. 20.6sp gives 21; at 127 the call is
    // skipped.
    int textSize = (int) getFontSize() + 1;
    if (textSize <= maxFontSize) {
      setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
  }

  /**
   * 缩小字体
   */
  public void narrow() {
    // The subtraction happens before truncation, e.g. 20.6sp gives (int) 19.6 = 19.
    int textSize = (int) (getFontSize() - 1);
    if (textSize >= minFontSize) {
      setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
  }

  /**
   * 加粗&倾斜
   */
  public void boldAndTilt(boolean isBold, boolean isTilt) {
    this.bold = isBold;
    this.tilt = isTilt;
    int style;
    if (isBold && isTilt) {
      style = Typeface.BOLD_ITALIC;
    } else if (isBold) {
      style = Typeface.BOLD;
    } else if (isTilt) {
      style = Typeface.ITALIC;
    } else {
      style = Typeface.NORMAL;
    }
    // Derives the style from the current typeface, so the chosen font family is kept.
    Typeface tf = Typeface.create(getTypeface(), style);
    setTypeface(tf);
  }

  /**
   * 下划线
   */
  public void underline(boolean isUnderline) {
    this.underline = isUnderline;
    applyPaintFlags(isUnderline, deleteLine);
  }

  /**
   * 删除线
   */
  public void deleteLine(boolean isDeleteLine) {
    this.deleteLine = isDeleteLine;
    applyPaintFlags(underline, isDeleteLine);
  }

  public final void applyPaintFlags(boolean underline, boolean deleteLine) {
    // setFlags replaces every paint flag, so both line states are passed in each time; otherwise
    // setting one would clear the other.
    int flags = Paint.ANTI_ALIAS_FLAG;

    if (underline) {
      flags |= Paint.UNDERLINE_TEXT_FLAG;
    }
    if (deleteLine) {
      flags |= Paint.STRIKE_THRU_TEXT_FLAG;
    }
    getPaint().setFlags(flags);
    postInvalidate();
  }

  /**
   * 设置字体
   */
  public void font(String fontName) {
    this.fontName = fontName;
    Typeface typeface;
    // Null or empty names fall back to the default font.
    if (fontName == null || fontName.isEmpty()) {
      typeface = FontManager2.getInstance().getDefaultFont();
    } else {
      typeface = FontManager2.getInstance().loadLocalStorageFontByName(fontName);
    }
    setTypeface(typeface);
    this.setIncludeFontPadding(false);
    //之前的字体设置会被重制
    boldAndTilt(isBold(), isTilt());
    postInvalidate();
    // Only text that exists needs re-laying-out after the metrics change.
    if (getText() != null && getText().length() > 0) {
      relayout();
    }
  }

  /**
   * 设置字体大小
   */
  public void fontSize(int size) {
    setTextSize(size);
  }

  /**
   * 设置文字对齐方式
   *
   * @param g {@link EditTextGravity}
   */
  public void gravity(int g) {
    // Values matching no EditTextGravity constant pass through unchanged as raw Gravity bits;
    // vertical centring is always added.
    int gravity = g;
    if (g == EditTextGravity.START.getValue()) {
      gravity = Gravity.LEFT;
    } else if (g == EditTextGravity.CENTER.getValue()) {
      gravity = Gravity.CENTER;
    } else if (g == EditTextGravity.END.getValue()) {
      gravity = Gravity.RIGHT;
    }
    gravity |= Gravity.CENTER_VERTICAL;
    setGravity(gravity);
  }

  /**
   * 获取字体
   */
  public String getFont() {
    return fontName;
  }

  /**
   * 是否加粗
   */
  public boolean isBold() {
    return bold;
  }

  /**
   * 是否倾斜
   */
  public boolean isTilt() {
    return tilt;
  }

  /**
   * 是否下划线
   */
  public boolean isUnderline() {
    return underline;
  }

  /**
   * 是否删除线
   */
  public boolean isDeleteLine() {
    return deleteLine;
  }

  public int getFontStyle() {
    return fontStyle;
  }

  public void setFontStyle(int fontStyle) {
    this.fontStyle = fontStyle;
  }

  @Override public String getType() {
    return type;
  }

  @Override public float rotate() {
    return rotation;
  }

  @Override public void setRotate(float rotate) {
    this.rotation = rotate;
  }

  @Override public boolean isContinuity() {
    return continuity;
  }

  public float getFontSize() {
    // getTextSize is in pixels; the result is in sp, the unit the size limits use.
    return DensityUtils.px2sp(getTextSize());
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override public void setLetterSpacing(float letterSpacing) {
    super.setLetterSpacing(letterSpacing);
    //字间距变化后重新排版
    relayout();
  }

  /**
   * Positions the view horizontally against the root view's measured width and keeps the current
   * y. For example, a root 1080 wide and a view 300 wide give x = 540 - 150 = 390 for CENTER. Any
   * other value moves the view to (0, 0).
   */
  public void layoutGravity(int gravity) {
    this.gravity = gravity;
    float itemX = 0;
    float itemY = 0;
    if (Gravity.LEFT == gravity) {
      itemY = getY();
    } else if (Gravity.CENTER == gravity) {
      itemX = getRootView().getMeasuredWidth() / 2 - this.getMeasuredWidth() / 2;
      itemY = getY();
    } else if (Gravity.RIGHT == gravity) {
      itemX = getRootView().getMeasuredWidth() - this.getMeasuredWidth();
      itemY = getY();
    }
    Logger.d("DragTextView x - " + itemX + "\ty - " + itemY);
    setX(itemX);
    setY(itemY);
  }

  @Override public void setContinuity(boolean continuity) {
    this.continuity = continuity;
  }

  @Override public void setIsLock(boolean locked) {
    this.locked = locked;
  }

  @Override public boolean isLock() {
    return locked;
  }

  public interface OnDoubleClickListener {
    void onClick(DragTextView dragEditText);
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The border and handle are editing decorations, shown only in the selected state.
    if (isSelected()) {
      drawBorder(canvas);
      drawHandle(canvas);
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (getOnFocusChangeListener() != null) {
          getOnFocusChangeListener().onFocusChange(this, true);
        }
        downPoint.set(event.getRawX(), event.getRawY());//记录原点
        // Stops the parent from intercepting later move events, so a drag is not stolen by a
        // scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        touchStatus = judgeStatus(event.getRawX(), event.getRawY());
        break;
      case MotionEvent.ACTION_MOVE:
        float moveX = event.getRawX();
        float moveY = event.getRawY();
        currentPoint.set(moveX, moveY);
        // Resize mode adds the horizontal delta to the width, with a floor of handleWidth plus the
        // text size in pixels. For example, 72 + 48 gives at least 120px.
        if (touchStatus == 4 || touchStatus == 2) {
          //修改文本框宽度
          Logger.d("修改文本框宽度");
          float dx = currentPoint.x - downPoint.x;
          int width = (int) (getMeasuredWidth() + dx);
          Logger.d("DragTextView 修改前width:" + width + ";dx:" + dx);
          if (width < this.handleWidth + this.getTextSize()) {
            width = (int) (this.handleWidth + this.getTextSize());
          }
          Logger.d("DragTextView 修改后width:" + width);
          this.setPadding(handleWidth / 2, topInset / 2, handleWidth / 2, bottomInset / 2);
          setWidth(width);
        } else {
          //移动位置
          int dx = (int) (currentPoint.x - downPoint.x);
          // Deltas are truncated to whole pixels on each event.
          int dy = (int) (currentPoint.y - downPoint.y);
          this.layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
          setX(getX() + dx);
          setY(getY() + dy);
        }
        downPoint.set(currentPoint);
        requestLayout();  //实现刷新
        break;
      case MotionEvent.ACTION_UP:
        //判断双击事件
        long now = System.currentTimeMillis();
        lastClickTime = now;
        // Two ups within 300ms form a double tap. For example, ups at 1000 and 1250 fire the
        // listener. With no listener, lastTapTime keeps the earlier time.
        if (now - lastTapTime < 300) {  //开始计算双击事件的间隔
          if (doubleClickListener != null) {
            doubleClickListener.onClick(this);
            lastTapTime = 0;
          }
        } else {
          lastTapTime = now;
        }
        performClick();
        // Status 5 removes the view from its parent, which is assumed to be a ViewGroup.
        if (touchStatus == 5) {
          ((ViewGroup) this.getParent()).removeView(this);
        }
        touchStatus = 0;
        break;
      default:
        break;
    }
    //消耗掉事件
    return true;
  }

  /**
   * StaticLayout's width equals the width passed in, so with text the right edge is getWidth() -
   * handleWidth/2. Without text it is getWidth() - handleWidth. For example, a view 300 wide with
   * a 72px handle gives 264 or 228.
   */
  private void drawBorder(Canvas canvas) {
    TextPaint paint = this.getPaint();
    if (getText() != null && getText().length() > 0) {
      StaticLayout layout =
          new StaticLayout(getText(), paint, getWidth() - handleWidth / 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
              true);
      Rect rect = new Rect(handleWidth / 2, topInset / 2, layout.getWidth(), getHeight() - getPaddingBottom());//left top right bottom
      canvas.drawRect(rect, borderPaint);
    } else {
      Rect rect = new Rect(handleWidth / 2, topInset / 2, getWidth() - handleWidth, getHeight() - getPaddingBottom());//left top right bottom
      canvas.drawRect(rect, borderPaint);
    }
  }

  /**
   * Places the icon in the bottom-right corner, handleWidth wide and bottomInset tall. The
   * dragDrawable bounds set here are what judgeStatus hit-tests.
   */
  private void drawHandle(Canvas canvas) {
    if (locked) {
      this.lockDrawable.setBounds(this.getMeasuredWidth() - this.handleWidth, this.getMeasuredHeight() - this.bottomInset, this.getMeasuredWidth(),
          this.getMeasuredHeight());
      this.lockDrawable.draw(canvas);
    } else {
      this.dragDrawable.setBounds(this.getMeasuredWidth() - this.handleWidth, this.getMeasuredHeight() - this.bottomInset, this.getMeasuredWidth(),
          this.getMeasuredHeight());
      this.dragDrawable.draw(canvas);
    }
  }

  /**
   * The measured width is read before setText, which triggers a new layout. It is then restored as
   * a fixed width, rounded up. If the view has not been measured yet (width 0), no width is set.
   */
  public final void relayout() {
    float width = getMeasuredWidth();
    setText(getText());
    if (width > 0) {
      setWidth((int) Math.ceil(width));
    }
  }

  /**
   * Maps each '[' index to the ASCII letters and digits found before the next ']'. For example,
   * "a[1b]c[x-2]" gives {1:"1b", 6:"x2"}. A second '[' moves the index without clearing the
   * buffer: "[ab[c]" gives {3:"abc"}. A bracket that is never closed adds nothing.
   */
  private HashMap<Integer, String> getSerialNumbers() {
    String txt = getText().toString();
    HashMap<Integer, String> serialNumbers = new HashMap<>();
    boolean match = false;
    int index = 0;
    StringBuilder contentBuilder = new StringBuilder();
    for (int i = 0; i < txt.length(); i++) {
      if (txt.charAt(i) == '[') {
        match = true;
        index = i;
      } else if (txt.charAt(i) == ']') {
        if (match) {
          match = false;
          serialNumbers.put(index, contentBuilder.toString());
          contentBuilder.delete(0, contentBuilder.length());
        }
      }
      if (match && ((txt.charAt(i) >= '0' && txt.charAt(i) <= '9')
          || (txt.charAt(i) >= 'A' && txt.charAt(i) <= 'Z')
          || (txt.charAt(i) >= 'a' && txt.charAt(i) <= 'z'))) {
        contentBuilder.append(txt.charAt(i));
      }
    }
    return serialNumbers;
  }

  /**
   * Sums the per-character advances from getTextWidths; an empty string gives 0.
   */
  public final float measureTextWidth(final Paint mPaint, final String str) {
    float width = 0;
    int len = str.length();
    float[] widths = new float[len];
    mPaint.getTextWidths(str, widths);
    for (int j = 0; j < len; j++) {
      width += widths[j];
    }
    return width;
  }

  /**
   * Shifts the handle's view-local bounds by the view's screen position so they compare with raw
   * event coordinates. Inside the handle returns 4 (resize); anywhere else returns 1 (move).
   */
  public int judgeStatus(float px, float py) {
    Logger.d("DragTextView px:" + px + ",py:" + py);
    int[] location = new int[2];
    getLocationOnScreen(location);
    Rect rect = dragDrawable.copyBounds();
    rect.left += location[0];
    rect.top += location[1];
    rect.right += location[0];
    rect.bottom += location[1];
    Logger.d("DragTextView bounds: {l:" + rect.left + ",t:" + rect.top + ",r:" + rect.right + ",b:" + rect.bottom + "}; x:" + location[0] + ",y:" + location[1]);
    if (rect.contains((int) px, (int) py)) {
      return 4;
    } else {
      return 1;
    }
  }

  public static class FlagRunnable implements Runnable {
    public boolean done = false;
    public boolean pending = false;

    /**
     * Only sets done; pending is never changed here.
     */
    @Override public void run() {
      done = true;
    }
  }

  public void setOnDoubleClickListener(DragTextView.OnDoubleClickListener listener) {
    this.doubleClickListener = listener;
  }

  /**
   * Replaces the drag origin, so the next move delta is measured from this x instead of the last
   * event.
   */
  public void setPreX(float x) {
    downPoint.set(x, downPoint.y);
  }

  public void setPreY(float y) {
    downPoint.set(downPoint.x, y);
  }
}
