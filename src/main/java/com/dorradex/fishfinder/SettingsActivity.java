/*
 * A settings screen with three tabs (sonar, display, alarm) that share one set of three rows, each
 * with a label, a value and left/right buttons. Every setting lives in the ActivityList singleton,
 * not in this class. A click handler reads currentTab, steps the matching singleton field, wraps
 * it within its range, applies any side effect (system brightness, window background) and then
 * calls refreshTab to redraw all three rows. The back key calls SaveConfig and finishes, while the
 * menu's return and home items set result 3 and finish without calling SaveConfig.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.app.ActivityList;

/**
 * Fields hold only view references, the toast offset and the screen size; every setting value is
 * read from and written to ActivityList.getInstance() at the moment it is used.
 */
public class SettingsActivity extends Activity {
	/**
	 * Tab headers: the selected one gets the btn_select background in refreshTab and the other two
	 * get btn_normal.
	 */
	TextView sonarTitle;
	TextView showTitle;
	TextView alarmTitle;
	/**
	 * Row widgets are shared by all three tabs, so what a label shows and what its buttons change
	 * both depend on currentTab at the time of the click.
	 */
	TextView labelText1;
	TextView resultText1;
	ImageView leftBtn1;
	ImageView righBtn1;
	TextView labelText2;
	TextView resultText2;
	ImageView leftBtn2;
	ImageView righBtn2;
	TextView labelText3;
	TextView resultText3;
	ImageView leftBtn3;
	ImageView righBtn3;
	/**
	 * Vertical pixel offset for the depth-alarm toasts: set once in onCreate to 350, or to 600
	 * when the screen is taller than wide.
	 */
	int offdata;
	/**
	 * Screen size is read once in onCreate and used only to choose offdata.
	 */
	int scrwidth;
	int scrheight;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flag is set before setContentView, so the layout is inflated into a
		// full-screen window with no status bar.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);
		
		// Each title gets its own listener, whose only work is to set currentTab and redraw.
		sonarTitle=(TextView)findViewById(R.id.sonarText);
		sonarTitle.setOnClickListener(new sonarBtnClick());
		showTitle=(TextView)findViewById(R.id.showText);
		showTitle.setOnClickListener(new showBtnClick());
		alarmTitle=(TextView)findViewById(R.id.alarmText);
		alarmTitle.setOnClickListener(new alarmBtnClick());
		
