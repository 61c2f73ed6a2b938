/*
 * Draws a ring-shaped progress indicator on top of ProgressBar: a full background circle, a
 * progress arc whose sweep follows getProgress()/getMax(), and up to three centred text lines (a
 * title, a subtitle below it and a second subtitle above). The constructors run init, which reads
 * colours, texts and stroke width from styled attributes. onMeasure then sizes the view as a
 * square and fixes the circle bounds that onDraw uses. The static STROKE_WIDTH is shared by every
 * instance and rewritten from the screen density on each measure, and the static context feeds the
 * language and density checks in onDraw. Setters and animateProgressTo change state and call
 * invalidate to trigger a redraw.
 */
package com.android.systemoptimizer.UI;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.UILApplication;

public class CircularProgressBar extends ProgressBar {

  private static final String TAG = "CircularProgressBar";

  private String mTitle = "";
  private String mSubUprTitle1 = "";
  private String mSubTitle = "";
  /**
   * Starts from the shared static value at construction and is replaced in init by the
   * stroke-width attribute, which init then applies to both ring paints.
   */
  private int mStrokeWidth = STROKE_WIDTH;
  /**
   * Shared by all instances; onMeasure overwrites it per density and uses it as the margin around
   * the circle, so size and bounds depend on the last value written.
   */
  private static int STROKE_WIDTH = 20;
  // Style
  public final Paint mProgressColorPaint = new Paint();
  public final Paint mBackgroundColorPaint = new Paint();
  private final Paint mTitlePaint = new Paint();
  private final Paint mSubtitlePaint = new Paint();

  // Progress / Circular 
  private final RectF mCircleBounds = new RectF();


  // Shadow 
  private boolean mHasShadow = true;
  /**
   * Used only for the progress arc's shadow in onDraw while mHasShadow is true.
   */
  private int mShadowColor = Color.BLACK;
  private int titleSize;
  private int subTitleSize;

  public CircularProgressBar(Context context) {
    super(context);
    this.context = context;
    init(null, 0);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * 设置圆环宽度
   *
   * @param shortwidth
   */
  public void setStrockWidth(float shortwidth) {
    // The background ring is drawn 5 px narrower than the progress arc, e.g. 20 gives 15; this
    // overrides the equal widths that init gave both paints.
    mProgressColorPaint.setStrokeWidth(shortwidth);
    mBackgroundColorPaint.setStrokeWidth(shortwidth - 5f);
  }

  public void init(AttributeSet attrs, int defStyle) {
    // Load attributes

    // Layer type
    // to Bitmap, because if used the BlurMaskFilter (shadows) will
    // disable hardware acceleration.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    final TypedArray attributes = getContext().obtainStyledAttributes(attrs,
       R.styleable.CircularProgressBar, defStyle, 0);

    final Resources b = getResources();

    // Has shadow
    mHasShadow = attributes.getBoolean(17, true);

    // Each colour attribute is read as a string and parsed with Color.parseColor, which throws
    // IllegalArgumentException for a value it cannot parse; a missing attribute falls back to a
    // colour resource.
    String color;

    // Progress bar color
    color = attributes.getString(18);
    if (color == null) {
      mProgressColorPaint.setColor((b.getColor(R.color.circular_progress_default_progress)));
    } else {
      mProgressColorPaint.setColor((Color.parseColor(color)));
    }

    // Background color
    color = attributes.getString(0);
    if (color == null) {
      mBackgroundColorPaint.setColor((b.getColor(R.color.circular_progress_default_background)));
    } else {
      mBackgroundColorPaint.setColor((Color.parseColor(color)));
    }


    // Title color
    color = attributes.getString(21);
    if (color == null) {
      mTitlePaint.setColor((b.getColor(R.color.circular_progress_default_title)));
    } else {
      mTitlePaint.setColor((Color.parseColor(color)));
    }

    // Subtitle color
    color = attributes.getString(20);
    if (color == null) {
      mSubtitlePaint.setColor((b.getColor(R.color.circular_progress_default_subtitle)));
    } else {
      mSubtitlePaint.setColor((Color.parseColor(color)));
    }

    // String resource: title
    final String title = attributes.getString(3);
    if (title != null) {
      mTitle = title;
    }

    // String resource: subtitle
    final String subtitle = attributes.getString(5);
    if (subtitle != null) {
      mSubTitle = subtitle;
    }

    // The same subtitle attribute also seeds the upper subtitle, so both lines show identical text
    // until setSubTitle supplies two values.
    if (subtitle != null) {
      mSubUprTitle1 = subtitle;
    }

    // Stroke width
    mStrokeWidth = attributes.getInt(19, STROKE_WIDTH);


    // Recycled once all values are read; the TypedArray must not be used after this.
    attributes.recycle();

    mProgressColorPaint.setAntiAlias(true);
    mProgressColorPaint.setStyle(Paint.Style.STROKE);
    mProgressColorPaint.setStrokeWidth(mStrokeWidth);

    mBackgroundColorPaint.setAntiAlias(true);
    mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
    mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);

