/*
 * An ImageView that measures itself as a square whose side is its own measured width. It stores
 * that width in a public field and wraps setAlpha.
 */
package com.camera.blend.pick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView
{
  /**
   * Holds the width from the latest measure pass. It stays 0 until the first measure.
   */
  public int width;

  public SquareImageView(final Context context)
  {
    super(context);
  }

  public SquareImageView(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The height result is discarded. A view measured 120 wide becomes 120 by 120, whatever height
    // its parent allowed.
    width = getMeasuredWidth();
    
    setMeasuredDimension(width, width);
  }
  
  public void setCurrentAlpha(float alpha) {
	  setAlpha(alpha);
  }
}
