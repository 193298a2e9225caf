/*
 * A two-state switch view drawn from three bitmaps: an on or off background, with a knob drawn
 * over it at the left or right edge. A press that starts inside the background flips the state on
 * release, redraws the view and reports the change to a registered listener. setChecked changes
 * the state from code without calling the listener.
 */
package com.dorbevik.SmartSocket.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorbevik.SmartSocket.R;

public class WiperSwitch extends View implements View.OnTouchListener
{
	  private boolean nowStatus = false;
	  
	  private boolean isChgLsnOn = false;  
	  private OnChangedListener mChgLsn;

	  /**
	   * Loaded once in init; all drawing positions and the press hit test are measured against
	   * these bitmaps' sizes.
	   */
	  private Bitmap  mSlipBg,mOnBg,mOffBg; 

	  private float mNowX,mDownX;  //现在的位置，按下的位置
	  /**
	   * When drawing, only the left values are used: mBtnOn starts at 0 and mBtnOff starts at the
	   * off background's width minus the knob width.
	   */
	  private Rect  mBtnOn,mBtnOff;  //打开关闭时的位置
	  
	  private boolean mNowChecked = false;
	  private boolean mOnSlip     = false ;  //是否在滑动
	
	  public WiperSwitch(Context context)
	  {
	    super(context);
	    init();
	  }
	
	  public WiperSwitch(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	    init();
	  }
	
	  private void init()
	  {
		 mOnBg  = BitmapFactory.decodeResource(getResources(),R.drawable.turn_on);
		 mOffBg = BitmapFactory.decodeResource(getResources(),R.drawable.turn_off);
		 mSlipBg= BitmapFactory.decodeResource(getResources(),R.drawable.turn_circle);
		
	    mBtnOn  = new Rect(0,0,mSlipBg.getWidth(),mSlipBg.getHeight());
	    // The knob's right side lines up with the off background's right side. For example, widths
	    // of 100 and 40 give a left of 60.
	    mBtnOff = new Rect(mOffBg.getWidth() - mSlipBg.getWidth(),0,mOffBg.getWidth(),mSlipBg.getHeight());
	
	    setOnTouchListener(this);
	  }
	
	  @Override
	  protected void onDraw(Canvas canvas)
	  {
	    super.onDraw(canvas);
	
	    Matrix matrix = new Matrix();
	    Paint paint = new Paint();
	    float x;

	    if (!mNowChecked) //先画off背景
	    {
	      canvas.drawBitmap(mOffBg,matrix,paint);
	    }
	    else
	    {
	      canvas.drawBitmap(mOnBg,matrix,paint);
	    }
    
	    if (mOnSlip)      //滑动到一半时候
	    {
	      if (mNowX >= mOnBg.getWidth())
	        x = mOnBg.getWidth() - mSlipBg.getWidth()/2;
	      else
	    	x = mNowX - mSlipBg.getWidth()/2;
	    }
	    else            //平时的状态
	    {
	      // A checked switch puts the knob on the right at mBtnOff.left, and an unchecked one puts
	      // it on the left at mBtnOn.left, which is 0.
	      if (mNowChecked) 
	        x = mBtnOff.left;
	      else
	        x = mBtnOn.left;
	    }
    
	    // The clamp keeps the whole knob inside the on background. With widths 100 and 40, x stays
	    // within 0..60.
	    if(x < 0)
	      x =0;
	    else if (x > mOnBg.getWidth() - mSlipBg.getWidth())
	      x = mOnBg.getWidth() - mSlipBg.getWidth();
    
	    canvas.drawBitmap(mSlipBg,x, 0, paint);
	  }
	
	  @Override
	  public boolean onTouch(View v, MotionEvent event)
	  {
	    switch (event.getAction())
	    {
	      case MotionEvent.ACTION_MOVE:
	        mNowX = event.getX();
	        break;
	      case MotionEvent.ACTION_DOWN:
	        // A press to the right of or below the on background returns false before anything is
	        // recorded, so the press is left unconsumed.
	        if (event.getX() > mOnBg.getWidth()||event.getY() > mOnBg.getHeight() )
	          return false;
	        mDownX = event.getX();
	        mNowX = mDownX;
	        break;
	      case MotionEvent.ACTION_UP:
	        mOnSlip = false;
	        // Every release flips the state, so LastChoose always differs from mNowChecked
	        // afterward, and a set listener is called on each release.
	        boolean LastChoose = mNowChecked;
	        // 松开时切换开关状态
	        if (!mNowChecked)
	        	mNowChecked = true;
	        else
	        	mNowChecked = false;

	        if(isChgLsnOn && (LastChoose != mNowChecked))
	        	mChgLsn.OnChanged(this, mNowChecked);        
	        
	        break;
	      default:
	        break;
	    }
	    // Each event that gets past the bounds check triggers a redraw and is consumed.
	    invalidate();
	    return true;
	  }
	
	  /**
	   * Only a real change of state triggers a redraw, and no listener is called for changes made
	   * here.
	   */
	  public void setChecked(boolean checked)
	  {
	    if(mNowChecked != checked)
	    {
	      mNowChecked = checked;
	      invalidate();
	    }
		  nowStatus = checked;
	  }
	  public boolean getChecked(){
		  return nowStatus;  
	  }
	  
	  /**
	   * Holds a single listener and replaces any earlier one.
	   */
	  public void setOnChangedListener(OnChangedListener listener)
	  { //当setOnChangedListener方法被调用的时候就与onchanged接口关联上了
	    isChgLsnOn = true;    
	    mChgLsn = listener;
	  }
	  
	  public interface OnChangedListener  //当手指松开且状态改变时回调
	  {
	    public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	  }
	
}
