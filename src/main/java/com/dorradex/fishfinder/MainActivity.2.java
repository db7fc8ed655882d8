package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity {

	static int mBluetoothStatus = -1;
	public Toast toasting;
	public static BluetoothAdapter mBluetoothAdapter = null;
	public static boolean isstart = false;
	public static BluetoothReader btReader = new BluetoothReader();
	private String btAddress = "";
	private String mDeviceName;
	private int mDeviceType;
	private PlaceholderFragment mFragment = null;
	private Handler toastHandler = null;
	public int nConnectTime = 0;
	boolean mBound = false;
	private BluetoothLeService mBluetoothLeService;
	private Timer sonarDataTimer;
	private TimerTask sonarDataTask;
	private Handler sonarDataHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getSupportActionBar().hide();
		setContentView(R.layout.activity_main);
		// The fragment is added only on a fresh start. On recreation the FragmentManager restores
		// it, but mFragment stays null in the new instance, so code guarded by mFragment != null
		// skips it.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (mFragment == null) {
				mFragment = PlaceholderFragment.newInstance(0);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, mFragment);
				ft.commit();
			}
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A null adapter means the device has no Bluetooth. The activity finishes and none of the
		// setup below runs.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {

			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.noBluetoothDevice, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		} else {

			ActivityList.getInstance().addActivity(this);

			ActivityList.getInstance().LoadConfig(this);
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			btAddress = sp.getString("device", "");
			mDeviceName = sp.getString("name", "");
			mDeviceType = sp.getInt("type", 0);
			btReader.SetMessageHandler(btHandler);

			// At most 2 sounds play at once; a third request takes a stream from a playing one.
			FishFoundSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,
					0);

			FishFoundSoundID11 = FishFoundSoundPool.load(this,
					R.raw.fish1_1, 1);
			FishFoundSoundID12 = FishFoundSoundPool.load(this,
					R.raw.fish1_2, 1);
			FishFoundSoundID13 = FishFoundSoundPool.load(this,
					R.raw.fish1_3, 1);
			FishFoundSoundID14 = FishFoundSoundPool.load(this,
					R.raw.fish1_4, 1);
			FishFoundSoundID21 = FishFoundSoundPool.load(this,
					R.raw.fish2_1, 1);
			FishFoundSoundID22 = FishFoundSoundPool.load(this,
					R.raw.fish2_2, 1);
			FishFoundSoundID23 = FishFoundSoundPool.load(this,
					R.raw.fish2_3, 1);
			FishFoundSoundID24 = FishFoundSoundPool.load(this,
					R.raw.fish2_4, 1);
			FishFoundSoundID31 = FishFoundSoundPool.load(this,
					R.raw.fish3_1, 1);
			FishFoundSoundID32 = FishFoundSoundPool.load(this,
					R.raw.fish3_2, 1);
			FishFoundSoundID33 = FishFoundSoundPool.load(this,
					R.raw.fish3_3, 1);
			FishFoundSoundID34 = FishFoundSoundPool.load(this,
					R.raw.fish3_4, 1);
			// The flag turns true as soon as any one of the twelve samples finishes loading, not
			// after all of them.
			FishFoundSoundPool
					.setOnLoadCompleteListener(new OnLoadCompleteListener() {

						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							FishFoundSoundFlag = true;
						}
					});

			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_ACL_CONNECTED);
			// This receiver lives from onCreate to onDestroy, while the GATT receiver is paired
			// with onResume and onPause.
			registerReceiver(mReceiver, filter);

			new Thread(new ThreadShow()).start();

			WaterBomBitmap = readBitMap(MainActivity.this, R.drawable.waterbom);
			WaterDeepBitmap = readBitMap(MainActivity.this, R.drawable.waterdeep);
			mfishs = readBitMap(MainActivity.this, R.drawable.fish1);
			mfishm = readBitMap(MainActivity.this, R.drawable.fish2);
			mfishb = readBitMap(MainActivity.this, R.drawable.fish3);
			mfishg = readBitMap(MainActivity.this, R.drawable.fish4);
			mWaterGrasss = readBitMap(MainActivity.this, R.drawable.watergrass1);
			mWaterGrassm = readBitMap(MainActivity.this, R.drawable.watergrass2);
			mWaterGrassb = readBitMap(MainActivity.this, R.drawable.watergrass3);

			toastHandler = new Handler();
			WaterAlarmTimerStart();
			m_MyDataBaseAdapter = new MyDataBaseAdapter(this);
			m_MyDataBaseAdapter.open();

			m_MyDeviceAdapter = new DeviceDataBaseAdapter(this);
			m_MyDeviceAdapter.open();
			// The device table is created only when sqlite_master doesn't list it, so existing
			// rows survive later launches.
			if (!tableIsExist_ble(tableName)) {
				m_MyDeviceAdapter.createTable(tableName);
			}
			
			// While Accept is 0, every create opens TextActivity with request code 10.
			if (ActivityList.getInstance().Accept == 0) {
				Intent mainIntent = new Intent(MainActivity.this,TextActivity.class);
				MainActivity.this.startActivityForResult(mainIntent, 10);
			}

		}
	}

	class ThreadShow implements Runnable {

		@Override
		public void run() {
			// Polls every second forever. The message's what stays 0 when neither flag is set. If
			// both flags are set in the same second, shallow (1) wins because it is checked
			// second. Each flag is cleared once read, so each event is sent once.
			while (true) {
				try {
					Message msg = new Message();
					if (isDeeping) {
						msg.what = 2;
						isDeeping = false;
					}
					if (isShallowing) {
						msg.what = 1;
						isShallowing = false;
					}
					handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
					Thread.sleep(1000);
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			// Counts sqlite_master entries named after the trimmed table name. Any exception is
			// logged and reported as "not existing".
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = m_MyDataBaseAdapter.mSQLiteDatabase.rawQuery(sql,
					new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
		}
		return result;
	}

	public static boolean tableIsExist_ble(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = m_MyDeviceAdapter.mSQLiteDatabase
					.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
		}
		return result;
	}

	public static boolean macIsExistInTable(String address) {
		boolean result = false;
		// The first cursor only supplies the row count. Each row is then fetched by index. MACs
		// match case-insensitively, so "aa:bb" equals "AA:BB", and the search stops at the first
		// match.
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
				String mac = cur.getString(cur.getColumnIndex("mac"));
				if (mac.equalsIgnoreCase(address)) {
					result = true;
					break;
				}

			}
		}
		return result;
	}

	public static int getTableRowCount() {
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		return mCursor.getCount();
	}

	/**
	 * Returns 0 when no row's MAC matches the address.
	 */
	public static int deviceBleType(String address) {
		int type = 0;
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
				String mac = cur.getString(cur.getColumnIndex("mac"));
				if (mac.equalsIgnoreCase(address)) {
					type = cur.getInt(cur.getColumnIndex("bletype"));
					break;
				}

			}
		}
		return type;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 有改变
		if (mFragment != null) {
			mFragment.L_GetPhonePixels();
			mFragment.L_RefreshFishid2();
			mFragment.L_RefreshWaterGrassid2();
		}
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onDestroy() {
		super.onDestroy();

		if (mServiceConnection == null) {
			unbindService(mServiceConnection);
		}
		mBluetoothLeService = null;

		// Each bitmap is recycled once and nulled, so a repeated destroy skips it.
		if (WaterBomBitmap != null && !WaterBomBitmap.isRecycled()) {
			WaterBomBitmap.recycle();
			WaterBomBitmap = null;
		}
		if (WaterDeepBitmap != null && !WaterDeepBitmap.isRecycled()) {
			WaterDeepBitmap.recycle();
			WaterDeepBitmap = null;
		}
		if (mfishs != null && !mfishs.isRecycled()) {
			mfishs.recycle();
			mfishs = null;
		}
		if (mfishm != null && !mfishm.isRecycled()) {
			mfishm.recycle();
			mfishm = null;
		}
		if (mfishb != null && !mfishb.isRecycled()) {
			mfishb.recycle();
			mfishb = null;
		}
		if (mfishg != null && !mfishg.isRecycled()) {
			mfishg.recycle();
			mfishg = null;
		}
		if (mWaterGrasss != null && !mWaterGrasss.isRecycled()) {
			mWaterGrasss.recycle();
			mWaterGrasss = null;
		}
		if (mWaterGrassm != null && !mWaterGrassm.isRecycled()) {
			mWaterGrassm.recycle();
			mWaterGrassm = null;
		}
		if (mWaterGrassb != null && !mWaterGrassb.isRecycled()) {
			mWaterGrassb.recycle();
			mWaterGrassb = null;
		}
		if (mFragment != null) {
			mFragment.TimerEnd();

		}

		unregisterReceiver(mReceiver);

		// Config is saved last, after the bitmaps are freed and the fragment timer has ended.
		ActivityList.getInstance().SaveConfig(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed on every pause, so GATT broadcasts arrive only
		// while the activity is in the foreground.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onStart() {
		super.onStart();
		OpenPhoneBluetooth();
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops alpha. For example, a 100x100 image takes
		// 20,000 bytes instead of 40,000 in ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public void OpenPhoneBluetooth() {
		// isstart is static, so the enable request and reader setup run once per process. An
		// activity recreated later in the same process returns here at once.
		if (isstart == true) {
			return;
		}
		isstart = true;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 2);

		} else {
			
			// Setup and the auto-connect timer start only when the reader service doesn't exist
			// yet, so a second call can't start a second timer.
			if (btReader.mReaderService == null) {
				btReader.Setup(this);
				if (ActivityList.getInstance().AutoConnect
						&& ActivityList.getInstance().bDemoMode == false) {
					StartAutoConnect();
				}
			}
		}
	}

	private Timer StartAutoConnectTimer;
	private TimerTask StartAutoConnectTask;
	private Handler StartAutoConnectHandler;

	public void StartAutoConnect() {

		StartAutoConnectTimer = new Timer();
		StartAutoConnectHandler = new Handler() {

			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				// Auto-connect runs only while mBluetoothStatus is -1, 3 or 4. Any other status
				// skips this tick, and the timer keeps firing until StartAutoConnectEnd cancels
				// it.
				if (mBluetoothStatus == -1 || mBluetoothStatus == 3 || mBluetoothStatus==4) {
					toasting = Toast.makeText(getApplicationContext(), R.string.nowConnecting, Toast.LENGTH_SHORT);
					toasting.setGravity(Gravity.CENTER, 0, 0);
					toasting.show();
					// device types 1 and 3 use the Bluetooth reader, type 2 uses BLE 4.0
					if (mDeviceType == 3
							|| mDeviceType == 1) {
						StartConnect();
					} else if (mDeviceType == 2) {
						StartBLE4Connect();
					}
				}
				super.handleMessage(msg);
			}
		};
		StartAutoConnectTask = new TimerTask() {

			@Override
			public void run() {
				// 需要做的事:发送消息
				Message message = new Message();
				message.what = 1;
				StartAutoConnectHandler.sendMessage(message);
			}
		};

		// The first attempt comes 3000 ms after scheduling, then every 3000 ms. For example, the
		// fourth attempt comes at about 12 s.
		StartAutoConnectTimer.schedule(StartAutoConnectTask, 3000, 3000);
	}

	public void StartAutoConnectEnd() {
		// nConnectTime is reset only when a timer was running. Both timer and task are cancelled
		// and nulled, so a later StartAutoConnect builds fresh ones.
		if (StartAutoConnectTimer != null) {
			nConnectTime = 0;
			StartAutoConnectTimer.cancel();
			StartAutoConnectTimer = null;

			StartAutoConnectTask.cancel();
			StartAutoConnectTask = null;
		}
	}

	public void StartConnect() {

		// length > 2 rejects the "" default stored when no device was saved, so getRemoteDevice is
		// never asked for an empty address.
		if (btReader.mReaderService != null && btAddress.length() > 2) {
			BluetoothDevice device = mBluetoothAdapter
					.getRemoteDevice(btAddress);
			btReader.mReaderService.connect(device);
		}

	}

	// start ble 4.0
	public void StartBLE4Connect() {

		// While unbound, this call only binds the service and doesn't connect. A later
		// auto-connect tick reaches the connect branch once mBound is true.
		if (!mBound) {
			Intent gattServiceIntent = new Intent(MainActivity.this,
					BluetoothLeService.class);
			boolean bla = bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
			if (bla == false) {
				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.nodefaultdevice, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			if (btAddress != null && btAddress.length() > 2) {
				mBluetoothLeService.connect(btAddress);
			}
		}
	}

	public void GetSonarDataTimerBeign() {
		sonarDataTimer = new Timer();
		sonarDataHandler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					break;
				}
				super.handleMessage(msg);
			}
		};

		sonarDataTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();

				if (mFragment != null) {
					mFragment.noDataCount++;
					mFragment.depthIsZoneCount++;
				}
			}
		};

		// Each 350 ms tick adds one to both fragment counters. For example, 10 ticks with no reset
		// leave each counter 10 higher after 3.5 s.
		sonarDataTimer.schedule(sonarDataTask, 350, 350);
	}

	public void GetSonarDataTimerEnd() {
		if (sonarDataTimer != null) {

			sonarDataTimer.cancel();
			sonarDataTimer = null;

			sonarDataTask.cancel();
			sonarDataTask = null;
		}

	}

	static String tableName;
	static MyDataBaseAdapter m_MyDataBaseAdapter;
	static DeviceDataBaseAdapter m_MyDeviceAdapter;

	/* Fish Found begin */
	private static int FishFoundSoundID11 = 0;
	private static int FishFoundSoundID12 = 0;
	private static int FishFoundSoundID13 = 0;
	private static int FishFoundSoundID14 = 0;

	private static int FishFoundSoundID21 = 0;
	private static int FishFoundSoundID22 = 0;
	private static int FishFoundSoundID23 = 0;
	private static int FishFoundSoundID24 = 0;

	private static int FishFoundSoundID31 = 0;
	private static int FishFoundSoundID32 = 0;
	private static int FishFoundSoundID33 = 0;
	private static int FishFoundSoundID34 = 0;

	private static SoundPool FishFoundSoundPool = null;
	private static boolean FishFoundSoundFlag = false;

	private static Bitmap WaterBomBitmap = null;
	private static Bitmap WaterDeepBitmap = null;
	private static Bitmap mfishm = null;
	private static Bitmap mfishs = null;
	private static Bitmap mfishb = null;
	private static Bitmap mfishg = null;
	private static Bitmap mWaterGrassm = null;
	private static Bitmap mWaterGrasss = null;
	private static Bitmap mWaterGrassb = null;

}
