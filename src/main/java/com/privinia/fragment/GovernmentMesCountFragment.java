/*
 * Shows two grids of government service shortcuts, one for individuals and one for businesses, and
 * opens the chosen service's link in SZBWebViewActivity. onActivityCreated fills the grids by
 * pairing fixed name arrays with fixed link arrays, index by index, through buildServices. Each
 * click handler looks up the clicked position in the same list its adapter was given. The view
 * fields are filled by the generated injector and must be set before onActivityCreated and
 * onResume use them.
 */
package com.privinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.privinia.activity.SZBWebViewActivity;
import com.privinia.adapter.GovernmentMesCountGridAdapter;
import com.privinia.view.MyGridView;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.ServiceBo;

public class GovernmentMesCountFragment extends BaseFragment {

	/**
	 * Package-private rather than private because the injector in the same package assigns these
	 * fields directly.
	 */
	MyGridView gerenGridView;
	MyGridView qiyeGridView;
	ScrollView mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.inflateView(inflater, R.layout.fragment_government_count,
				container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadServiceMenus();
	}

	@Override
	public void onResume() {
		// Resets the scroll position to the top on every resume, so returning from the web view
		// shows the grids from their start.
		mRootView.smoothScrollTo(0, 0);
		super.onResume();
	}

	private void loadServiceMenus(){
		// Names pair with zgwLink by index: the i-th name opens the i-th link, so adding or
		// removing an entry in one array needs the same change in the other. Both arrays hold 19
		// entries.
		String[] personalServiceNames = {"网上政务", "公积金查询", "公积金业务办理", "社保查询", "场馆预定", "纳税查询",
				"办身份证进度", "办身份证预约", "户政业务咨询", "户政业务查询", "出入境咨询", "出入境预约", "港澳签注", "重名查询", "驾证业务", "违章查询",
				"招考服务", "预约结婚", "预约挂号"};
		String[] zgwLink = new String[] {
				"http://wap.gzonline.gov.cn/webapp/wdbs/login.jsp?t=1484297138000",
				"https://gzgjj.gov.cn:8280/fund/wap/mes-search.html?wecha_id=",
				"https://gzgjj.gov.cn:8280/fund/wap/business.html?wecha_id=",
				"http://gzlss.hrssgz.gov.cn/gzlss_web/weixin/index.xhtml",
				"http://tytapp.gzsports.gov.cn/weixin/weChat/html/index/index.html",
				"http://mtax.gdltax.gov.cn/appserver/assets/zrr/zrrLogin.html?retUrl=http%3A%2F%2Fmtax.gdltax.gov.cn%2Fappserver%2Fassets%2Fzrr%2Fsbfcx&t=1484297175000",
				"http://jmt.wxcsgd.com/itms-wx/hz/select_w_b.do",
				"http://jmt.wxcsgd.com/itms-wx/hz/indexProcess.do",
				"http://gzhzyw.gzjd.gov.cn/hzzxwx/",
				"http://jmt.wxcsgd.com/itms-wx/hz/index_w_a.do",
				"http://jmt.wxcsgd.com/itms-wx/crj/index.do",
				"http://jmt.wxcsgd.com/itms-wx/crj/indexMeet.do",
				"http://jmt.wxcsgd.com/itms-wx/crj/indexProcess.do",
				"http://jmt.wxcsgd.com/itms-wx/hz/index.do?t=1484298283000",
				"http://jmt.wxcsgd.com/itms-wx/vm/cardQuery.do?_inHidden=0",
				"http://jmt.wxcsgd.com/itms-wx/vm/violation.do",
				"http://www.gzzk.cn/mobile/?cityid=440100",
				"http://wsbs.gzmz.gov.cn/jiehun/web/",
				"http://wap.guahao.gov.cn/select_hospital.xhtml?IS_TODAY=null&wecha_id="};

		// Same index pairing with qyLink; both arrays hold 12 entries.
		String[] businessServiceNames = {"企业网页","开办企业","年检年审","申请资质","投资立项","扩大生产","引进人才","办理社保",
				"申请专利","纳税缴费","申请贷款","邮件通关"};
		String[] qyLink = new String[] {
				"http://ent.gzonline.gov.cn/?t=1484297415000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_kbqy&t=1484297529000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_ztfl_njns&t=1484297587000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_sqzz&t=1484297643000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_tzlx&t=1484297668000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_kdsc&t=1484297693000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_yjrc&t=1484297733000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_blsb&t=1484297750000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_sqzl&t=1484297764000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_nsjf&t=1484297777000",
				"http://wsbs.gz.gov.cn/gz/wsbs/qryServiceItem.action?catalogCode=root_qy_sjfl_sqdk&t=1484297792000",
				"http://203.0.113.7/PostQuery/"};

		// Final so the anonymous click listeners below can capture them.
		final List<ServiceBo> personServiceList = buildServices(personalServiceNames, zgwLink);
		final List<ServiceBo> businessServiceList = buildServices(businessServiceNames, qyLink);
		gerenGridView.setAdapter(new GovernmentMesCountGridAdapter(context, personServiceList));
		qiyeGridView.setAdapter(new GovernmentMesCountGridAdapter(context, businessServiceList));
		gerenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, SZBWebViewActivity.class);
				// The position indexes the same list given to this grid's adapter, so position 0
				// opens the first link. The link travels as the "url" extra, and it is whatever
				// the description holds when buildServices left it unset.
				intent.putExtra("url", personServiceList.get(position).getDescription());
				startActivity(intent);
			}
		});
		qiyeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, SZBWebViewActivity.class);
				intent.putExtra("url", businessServiceList.get(position).getDescription());
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds one ServiceBo per name, storing the matching link as its description. links must be
	 * at least as long as names or the loop throws ArrayIndexOutOfBoundsException; extra links
	 * are ignored.
	 */
	private List<ServiceBo> buildServices(String[] names, String[] links) {
		List<ServiceBo> list = new ArrayList<>();

		for (int i = 0; i < names.length; i++) {
			ServiceBo serviceBo = new ServiceBo();
			serviceBo.setName(names[i]);
			// An empty link leaves the description unset instead of storing an empty string.
			if (!TextUtils.isEmpty(links[i])) {
				serviceBo.setDescription(links[i]);
			}
			list.add(serviceBo);
		}
		return list;
	}

}
