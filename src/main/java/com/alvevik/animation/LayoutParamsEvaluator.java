/*
 * Blends two RelativeLayout.LayoutParams for a property animator: evaluate casts its arguments and
 * passes them to interpolate, which copies the start params and moves each of the four margins
 * linearly toward the end params. Width and height stay at the start values, and neither input
 * object is changed.
 */
package com.alvevik.animation;

import android.animation.TypeEvaluator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LayoutParamsEvaluator implements TypeEvaluator  {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate( fraction, (RelativeLayout.LayoutParams)startValue,
                (RelativeLayout.LayoutParams) endValue);
    }

    public RelativeLayout.LayoutParams interpolate(float fraction, RelativeLayout.LayoutParams startValue,
                                           RelativeLayout.LayoutParams endValue) {
        RelativeLayout.LayoutParams retLayoutParams = copyParams(startValue);
        // The float product is added to an int margin, so the compound assignment truncates toward
        // zero: start 10, end 50, fraction 0.25 gives 10 + 40 * 0.25 = 20.
        retLayoutParams.leftMargin += (endValue.leftMargin - startValue.leftMargin) * fraction;
        retLayoutParams.rightMargin += (endValue.rightMargin - startValue.rightMargin) * fraction;
        retLayoutParams.topMargin += (endValue.topMargin - startValue.topMargin) * fraction;
        retLayoutParams.bottomMargin += (endValue.bottomMargin - startValue.bottomMargin) * fraction;
        return retLayoutParams;
    }

    public RelativeLayout.LayoutParams copyParams(RelativeLayout.LayoutParams layoutParams) {
        // 只复制边距，不复制 RelativeLayout 的布局规则
        RelativeLayout.LayoutParams copy = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        copy.width = layoutParams.width;
        copy.height = layoutParams.height;
        return copy;
    }
}
