/*
 * Lets the user choose which of nine districts to subscribe to, stores the choice in
 * SharedPreferences and posts it to the server. onCreate builds a name-to-id map from the embedded
 * JSON and sets the layout. It then wires the click listeners, styles the checkboxes and restores
 * the saved selection. Those last two steps read the view fields, so they come after
 * setContentView. Each checkbox click updates selectedChannels, keyed by region id. The back
 * button or back key saves and uploads the choice, but only while at least one region is selected.
 */
package com.privinia.activity;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import action.CallbackListener;

import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import model.RegionChannelBo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成对区域订阅
 */
public class RegionRssActivity extends BaseActivity implements View.OnClickListener {
    CheckBox lxCheckBox;
    CheckBox zjCheckBox;
    CheckBox nsCheckBox;
    CheckBox lhCheckBox;
    CheckBox dgCheckBox;
    CheckBox dcCheckBox;
    CheckBox hlCheckBox;
    CheckBox hgCheckBox;
    CheckBox wqsCheckBox;
    ImageButton backButton;
    List<CheckBox> areaCheckBoxes;

    //key为区域名称 value为ID
    private HashMap<String,String> nameToIdMap;
    /**
     * The LinkedHashMap keeps insertion order, so the saved JSON and the uploaded id string list
     * regions in the order they were restored or first checked.
     */
    private LinkedHashMap<String,RegionChannelBo> selectedChannels;

