/*
 * Shows a text document in a scrolling view, with accept and reject checkboxes that the listeners
 * keep from both being checked at once. The text comes from a raw resource, whose bytes are read
 * in full and decoded as GBK. Pressing OK sets the singleton's Accept to 1 only when accept is
 * checked, then saves the configuration and closes. SeniorActivity opens this screen with request
 * code 3.
 */
package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callenia.app.ActivityList;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi") public class TextActivity extends Activity {

	TextView bookContent;
	CheckBox acceptBox;
	CheckBox rejectBox;			
	Button okBtn;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_txt); 
		bookContent = (TextView) findViewById(R.id.book_content);  
		//让文本框可以滚动
		bookContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		acceptBox = (CheckBox)this.findViewById(R.id.acceptBox);
		rejectBox=(CheckBox)this.findViewById(R.id.rejectBox);
		okBtn= (Button)this.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Accept is only ever set to 1 here; leaving accept unchecked keeps whatever value
				// Accept already had.
				if(acceptBox.isChecked())
					ActivityList.getInstance().Accept=1;
				ActivityList.getInstance().SaveConfig(TextActivity.this);
				finish();	
			}
		});

		acceptBox.setOnCheckedChangeListener(acceptCB);
		rejectBox.setOnCheckedChangeListener(rejectCB);

		// Reads the whole resource into memory before decoding, because the GBK decoding must see
		// the full byte sequence.
		InputStream inputStream = this.getResources().openRawResource(R.raw.xdx);  
		String txtFile = null;  
		try {
			// If reading fails, txtFile stays null and the view shows no text.
			txtFile = new String(InputStreamToByte(inputStream), "GBK");
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
		bookContent.setText(txtFile);  
	}  

	/**
	 * Copies the stream one byte at a time until read returns -1; an empty stream gives an empty
	 * array. The input stream is not closed here.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {  
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();  
		int ch;  
		while ((ch = is.read()) != -1) {  
			bytestream.write(ch);  
		}  
		byte imgdata[] = bytestream.toByteArray();  
		bytestream.close();
		return imgdata;  
	}  


	//按UTF-8逐行读取流中的文本
	public static String getString(InputStream inputStream){
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}



	/** 
	 * 按指定编码根据流返回一个字符串信息 
	 */  
	public static String getStrFromInsByCode(InputStream is,String code){  
		StringBuilder builder = new StringBuilder();  
		BufferedReader reader = null;  
		try{  
			reader = new BufferedReader(new InputStreamReader(is,code));  
			String line = null;  
			while((line = reader.readLine()) != null){  
				builder.append(line + "\n");  
			}  
		}catch(Exception err){  
			err.printStackTrace();  
		}finally{  
			if (reader != null) {
				try {  
					reader.close();  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}
		}  
		return builder.toString();  
	}  

	/**
	 * CompoundButton calls this only when the state really changes, so setting the same state
	 * again does not recurse. Checking accept unchecks reject, which runs rejectCB once with
	 * false. Both boxes may end up unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener acceptCB = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				acceptBox.setChecked(true);
				rejectBox.setChecked(false);
			} else {
				acceptBox.setChecked(false);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener rejectCB = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				rejectBox.setChecked(true);
				acceptBox.setChecked(false);
			} else {
				rejectBox.setChecked(false);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the configuration without touching Accept, whatever the checkboxes show.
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
			// Returns result code 10, without saving.
			setResult(10, getIntent());  
			finish(); 
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}
}
