/*
 * Turns touches on the mouse buttons and the touchpad into text commands for the remote host,
 * using ClientConnection taken from the application context. Each command joins its fields with
 * "!!". The button touch listener sends CLICK or FLING messages and toggles scroll mode, and
 * clickView swaps the matching pressed or released backgrounds. useTouchPad reads the pointer
 * count and sends one message: move, double-tap drag, two-finger scroll or resize, or three-finger
 * minimize. It also records the position and touch state that onDraw uses to draw the touch
 * marker. The click listener only adds sound and vibration.
 */
package com.alvalix.remote.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.hf.mouse.ClientConnection;
import com.hf.mouse.R;

/**
 * Fragment holding the three mouse buttons and the touchpad logic, tagged by MOUSE_FRAGMENT_TAG.
 */
public class MouseKeyControllerFragment extends Fragment{
	
	
	public static  final  String MOUSE_FRAGMENT_TAG = "mouse_fragment_tag";
	public  Button  center;
	/**
	 * Set by a second DOWN close in time and place to the previous one, and cleared on the next UP
	 * together with count and touchedOn.
	 */
	boolean dragMouse;
    int prevX;
    int prevY;
    /**
     * Last touch position, in whole pixels, used by onDraw to centre the marker.
     */
    int x,y;
    
    /**
     * Pointers in the latest touchpad event; onDraw only draws the marker for exactly one.
     */
    int touchCount;
    Vibrator vibe;
    Bitmap point;
    /**
     * Time in milliseconds of the last DOWN that started a new tap, compared against the 300 ms
     * double-tap window.
     */
    long touchedOn;
    boolean touchUp;
         
     
    
      
    
    
	 /**
	  * Static, so every instance shares the one connection cast from the application context.
	  */
	 static   ClientConnection clientConnection;

    private Context     context;
    
    
    MouseKeyControllerFragment mouseKeyControllerFragment;
    String  delim    = "!!";
    /**
     * Count of taps started; a DOWN can only become a drag once this is above zero.
     */
    int     count    = 0;
    /**
     * Toggled by each press of the center button; while true, a one-finger UP sends no UP message.
     */
    boolean scrollMode = false;
    boolean minimized =  false;
    /**
     * Public fields read by useTouchPad while two fingers are down; scaling picks RESIZE over
     * SCROLL and scaleFactor is its payload.
     */
    public float scaleFactor;
    public boolean scaling = false;
    SoundPool  soundPool;
    int soundID_key_left;
    int soundID_key_right;
    int soundID_key_mid;
    /**
     * Becomes true when any sample finishes loading; click sounds are skipped until then.
     */
    boolean loaded = false;
    
   boolean isMidBtnSet = false;
    
    
    
    @Override
    public void onAttach(Context context) {
    	
    	 super.onAttach(context);
         this.context = context;
        // Gets the shared connection and preloads the three click sounds, the same setup as the
        // Activity overload below.
        clientConnection = (ClientConnection) context.getApplicationContext();
        
        soundPool = new SoundPool(0,AudioManager.STREAM_MUSIC, 0);
		soundID_key_left = soundPool.load(context, R.raw.leftclick, 1);
		soundID_key_right = soundPool.load(context, R.raw.rightclick, 1);
		soundID_key_mid    = soundPool.load(context, R.raw.midclick, 1);
	 }
    
    
   
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.context = context;
		clientConnection = (ClientConnection) context.getApplicationContext();
		
