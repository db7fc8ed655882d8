/*
 * Shows a settings screen whose rows read and change fields of the shared ActivityList singleton,
 * then redraws their labels. Each click handler edits the singleton first and then calls
 * refreshTab, so the labels always show the values held in memory. The back key writes those
 * values through SaveConfig. The reset label restores a fixed set of defaults and reapplies the
 * background and the system brightness; on API 23+, brightness needs the write-settings
 * permission. The other label opens TextActivity.
 */
package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.app.ActivityList;

@SuppressLint("NewApi") 
public class SeniorActivity extends Activity {
	/**
	 * Arrow images for the four rows: the left one steps a row's value back and the right one
	 * steps it forward.
	 */
	ImageView leftBtn1;
	ImageView leftBtn2;
	ImageView leftBtn3;
	ImageView leftBtn4;
	ImageView righBtn1;
	ImageView righBtn2;
	ImageView righBtn3;
	ImageView righBtn4;
	
	TextView  labelText1;
	TextView  labelText2;
	TextView  labelText3;
	TextView  labelText4;
	
	/**
	 * Value labels that refreshTab rewrites from the singleton; they must be bound before
	 * refreshTab first runs.
	 */
	TextView  resultText1;
	TextView  resultText2;
	TextView  resultText3;
	TextView  resultText4;

	TextView  recoverBtn;
	TextView  xieyiBtn;
	/**
	 * Screen size in pixels, read once in onCreate; the reset toast uses it to choose its vertical
	 * offset.
	 */
	int scrwidth;
	int scrheight;
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		
		// Hides the status bar so the layout uses the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  
		setContentView( R.layout.activity_senior );
		
		labelText1=(TextView)findViewById(R.id.label1);
		leftBtn1=(ImageView)findViewById(R.id.leftBtn1);
		leftBtn1.setOnClickListener(new leftBtn1Click());
		righBtn1=(ImageView)findViewById(R.id.rightBtn1);
		righBtn1.setOnClickListener(new rightBtn1Click());
		resultText1=(TextView)findViewById(R.id.showText1);
		
		labelText2=(TextView)findViewById(R.id.label2);
		leftBtn2=(ImageView)findViewById(R.id.leftBtn2);
		leftBtn2.setOnClickListener(new leftBtn2Click());
		righBtn2=(ImageView)findViewById(R.id.rightBtn2);
		righBtn2.setOnClickListener(new rightBtn2Click());
		resultText2=(TextView)findViewById(R.id.showText2);

		labelText3=(TextView)findViewById(R.id.label3);
		leftBtn3=(ImageView)findViewById(R.id.leftBtn3);
		leftBtn3.setOnClickListener(new leftBtn3Click());
		righBtn3=(ImageView)findViewById(R.id.rightBtn3);
		righBtn3.setOnClickListener(new rightBtn3Click());
		resultText3=(TextView)findViewById(R.id.showText3);
		
		labelText4=(TextView)findViewById(R.id.label4);
		leftBtn4=(ImageView)findViewById(R.id.leftBtn4);
		leftBtn4.setOnClickListener(new leftBtn4Click());
		righBtn4=(ImageView)findViewById(R.id.rightBtn4);
		righBtn4.setOnClickListener(new rightBtn4Click());
		resultText4=(TextView)findViewById(R.id.showText4);
		
		// Plain TextViews used as clickable buttons.
		recoverBtn=(TextView)findViewById(R.id.label5);
		recoverBtn.setOnClickListener(new recoverBtnClick());
		xieyiBtn=(TextView)findViewById(R.id.label6);
		xieyiBtn.setOnClickListener(new xieyiBtnClick());
		DisplayMetrics dm= new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		scrwidth=dm.widthPixels;
		scrheight=dm.heightPixels;
		    
