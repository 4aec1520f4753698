/*
 * Shows a list of ConstantMapBo entries passed in through the intent and returns the user's choice
 * to the caller as a string under the "item" extra, with RESULT_OK. The choice comes from one of
 * two paths. Tapping a row returns that entry's name. Tapping the "other" text opens a popup with
 * an edit box, and its non-empty text is returned instead. While the popup shows, the activity
 * window is dimmed, and the popup's dismiss listener undoes that dimming however the popup closes.
 */
package com.privinia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.ConstantMapBo;

public class ConstantListActivity extends BaseActivity{

    /**
     * Set from the layout by the generated view injector and null until injection runs; setupViews
     * uses all three.
     */
    ListView constantList;

    ImageView backImgBtn;

    TextView otherText;

    /**
     * Deserialized from the "constantlist" extra; the adapter reads rows from this list by
     * position, so it must stay index-aligned with what was added to the adapter.
     */
    List<ConstantMapBo> constantMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constantlist);
        setupViews();
    }

    private void setupViews(){
        // The cast is unchecked, so an extra holding elements of another type only fails later,
        // when an element is read as ConstantMapBo.
        constantMaps = (List<ConstantMapBo>) this.getIntent().getSerializableExtra("constantlist");
        myAdapter adapter = new myAdapter(this,R.layout.item_constant_list);
        // addAll sets the ArrayAdapter's own count, while getItem and getView index constantMaps,
        // so both sides of the data come from this one list.
        adapter.addAll(constantMaps);
        constantList.setAdapter(adapter);

        constantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Returns the tapped entry's name under the same "item" key the popup uses, so the
                // caller reads one result shape for both paths.
                bundle.putString("item", constantMaps.get(position).getName());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // showEditPopup builds a new PopupWindow and assigns popupWindow before the check
               // below reads it.
               showEditPopup();

               // 显示窗口 设置layout在PopupWindow中显示的位置
               if (!popupWindow.isShowing()) {
                   // The dim flag and window alpha of 0.4 (40% opaque) set here stay in place
                   // until the popup's dismiss listener restores them.
                   getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                   WindowManager.LayoutParams lp = getWindow().getAttributes();

                   lp.alpha = 0.4f;
                   getWindow().setAttributes(lp);

                   // Centers the popup over the view with id layout_root, which must exist in
                   // activity_constantlist for findViewById to return it.
                   popupWindow.showAtLocation((View) findViewById(R.id.layout_root),
                           Gravity.CENTER, 0, 0);
               }
            }
        });
    }

    /**
     * Inflates a new row on every getView call without reusing convertView, and fills only the
     * text_text view with the entry's name.
     */
    class myAdapter extends ArrayAdapter{

        private int layoutRes;

        /**
         * Returns the ConstantMapBo from constantMaps rather than the ArrayAdapter's stored item,
         * keeping lookups on the same list as getView.
         */
        @Override
        public Object getItem(int position) {
            return getConstant(position);
        }

        public myAdapter(Context context, int resource) {
            super(context, resource);
            layoutRes=resource;
        }

        public ConstantMapBo getConstant(int position){
            return constantMaps.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConstantMapBo constant = getConstant(position);

            View view = View.inflate(ConstantListActivity.this, layoutRes, null);

            TextView text = (TextView) view.findViewById(R.id.text_text);
            text.setText(constant.getName());

            return view;
        }
    }

    private TextView sureText, cancelText;

    PopupWindow popupWindow;
    EditText nameEdit;

    final void showEditPopup()
    {
        // A new popup is built on each call, so popupWindow, nameEdit, sureText and cancelText
        // always refer to the most recent one.
        popupWindow = new PopupWindow(this);
        // ADJUST_RESIZE lets the popup's layout resize when the soft keyboard appears, keeping the
        // edit box reachable.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 创建布局
        View view = View.inflate(ConstantListActivity.this, R.layout.ppw_name_changed, null);
        nameEdit = (EditText)view.findViewById(R.id.edit_name);
        nameEdit.setHint("请输入方言");
        TextView title = (TextView)view.findViewById(R.id.text_title);
        title.setText("修改方言");
        sureText = (TextView)view.findViewById(R.id.text_sure);
        cancelText = (TextView)view.findViewById(R.id.text_cancle);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0x000000 has zero alpha, so the popup's own background is fully transparent and only the
        // inflated layout is visible.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        // Runs on every dismissal, whether from sure, cancel or an outside touch, restoring full
        // alpha and clearing the dim flag set when the popup was shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input closes the popup and shows a toast but keeps the activity open, so
                // the user can pick from the list or reopen the popup.
                if (nameEdit.getText().length()<1){
                    popupWindow.dismiss();
                    ToastUtil.show(ConstantListActivity.this,"请输入方言!");
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("item", nameEdit.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // The popup is dismissed, and its dim reset runs, before finish closes the
                    // activity.
                    popupWindow.dismiss();
                    finish();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; no result is set and the list stays usable.
                popupWindow.dismiss();
            }
        });
    }
}
