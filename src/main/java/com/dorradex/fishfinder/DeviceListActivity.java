/*
 * Shows a picker of Bluetooth devices whose names match, ignoring case, one of three string
 * resources. It returns the chosen device's address, name and type to the calling activity.
 * onCreate fills the list first from bonded devices, then from rows of a stored device table read
 * through DeviceDataBaseAdapter, skipping stored MACs that are already listed. The scan button
 * starts discovery, after a permission request on Android 6.0 and later, and mReceiver appends new
 * matching unbonded devices as they are found. Four lists are kept in step by index (MAC, name,
 * type and the row maps shown by the ListView), so a clicked position selects the same entry in
 * each.
 */
package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.callenia.app.ActivityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceListActivity extends Activity {

	/**
	 * These hold the same values as the platform's BluetoothDevice type codes returned by
	 * getType(), which fill mDeviceType for bonded and discovered devices; stored rows supply
	 * their own bletype value.
	 */
	final static int DEVICE_TYPE_UNKNOWN = 0;
	final static int DEVICE_TYPE_CLASSIC = 1;
	final static int DEVICE_TYPE_LE = 2;
	final static int DEVICE_TYPE_DUAL = 3;

	private static final String TAG = "DeviceListActivity";
	private static final boolean D = true;
	ProgressDialog m_pDialog;
    private ArrayList<Integer>	mDeviceType = new ArrayList<Integer>(); //device type  0 - unknown  1-classic  2- le  3-dual
	/**
	 * Row maps for the ListView, keyed by the names bound to the row layout's TextViews. Entry i
	 * describes the device at index i of mDeviceMACAddress, mDeviceName and mDeviceType, so all
	 * four lists must be appended together.
	 */
	List<Map<String,Object>> mDevicelist = new ArrayList<Map<String,Object>>();
	private ArrayList<String> mDeviceMACAddress = new ArrayList<String>();
	private ArrayList<String> mDeviceName = new ArrayList<String>();
	private Button scanButton;
	private ListView m_DeviceListView;
    private BluetoothAdapter mBtAdapter;
	/**
	 * Set when at least one device comes from the bonds or the stored table; only then does
	 * onCreate attach an adapter.
	 */
	boolean bPairedDevice = false;
	/**
	 * Static so the static table helpers below can reach it; they depend on onCreate having
	 * created and opened it first.
	 */
	static DeviceDataBaseAdapter m_MyDeviceAdapter = null;

	// Return Intent extra
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	public static final String EXTRA_DEVICE_NAME="device_name";
	public static final String EXTRA_DEVICE_TYPE="device_type";

	static String tableName = "xdxDevice";

	//6.0以上动态开启权限业务
	int targetSdkVersion;
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			// Only CODE_MULTI_PERMISSION starts a scan. Grants for other codes are ignored.
			switch (requestCode){
				case PermissionUtils.CODE_MULTI_PERMISSION:
					searchBluetoothDevice();
					break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup the window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.device_list);

		// Set result CANCELED in case the user backs out
		setResult(Activity.RESULT_CANCELED);

		CreateProgressDlg();

		// 扫描 按钮
		scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setTextColor(getResources().getColor(R.color.white));
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestMultiPermissions();
				}
				else{
					searchBluetoothDevice();
				}
			}
		});

		mDeviceMACAddress.clear();
		// Find and set up the ListView for paired devices
		m_DeviceListView = (ListView) findViewById(R.id.paired_devices);
		m_DeviceListView.setOnItemClickListener(mPairedDeviceClickListener);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered under two filters; the single unregisterReceiver in
		// onDestroy removes both registrations.
		this.registerReceiver(mReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);

		// Get the local Bluetooth adapter
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				if(device.getName() != null)
				{
					// Only devices named like one of the three string resources, ignoring case,
					// are listed; mReceiver applies the same test to discovered devices.
					if (device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name))
							|| device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name2))
							|| device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name3)))
					{
						bPairedDevice = true;
						mDeviceType.add(device.getType());
						mDeviceMACAddress.add(device.getAddress());
						mDeviceName.add(device.getName());
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("macText", device.getAddress());
						map.put("pairText", getResources().getString(R.string.paired));
						map.put("nameText", device.getName());
						map.put("clickText", getResources().getString(R.string.clickpair));
						mDevicelist.add(map);
					}

				}


			}
		}

		// Opened here, before tableIsExist and getTableRowCount run, because both read through
		// this static field.
		m_MyDeviceAdapter = new DeviceDataBaseAdapter(getApplicationContext());
		m_MyDeviceAdapter.open();

		if(tableIsExist(tableName)) {
			int iCount = getTableRowCount();
			if (iCount > 0) {
				for (int i = 0; i < iCount; i++) {
					// Rows are fetched one at a time by index, from 0 to iCount-1, each with its
					// own cursor, which is closed right after its three columns are read.
					Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
					String strMAC = cur.getString(cur.getColumnIndex("mac"));
					String strName = cur.getString(cur.getColumnIndex("name"));
					int iType = cur.getInt(cur.getColumnIndex("bletype"));
					cur.close();
					boolean iFlag = false;
					// A stored MAC already taken from the bonded set is skipped, compared ignoring
					// case, so a device that is both bonded and stored appears once, with the
					// bonded name and type.
					int iLen = mDeviceMACAddress.size();
					for (int j = 0; j < iLen; j++) {
						if (strMAC.equalsIgnoreCase(mDeviceMACAddress.get(j))) {
							iFlag = true;
							break;
						}

					}
					if (!iFlag) {
						mDeviceMACAddress.add(strMAC);
						mDeviceName.add(strName);
						mDeviceType.add(iType);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("macText", strMAC);
						map.put("pairText", getResources().getString(R.string.paired));
						map.put("nameText", strName);
						map.put("clickText", getResources().getString(R.string.clickpair));
						mDevicelist.add(map);
					}
					// Set for every stored row, duplicate or not, so a non-empty table is enough
					// to make the list appear.
					bPairedDevice = true;
				}
			}
		}
		if (!bPairedDevice) {
			String noDevices = getResources().getText(R.string.none_paired).toString();
		}
		else
		{
			// The adapter binds each map's four keys, in order, to the row layout's four
			// TextViews.
			SimpleAdapter adapter = new SimpleAdapter(this, mDevicelist, R.layout.listview_device,
					new String[]{"macText","pairText","nameText","clickText"},
					new int[] {R.id.macText,R.id.pairText,R.id.nameText,R.id.clickText});
			m_DeviceListView.setAdapter(adapter);
			m_DeviceListView.setStackFromBottom(false);
		}

		ActivityList.getInstance().addActivity(this);
	}

	/**
	 * Asks sqlite_master how many tables carry the trimmed name and returns true only when that
	 * count is above zero. A null name, or a query that throws, gives false; the exception is
	 * logged, not rethrown.
	 */
	public static boolean tableIsExist(String tableName){
		boolean result = false;
		if(tableName == null){
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			Cursor cursor = m_MyDeviceAdapter.mSQLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}

			}
			cursor.close();
		} catch (Exception e) {
			Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
		}
		return result;
	}

	/**
	 * Walks the stored rows by index and compares each mac column to strMAC ignoring case,
	 * stopping at the first hit; an empty table gives false. Each row costs a separate fetchData
	 * query.
	 */
	public static boolean macIsExistInTable(String strMAC){
		boolean result = false;
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);

		if (mCursor != null) {
			mCursor.moveToNext();
		}

		int curCount = mCursor.getCount();
		mCursor.close();
		if(curCount>0){
			for(int i=0; i<curCount; i++){
				Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
				String strBTMac = cur.getString(cur.getColumnIndex("mac"));
				cur.close();
				if(strBTMac.equalsIgnoreCase(strMAC)){
					result = true;
					break;
				}
			}
		}

		return result;
	}
	/**
	 * The count comes from the full-table cursor; moving the cursor does not change getCount, and
	 * the cursor is closed before the count is returned.
	 */
	public static int getTableRowCount(){
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		mCursor.close();
		return count;
	}

	// 6.0以上动态开启权限
	public void requestMultiPermissions(){
		// PermissionUtils receives mPermissionGrant, whose onPermissionGranted starts a scan for
		// CODE_MULTI_PERMISSION.
		PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
	}

	public void requestPermission(){
		// Uses request code 1, while the callback starts a scan only for CODE_MULTI_PERMISSION.
		PermissionUtils.requestPermission(this, 1,mPermissionGrant);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// Forwards every permission result, together with the same mPermissionGrant, to
		// PermissionUtils.
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults,
				mPermissionGrant);
	}

	/**
	 * 搜索蓝牙设备
	 */
	private void searchBluetoothDevice(){

		// Start discovering
		doDiscovery();

		// The dialog is shown only if it is not already up, so a repeated scan tap restarts
		// discovery without stacking dialogs. The discovery-finished broadcast or the user closes
		// it.
		if (!m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}
	private void CreateProgressDlg()//创建没有进度条的窗口
	{
		m_pDialog = new ProgressDialog(DeviceListActivity.this);

		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setCanceledOnTouchOutside(true);
		m_pDialog.setIndeterminate(false);// 设置进度条进行形式
		m_pDialog.setCancelable(true);
		m_pDialog.setMessage(getResources().getString(R.string.scanning));
		// Runs on each key event while the dialog has focus and returns false, so the key is still
		// handled normally, for example Back cancelling the dialog.
		m_pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if( mBtAdapter.isDiscovering() ){
					mBtAdapter.cancelDiscovery();
				}
				return false;
			}
		});
		// Covers cancelling by a touch outside or by Back, so dismissing the spinner also stops
		// discovery.
		m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if( mBtAdapter.isDiscovering() ){
					mBtAdapter.cancelDiscovery();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}

		// Unregister broadcast listeners
		this.unregisterReceiver(mReceiver);
		// Also reached when leaving through Home or when the system ends the screen; closing
		// twice is harmless.
		m_MyDeviceAdapter.close();
		ActivityList.getInstance().removeActivity(this);
	}

	private void doDiscovery() {
		if (D) Log.d(TAG, "doDiscovery()");

		// Indicate scanning in the title
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);

		// If we're already discovering, stop it
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener mPairedDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			// Cancel discovery because it's costly and we're about to connect
			if (mBtAdapter.isDiscovering()) {
				mBtAdapter.cancelDiscovery();
			}
			// arg2 is the clicked row's position. It indexes all the parallel lists because every
			// entry is appended to each list in the same order.
			String macAddress = mDeviceMACAddress.get(arg2);
			String deviceName = mDeviceName.get(arg2);
			int deviceType =mDeviceType.get(arg2);
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, macAddress);
			intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
			intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
			// The database is closed before finishing; onDestroy then closes it once more.
			m_MyDeviceAdapter.close();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			// Cancel discovery because it's costly and we're about to connect
			if (mBtAdapter.isDiscovering()) {
				mBtAdapter.cancelDiscovery();
			}

			// Get the device MAC address, which is the last 17 chars in the View
			String info = ((TextView) v).getText().toString();
			// Text with no colon is taken to hold no address, so the click does nothing. Otherwise
			// the final 17 characters fit a MAC written as 00:11:22:33:44:55.
			if (-1 != info.indexOf(":"))
			{
				String address = info.substring(info.length() - 17);
				// Create the result Intent and include the MAC address
				Intent intent = new Intent();
				// Only the address is returned here, without the name and type extras that the
				// other listener adds.
				intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// If it's already paired, skip it, because it's been listed already
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					// bFound stays true unless the MAC is already listed, so a device reported
					// several times in one scan, or already in the stored table, is added once.
					boolean bFound = true;
					int iLen = mDeviceMACAddress.size();
                    // Nameless devices are dropped before the MAC check, since the name test below
                    // needs a name.
                    if (device.getName() != null)
                    {
						//check the mac address identical or not ?
						for (int i = 0; i < iLen; i++)
						{
							if (device.getAddress().equalsIgnoreCase(mDeviceMACAddress.get(i)))
							{
								bFound = false;
								break;
							}
						}

						if (bFound &&
								(device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name))
										|| device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name2))
										|| device.getName().equalsIgnoreCase(getResources().getString(R.string.device_name3)))) {
							mDeviceMACAddress.add(device.getAddress());
							mDeviceType.add(device.getType());
							mDeviceName.add(device.getName());

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("macText", device.getAddress());
							// Marked with the not-paired text, unlike the entries added in
							// onCreate.
							map.put("pairText", getResources().getString(R.string.none_paired));
							map.put("nameText", device.getName());
							map.put("clickText", getResources().getString(R.string.clickpair));
							mDevicelist.add(map);

							// A new adapter over the whole list is built on every addition; this
							// also shows the list when onCreate attached none.
							SimpleAdapter adapter = new SimpleAdapter(context, mDevicelist, R.layout.listview_device,
									new String[]{"macText", "pairText", "nameText", "clickText"},
									new int[]{R.id.macText, R.id.pairText, R.id.nameText, R.id.clickText});
							m_DeviceListView.setAdapter(adapter);
							m_DeviceListView.setStackFromBottom(false);
						}
					}
				}
				// When discovery is finished, hide the progress indicators
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				// cancel() also runs the dialog's cancel listener, which finds discovery already
				// stopped.
				m_pDialog.cancel();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. The MAC list is cleared, the database closed, configuration saved
		// through ActivityList, and the screen finished with its exit transition. Returning true
		// keeps the default Back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mDeviceMACAddress.clear();
			m_MyDeviceAdapter.close();
			ActivityList.getInstance().SaveConfig(DeviceListActivity.this);
			finishAfterTransition();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
			// The action-bar home button closes the screen without a new result, leaving the
			// RESULT_CANCELED set in onCreate.
			case android.R.id.home:
				finish();
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}
}