		labelText1=(TextView)findViewById(R.id.label1);
		leftBtn1=(ImageView)findViewById(R.id.leftBtn1);
		// Listeners are created once; each checks currentTab when clicked, so no rebinding is
		// needed when the tab changes.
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
		// vertical toast offset, larger in portrait orientation
	      DisplayMetrics dm = new DisplayMetrics();  
		  getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);    
		   scrwidth = dm.widthPixels;    
		   scrheight = dm.heightPixels;
		   offdata=350;
		   // Example: a 1080 by 1920 portrait screen has width less than height, so the toast sits
		   // 600 pixels below centre; a landscape screen keeps 350.
		   if(scrwidth < scrheight){
			   offdata=600;
		   }
		// Order matters: views must be bound before refreshTab touches them; setBgd may open the
		// system permission page instead of changing brightness.
		setBKimage();
		setBgd();
		refreshTab();
	}
	
	@SuppressLint("NewApi")
	public void setBKimage(){
		// screenbk values 0 to 7 map one-to-one to drawables bk0 to bk7; any other value leaves
		// the current background unchanged. View.setBackground is an API 16 call, which is what
		// the NewApi suppression covers.
		switch(ActivityList.getInstance().screenbk){
		case 0:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk0));
			break;
		case 1:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk1));
			break;
		case 2:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk2));
			break;
		case 3:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk3));
			break;
		case 4:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk4));
			break;
		case 5:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk5));
			break;
		case 6:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk6));
			break;
		case 7:
			this.getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.bk7));
			break;		
		}
	}	
	
 /**
  * Sets brightness for this window only, as bgd divided by ten (bgd 4 gives 0.4F); a bgd outside 1
  * to 10 leaves screenBrightness as it was, but setAttributes is still called.
  */
 public void setCurrentActiveBgd() {
	  Window window = this.getWindow();
	  WindowManager.LayoutParams lp = window.getAttributes();
	  switch (ActivityList.getInstance().bgd) {
	    case 1:
	      lp.screenBrightness = 0.1F;
	      break;
	    case 2:
	      lp.screenBrightness = 0.2F;
	      break;
	    case 3:
	      lp.screenBrightness = 0.3F;
	      break;
	    case 4:
	      lp.screenBrightness = 0.4F;
	      break;
	    case 5:
	      lp.screenBrightness = 0.5F;
	      break;
	    case 6:
	      lp.screenBrightness = 0.6F;
	      break;
	    case 7:
	      lp.screenBrightness = 0.7F;
	      break;
	    case 8:
	      lp.screenBrightness = 0.8F;
	      break;
	    case 9:
	      lp.screenBrightness = 0.9F;
	      break;
	    case 10:
	      lp.screenBrightness = 1.0F;
	      break;
	  }
	  window.setAttributes(lp);
	}
 	@SuppressLint("NewApi")
    public void setBgd(){
	    // From API 23 on, writing system settings needs the user to grant WRITE_SETTINGS. Without
	    // it, this opens the system grant page and returns without changing brightness, though the
	    // new bgd is still stored and shown.
	    if (Build.VERSION.SDK_INT >= 23) {
	    	if (!Settings.System.canWrite(this)) {
	    	     Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
	    	     intent.setData(Uri.parse("package:" + this.getPackageName()));
	    	     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	     startActivityForResult(intent, 0);	    		

	    	           }
	    	           else {
	    	        	   changeSystemBrightness();
	    	           }
	    	}
	    else{ 
	        changeSystemBrightness();    	
	    }
 	}
    /**
     * Maps bgd 1 to 10 onto the 0 to 255 system brightness scale in steps of 25, with 10 mapped to
     * the full 255; for example, bgd 3 gives 75. Any value outside 1 to 10 falls back to 100.
     */
    public void changeSystemBrightness(){
    	int brightness=100;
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
       // Brightness mode is switched to manual first; otherwise automatic brightness would keep
       // overriding the value written next.
       Settings.System.putInt(this.getContentResolver(), 
               Settings.System.SCREEN_BRIGHTNESS_MODE, 
               Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL); 
       Uri uri = Settings.System 
               .getUriFor(Settings.System.SCREEN_BRIGHTNESS); 
       Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness); 
       // Notifying the brightness URI tells any observer of that setting that it changed.
       this.getContentResolver().notifyChange(uri, null);    	
    }

	/**
	 * Redraws everything from the singleton: header highlights, the three labels and the three
	 * values. A currentTab other than 1, 2 or 3 leaves the views untouched.
	 */
	public void refreshTab(){
		if(ActivityList.getInstance().currentTab==1){
			sonarTitle.setBackgroundResource(R.drawable.btn_select);
			showTitle.setBackgroundResource(R.drawable.btn_normal);
			alarmTitle.setBackgroundResource(R.drawable.btn_normal);
			
			labelText1.setText(this.getResources().getText(R.string.sensi_text));
			labelText2.setText(this.getResources().getText(R.string.range_text));
			labelText3.setText(this.getResources().getText(R.string.unit_text));
			
			// Sensitivity runs from 1 to 10 and is shown as a percentage; Sensitivity 7 shows
			// "70%".
			resultText1.setText(Integer.toString(ActivityList.getInstance().Sensitivity*10)+"%");
			if (ActivityList.getInstance().Units == 0) {
				// Range index 6 means automatic and shows the auto text instead of RangeVal, even
				// though the handlers also set RangeVal to 120 there.
				if (ActivityList.getInstance().Range != 6) {
					resultText2.setText(Integer.toString(ActivityList.getInstance().RangeVal)
					+this.getResources().getText(R.string.units_f));
				} else {
					resultText2.setText(this.getResources().getText(R.string.auto));
				}
			} else {
				if (ActivityList.getInstance().Range != 6) {
					// Metric range is RangeVal times 0.3, truncated to an int by the cast;
					// RangeVal 120 shows 36.
					int data = (int)(ActivityList.getInstance().RangeVal * 0.3);
					resultText2.setText(Integer.toString(data)
					+this.getResources().getText(R.string.units_m));
				} else {
					resultText2.setText(this.getResources().getText(R.string.auto));
				}
			}						
						
							
			if(ActivityList.getInstance().Units == 0){
				resultText3.setText(this.getResources().getText(R.string.units_ft));    		  
			}else{
				resultText3.setText(this.getResources().getText(R.string.units_mc));
			}  
		}else if(ActivityList.getInstance().currentTab==2){
			sonarTitle.setBackgroundResource(R.drawable.btn_normal);
			showTitle.setBackgroundResource(R.drawable.btn_select);
			alarmTitle.setBackgroundResource(R.drawable.btn_normal);
			
			labelText1.setText(this.getResources().getText(R.string.bgd_text));
			labelText2.setText(this.getResources().getText(R.string.screenbk_text));
			labelText3.setText(this.getResources().getText(R.string.refresh_text));
			
			// bgd and RefreshSpeed run from 1 to 10 and are shown as percentages; screenbk is
			// shown as its raw index 0 to 7.
			resultText1.setText(Integer.toString(ActivityList.getInstance().bgd*10)+"%");
			resultText2.setText(Integer.toString(ActivityList.getInstance().screenbk));
			resultText3.setText(Integer.toString(ActivityList.getInstance().RefreshSpeed*10)+"%");
		}else if(ActivityList.getInstance().currentTab==3){
			sonarTitle.setBackgroundResource(R.drawable.btn_normal);
			showTitle.setBackgroundResource(R.drawable.btn_normal);
			alarmTitle.setBackgroundResource(R.drawable.btn_select);
			
			labelText1.setText(this.getResources().getText(R.string.alarm_text));
			labelText2.setText(this.getResources().getText(R.string.qwater_text));
			labelText3.setText(this.getResources().getText(R.string.swater_text));
			
		if (ActivityList.getInstance().FishAlarm) {
			resultText1.setText(this.getResources().getText(R.string.open));
		} else {
			resultText1.setText(this.getResources().getText(R.string.close));
		}
		// Feet and metre alarm depths are stored separately and not converted, so Units only picks
		// which pair is shown here and edited by the row 2 and row 3 buttons. A depth of 0 means
		// the alarm is off and shows the close text.
		if (ActivityList.getInstance().Units == 0) {
				if (ActivityList.getInstance().qWaterAlarmFT == 0) {
					resultText2.setText(this.getResources().getText(R.string.close));
				} else {
					resultText2.setText(Integer.toString(ActivityList.getInstance().qWaterAlarmFT)
					+this.getResources().getText(R.string.units_f));
				}
				if (ActivityList.getInstance().sWaterAlarmFT == 0) {
					resultText3.setText(this.getResources().getText(R.string.close));
				} else {
					resultText3.setText(Integer.toString(ActivityList.getInstance().sWaterAlarmFT)
					+this.getResources().getText(R.string.units_f));
				}
		} else {
			if (ActivityList.getInstance().qWaterAlarmMC == 0) {
				resultText2.setText(this.getResources().getText(R.string.close));
			} else {
				resultText2.setText(Integer.toString(ActivityList.getInstance().qWaterAlarmMC)
				+this.getResources().getText(R.string.units_m));
			}
			if (ActivityList.getInstance().sWaterAlarmMC == 0) {
				resultText3.setText(this.getResources().getText(R.string.close));
			} else {
				resultText3.setText(Integer.toString(ActivityList.getInstance().sWaterAlarmMC)
				+ this.getResources().getText(R.string.units_m));
			}
		}				
		}

  
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bRet = false;
		// SaveConfig runs before finish so the edited singleton values are persisted. Returning
		// true consumes the event, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityList.getInstance().SaveConfig(this);
			finish();
			bRet = true;
		} else
			bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = false;
		switch (item.getItemId()) {
		case R.id.action_return:
			// Both items return result code 3 with the launching intent as data, then finish
			// without calling SaveConfig.
			setResult(3, getIntent());
			finish();
			bRet = true;
			break;
		case android.R.id.home:
			setResult(3, getIntent());
			finish();
			bRet = true;
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}
	
	private class sonarBtnClick implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// The tab is stored in the singleton, so every later refreshTab, including the one in
			// a new onCreate, reads it from there.
			ActivityList.getInstance().currentTab=1;
			refreshTab();
		}
	}
	private class showBtnClick implements View.OnClickListener{
		@Override
		public void onClick(View v){
			ActivityList.getInstance().currentTab=2;
			refreshTab();
		}
	}
	private class alarmBtnClick implements View.OnClickListener{
		@Override
		public void onClick(View v){
			ActivityList.getInstance().currentTab=3;
			refreshTab();
		}
	}
	/**
	 * Row 1 minus button. Tab 1 steps Sensitivity down, tab 2 steps brightness down and applies
	 * it, and tab 3 toggles the fish alarm, so both row 1 buttons do the same thing on that tab.
	 */
	private class leftBtn1Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(ActivityList.getInstance().currentTab==1){
				ActivityList.getInstance().Sensitivity-=1;
				// Wraps from the bottom to the top: Sensitivity 1 becomes 0, which resets to 10.
				if(ActivityList.getInstance().Sensitivity<=0)ActivityList.getInstance().Sensitivity=10;
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().bgd-=1;
				if(ActivityList.getInstance().bgd<=0)ActivityList.getInstance().bgd=10;
				// Brightness is applied on each click, not only when the screen closes.
				setBgd();
			}else if(ActivityList.getInstance().currentTab==3){
				ActivityList.getInstance().FishAlarm=(ActivityList.getInstance().FishAlarm)?false:true;
			}
			refreshTab();
		}
	}
	private class rightBtn1Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(ActivityList.getInstance().currentTab==1){
				ActivityList.getInstance().Sensitivity+=1;
				// Wraps upward: 10 becomes 11, which resets to 1.
				if(ActivityList.getInstance().Sensitivity>10)ActivityList.getInstance().Sensitivity=1;
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().bgd+=1;
				if(ActivityList.getInstance().bgd>10)ActivityList.getInstance().bgd=1;
				setBgd();
			}else if(ActivityList.getInstance().currentTab==3){
				ActivityList.getInstance().FishAlarm=(ActivityList.getInstance().FishAlarm)?false:true;
			}
			refreshTab();
		}
	}
	private class leftBtn2Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(ActivityList.getInstance().currentTab==1){
				// Range cycles through indices 0 to 6; index 0 goes to -1 and wraps to 6, the
				// automatic setting.
				ActivityList.getInstance().Range-=1;
				if(ActivityList.getInstance().Range<0)ActivityList.getInstance().Range=6;
				// Index-to-value table: 10, 20, 30, 60, 80, 120, then 120 again for automatic.
				// rightBtn2Click repeats this table, so the two copies must be changed together.
				switch(ActivityList.getInstance().Range){
				case 0:
					ActivityList.getInstance().RangeVal=10;
					break;
				case 1:
					ActivityList.getInstance().RangeVal=20;
					break;
				case 2:
					ActivityList.getInstance().RangeVal=30;
					break;
				case 3:
					ActivityList.getInstance().RangeVal=60;
					break;
				case 4:
					ActivityList.getInstance().RangeVal=80;
					break;
				case 5:
					ActivityList.getInstance().RangeVal=120;
					break;
				case 6:
					ActivityList.getInstance().RangeVal=120;
					break;					
				}
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().screenbk-=1;
				// Background index wraps within 0 to 7 and is applied at once through setBKimage.
				if(ActivityList.getInstance().screenbk<0)ActivityList.getInstance().screenbk=7;
				setBKimage();
			}else if (ActivityList.getInstance().currentTab == 3) {
				// Shallow-water alarm depth: 0 to 30 in feet or 0 to 10 in metres, with 0 meaning
				// off and a step below 0 wrapping to the maximum. When a deep alarm is set, the
				// shallow depth must stay below it. For example, with deep at 5, wrapping from 0
				// to 30 is clamped to 4 and a toast explains why.
				if (ActivityList.getInstance().Units == 0) {
					ActivityList.getInstance().qWaterAlarmFT -= 1;
					if (ActivityList.getInstance().qWaterAlarmFT < 0)
						ActivityList.getInstance().qWaterAlarmFT = 30;
					if (ActivityList.getInstance().sWaterAlarmFT > 0
							&& ActivityList.getInstance().qWaterAlarmFT >= ActivityList.getInstance().sWaterAlarmFT) {
						// Deep depth is greater than 0 here, so deep minus 1 is never negative;
						// deep at 1 forces the shallow alarm to 0, which is off.
						ActivityList.getInstance().qWaterAlarmFT = ActivityList.getInstance().sWaterAlarmFT - 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.shallowSdeep,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				} else {
					ActivityList.getInstance().qWaterAlarmMC -= 1;
					if (ActivityList.getInstance().qWaterAlarmMC < 0)
						ActivityList.getInstance().qWaterAlarmMC = 10;
					if (ActivityList.getInstance().sWaterAlarmMC > 0
							&& ActivityList.getInstance().qWaterAlarmMC >= ActivityList.getInstance().sWaterAlarmMC) {
						ActivityList.getInstance().qWaterAlarmMC = ActivityList.getInstance().sWaterAlarmMC - 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.shallowSdeep,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				}
			}
			refreshTab();
		}
	}	
	private class rightBtn2Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(ActivityList.getInstance().currentTab==1){
				ActivityList.getInstance().Range+=1;
				// Range wraps upward from 6 back to 0, which is 10.
				if(ActivityList.getInstance().Range>6)ActivityList.getInstance().Range=0;
				switch(ActivityList.getInstance().Range){
				case 0:
					ActivityList.getInstance().RangeVal=10;
					break;
				case 1:
					ActivityList.getInstance().RangeVal=20;
					break;
				case 2:
					ActivityList.getInstance().RangeVal=30;
					break;
				case 3:
					ActivityList.getInstance().RangeVal=60;
					break;
				case 4:
					ActivityList.getInstance().RangeVal=80;
					break;
				case 5:
					ActivityList.getInstance().RangeVal=120;
					break;
				case 6:
					ActivityList.getInstance().RangeVal=120;
					break;					
				}
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().screenbk+=1;
				if(ActivityList.getInstance().screenbk>7)ActivityList.getInstance().screenbk=0;
				setBKimage();
			}else if (ActivityList.getInstance().currentTab == 3) {
				if (ActivityList.getInstance().Units == 0) {
					// Shallow depth steps up and wraps past its maximum to 0 (off). With deep at
					// 5, stepping from 4 to 5 is pushed back to 4 with a toast.
					ActivityList.getInstance().qWaterAlarmFT += 1;
					if (ActivityList.getInstance().qWaterAlarmFT > 30)
						ActivityList.getInstance().qWaterAlarmFT = 0;
					if (ActivityList.getInstance().sWaterAlarmFT > 0
							&& ActivityList.getInstance().qWaterAlarmFT >= ActivityList.getInstance().sWaterAlarmFT) {
						ActivityList.getInstance().qWaterAlarmFT = ActivityList.getInstance().sWaterAlarmFT - 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.shallowSdeep,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				} else {
					ActivityList.getInstance().qWaterAlarmMC += 1;
					if (ActivityList.getInstance().qWaterAlarmMC > 10)
						ActivityList.getInstance().qWaterAlarmMC = 0;
					if (ActivityList.getInstance().sWaterAlarmMC > 0
							&& ActivityList.getInstance().qWaterAlarmMC >= ActivityList.getInstance().sWaterAlarmMC) {
						ActivityList.getInstance().qWaterAlarmMC = ActivityList.getInstance().sWaterAlarmMC - 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.shallowSdeep,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				}
			}
			refreshTab();
		}
	}	
	private class leftBtn3Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Units flips between 0 (feet) and 1 (metres), so the minus and plus buttons in row 3
			// have the same effect on tab 1.
			if(ActivityList.getInstance().currentTab==1){
				ActivityList.getInstance().Units-=1;
				if(ActivityList.getInstance().Units<0)ActivityList.getInstance().Units=1;			    	  
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().RefreshSpeed-=1;
				// Refresh speed wraps within 1 to 10, like Sensitivity.
				if(ActivityList.getInstance().RefreshSpeed<=0)ActivityList.getInstance().RefreshSpeed=10;
			}else if (ActivityList.getInstance().currentTab == 3) {
				// Deep-water alarm depth: 0 to 120 in feet or 0 to 36 in metres. While a shallow
				// alarm is set, the deep depth is kept above it. With shallow at 10, stepping deep
				// from 11 down to 10 is pushed back to 11 with a toast.
				if (ActivityList.getInstance().Units == 0) {
					ActivityList.getInstance().sWaterAlarmFT -= 1;
					if (ActivityList.getInstance().sWaterAlarmFT < 0)
						ActivityList.getInstance().sWaterAlarmFT = 120;
					if (ActivityList.getInstance().qWaterAlarmFT > 0
							&& ActivityList.getInstance().sWaterAlarmFT <= ActivityList.getInstance().qWaterAlarmFT) {
						// Because 0 is also caught by this test, the deep alarm cannot be turned
						// off while the shallow alarm is on. Shallow is at most 30 feet or 10
						// metres, so shallow plus 1 stays within the deep range.
						ActivityList.getInstance().sWaterAlarmFT = ActivityList.getInstance().qWaterAlarmFT + 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.deepBshallow,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				} else {
					ActivityList.getInstance().sWaterAlarmMC -= 1;
					if (ActivityList.getInstance().sWaterAlarmMC < 0)
						ActivityList.getInstance().sWaterAlarmMC = 36;
					if (ActivityList.getInstance().qWaterAlarmMC > 0
							&& ActivityList.getInstance().sWaterAlarmMC <= ActivityList.getInstance().qWaterAlarmMC) {
						ActivityList.getInstance().sWaterAlarmMC = ActivityList.getInstance().qWaterAlarmMC + 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.deepBshallow,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				}
			}
			refreshTab();
		}
	}	
	
	private class rightBtn3Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(ActivityList.getInstance().currentTab==1){
				// Units wraps upward: 1 becomes 2, which resets to 0.
				ActivityList.getInstance().Units+=1;
				if(ActivityList.getInstance().Units>1)ActivityList.getInstance().Units=0;			    	  
			}else if(ActivityList.getInstance().currentTab==2){
				ActivityList.getInstance().RefreshSpeed+=1;
				if(ActivityList.getInstance().RefreshSpeed>10)ActivityList.getInstance().RefreshSpeed=1;
			}else if (ActivityList.getInstance().currentTab == 3) {
				if (ActivityList.getInstance().Units == 0) {
					// Stepping deep up from 120 wraps to 0. If a shallow alarm is set, 0 fails the
					// check and deep becomes shallow plus 1; for example, with shallow at 10 it
					// becomes 11.
					ActivityList.getInstance().sWaterAlarmFT += 1;
					if (ActivityList.getInstance().sWaterAlarmFT > 120)
						ActivityList.getInstance().sWaterAlarmFT = 0;
					if (ActivityList.getInstance().qWaterAlarmFT > 0
							&& ActivityList.getInstance().sWaterAlarmFT <= ActivityList.getInstance().qWaterAlarmFT) {
						ActivityList.getInstance().sWaterAlarmFT = ActivityList.getInstance().qWaterAlarmFT + 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.deepBshallow,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				} else {
					ActivityList.getInstance().sWaterAlarmMC += 1;
					if (ActivityList.getInstance().sWaterAlarmMC > 36)
						ActivityList.getInstance().sWaterAlarmMC = 0;
					if (ActivityList.getInstance().qWaterAlarmMC > 0
							&& ActivityList.getInstance().sWaterAlarmMC <= ActivityList.getInstance().qWaterAlarmMC) {
						ActivityList.getInstance().sWaterAlarmMC = ActivityList.getInstance().qWaterAlarmMC + 1;
						Toast toast = Toast.makeText(getApplicationContext(), R.string.deepBshallow,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, offdata);
						toast.show();
					}
				}
			}
			// Every handler ends with refreshTab, so the rows always show the clamped values
			// rather than the raw increments.
			refreshTab();
		}
	}	
}
