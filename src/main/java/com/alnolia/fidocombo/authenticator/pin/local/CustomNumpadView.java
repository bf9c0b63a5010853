/*
 * Shows a numeric keypad loaded from the "keyboard" XML, with its digit keys shuffled by
 * SecureRandom once at construction. setActionListenerActivity must be called to attach the
 * keyboard and a listener bound to an activity. The listener turns each key into an ACTION_DOWN
 * KeyEvent dispatched to that activity. Pressing code 67 also moves focus back in
 * PinVerificationActivity through its static num and prevFocus. setEnabled only stores a flag,
 * which gates dispatch and backspace handling.
 */
package com.alnolia.fidocombo.authenticator.pin.local;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class CustomNumpadView extends KeyboardView {    
    
    /**
     * Built once; setKeyLayout changes its keys in place, so every later setKeyboard shows the
     * same shuffled order.
     */
    Keyboard kb = null;  
    boolean keyEnabled = true; 
    
    CustomOnKeyboardActionListener keyListener;
    
    public CustomNumpadView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	int actlayout = getResources().getIdentifier("keyboard", "xml", context.getPackageName());
    	kb = new Keyboard(context, actlayout);
        
    	setKeyLayout();	// XML 키 배치 후, 숫자 셔플 추가
    	
	}
    
    public boolean getEnabled(){
    	return keyEnabled;
    }
    
    @Override
    public boolean isInEditMode(){
    	return true;
    }
    
    
    /**
     * Until this runs, no listener is attached and key presses do nothing.
     */
    public void setActionListenerActivity(Activity act) {
			keyListener = new CustomOnKeyboardActionListener(act);
    	
    	this.setOnKeyboardActionListener(keyListener);
		this.setKeyboard(kb);
	}
    
    
    @Override
    public void setEnabled(boolean enabled){
    	this.keyEnabled = enabled;    	
    }
    
    public void setKeyboardActivity(Activity activity){
    	this.setKeyboard(kb);
    }    
    
    public BitmapDrawable toBitmapDrawable(Resources res, byte[] in) {
    	
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
    	opts.inSampleSize = 1;	// 1/inSampleSize
    	// Decodes the whole array at full size; the result is wrapped with res so it scales to the
    	// display density.
    	Bitmap bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);
    	

		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmap);

		return bitmapDrawable;

	}    
    
    public void setKeyLayout(){
    	
    	// Each position i is swapped with a random index in 0..9. For example, if i=0 draws 7,
    	// temp becomes {7,1,2,3,4,5,6,0,8,9} before i=1 runs.
    	int[] temp = {0,1,2,3,4,5,6,7,8,9};
        Random rnd = new SecureRandom();

        for(int i = 0; i<10; i++){
            int randIdx = rnd.nextInt(10);
            
            int t = temp[randIdx];
            temp[randIdx] = temp[i];
            temp[i] = t;

            CustomLog.logClientLib("FIDO", "keypad custom : 10");
        }
        
        //xml 키 자판 배치 
        List<Keyboard.Key> p1 = kb.getKeys(); 
    	
        
        // Keys 0..8 take temp[0..8], key 9 keeps its XML code and label, and key 10 takes temp[9],
        // so the layout needs at least 11 keys. Codes are KEYCODE_0 plus the digit; for example,
        // digit 4 gives KEYCODE_4.
        for(int i = 0; i<9; i++){
        	p1.get(i).codes = new int[]{temp[i]+KeyEvent.KEYCODE_0};
        	p1.get(i).label = temp[i]+"";        	
        }
        p1.get(10).codes = new int[]{temp[9]+KeyEvent.KEYCODE_0};
        p1.get(10).label = temp[9]+"";
		
	}    
    
    
	public class CustomOnKeyboardActionListener implements OnKeyboardActionListener {
		
    	Activity owner;
    	
    	
    	public CustomOnKeyboardActionListener(Activity act) {
			owner = act;
		}
    	
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            
            long eventTime = System.currentTimeMillis();
            // The key code is primaryCode itself, and only a down event is sent, with no matching
            // up event.
            KeyEvent event = new KeyEvent(eventTime, eventTime,KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0,0, KeyEvent.KEYCODE_ENDCALL);            
            
            
            if(keyEnabled)
            	owner.dispatchKeyEvent(event);
        }

        @Override
        public void onPress(int arg0) { 
        	// A press of 66 returns without any effect in either branch.
        	if(arg0 == 66){
        		if(!keyEnabled)  {
        			return;
        		}
        		else	{
        			return;
        		}
        	}
        	else if(arg0 == 67){	// 67 <- 키 : 뒤로 가기 
        		if (!keyEnabled)  {
        			return; 
        		}
        		else	{
        			// For num 2..6, prevFocus(num) is called and num drops by one; for example,
        			// num 4 calls prevFocus(4) and sets num to 3. num 1 calls prevFocus(1) and
        			// stays at 1, and other values do nothing. onKey still dispatches the 67 code
        			// to the activity as well.
        			if(PinVerificationActivity.num == 1){
        				PinVerificationActivity.prevFocus(1);
        				return ; 
        			}
        			else if(PinVerificationActivity.num == 2){
        				PinVerificationActivity.prevFocus(2);
        				PinVerificationActivity.num = 1;
        			}
        			else if(PinVerificationActivity.num == 3){
        				PinVerificationActivity.prevFocus(3);
        				PinVerificationActivity.num = 2;
        			}
        			else if(PinVerificationActivity.num == 4){
        				PinVerificationActivity.prevFocus(4);
        				PinVerificationActivity.num = 3;
        			}
        			else if(PinVerificationActivity.num == 5){
        				PinVerificationActivity.prevFocus(5);
        				PinVerificationActivity.num = 4;
        			}
        			else if(PinVerificationActivity.num == 6){
        				PinVerificationActivity.prevFocus(6);
        				PinVerificationActivity.num = 5;
        			}
        			 
        		}	
        		             
        		return;
        	}
        }
        @Override
        public void onRelease(int arg0) {}
        @Override
        public void onText(CharSequence text) {}

        @Override
        public void swipeDown() {}
        @Override
        public void swipeLeft() {}
        @Override
        public void swipeRight() {}
        @Override
        public void swipeUp() {}
    }
    
}