    /**
     * These ids are the same short ids that onClick passes to onChannelToggled, one per checkbox.
     */
    public final String regionJson = "[{\"id\":\"lx\",\"name\":\"龙穴街\"},{\"id\":\"zj\",\"name\":\"珠江街\"},{\"id\":\"ns\",\"name\":\"南沙街\"},{\"id\":\"lh\",\"name\":\"榄核镇\"},{\"id\":\"dg\",\"name\":\"大岗镇\"},{\"id\":\"dc\",\"name\":\"东涌镇\"},{\"id\":\"hl\",\"name\":\"横沥镇\"},{\"id\":\"hg\",\"name\":\"黄阁镇\"},{\"id\":\"wqs\",\"name\":\"万顷沙镇\"}]";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This map must exist before restoreSavedChannels, which puts the saved entries into it.
        selectedChannels = new LinkedHashMap<String, RegionChannelBo>();
        initNameIdMap();
        setContentView(R.layout.activity_area_rss);
        setupCheckBoxes();
        restoreSavedChannels();
    }




    //初始化map
    private void initNameIdMap(){
        nameToIdMap = new HashMap<String,String>();
        List<RegionChannelBo> list = new LinkedList<RegionChannelBo>();
        try {
            // If an entry fails to parse, the catch keeps the channels read before it, and only
            // those reach the map.
            JSONArray jsonArray = new JSONArray(regionJson);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                RegionChannelBo channel = new RegionChannelBo();
                channel.setId(obj.get("id").toString());
                channel.setName(obj.get("name").toString());
                list.add(channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i=0;i<list.size();i++){
            nameToIdMap.put(list.get(i).getName(),list.get(i).getId());
        }

    }

    private void restoreSavedChannels() {
        // This is the same file and key that saveSelectedChannels writes. A null value means
        // nothing has been saved yet, so no box is checked and the selection starts empty.
        SharedPreferences areaSp = getSharedPreferences("myAreaChannel", MODE_PRIVATE);
        String rssJson = areaSp.getString("myAreaChannel", null);
        if(rssJson!=null){
            LogUtils.logInfo("rssJson",rssJson);
            List<RegionChannelBo> list = new LinkedList<RegionChannelBo>();
            try {
                // An entry that lacks "id" or "name" throws. The catch then keeps only the entries
                // read before it.
                JSONArray jsonArray = new JSONArray(rssJson);
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    RegionChannelBo channel = new RegionChannelBo();
                    channel.setId(obj.get("id").toString());
                    channel.setName(obj.get("name").toString());
                    list.add(channel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for(int i=0;i<list.size();i++){
                String name = list.get(i).getName();
                String id = list.get(i).getId();
                // Restored entries count toward the at-least-one rule. A box is checked only when
                // its label text equals the saved name exactly; a saved name with no matching
                // label stays selected without showing a check.
                selectedChannels.put(id,list.get(i));
                for(int j=0;j<areaCheckBoxes.size();j++){
                    if(name.equals(areaCheckBoxes.get(j).getText().toString())){
                        areaCheckBoxes.get(j).setChecked(true);
                    }
                }
            }
        }
    }

    private void setupCheckBoxes() {
        backButton.setOnClickListener(this);
        lxCheckBox.setOnClickListener(this);
        zjCheckBox.setOnClickListener(this);
        nsCheckBox.setOnClickListener(this);
        lhCheckBox.setOnClickListener(this);
        dgCheckBox.setOnClickListener(this);
        dcCheckBox.setOnClickListener(this);
        hlCheckBox.setOnClickListener(this);
        hgCheckBox.setOnClickListener(this);
        wqsCheckBox.setOnClickListener(this);
        nsCheckBox.setOnClickListener(this);
        for (int i = 0; i < areaCheckBoxes.size(); i++) {
            // Removes the default check button so the selector icon can be drawn as a left
            // compound drawable instead.
            areaCheckBoxes.get(i).setButtonDrawable(null);
            Drawable checkIcon = areaCheckBoxes.get(i).getResources().getDrawable(R.drawable.selector_checkbox);
            if (checkIcon != null) {
                // setCompoundDrawables uses the drawable's current bounds, so without an explicit
                // 18dp square the icon could be drawn with no size.
                checkIcon.setBounds(new Rect(0, 0, UseUtil.dpToPx(this, 18.0F), UseUtil.dpToPx(this, 18.0F)));
                areaCheckBoxes.get(i).setCompoundDrawables(checkIcon, null, null, null);
                areaCheckBoxes.get(i).setCompoundDrawablePadding(UseUtil.dpToPx(this, 5.0F));
            }
        }
    }

    /**
     * Writes the selected channels as a Gson JSON array under "myAreaChannel" with a synchronous
     * commit, then hands the same list to the upload.
     */
    private void saveSelectedChannels() {
        SharedPreferences areaSharedPreferences = getSharedPreferences("myAreaChannel", MODE_PRIVATE);
        ArrayList<RegionChannelBo> selectedList = new ArrayList<RegionChannelBo>();
        SharedPreferences.Editor editor = areaSharedPreferences.edit();
        for (Object key : selectedChannels.keySet()) {
            selectedList.add(selectedChannels.get(key));
        }
        Gson gson = new Gson();
        String json = gson.toJson(selectedList);
        editor.putString("myAreaChannel", json).commit();
        uploadSelectedRegions(selectedList);
    }

    private void uploadSelectedRegions(ArrayList<RegionChannelBo> list){
        SharedPreferences userSp = getSharedPreferences("user", MODE_PRIVATE);
        String userId = userSp.getString("userId", null);
        // Nothing is sent for an empty list or when no userId is stored under "user".
        if (list.size() > 0 && !TextUtils.isEmpty(userId)) {
            StringBuffer sb = new StringBuffer();
            // Builds a comma-separated id string with no trailing comma. For example, lx checked
            // before ns gives "lx,ns".
            for (int i = 0; i < list.size(); i++) {
                if(i<list.size()-1){
                sb.append(list.get(i).getId() + ",");
            }
                else{
                    sb.append(list.get(i).getId());
                }
            }
            LogUtils.logInfo("postMyRegion", sb.toString());
            // The result is only logged. A failed post leaves the local save in place, and the
            // request is not retried.
            appAction.postMyCatalogs(userId, "regions", sb.toString(), "2", new CallbackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean res) {
                    LogUtils.logInfo("postMyRegion",""+res);
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    LogUtils.logInfo("postMyRegion", "errorCode:" + errorNo + "   message:" + strMsg);
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Leaving with no region selected is refused with a toast. Otherwise RESULT_OK is
                // set and the selection is saved before finish.
                if (selectedChannels.size() < 1) {
                    ToastUtil.showToast(this, "最少选择一个区");
                } else {
                    setResult(RESULT_OK);
                    saveSelectedChannels();
                    finish();
                }
                break;
            case R.id.cb_longxue:
                onChannelToggled(lxCheckBox,"lx");
                break;
            case R.id.cb_zhujiang:
                onChannelToggled(zjCheckBox,"zj");
                break;
            case R.id.cb_nansha:
                onChannelToggled(nsCheckBox,"ns");
                break;
            case R.id.cb_lanhe:
                onChannelToggled(lhCheckBox,"lh");
                break;
            case R.id.cb_dagang:
                onChannelToggled(dgCheckBox,"dg");
                break;
            case R.id.cb_dongchong:
                onChannelToggled(dcCheckBox,"dc");
                break;
            case R.id.cb_hengli:
                onChannelToggled(hlCheckBox,"hl");
                break;
            case R.id.cb_huangge:
                onChannelToggled(hgCheckBox,"hg");
                break;
            case R.id.cb_wanqinsha:
                onChannelToggled(wqsCheckBox,"wqs");
                break;
        }
    }

    /**
     * By the time this runs, the click has already toggled the box, so isChecked() is the new
     * state. Unchecking is refused when at most one region is selected. For example, with only
     * "lx" selected, unchecking lx shows the toast, re-checks the box and leaves the map
     * unchanged. Checking puts a fresh entry, and re-putting an existing id keeps its original
     * position.
     */
    private void onChannelToggled(CheckBox cb,String areaId) {
        if(!cb.isChecked()){
            if(selectedChannels.size()>1){
                selectedChannels.remove(areaId);
            }else{
                ToastUtil.showToast(this, "最少选择一个区");
                cb.setChecked(true);
            }
        }else{
            selectedChannels.put(areaId, new RegionChannelBo(areaId, cb.getText().toString()));
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the same path as the back button, so it also enforces the
        // at-least-one rule. super is not called, so the only way this code closes the screen is
        // finish in onClick.
        backButton.performClick();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        areaCheckBoxes = null;
        backButton = null;
        lxCheckBox = null;
        zjCheckBox = null;
        nsCheckBox = null;
        lhCheckBox = null;
        dgCheckBox = null;
        dcCheckBox = null;
        hlCheckBox = null;
        hgCheckBox = null;
        wqsCheckBox = null;
        nsCheckBox = null;
        if(nameToIdMap!=null) {
            nameToIdMap.clear();
            nameToIdMap = null;
        }
        if(areaCheckBoxes!=null) {
            areaCheckBoxes.clear();
            areaCheckBoxes = null;
        }
        // The selection has already been saved when the screen was left through onClick, so
        // clearing it here loses no stored data.
        if(selectedChannels!=null) {
            selectedChannels.clear();
            selectedChannels = null;
        }
        System.gc();
    }
}
