/*
 * Draws a thumb drawable centred horizontally in an ImageView, moves it vertically with a touch
 * drag, and reports a vertical value in about 0..mMax with a direction to one listener.
 * onSizeChanged works out the pixels per unit and the resting centre, then calls resetY.
 * onTouchEvent keeps the touch-down y. On each move it places the thumb at the finger, turns that
 * pixel position into positionY and notifies the listener. Release or cancel snaps the thumb back
 * to centre. An accelerometer listener sets a separate X value around the same centre value.
 */
package melratro.vison.com.ceshi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import melratro.vison.com.ceshi.R;

@SuppressLint("AppCompatCustomView")
public class VRocker extends ImageView {  
	  
	/**
	 * Direction codes passed to the listener; NONE is sent when the thumb snaps back to centre.
	 */
	public final static int NONE=0;  
    public final static int UP=1;  
    public final static int DOWN=2;  
	  
    private Drawable mThumbDrawable; 
    private int mWidth;  
    private int mHeight;
    /**
     * Top of the reported value range; scale and curCenter are derived from it.
     */
    private int mMax = 10;  
    private int mDirection;
    private int positionY;  
    private int positionX;
   
    /**
     * Pixels per value unit, mHeight/mMax; a height of 400 with a max of 10 gives 40.
     */
    private float scale;  
    /**
     * Finger position in pixels that positionY is computed from.
     */
    private float curValue;  
    /**
     * Top pixel of the thumb as drawn by onDraw.
     */
    private float uiprogress = 0;  
    /**
     * Resting thumb top in pixels, paired with curCenter as the resting value.
     */
    private int uicenter = 0;  
    private int curCenter = 0;  
    /**
     * Y of the last touch-down; each move is compared against it to choose the direction.
     */
    private float y = 0;  
    
    private  onProgressChangedListener onProgressChangedListener;  
  
     /**
      * progress is positionY and direction is NONE, UP or DOWN.
      */
     public interface onProgressChangedListener{  
           void onProgressChanged(int progress,int direction);  
     }  
  
    public VRocker(Context context){  
    	
        this(context,null);  
    }  
  
    public VRocker(Context context,AttributeSet attrs){  
        this(context, attrs,0);  
    }  
  
