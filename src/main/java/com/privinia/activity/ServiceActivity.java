/*
 * Builds six services from three parallel arrays and shows them in a list with two services to a
 * row, and the back button closes the screen. onCreate finds the views, attaches a
 * ServiceListAdapter and then hands it the rows that loadServices returns. Each ServiceBo carries
 * an icon resource in id, the display name in name, and the link in description.
 */
package com.privinia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privinia.adapter.ServiceListAdapter;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.ServiceBo;

/**
 * 便民服务: the drawer's service list, two services per row; each opens its link in
 * SZBWebViewActivity (through ServiceListAdapter).
 */
public class ServiceActivity extends BaseActivity {
    ImageButton backButton;
    ListView serviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        serviceList = (ListView) findViewById(R.id.list_service);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ServiceListAdapter adapter = new ServiceListAdapter(this);
        serviceList.setAdapter(adapter);
        adapter.setItems(loadServices());
    }

    /**
     * Names, icons and links pair by index. The adapter shows getId() as the icon and opens
     * getDescription() as the link.
     */
    private List<List<ServiceBo>> loadServices() {
        // The three arrays must stay the same length and in the same order. The loop runs to
        // serviceNames.length and reads the other two arrays at the same i, so a shorter icon or
        // link array throws ArrayIndexOutOfBoundsException.
        String[] serviceNames = {"网上政务", "公积金查询", "社保查询", "纳税查询", "违章查询", "预约挂号"};
        int[] serviceIcons = {android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_search,
                android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_edit,
                android.R.drawable.ic_menu_directions, android.R.drawable.ic_menu_call};
        String[] serviceLinks = {
                "http://wap.gzonline.gov.cn/webapp/wdbs/login.jsp?t=1484297138000",
                "https://gzgjj.gov.cn:8280/fund/wap/mes-search.html?wecha_id=",
                "http://gzlss.hrssgz.gov.cn/gzlss_web/weixin/index.xhtml",
                "http://mtax.gdltax.gov.cn/appserver/assets/zrr/zrrLogin.html?retUrl=http%3A%2F%2Fmtax.gdltax.gov.cn%2Fappserver%2Fassets%2Fzrr%2Fsbfcx&t=1484297175000",
                "http://jmt.wxcsgd.com/itms-wx/vm/violation.do",
                "http://wap.guahao.gov.cn/select_hospital.xhtml?IS_TODAY=null&wecha_id="};

        List<List<ServiceBo>> rows = new ArrayList<>();
        List<ServiceBo> row = null;
        for (int i = 0; i < serviceNames.length; i++) {
            ServiceBo serviceBo = new ServiceBo();
            serviceBo.setId(serviceIcons[i]);
            serviceBo.setName(serviceNames[i]);
            serviceBo.setDescription(serviceLinks[i]);
            // 每行两个
            if (i % 2 == 0) {
                // Each even index starts a new row and adds it to rows at once, and the following
                // odd index fills that row's second slot. Six services give three full rows; an
                // odd count would leave one service alone in the last row.
                row = new ArrayList<>();
                rows.add(row);
            }
            // row is never null here, because i starts at 0 and index 0 always creates the first
            // row before any add.
            row.add(serviceBo);
        }
        return rows;
    }
}
