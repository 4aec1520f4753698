/*
 * Binds GoodsBo items into grid cells showing the picture, title, price, market price and a sold
 * count. Cells are recycled through the holder kept in the view tag, and all five fields are set
 * again on every bind.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import model.GoodsBo;

public class LiveGoodsListAdapter extends BaseDataAdapter<GoodsBo>{

    public LiveGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder;
        if (convertView==null)
        {
            convertView=View.inflate(context, R.layout.item_live_goods_gird,null);
            viewHolder = new ViewHolder();
            viewHolder.salesText = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_marketprice);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            // The title ID comes from cn.smssdk.gui.R rather than the app's R class, so the layout
            // must contain a view with that ID.
            viewHolder.titleText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_title);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();

        }


        // The sales text is "已售" + count + "份", meaning "sold N portions"; for 12 sales it shows
        // 已售12份.
        viewHolder.salesText.setText("已售" + items.get(position).getSales() + "份");
        viewHolder.titleText.setText(items.get(position).getTitle());
        // Price and market price strings are shown exactly as given, with no formatting.
        viewHolder.priceText.setText(items.get(position).getPrice());
        imageLoader.displayImage(items.get(position).getPicurl(), viewHolder.image);
        viewHolder.marketPriceText.setText(items.get(position).getMarketprice());
        return convertView;
    }

    class ViewHolder{
        TextView salesText;
        TextView titleText;
        ImageView image;
        TextView priceText;
        TextView marketPriceText;
    }



}
