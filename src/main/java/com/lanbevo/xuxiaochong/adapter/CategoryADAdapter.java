/*
 * Feeds a list or grid with advertisement cells, each showing an ADBean's text and an image loaded
 * with Glide. Cells are recycled through a ViewHolder kept in the view's tag. Tapping a cell's
 * image reads the ad's url. Only urls that start with "app:" and contain "type=detail" do
 * anything, and they open NewGoodsDetailActivity with the key value as goods_id.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.ADBean;

import java.util.ArrayList;

public class CategoryADAdapter extends BaseAdapter {

    /**
     * Ads shown, kept by reference as passed to the constructor; the count and every cell read it
     * directly.
     */
    private ArrayList<ADBean> analystList;
    private Context mContext;

    public CategoryADAdapter(Context context, ArrayList<ADBean> analystList) {
        this.mContext = context;
        this.analystList = analystList;
    }

    @Override
    public int getCount() {
        return analystList.size();
    }

    @Override
    public Object getItem(int position) {
        return analystList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;

        // A view is inflated, with a null root, only when none is recycled. The holder is stored
        // in the tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_level2_category, null);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(analystList.get(position).getText());
        Glide.with(mContext).load(analystList.get(position).getImage()).into(viewHolder.image);

        // The click listener is replaced on every bind, so it always refers to the position this
        // view now shows.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //app:type=detail&key=<goods id>
                if (analystList.get(position).getUrl().startsWith("app:")) {
                    String temp = analystList.get(position).getUrl().replace("app:", "");

                    // The whole url, prefix included, is split on &. For app:type=detail&key=42
                    // the parts are app:type=detail and key=42, and the second part yields
                    // goods_id 42.
                    String[] str = analystList.get(position).getUrl().split("&");
                    if (analystList.get(position).getUrl().contains("type=detail")) {
                        // Each part containing key= starts its own activity, so a url with two
                        // such parts opens the detail screen twice. A url with no key part opens
                        // nothing.
                        for (int i = 0; i < str.length; i++) {
                            if (str[i].contains("key=")) {
                                Intent intent = new Intent();
                                intent.putExtra("goods_id", "" + str[i].replace("key=", ""));
                                // is_from_shop is always false for launches from this adapter.
                                intent.putExtra("is_from_shop", false);
                                intent.setClass(mContext, NewGoodsDetailActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private ImageView image;
    }
}
