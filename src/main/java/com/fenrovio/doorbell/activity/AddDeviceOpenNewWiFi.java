/*
 * Shows the step that asks the user to switch on the device's Wi-Fi, fetches a rough location and
 * forwards the setup state. onCreate reads the Z20 flag, connect mode, device model and ChildNote
 * from the intent and shows the matching device image. onStart checks both location permissions
 * and then either fetches a location at once or requests the missing ones, and
 * onRequestPermissionsResult runs the fetch once all are granted. The location is stored as
 * strings in latitude and longitude, taken from the last GPS fix or else from the network
 * provider, which also registers locationListener; onDestroy unregisters it. next sends everything
 * to the Bluetooth scan screen or the LED-blinking screen.
 */
package com.fenrovio.doorbell.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.ChildNote;

import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceOpenNewWiFi extends BaseActivity {

    @BindView(R.id.btn_left) ImageButton btnLeft;                // 返回按钮
    @BindView(R.id.title) TextView title;                      // 标题
    @BindView(R.id.tips) TextView tips;                        // 提示
    @BindView(R.id.mDeviceImg) ImageView mDeviceImg;           // 摄像头类型图片
    int retryLimit = 10;
    private String deviceModel;
    /**
     * Stays 0 when the intent has no connect mode.
     */
    private int connectMode;
    //摄像头类型
    private ChildNote childNote;

    @OnClick(R.id.btn_left) void back(){
        finish();
    }

    /**
     * 更多产品跳配网界面
     */
    @OnClick(R.id.btn_upgrade_next) void next(){
        Intent intent = new Intent();
        intent.putExtra(AppConstants.EXTRA_DEVICE_MODEL, deviceModel);
        intent.putExtra(AppConstants.EXTRA_CONNECT_MODE, connectMode);
        intent.putExtra(AppConstants.EXTRA_WIFI_SSID, latitude);
        intent.putExtra(AppConstants.EXTRA_WIFI_PASSWORD, longitude);
        intent.putExtra("CHILDNOTE_EXTRA",childNote);
        // The Z20 flag is passed on so AddDeviceNewLEDBlinking can show the Z20 animation when the
        // ChildNote image does not apply.
        intent.putExtra("isZ20",isZ20Device);
        // Bluetooth
        if (childNote != null && childNote.getIsBluetooth() ==1) {
            intent.setClass(AddDeviceOpenNewWiFi.this, AddDeviceBLEForScan.class);
        }else {
            intent.setClass(AddDeviceOpenNewWiFi.this, AddDeviceNewLEDBlinking.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 状态栏字体设置为深色，SYSTEM_UI_FLAG_VISIBLE 为状态栏字体和图标为浅色
        setContentView(R.layout.add_device_open_wifi);
        ButterKnife.bind(this);
        title.setText(R.string.open_new_wifi_page_title);
        Intent intent = this.getIntent();
        // When isZ20 is true the ChildNote extra is never read, so childNote stays null for the
        // life of this activity.
        isZ20Device = intent.getBooleanExtra("isZ20",false);
        // 获取wifi信息

        connectMode = intent.getIntExtra(AppConstants.EXTRA_CONNECT_MODE, 0);
        deviceModel = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MODEL);
        if (isZ20Device){
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.z20_charging)
                    .into(mDeviceImg);
        }else {
            childNote = (ChildNote) intent.getSerializableExtra("CHILDNOTE_EXTRA");
            if (childNote != null) {
                // Bluetooth devices show the animated image and all others show the static one.
                if (childNote.getIsBluetooth() ==1){ // 蓝牙设备
                    Glide.with(this)
                            .asGif()
                            .load(childNote.getGifImg())
                            .into(mDeviceImg);
                }else {
                    Glide.with(this)
                    .asBitmap()
                            .load(childNote.getStaticImg())
                            .into(mDeviceImg);
                }
                // B1 devices skip this page: after setting the scan texts, next starts the
                // following screen from inside onCreate, before onStart has run any fetch, so
                // latitude and longitude still hold their initial empty strings.
                if (childNote.getName().equals("B1")) {
                    title.setText(R.string.wifi_question_title_scan);
                    tips.setText(R.string.add_device_LED_alignment_3);
                    next();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener that fetchNetworkLocation may have registered with the network
        // provider.
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @SuppressLint("MissingPermission")
    private void fetchGpsLocation(Context context){
        // lat and lng stay 0.0 unless a GPS fix is found.
        double lat = 0.0;
        double lng = 0.0;
        // Marks that fetchNetworkLocation has already written the fields, so the GPS values below
        // do not overwrite them.
        boolean fromNetwork = false;
        try {
            //通过getSystemService获取定位服务实例
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A disabled GPS provider and an enabled one with no last known fix both fall back to
            // the network provider.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                } else {
                    fetchNetworkLocation();
                    fromNetwork = true;
                }
            }else {
                // GPS不可用时使用基站定位
                fetchNetworkLocation();
                fromNetwork = true;
            }
        }catch (Exception e){
        }
        // 基站定位已写入经纬度，不再覆盖
        if (!fromNetwork) {
            longitude = lng+"";
            latitude = lat+"";
        }
        LogUtil.debug("getLngAndLat","mLNG="+longitude+"_mLAT="+latitude);
    }

    /**
     * Every callback is empty, so updates delivered here are discarded; positions are read only
     * through getLastKnownLocation.
     */
    LocationListener locationListener = new LocationListener() {
        //状态改变时激发
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        //provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
        }
        //provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {}
        @Override
        public void onLocationChanged(Location location) {}
    };




    // 使用基站定位获取经纬度
    @SuppressLint("MissingPermission")
    public void fetchNetworkLocation(){
        double lat = 0.0;
        double lng = 0.0;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Registers for updates every 1000 ms with no minimum distance; onDestroy
        // unregisters this listener.
        locationManager .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        // 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
        Location loc = locationManager.getLastKnownLocation((LocationManager.NETWORK_PROVIDER));
        // The last network fix can be null, and then both fields become "0.0", because 0.0 joined
        // with an empty string gives that text.
        if (loc !=null){
            lat = loc.getLatitude();
            lng = loc.getLongitude();
        }
        longitude = lng+"";
        latitude = lat+"";
    }

    /**
     * These fields are shared by onCreate, the location methods and next; the coordinates start as
     * empty strings and hold the text of a double once a fetch has run.
     */
    private boolean isZ20Device = false;
    private String latitude = "";
    private String longitude = "";

    private void checkLocationPermission() {
        // 检查版本是否大于M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有定位权限
            List<String> permissionList = new ArrayList<>();
            // Each missing permission is collected so one request covers both; for example, coarse
            // granted and fine denied gives a one-element request for fine location.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // With both permissions granted the fetch runs at once; otherwise it waits for
            // onRequestPermissionsResult.
            if (permissionList.size() == 0) {
                // 已经在上面检查过权限了，不需要再检查
                fetchGpsLocation(AddDeviceOpenNewWiFi.this);
            }else{
                String[] permissions = new String[permissionList.size()];
                for (int i = 0; i < permissionList.size(); i++) {
                    permissions[i] = permissionList.get(i);
                }
                ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
            }
        } else {
            // Below API 23 permissions are granted at install time, so the fetch runs directly.
            fetchGpsLocation(AddDeviceOpenNewWiFi.this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results are summed. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum
        // is 0 only when every entry is granted; for example {0, -1} sums to -1 and the fetch is
        // skipped.
        if (requestCode == REQUEST_LOCATION_PERMISSION){
            int permission = 0;
            if (grantResults.length > 0){
                for (int result : grantResults){
                    permission+=result;
                }
            }else {
                // An empty result array, as when the request is interrupted, is set to 1 so it
                // does not count as granted.
                permission = 1;
            } 
            if (permission == 0){
                fetchGpsLocation(AddDeviceOpenNewWiFi.this);
            }
            
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        
    }

    /**
     * The request code that onRequestPermissionsResult matches; any other code goes to the
     * superclass.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 13;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen refreshes the coordinates or asks
        // again for permissions that are still missing.
        checkLocationPermission();

    }
}
