/*
 * Shows the shop's goods in a grid. onCreateView creates the grid and its LiveGoodsListAdapter,
 * and onActivityCreated starts one request through ApiImpl. The success callback stores the result
 * in goodsList and sends message 1, so the handler passes the list to the adapter. A failed
 * request does nothing, so the grid keeps whatever it showed before.
 */
package com.privinia.fragment;

import action.CallbackListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import api.impl.ApiImpl;

import com.privinia.adapter.LiveGoodsListAdapter;
import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.GoodsBo;

/**
 * 商城: the main screen's fourth page (the shop tab, the drawer's shop entry and the user centre's
 * shop entry, result 98). Shows the shop's goods from the shop API (goods.do without a room: the
 * goods of every room) in the goods grid cells of LiveGoodsListAdapter.
 */
public class ShopFragment extends BaseFragment {

    GridView goodsGrid;
    LiveGoodsListAdapter goodsAdapter;
    /**
     * Starts empty and is replaced, not filled, by the list from a successful response. The
     * handler reads this field when message 1 arrives.
     */
    List<GoodsBo> goodsList = new ArrayList<>();

    /**
     * loadGoods answers on its own thread; message 1 hands the goods to the grid here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                goodsAdapter.setItems(goodsList);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, R.layout.fragment_shop, container);
        goodsGrid = (GridView) view.findViewById(R.id.grid_goods);
        goodsAdapter = new LiveGoodsListAdapter(getActivity());
        goodsGrid.setAdapter(goodsAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has created goodsAdapter, so the handler always
        // finds the adapter set.
        loadGoods();
    }

    private void loadGoods() {
        // The same shop URL is passed to the ApiImpl constructor and again as loadGoods' first
        // argument.
        new ApiImpl(PropertiesUtil.getShopApiUrl()).loadGoods(PropertiesUtil.getShopApiUrl(), null, null, new CallbackListener<List<GoodsBo>>() {
            @Override
            public void onSuccess(List<GoodsBo> goodsBoList) {
                goodsList = goodsBoList;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