    @SuppressLint("ServiceCast")
    public VRocker(Context context,AttributeSet attrs,int defStyle){  
        super(context, attrs, defStyle);  
        // The maximum defaults to 10.
        TypedArray attrArray=context.obtainStyledAttributes(attrs,R.styleable.VSollbar);  
        mThumbDrawable= attrArray.getDrawable(R.styleable.VSollbar_vsThumb);  
        mMax=attrArray.getInteger(R.styleable.VSollbar_vsMax, 10);  
        attrArray.recycle();
    }  
  
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){  
        super.onSizeChanged(w, h, oldw, oldh);  
        mWidth = w;  
        mHeight = h;  
        // This is float division, so mHeight/mMax keeps fractions: 400/7 gives about 57.1.
        scale=(float) mHeight/mMax;  
        // Top offset that centres the thumb vertically. With a height of 400 and a thumb of 40
        // this is 180. Without a thumb drawable the thumb height counts as 0.
        int thumbHeight = thumbHeight();
        uicenter = (mHeight-thumbHeight)/2;  
        uiprogress= (mHeight-thumbHeight)/2;   
        // Integer division: a max of 10 gives 5 and a max of 7 gives 3.
        curCenter = mMax/2;
        curValue = mMax/2;
        // resetY also notifies the listener, so each size change reports the centre value with
        // NONE.
        resetY();
        resetX();
    }  
  
    @Override
    protected void onDraw(Canvas canvas){  
        super.onDraw(canvas);  
        if(mThumbDrawable!=null){  
            // Centres the thumb horizontally: a width of 100 and a thumb 40 wide give left 30 and
            // right 70.
            mThumbDrawable.setBounds((mWidth-mThumbDrawable.getMinimumWidth())/2,  
                    (int)uiprogress , (mWidth+mThumbDrawable.getMinimumWidth())/2,  
                     (int)uiprogress+mThumbDrawable.getMinimumHeight());  
            mThumbDrawable.draw(canvas);  
        }  
    }  
  
     @Override
     public boolean onTouchEvent(MotionEvent event){  
         // Returning true below keeps move and up events coming to this view after ACTION_DOWN.
         switch(event.getAction()){  
             case MotionEvent.ACTION_DOWN:  
                 y = event.getY();  
                 break;  
           
             case MotionEvent.ACTION_MOVE:  
                 // Moving more than one unit below the touch-down point marks UP. Any other move
                 // marks DOWN. The new finger position is checked against the edges, so the thumb
                 // stays on the view and the value within 0..mMax.
                 int thumbHeight = thumbHeight();
                 if(event.getY() - y > scale){
                      if(event.getY() < mHeight-thumbHeight){  
                         uiprogress = (int)event.getY();  
                         curValue =(int)event.getY();   
                     }else{  
                         // Clamped at the bottom; curValue becomes the full height, so positionY
                         // comes out as mHeight/scale, which equals mMax.
                         uiprogress =  mHeight-thumbHeight;  
                         curValue =  mHeight;  
                     }  
                     mDirection = UP;  
                 }else{  
                     if(event.getY() > 0){  
                          uiprogress = event.getY();  
                          curValue = event.getY();  
                     }else{  
                         uiprogress = 0;  
                         curValue= 0;  
                     }  
                     mDirection = DOWN;  
                 }  
                   // A finger at 200 with a scale of 40 gives 5, the centre for a max of 10.
                   positionY = (int)(curValue/scale);
                   invalidate();  
                     // The listener is called on every move event, even when the value did not
                     // change.
                     if(onProgressChangedListener != null){  
                         onProgressChangedListener.onProgressChanged(positionY, mDirection);
                     }
                 break;  
              case MotionEvent.ACTION_UP:  
             case MotionEvent.ACTION_CANCEL:
                 resetY();  
                 break;  
         }  
   
         return true;  
     }  
  
     /**
      * Puts the thumb back at uicenter, the value at curCenter and the direction at NONE, then
      * redraws and notifies.
      */
     private void resetY(){  
         mDirection = NONE;  
         uiprogress  = uicenter;  
         positionY = curCenter;
         invalidate();  
         if(onProgressChangedListener != null){  
             onProgressChangedListener.onProgressChanged(positionY, mDirection);
         }  
     }  
     
     private void resetX(){  
    	 positionX = curCenter;
     } 

     /**
      * Height of the thumb drawable; 0 without one.
      */
     private int thumbHeight(){
         return mThumbDrawable != null ? mThumbDrawable.getMinimumHeight() : 0;
     }
     
     /**
      * Reads accelerometer values[1] truncated to int. Readings from -1 to 1 fall in a dead zone
      * that resets X to centre.
      */
     private SensorEventListener sensorEventListener = new SensorEventListener() {
    	@Override
    	public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				int accValuesX = (int) event.values[1];
                if(accValuesX > 1){
                	// The multiply comes before the integer division, so a small centre still moves.
                	// For example, 45*3/9 adds 15 and 5*3/9 adds 1.
                	positionX = curCenter +  (curCenter*Math.abs(accValuesX)/9);
                }
                else if(accValuesX < -1){
                	// Mirror of the upper branch: a centre of 5 and a reading of -9 give 5 - 5 =
                	// 0.
                	positionX= curCenter - (curCenter*Math.abs(accValuesX)/9);
                }
                else{
                	resetX();
                }
			}
		}

		// Accuracy changes are ignored.
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	};

    public int getMax() {
		return mMax;
	}
  
    /**
     * Before layout mHeight is 0, so scale stays 0 until onSizeChanged recomputes it from the new
     * maximum.
     */
    public void setMax(int max) {
		this.mMax = max;
		// Scale and centre follow the new maximum, also after layout.
		scale=(float) mHeight/mMax;
		curCenter = mMax/2;
	}
  
    /**
     * Last computed value; after a release it is curCenter.
     */
    public int getValueY(){  
        return positionY;  
    }
    
    public int getValueX(){  
    	   return positionX;  
    }
  
    /**
     * Only one listener is held; a new one replaces the old, and null stops notifications.
     */
    public void setProgressChangedListener(onProgressChangedListener onProgressChangedListener){  
        this.onProgressChangedListener = onProgressChangedListener;  
    }  
}