		soundPool = new SoundPool(0,AudioManager.STREAM_MUSIC, 0);
		soundID_key_left = soundPool.load(context, R.raw.leftclick, 1);
		soundID_key_right = soundPool.load(context, R.raw.rightclick, 1);
		soundID_key_mid    = soundPool.load(context, R.raw.midclick, 1);
		
	}
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    		Bundle savedInstanceState) {
	    	
	    	View view = inflater.inflate(R.layout.mouse_fragment, container,false);
	    	
	    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					
					// Gets the shared connection and preloads the three click sounds, the same
					// setup as the Context overload above.
					loaded = true;
				}
			});
	    	
	    	
	    	
	 		point = BitmapFactory.decodeResource(getResources(), R.drawable.click);
	 		 Log.d("mouse", "mouse is  1 . "+point);
		   
		 	vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE) ;
	    	
		    	Button     left          =  (Button)view.findViewById(R.id.left_mouse_click);
		    	             center        =  (Button)view.findViewById(R.id.center_mouse_click);
		    	Button     right         =  (Button)view.findViewById(R.id.right_mouse_click);
		    	
		    	
		    	// Sizes the buttons from the screen width: at 1080 px, left and right get 135 px
		    	// and the center gets 67 px (1080/16 after integer division).
		    	int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    		left.setWidth(width/8);
	    		right.setWidth(width/8);
	    		center.setWidth(width/16);
	            left.setOnTouchListener(touchListener);
		    	center.setOnTouchListener(touchListener);
		    	right.setOnTouchListener(touchListener);
		    	
		    	left.setOnClickListener(clickListener);
		    	center.setOnClickListener(clickListener);
		    	right.setOnClickListener(clickListener);
	    	
	    	
	    	
	    	
	    	return view;
	 }
	    
	    
	 /**
	  * Returning true stops the button's own touch handling, so its click listener (sound,
	  * vibration) runs only while the connection is down.
	  */
	 View.OnTouchListener    touchListener = new View.OnTouchListener() {
	    	
	    	
	    	@Override
	    	public boolean onTouch(View v, MotionEvent event) {
	    		
	    		
	    		boolean consumed = false;
	    		boolean centerMouse = false;
	    		if(clientConnection.isConnected){
	    			
	    			String msg = "";
		    		switch (v.getId()) {
					case R.id.left_mouse_click:
						// Pressing a side button while scroll mode is on resets the center
						// button's look, but leaves scrollMode unchanged.
						if(scrollMode)
		    				center.setBackgroundResource(R.drawable.scroll);
						msg = "CLICK" + delim + "LEFT";
						break;
					case R.id.center_mouse_click:
						centerMouse  = true;
						msg = "FLING";
						break;
					case R.id.right_mouse_click:
						if(scrollMode)
		    				center.setBackgroundResource(R.drawable.scroll);
						msg = "CLICK" + delim + "RIGHT";
						break;
	
					default:
						break;
					}
		    		
		    		// Builds messages such as "CLICK!!LEFT!!ACTION_DOWN" or "FLING!!ACTION_UP";
		    		// other actions send nothing.
		    		switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							msg+= delim + "ACTION_UP";
							clientConnection.sendMessageToClient(msg);
							clickView(v, false, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
							break;
						
						case MotionEvent.ACTION_DOWN:
							// The toggle happens before clickView shows the pressed look, so the
							// release that follows shows the new scroll state.
							if(centerMouse){
								
								if(scrollMode){
									scrollMode = false;
									center.setBackgroundResource(R.drawable.scroll);
								}else{
									scrollMode = true;
									center.setBackgroundResource(R.drawable.scrollc);	
								}
							}
							msg+= delim + "ACTION_DOWN";
							clientConnection.sendMessageToClient(msg);
							clickView(v, true, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
							break;
						default:
							break;
					}
		    		
		    		
		    		consumed = true;
		    	}
	    		
	    		return consumed;
	    	   	}
	    };
	    
	    
	    
	    
	    
	   View.OnClickListener  clickListener  = new View.OnClickListener() {
		   
		   

		@Override
		public void onClick(View v) {
			
		
    		switch (v.getId()) {
				case R.id.left_mouse_click:
					if(loaded)
						soundPool.play(soundID_key_left, 2, 2, 1, 0, 1f);
					break;
					
				case R.id.center_mouse_click:
					vibe.vibrate(40);
					if(loaded)
						soundPool.play(soundID_key_mid, 2, 2, 1, 0, 1f);
					
					break;
				case R.id.right_mouse_click:
					if(loaded)
						soundPool.play(soundID_key_right, 2, 2, 1, 0, 1f);
			default:
				break;
			}
        
			
		}
	};
	    
	    /**
	     * With a 40×40 bitmap and a touch at (100, 200), the marker is drawn at (80, 180).
	     */
	    public void onDraw(Canvas canvas){
	    	Log.d("mouse", "mouse is .. "+point);
	 		if(point != null){
	 			if ( touchCount == 1 && !touchUp ){			
		    		canvas.drawBitmap(point,x-point.getWidth()/2,y-point.getHeight()/2,null);			
	 			}
	 		}
	 	}
	    
	    /**
	     * A first DOWN at (120.7, 45.2) sends "DOWN!!120!!45!!". A second DOWN within 300 ms and
	     * within 20 px on both axes of the previous one sends "DOWN_DRAG!!x!!y!!" instead.
	     */
	    public void useTouchPad(MotionEvent event){
	    	
    		x=(int)event.getX();
    		y=(int)event.getY();
	    	StringBuilder sb = new StringBuilder();
	    	
	    	if(point==null){
	    	}
	    	
	    	
	    	int action = event.getAction();
	    	touchCount = event.getPointerCount();
			if ( touchCount == 1 ) {
				switch ( action ) {
					case MotionEvent.ACTION_DOWN:
							
						touchUp = false;
						if(count>0){
							// prevX and prevY are still the previous DOWN's position here, because
							// they are only updated after this branch.
							if((System.currentTimeMillis()-touchedOn)<300 && Math.abs(((int)event.getX())-prevX)<=20 && Math.abs(((int)event.getY())-prevY)<=20){
								dragMouse = true;
								sb.append("DOWN_DRAG"+delim);
								sb.append(((int)event.getX())+delim);
								sb.append(((int)event.getY())+delim);
							}else{
								touchedOn = System.currentTimeMillis();
								count++;
								sb.append("DOWN"+delim);
								sb.append(((int)event.getX())+delim);
								sb.append(((int)event.getY())+delim);
							}
						}else{
							touchedOn = System.currentTimeMillis();
							count++;
							sb.append("DOWN"+delim);
							sb.append(((int)event.getX())+delim);
							sb.append(((int)event.getY())+delim);
						}
						prevX = (int)event.getX();
						prevY = (int)event.getY();
					break;
					case MotionEvent.ACTION_UP:
						
						if(dragMouse){
							touchedOn = 0;
							count=0;
							dragMouse = false;
						}
						touchUp = true;
						if(!scrollMode){
							sb.append("UP"+delim);
							// The UP message carries the gesture's down time and event time, in
							// milliseconds, instead of a position.
							sb.append(event.getDownTime()+delim);
							sb.append(event.getEventTime());
						}
					break;
					case MotionEvent.ACTION_MOVE:
						sb.append("MOVE"+delim);
						sb.append(((int)event.getX())+delim);
						sb.append(((int)event.getY()));
					
					break;
				}
			}else if(touchCount == 2 ){
				Log.d("MouseKeyControlFragment",""+scaling);
				// While scaling, a two-finger MOVE sends "WINDOW!!RESIZE!!<scaleFactor>", and
				// other actions send the prefix alone. Otherwise a MOVE sends "SCROLL!!MOVE!!x!!y"
				// and any other action sends "SCROLL!!DOWN".
				if(!scaling){
					
					sb.append("SCROLL"+delim);
					if(action == MotionEvent.ACTION_MOVE ){
				
						sb.append("MOVE"+delim);
						sb.append(((int)event.getX())+delim);
						sb.append(((int)event.getY()));
				
					}else{
				
						sb.append("DOWN");
					
					}
				}else{
					sb.append("WINDOW"+delim+"RESIZE"+delim);
					if(action == MotionEvent.ACTION_MOVE){
						Log.d("MouseKeyControlFragment",""+scaleFactor);
						sb.append(scaleFactor);
					}
				}
				
				// When the second pointer lifts, scaling is cleared and the factor reset to 1, so
				// the next two-finger gesture starts as a scroll.
				if(action == MotionEvent.ACTION_POINTER_2_UP){
					scaling = false;
					scaleFactor  = 1;
				}
			}else if ( touchCount == 3 ) {
				sb.append("WINDOW" + delim);
				Toast.makeText(context,""+action, Toast.LENGTH_SHORT).show();
				
				// Only the third finger's arrival flips minimized, so gestures alternate between
				// MINIMIZE and MAXIMIZE.
				if (action == MotionEvent.ACTION_POINTER_3_DOWN)
				{
				    minimized = !minimized;
				    if (minimized)
					sb.append("MINIMIZE");
				    else
					sb.append("MAXIMIZE");
				}
			}
				
			Log.d("tag", "clientConnection connected "+clientConnection.isConnected);
    	    // The message is only sent while connected.
    	    if(clientConnection.isConnected){
    	    	clientConnection.sendMessageToClient(sb.toString());
    	    }
	    }
	    
	    /**
	     * ripple selects the ripple drawables and is passed true on Lollipop and later. press picks
	     * the pressed or released look.
	     */
	    private  void clickView(View v,boolean press,boolean ripple){
			// On release, the center button shows scrollc or scroll to match scrollMode, so the
			// toggle made on press stays visible.
			if(ripple){
				switch (v.getId()) {
				case R.id.left_mouse_click:
					if(press)
						v.setBackgroundResource(R.drawable.ripple_btn_left_click);
					else
						v.setBackgroundResource(R.drawable.left);
					break;

				case R.id.right_mouse_click:
					if(press)
						v.setBackgroundResource(R.drawable.ripple_btn_right_click);
					else
						v.setBackgroundResource(R.drawable.right);	
					break;

				case R.id.center_mouse_click:
					if(press){
						
						v.setBackgroundResource(R.drawable.ripple_btn_center_click);
						
					}
					else
						v.setBackgroundResource(scrollMode ? R.drawable.scrollc : R.drawable.scroll);
				break;
				default:
					break;
				}
			}else{
				
				switch (v.getId()) {
				case R.id.left_mouse_click:
					if(press)
						v.setBackgroundResource(R.drawable.leftc);
					else
						v.setBackgroundResource(R.drawable.left);
					break;

				case R.id.right_mouse_click:
					if(press)
						v.setBackgroundResource(R.drawable.rightc);
					else
						v.setBackgroundResource(R.drawable.right);	
					break;

				case R.id.center_mouse_click:
					if(press)
						v.setBackgroundResource(R.drawable.scrollc);
					else
						v.setBackgroundResource(scrollMode ? R.drawable.scrollc : R.drawable.scroll);
				break;
				default:
					break;
				}
			}
		}
	    
    	/**
    	 * Restores the center button's normal scroll look without touching scrollMode.
    	 */
    	public void resetCenterButton(){
			center.setBackgroundResource(R.drawable.scroll);
		}
}
