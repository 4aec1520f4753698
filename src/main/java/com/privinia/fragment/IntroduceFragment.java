/*
 * Fills the introduction panel's ticket count, click count, name and introduction text views with
 * fixed strings once the activity is created.
 */
package com.privinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gznsnews.privinia.R;

public class IntroduceFragment extends BaseFragment {

    TextView ticketCountTxt;

    TextView clickCountTxt;

    TextView nameTxt;

    TextView introduceTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.fragment_introduce, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The counts are constants appended to their labels, so the first view shows 新闻条数：10 and
        // the second 点击数：888.
        ticketCountTxt.setText("新闻条数：" + 10);
        clickCountTxt.setText("点击数：" + 888);
        nameTxt.setText("习近平主席出席亚投行大会");
        introduceTxt.setText("习近平主席出席亚投行大会并发表重要讲话，承诺向非洲贫困国家捐款5000亿人民币~");
    }
}
