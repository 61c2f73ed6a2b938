/*
 * Animates the background colour of the first given view and an ActionBar from one generated
 * colour to another over animDuration ms. The constructor fixes both colours, and AnimationStart
 * builds and starts the ValueAnimator. The other control methods use that animator, so
 * AnimationStart must run before them.
 */
package com.android.systemoptimizer.UI;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import java.util.Random;

public class ColorAnim {

  Integer colorFrom,colorTo;
  private ActionBar bar;
  private View[] views;
  private ValueAnimator colorAnimation;
  int animDuration = 6000;

  public ColorAnim(ActionBar bar,View... v) {
    this.colorFrom = generateRandomColor(Color.BLUE);
    this.colorTo = generateRandomColor(Color.RED);
    this.views = v;
    this.bar = bar;
  }




  /**
   * Averages each channel of mix with a value from a Random with a fixed seed, so every call with
   * the same mix returns the same colour. Each channel lands between half the input and half of
   * the input plus 255, e.g. blue 255 gives 127 to 255.
   */
  public int generateRandomColor(int mix) {
    Random random = new Random(127111111);
    int red = Color.red(mix);
    int green = Color.green(mix);
    int blue = Color.blue(mix);

    // mix the color
      red = (red + random.nextInt(256)) / 2;
      green = (green + random.nextInt(256)) / 2;
      blue = (blue + random.nextInt(256)) / 2;

    return Color.rgb(red, green, blue);
  }

  public ValueAnimator getColorAnimation() {
    return colorAnimation;
  }
  public boolean isRunningAnim() {
    return this.colorAnimation.isRunning();
  }
  public void setAnimDuration(int animDuration) {
    this.animDuration = animDuration;
  }
  public int getAnimDuration() {
    return this.animDuration;
  }
  public void stopAnim() {
    if (isRunningAnim()) {
      // end() jumps to colorTo and stops, rather than leaving the current colour.
      this.colorAnimation.end();
    }
  }
  public void startAnim() {
    this.colorAnimation.start();
  }
  public void AnimationStart() {
    if (colorAnimation != null) {
      // Detaches and cancels the previous animator so only one drives the views.
      colorAnimation.removeAllUpdateListeners();
      colorAnimation.cancel();
    }
    colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
    colorAnimation.setDuration(animDuration); // milliseconds
    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // Only views[0] is updated, so at least one view must be passed.
        views[0].setBackgroundColor((Integer) animator.getAnimatedValue());

        bar.setBackgroundDrawable(new ColorDrawable(((Integer) animator
           .getAnimatedValue())));
      }

    });
    colorAnimation.start();
  }

}
