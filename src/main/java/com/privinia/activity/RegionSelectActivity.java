/*
 * Screen for choosing a district and one of its streets on two linked wheels, with a grid of
 * favourite streets and a shortcut to the device's located address. onCreate takes any previously
 * chosen region and street from the intent and wires the listeners. It then calls
 * updateLocationText, which renders the labels and calls loadRegions; loadRegions fills the wheels
 * from SharedPreferences JSON and then calls loadCollectStreets. Scrolling a wheel updates
 * selectedRegion and selectedStreet through onCenterItemChanged. onClick hands the choice back to
 * the caller in a bundle under "mRegion" and "mStreet", and the favourites list is written back to
 * preferences after each edit.
 */
package com.privinia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.DayooApplication;
import com.privinia.adapter.CollectStreetGridAdapter;
import com.privinia.utils.CacheUtils;
import com.privinia.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import model.RegionBo;
import model.StreetBo;

/**
 * <p>
 * 地区选择
 */
public class RegionSelectActivity extends BaseActivity implements View.OnClickListener,
        CollectStreetGridAdapter.OnItemDeleteListener, WheelView.OnScrollListener {
    WheelView regionWheel;// 地区
    WheelView streetWheel;// 街道
    GridView collectGrid;// 收藏
    ImageButton backButton;// 返回
    CheckBox collectCheckBox;// 收藏标签
    TextView locationText;// 定位地址
    TextView titleAddressText;// 标题地址
    Button confirmButton;// 确定按钮
    LinearLayout locationLayout;// 我的定位
    TextView updateButton;// 更新位置
    //地区列表
    private List<RegionBo> regionList = new ArrayList<RegionBo>();
    //收藏街道
    List<StreetBo> collectStreets = new ArrayList<StreetBo>();
    private Gson gson;
    private RegionBo selectedRegion; //选中的地区
    StreetBo selectedStreet; //选中的街道
    /**
     * When non-null, the back button reports RESULT_CANCELED instead of confirming the current
     * wheel selection.
     */
    private RegionBo locationRegion; //传递过来的定位地区
    private StreetBo locationStreet;//传递过来的定位街道
    String locationAddress;// 地址
    String locationRegionName;//区域
    /*************************** Activity **********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_location);
        gson = new Gson();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) { //当滚轮区域为空时给个默认值---上一个界面传递过来西的定位地址
            locationRegion = (RegionBo) bundle.getSerializable("mRegion");
            locationStreet = (StreetBo) bundle.getSerializable("mStreet");
        }
        // Both location strings come from the application's last location fix. The update-location
        // callback refreshes them later.
        locationAddress = DayooApplication.getLocationStreet();//获取定位地址
        locationRegionName = DayooApplication.getLocationDistrict();//获取定位区域
        // Must run before updateLocationText, because that path reaches loadCollectStreets, which
        // calls setItems on the collectAdapter created here.
        initListeners();
        updateLocationText();
    }

    private void initListeners() {
        regionWheel.setOnScrollListener(this);
        streetWheel.setOnScrollListener(this);
        collectAdapter = new CollectStreetGridAdapter(this, this);
        collectGrid.setAdapter(collectAdapter);
        backButton.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    /***
     * @Desc 初始化:更新当前地址
     */
    final void updateLocationText() {
        // Example: a region "A" with a street "B" shows "A·B". Without a region the title is
        // hidden, even if a street was passed in.
        if (locationRegion != null && locationStreet != null) {
            titleAddressText.setText(locationRegion.getName() + "·" + locationStreet.getName());
        } else if (locationRegion != null) {
            titleAddressText.setText(locationRegion.getName());
        } else {
            titleAddressText.setVisibility(View.GONE);
        }
        // A failed fix shows a prompt. A district without a street address shows the district
        // alone. Otherwise both are joined, e.g. "A区,B街道".
        if (locationRegionName.equals("定位失败") || TextUtils.isEmpty(locationAddress)) {
            if (locationRegionName.equals("定位失败")) {
                locationText.setText("获取位置失败，请选择");
            } else {
                locationText.setText(locationRegionName);
            }
        } else {
            locationText.setText(locationRegionName + "," + locationAddress);
        }
        // Every label refresh also reloads the wheels. The update-location callback therefore
        // re-centres them on the passed-in region and street.
        loadRegions();
    }

    /***
     * @Desc 初始化省市区地址
     */
    private void loadRegions() {
        SharedPreferences myRegionStreet = getSharedPreferences("myRegionStreet", Context.MODE_PRIVATE);
        // An empty string means no region data has been stored. In that case the wheels stay
        // unfilled, loadCollectStreets is skipped and the collect checkbox keeps its current
        // clickability.
        String regionStreetJson = myRegionStreet.getString("myRegionStreet", "");
        Type type = new TypeToken<List<RegionBo>>() {
        }.getType();
        if (!TextUtils.isEmpty(regionStreetJson)) {
            regionList = gson.fromJson(regionStreetJson, type);
            regionWheel.setRegionData(regionList);

            if (locationRegion != null) { //区域
                // Matching uses RegionBo.equals, and the loop does not stop early, so the last
                // equal entry decides the centred index.
                for (int i = 0; i < regionList.size(); i++) {
                    if (regionList.get(i).equals(locationRegion)) {
                        regionWheel.setCenterItem(i);
                    }
                }
                // Keeps the passed-in object rather than the list element, so its own street list
                // feeds the street wheel below.
                selectedRegion = locationRegion;
            } else {
                regionWheel.setCenterItem(0);
                selectedRegion = regionList.get(0);
            }

            streetWheel.setStreetData(selectedRegion.getCtBeanList());
            if (selectedRegion.getCtBeanList() != null && selectedRegion.getCtBeanList().size() > 0) { //街道
                // If no street in the list equals locationStreet, selectedStreet keeps whatever
                // value it already had.
                if (locationStreet != null) { //街道
                    for (int i = 0; i < selectedRegion.getCtBeanList().size(); i++) {
                        if (selectedRegion.getCtBeanList().get(i).equals(locationStreet)) {
                            selectedStreet = selectedRegion.getCtBeanList().get(i);
                            streetWheel.setCenterItem(i);
                        }
                    }
                } else {
                    selectedStreet = selectedRegion.getCtBeanList().get(0);
                    streetWheel.setCenterItem(0);
                }
            }
            loadCollectStreets();
        }
    }

    private void loadCollectStreets() {
        SharedPreferences collectStreetSp = getSharedPreferences("myCollectStreet", Context.MODE_PRIVATE);
        String collectStreetStr = collectStreetSp.getString("myCollectStreet", "");
        if (!TextUtils.isEmpty(collectStreetStr)) {
            Type type = new TypeToken<List<StreetBo>>() {
            }.getType();
            collectStreets = gson.fromJson(collectStreetStr, type);
            collectAdapter.setItems(collectStreets);
            // Re-centres the street wheel on the passed-in street. Both loops test the street list
            // for null on each pass, so a region without streets skips them.
            for (int i = 0; selectedRegion.getCtBeanList() != null && i < selectedRegion.getCtBeanList().size(); i++) {
                if (selectedRegion.getCtBeanList().get(i).equals(locationStreet)) {
                    streetWheel.setCenterItem(i);
                    selectedStreet = locationStreet;
                }
            }
            // contains relies on StreetBo.equals, so a street parsed from JSON matches a favourite
            // whose fields are equal even though it is a separate object.
            if (collectStreets.contains(selectedStreet)) {
                collectCheckBox.setChecked(true);
            }
        }
        // Runs whether or not favourites were stored, so the checkbox is disabled whenever no
        // street is selected.
        updateCollectButton();
    }


    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the back button, so it follows the same
        // cancel-or-confirm rule.
        backButton.performClick();
    }

    /***
     * @Desc 删除街道的地址
     */
    @Override
    public void onItemDelete(final int position) {
        new AlertDialog.Builder(RegionSelectActivity.this).setTitle("提示").setMessage("是否删除?").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭dialog
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                collectStreets.remove(position);
                CacheUtils.saveList(RegionSelectActivity.this, collectStreets, "myCollectStreet", "myCollectStreet");
                // The checkbox is cleared only when the deleted entry was the currently selected
                // street; deleting another favourite leaves it as is.
                if (!collectStreets.contains(selectedStreet)) {
                    collectCheckBox.setChecked(false);
                }
                collectAdapter.setItems(collectStreets);
            }
        }).create().show();
    }

    /***
     * @Desc 选择省市地区
     */
    @Override
    public void onCenterItemChanged(Object item) {
        // A region change replaces the street wheel's data and snaps it to index 0, so the old
        // street index is never reused.
        if (item instanceof RegionBo) { //省市区
            RegionBo region = (RegionBo) item;
            final List<StreetBo> streets = region.getCtBeanList();
            streetWheel.setStreetData(streets);
            selectedRegion = region;
            streetWheel.setCenterItem(0);
        } else {//街道
            selectedStreet = (StreetBo) item;
        }

        // The street is always re-read from the street wheel's centre item. This covers both a
        // region change and a direct street scroll.
        selectedStreet = (StreetBo) streetWheel.getCenterItem();
        if (selectedStreet != null && collectStreets.contains(selectedStreet)) {
            collectCheckBox.setChecked(true);
        } else {
            collectCheckBox.setChecked(false);
        }

        updateCollectButton();
    }

    private void updateCollectButton() {
        // With no street in view (for example when the wheel reports no centre item) the collect
        // checkbox cannot be toggled.
        if (selectedStreet == null) {
            collectCheckBox.setClickable(false);
        } else {
            collectCheckBox.setClickable(true);
        }
    }


    @Override
    public void onScrollStart() {
    }

    @Override
    public void onClick(View v) {

        // Both objects are built for every click, but only the location and confirm branches put
        // them into a result.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ib_back:
                if (locationRegion != null) {
                    setResult(RESULT_CANCELED);
                } else {
                    // Without a passed-in region, leaving the screen confirms the current
                    // selection. That click already calls finish, so the later finish call repeats
                    // it.
                    confirmButton.performClick();
                }
                finish();
                break;
            case R.id.layout_location: //我的定位
                // When no region data is loaded this branch does nothing, and the screen stays
                // open.
                if (regionList != null && regionList.size() > 0) {
                    if (!locationRegionName.equals("定位失败")) {
                        for (int i = 0; i < regionList.size(); i++) {
                            // Districts match by exact name. Streets match when the located
                            // address contains the street name, e.g. "A区B街道1号" contains "B街道", and
                            // a later match overwrites "mStreet".
                            if (regionList.get(i).getName().equals(locationRegionName)) {//地区
                                RegionBo region = regionList.get(i);
                                bundle.putSerializable("mRegion", region);
                                if (!TextUtils.isEmpty(locationAddress) && region.getCtBeanList() != null) {
                                    for (int j = 0; j < region.getCtBeanList().size(); j++) {
                                        if (locationAddress.contains(region.getCtBeanList().get(j).getName())) {//街道
                                            StreetBo street = region.getCtBeanList().get(j);
                                            bundle.putSerializable("mStreet", street);
                                            Log.i("locationStreet", street.getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // RESULT_OK is returned even when location failed or nothing matched, in which
                    // case the bundle carries no region or street.
                    intent.putExtra("bundle", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_updata://更新位置
                // The request is asynchronous. On success the new strings are stored and the
                // redraw is posted to the UI thread, because updateLocationText touches views. A
                // failure leaves the labels unchanged.
                DayooApplication.requestLocation(new CallbackListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        locationAddress = DayooApplication.getLocationStreet();
                        locationRegionName = DayooApplication.getLocationDistrict();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                updateLocationText();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
                break;
            case R.id.cb_collect: //收藏
                if (selectedStreet != null) {
                    // The checkbox has already toggled when its click arrives. A newly checked
                    // street that is not yet collected is added; every other case removes it. With
                    // six favourites, index 5 (the oldest) is dropped before the new one goes in
                    // at index 0, so the count stays at six.
                    if (collectCheckBox.isChecked() && !collectStreets.contains(selectedStreet)) {
                        if (collectStreets.size() == 6) {
                            collectStreets.remove(5);
                        }
                        collectStreets.add(0, selectedStreet);
                    } else {
                        collectStreets.remove(selectedStreet);
                    }
                    CacheUtils.saveList(RegionSelectActivity.this, collectStreets, "myCollectStreet", "myCollectStreet");
                    collectAdapter.setItems(collectStreets);
                }
                break;
            case R.id.bt_confirm:
                // selectedStreet may be null when the chosen region has no streets.
                bundle.putSerializable("mRegion", selectedRegion);
                bundle.putSerializable("mStreet", selectedStreet);
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /****************************** collectAdapter ***************************/
    CollectStreetGridAdapter collectAdapter;



}