    mTitlePaint.setStyle(Paint.Style.FILL);
    mTitlePaint.setAntiAlias(true);
    Typeface faceLi = Typeface.create("Roboto-Thin", Typeface.BOLD);
    mTitlePaint.setTypeface(faceLi);
    // The title gets a fixed small grey shadow; the subtitle paint has none.
    mTitlePaint.setShadowLayer(0.5f, 0.0f, 1.0f, Color.GRAY);

    mSubtitlePaint.setStyle(Paint.Style.FILL);
    mSubtitlePaint.setAntiAlias(true);
    Typeface faceLip = Typeface.create("Roboto-Thin", Typeface.BOLD);
    mSubtitlePaint.setTypeface(faceLip);

  }

  /**
   * Static, so one value is shared by every instance; only the one-argument constructor assigns
   * it, and onDraw passes it to Session and GlobalMethods.
   */
  public static Context context;

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    // Background ring
    canvas.drawArc(mCircleBounds, 0, 360, false, mBackgroundColorPaint); // Draws
    // Progress arc
    int progress = this.getProgress();
    // Fraction of the ring to fill, guarded against a max of 0. Example: progress 25 with max 100
    // gives 0.25 and a 90-degree sweep.
    float scale = this.getMax() > 0 ? (float) progress / this.getMax() : 0;
    float angle = scale * 360;
    // The shadow layer is set or cleared on each draw to follow mHasShadow.
    if (mHasShadow) mProgressColorPaint.setShadowLayer(3.0f, 0.0f, 1.0f, mShadowColor);
    else mProgressColorPaint.clearShadowLayer();
    // Starts at 270 degrees, the top of the circle in Canvas angles, and sweeps clockwise, so the
    // 90-degree example ends at the 3 o'clock position.
    canvas.drawArc(mCircleBounds, 270, angle, false, mProgressColorPaint);

    // Title and subtitles in the middle
    if (!TextUtils.isEmpty(mTitle)) {
      // All text, subtitles included, is drawn only when the title is non-empty; the title is
      // centred horizontally by subtracting half its measured width from the view's midpoint.
      final int middle = this.getMeasuredWidth() / 2;
      int titleX = (int) (middle - mTitlePaint.measureText(mTitle) / 2.0f);
      int titleY = this.getMeasuredHeight() / 2;
      // ascent is negative, so this is the ascent's size less the descent, used as the title's
      // visible height.
      final float mTitleHeight = Math.abs(mTitlePaint.descent() + mTitlePaint.ascent()); // Get the correct Y to draw the Title

      int SubtitleY = 0;
      if (TextUtils.isEmpty(mSubTitle)) {

        // With no subtitle the baseline moves down half the title height so the text sits
        // vertically centred.
        titleY = (int) (titleY + mTitleHeight / 2.0f); // Draw on center
      }

      canvas.drawText(mTitle,
         titleX,
         titleY + 30,
         mTitlePaint); // Draw
      // Vertical layout example: measured height 300 and title height 40 with a subtitle give a
      // title baseline of 150 + 30 = 180, a subtitle baseline of 190 + 25 = 215, and an upper
      // subtitle baseline of 190 - 100 + 25 = 115.
      SubtitleY = (int) (titleY + mTitleHeight);

      // Subtitles keep the title's X unless the language / density calls for another offset
      int subX = titleX;
      // When getautolang() is positive, only density 240 moves the subtitles to width/3 minus a
      // third of the text width, otherwise they keep titleX. When it is not positive they use
      // width/2.25 minus text width/2.25, e.g. width 300 and text 90 give (300 - 90) / 2.25 ≈ 93.
      // Both subtitles share this X, which is measured from mSubTitle only.
      if (new Session(context).getautolang() > 0) {

        if(GlobalMethods.returnDensity(context) == 240) {
          subX = (int) (this.getMeasuredWidth() / 3 - mSubtitlePaint.measureText(mSubTitle) / 3);
        }
      } else {
        subX = (int) (this.getMeasuredWidth() / 2.25 - mSubtitlePaint.measureText(mSubTitle) / 2.25);

      }

      canvas.drawText(mSubTitle,
         subX,
         SubtitleY + 25,
         mSubtitlePaint); // Draw
      // Places the upper subtitle 2.5 title heights above the lower subtitle's base position.
      int subxupp = (int) (SubtitleY - (mTitleHeight * 2.5));
      canvas.drawText(mSubUprTitle1,
         subX,
         subxupp + 25,
         mSubtitlePaint); // Draw
    }

    // The parent's drawing runs after the ring and text.
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // Takes the smaller side so the circle fits; each side then gets STROKE_WIDTH padding twice,
    // e.g. 300 x 400 with 20 gives a 340 x 340 view.
    final int min = Math.min(width, height);
    
   
    // The measured size uses STROKE_WIDTH as it stands before the density update below, i.e. the
    // value left by the previous measure (20 on the very first).
    setMeasuredDimension(min + STROKE_WIDTH * 2, min + STROKE_WIDTH * 2); // Set the new dimensions

    // Maps the density reported by GlobalMethods to a stroke width; any density not listed keeps
    // the current value.
    if (GlobalMethods.returnDensity(UILApplication.cntxt) == 240) {
      STROKE_WIDTH = 16;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 320)
    {
    	
    	STROKE_WIDTH = 18;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 480)
    {
    	STROKE_WIDTH = 22;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 160)
    {
    	STROKE_WIDTH = 25;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 560)
    {
    	STROKE_WIDTH = 35;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 640)
    {
    	STROKE_WIDTH = 40;
    }
    else if(GlobalMethods.returnDensity(UILApplication.cntxt) == 420)
    {
    	STROKE_WIDTH = 30;
    }

    // The circle is inset by STROKE_WIDTH on the left and top and has diameter min, e.g. min 300
    // with 18 gives bounds from 18 to 318.
    mCircleBounds.set(STROKE_WIDTH,
       STROKE_WIDTH, // Left, Top
       min + STROKE_WIDTH,
       min + STROKE_WIDTH); // Right, Bottom
  }

  @Override
  public synchronized void setProgress(int progress) {
    // Synchronized like the other setters and onDraw, and invalidates so each new value is
    // redrawn.
    super.setProgress(progress);

    // call to update the draw
    invalidate();
  }

  /**
   * Animates the progress
   *
   * @param duration        starting progress
   * @param progressEndTime final progress
   */
  public void animateProgressTo(int duration,
                                final int progressEndTime,
                                final ProgressAnimationListener listener) {
    // The first parameter is the starting progress; 0 skips the immediate set, so the bar keeps
    // its current value until the first animation frame.
    if (duration != 0) {
      setProgress(duration);
    }

    final ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(this, "animateProgress", duration, progressEndTime);
    // Runtime is fixed at 1500 ms with linear pacing, however far the progress moves.
    progressBarAnimator.setDuration(1500);

    progressBarAnimator.setInterpolator(new LinearInterpolator());
    progressBarAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (listener != null) {
          listener.onAnimationStart();
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Forces the exact end value; Android also calls onAnimationEnd after a cancel, so a
        // cancelled run still jumps to progressEndTime and reports finish.
        setProgress(progressEndTime);
        if (listener != null) {
          listener.onAnimationFinish();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

    });
    progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Float frames are truncated to int, and the check skips frames that leave the integer
        // unchanged, so setProgress and onAnimationProgress run only when the integer value
        // changes.
        int progress = (((Float) animation.getAnimatedValue()).intValue());
        if (progress != getProgress()) {
          Log.d(TAG, progress + "");
          setProgress(progress);
          if (listener != null) {
            listener.onAnimationProgress(progress);
          }
        }
      }
    });

    // animate
    progressBarAnimator.start();
  }


  public synchronized void setTitle(String title) {
    this.mTitle = title;
    invalidate();
  }

  /**
   * Sets the lower and upper subtitle lines together.
   */
  public synchronized void setSubTitle(String subTitle, String uppsubtitle) {
    this.mSubTitle = subTitle;
    this.mSubUprTitle1 = uppsubtitle;
    invalidate();
  }


  public synchronized void setSubTitleColor(int subTitlecolor) {
    this.mSubtitlePaint.setColor(subTitlecolor);
    invalidate();
  }

  public synchronized void setTitleColor(int mTitlecolor) {
    this.mTitlePaint.setColor(mTitlecolor);
    invalidate();
  }

  /**
   * Replaces both typefaces set in init with one loaded from the caller's assets.
   */
  public synchronized void setTitlettf(Context contxt) {
    Typeface face = Typeface.createFromAsset(contxt.getAssets(), "Roboto-Light.ttf");
    this.mTitlePaint.setTypeface(face);

    Typeface facess = Typeface.createFromAsset(contxt.getAssets(), "Roboto-Light.ttf");
    this.mSubtitlePaint.setTypeface(facess);
    invalidate();
  }


  public synchronized void setHasShadow(boolean hasShadow) {
    this.mHasShadow = hasShadow;
    invalidate();
  }

  /**
   * There is no invalidate here, so the new size shows on the next redraw; the same holds for
   * setTitleSize.
   */
  public synchronized void setSubTitleSize(int subTitleSize) {
    this.subTitleSize = subTitleSize;
    this.mSubtitlePaint.setTextSize(subTitleSize);
  }

  public synchronized void setTitleSize(int TitleSize) {
    this.mTitlePaint.setTextSize(TitleSize);
    this.titleSize = TitleSize;
  }
  /**
   * Colour used for the progress arc's shadow, applied in onDraw when shadows are on.
   */
  public synchronized void setShadow(int blackShadow) {
    this.mShadowColor = blackShadow;
    invalidate();
  }

  public String getTitle() {
    return this.mTitle;
  }

  public boolean getHasShadow() {
    return this.mHasShadow;
  }

  /**
   * To listen the animation events
   */
  public interface ProgressAnimationListener {
    /**
     * Callbacks from animateProgressTo: start when the animator begins, progress for each changed
     * integer value, and finish after the end value is set.
     */
    public void onAnimationStart();
    public void onAnimationFinish();
    public void onAnimationProgress(int progress);
  }
}