		// These run after all views are bound, because refreshTab writes to the resultText fields.
		setBKimage();
		refreshTab();
	}
	
	/**
	 * Applies the stored brightness level, or first sends the user to the system page that grants
	 * this app write-settings access.
	 */
	@SuppressLint("NewApi") 
	public void setBgd(){
	     //首先判断是否具有修改屏幕亮度的权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Settings.System.putInt in changeSystemBrightness needs this permission on API 23+,
            // so this branch only opens the grant screen and does not change brightness.
            if(!Settings.System.canWrite(SeniorActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent,0);
            }else {
                changeSystemBrightness();
            }
        }else {
            changeSystemBrightness();
        }
	}


	/**
	 * Maps the stored level bgd, from 1 to 10, onto the 0–255 system brightness scale, in steps of
	 * 25 with level 10 capped at 255. For example, bgd 3 gives 75.
	 */
	public void changeSystemBrightness(){
	   	// Any bgd outside 1–10 falls through the switch and keeps this 100.
	   	int brightness = 100;
    	switch(ActivityList.getInstance().bgd){
    	case 1:
    		brightness=25;
    		break;
    	case 2:
    		brightness=50;
    		break;
    	case 3:
    		brightness=75;
    		break;
    	case 4:
    		brightness=100;
    		break;
    	case 5:
    		brightness=125;
    		break;
    	case 6:
    		brightness=150;
    		break;
    	case 7:
    		brightness=175;
    		break;
    	case 8:
    		brightness=200;
    		break;
    	case 9:
    		brightness=225;
    		break;
    	case 10:
    		brightness=255;
    		break;
    	}
    	
    	// Switches to manual mode first; otherwise automatic brightness would keep overriding the
    	// value written below.
    	Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    	Uri uri = Settings.System
    	            .getUriFor(Settings.System.SCREEN_BRIGHTNESS);

        Settings.System
        	.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Notifies observers of the brightness setting so the new value is picked up.
        getContentResolver()
             .notifyChange(uri, null);
	}
	@SuppressLint("NewApi") 
	public void setBKimage(){
		// Sets the window background to one of eight drawables, for screenbk 0 to 7; any other
		// value leaves the current background unchanged.
		switch(ActivityList.getInstance().screenbk){
		case 0:
				getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk0)); 
			break;
		case 1:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk1)); 
			break;
		case 2:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk2)); 
			break;
		case 3:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk3)); 
			break;
		case 4:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk4)); 
			break;
		case 5:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk5)); 
			break;
		case 6:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk6)); 
			break;
		case 7:
			getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk7)); 
			break;
		}
		
	}
	
	/**
	 * Rewrites the four value labels from the singleton; if Noise is outside 0–3, the first label
	 * keeps its previous text.
	 */
	public void  refreshTab(){
		if(ActivityList.getInstance().Noise == 0 ) 
			resultText1.setText(getResources().getText(R.string.close));
		else
		if(ActivityList.getInstance().Noise == 1 ) 
			resultText1.setText(getResources().getText(R.string.low));
		else
		if(ActivityList.getInstance().Noise== 2 ) 
			resultText1.setText(getResources().getText(R.string.middle));
		else
		if(ActivityList.getInstance().Noise == 3 ) 
			resultText1.setText(getResources().getText(R.string.high));
		
		if(ActivityList.getInstance().bDemoMode )
			resultText2.setText(getResources().getText(R.string.demoMode));
		else	
			resultText2.setText(getResources().getText(R.string.workMode));
		
		if(ActivityList.getInstance().bDataMode)
			resultText3.setText(getResources().getText(R.string.open));
		else
			resultText3.setText(getResources().getText(R.string.close));
		
		// When deviceFrom is true the label shows BLE, otherwise Wi-Fi.
		if(ActivityList.getInstance().deviceFrom )
			resultText4.setText(getResources().getText(R.string.ble));
		else
			resultText4.setText(getResources().getText(R.string.wifi));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key saves the configuration before closing, so edits made on this screen are
	    // kept.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	ActivityList.getInstance().SaveConfig(this);
	        finish();  
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater= getMenuInflater();
		inflater.inflate(R.menu.settings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        case R.id.action_return:{  
	        	// Returns result code 3 to the caller; this path closes without calling
	        	// SaveConfig.
	        	setResult(3, getIntent());  
	            finish();  
	            return true;
	        }
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Steps Noise down with wrap-around: from 0 it goes to 3.
	 */
	private class leftBtn1Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise--;
			if(ActivityList.getInstance().Noise <0 ) ActivityList.getInstance().Noise=3;
			refreshTab();
		}
	}
	
	/**
	 * Steps Noise up with wrap-around: from 3 it goes back to 0.
	 */
	private class rightBtn1Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise++;
			if(ActivityList.getInstance().Noise >3 ) ActivityList.getInstance().Noise=0;
			refreshTab();
		}
	}

	/**
	 * Both arrows of row 2 do the same thing, flipping bDemoMode, because the row has only two
	 * states.
	 */
	private class leftBtn2Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bDemoMode=!ActivityList.getInstance().bDemoMode  ;
			refreshTab();
		}
	}
	
	private class rightBtn2Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bDemoMode=!ActivityList.getInstance().bDemoMode  ;
			refreshTab();
		}
	}

	/**
	 * Row 3 works like row 2, flipping bDataMode with either arrow.
	 */
	private class leftBtn3Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bDataMode=!ActivityList.getInstance().bDataMode  ;
			refreshTab();
		}
	}
	
	private class rightBtn3Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bDataMode=!ActivityList.getInstance().bDataMode  ;
			refreshTab();
		}
	}

	
	private class leftBtn4Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	
	private class rightBtn4Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	
	/**
	 * Opens TextActivity with request code 3.
	 */
	private class xieyiBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(SeniorActivity.this,TextActivity.class);  
	        SeniorActivity.this.startActivityForResult(intent, 3);  
		}
	}
	
	
	/**
	 * Resets every stored setting to its default and redraws; the values stay in memory until
	 * SaveConfig runs later, for example on the back key.
	 */
	private class recoverBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise=0;
			ActivityList.getInstance().bDemoMode=false;
			ActivityList.getInstance().bDataMode=false;
			ActivityList.getInstance().deviceFrom=true;
			ActivityList.getInstance().Sensitivity=5;
			ActivityList.getInstance().Range=6;
			ActivityList.getInstance().Units =1;
			// Level 10 maps to brightness 255 in changeSystemBrightness.
			ActivityList.getInstance().bgd=10;
			ActivityList.getInstance().screenbk=0;
			ActivityList.getInstance().RefreshSpeed=10;
			ActivityList.getInstance().FishAlarm=true;

			ActivityList.getInstance().qWaterAlarmMC =0;
			ActivityList.getInstance().sWaterAlarmMC =0;
			ActivityList.getInstance().qWaterAlarmFT =0;
			ActivityList.getInstance().sWaterAlarmFT =0;
			refreshTab();
			setBKimage();
			// Without write-settings permission on API 23+, this opens the settings screen instead
			// of changing brightness.
			setBgd();
			// Y offset of the toast below the screen center: 600 px in portrait (width < height),
			// otherwise 350 px.
			int offdata=350;
			if(scrwidth<scrheight)
				offdata=600;
			Toast toast = Toast.makeText(getApplicationContext(),R.string.reoverOK, 
					Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, offdata);
				toast.show();
			
		}
	}
}
