/*
 * Renders a home-screen list of ad groups in a RecyclerView, choosing one of four image-grid
 * layouts per group from its ad_type string. getItemViewType maps the type string to a view-type
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder loads
 * each slot's image with Glide at a width derived from screenWidth and wires taps. Every tap, and
 * typeClickAdsense1, passes an ad's url string to ad(), which reads an "app:" or "url:" prefix and
 * starts the matching activity. The adapter holds the caller's list by reference, so row positions
 * and the fixed group indexes used for visibility checks refer to that live list.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.GiftActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.SearchActivity;
import com.lanbevo.xuxiaochong.activity.WebViewActivity;
import com.lanbevo.xuxiaochong.beans.AdsenseBean;
import com.lanbevo.xuxiaochong.beans.Adsense_group;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; each one selects a layout and holder class in
     * onCreateViewHolder.
     */
    public static final int APP_AD_1 = 1;
    public static final int APP_AD_2 = 2;
    public static final int APP_AD_3 = 3;
    public static final int APP_AD_4 = 4;

    private Context mContext;
    /**
     * Pixel width supplied by the caller; every Glide request sizes its target at this value or at
     * a half or third of it.
     */
    private int screenWidth;
    private Intent intent;
    /**
     * One ad group per row, kept as the caller's list rather than a copy, so changes to it reach
     * the RecyclerView only after a notify call.
     */
    private ArrayList<Adsense_group> mData;

    public MainAdapter(Context context, ArrayList<Adsense_group> data, int screenWidth) {
        this.mData = data;
        this.mContext = context;
        this.screenWidth = screenWidth;
        intent = new Intent();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        // APP_AD_3 inflates item_ad_type_6; any other viewType gets the horizontal shop layout
        // bound through ADType2ViewHolder, so its views are looked up by the iv_ad_1 to iv_ad_7
        // ids.
        if (APP_AD_1 == viewType) {
            View v = mInflater.inflate(R.layout.item_ad_type_1, parent, false);
            holder = new ADType1ViewHolder(v);

        } else if (APP_AD_2 == viewType) {
            View v = mInflater.inflate(R.layout.item_ad_type_2, parent, false);
            holder = new ADType2ViewHolder(v);

        } else if (APP_AD_3 == viewType) {
            View v = mInflater.inflate(R.layout.item_ad_type_6, parent, false);
            holder = new ADType3ViewHolder(v);

        } else if (APP_AD_4 == viewType) {
            View v = mInflater.inflate(R.layout.item_ad_type_4, parent, false);
            holder = new ADType4ViewHolder(v);

        } else {
            View v = mInflater.inflate(R.layout.item_shop_type_horizontal, parent, false);
            holder = new ADType2ViewHolder(v);
        }
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ADType1ViewHolder) {
            try {
                // The header image is hidden only when the first three groups of the whole list
                // all have no ads, whatever the row position; with fewer than three groups get()
                // throws, the catch swallows it, and none of this row's images load.
                if (mData.get(0).getAdsense().size() == 0 && mData.get(1).getAdsense().size() == 0 && mData.get(2).getAdsense().size() == 0) {
                    ((ADType1ViewHolder) holder).mryhgIV.setVisibility(View.GONE);
                } else {
                    ((ADType1ViewHolder) holder).mryhgIV.setVisibility(View.VISIBLE);
                }
                //第一个模块
                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(0).getImage())
                        .apply(new RequestOptions().override(screenWidth, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType1ViewHolder) holder).pic1IV);

                // Slots follow a fixed order: index 0 fills pic1IV at full width and indexes 1 to
                // 3 fill pic2IV to pic4IV at half width, e.g. screenWidth 1080 gives 1080 then 540
                // each; a group with fewer than four ads throws at the first missing index and the
                // later slots stay unloaded.
                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(1).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType1ViewHolder) holder).pic2IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(2).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType1ViewHolder) holder).pic3IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(3).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType1ViewHolder) holder).pic4IV);

            } catch (Exception e) {

            }
            // Listeners capture position and re-read mData when tapped, so a tap uses whatever
            // group sits at that index at that moment; this try covers only registering the
            // listeners, not the get() calls that run inside onClick.
            try {
                ((ADType1ViewHolder) holder).pic1IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each slot opens the url of the ad at its own index, so slot order must
                        // match ad order in the group.
                        ad(mData.get(position).getAdsense().get(0).getUrl());
                    }
                });
                ((ADType1ViewHolder) holder).pic2IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(1).getUrl());
                    }
                });
                ((ADType1ViewHolder) holder).pic3IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(2).getUrl());
                    }
                });
                ((ADType1ViewHolder) holder).pic4IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(3).getUrl());
                    }
                });

            } catch (Exception e) {

            }

        } else if (holder instanceof ADType2ViewHolder) {
            try {

                // Seven slots: index 0 at full width, indexes 1 to 3 at a third, and indexes 4 to
                // 6 at a half, e.g. screenWidth 1080 gives 1080, three of 360 and three of 540.
                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(0).getImage())
                        .apply(new RequestOptions().override(screenWidth, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic1IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(1).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic2IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(2).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic3IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(3).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic4IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(4).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic5IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(5).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic6IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(6).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType2ViewHolder) holder).pic7IV);

            } catch (Exception e) {

            }
            // Tap handlers are attached to pic1IV through pic3IV only; pic4IV to pic7IV show their
            // images without navigation.
            try {
                ((ADType2ViewHolder) holder).pic1IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(0).getUrl());
                    }
                });
                ((ADType2ViewHolder) holder).pic2IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(1).getUrl());
                    }
                });
                ((ADType2ViewHolder) holder).pic3IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(2).getUrl());
                    }
                });

            } catch (Exception e) {

            }

        } else if (holder instanceof ADType3ViewHolder) {
            try {
                // Three slots: index 0 at full width, then indexes 1 and 2 at half width, and all
                // three open their own ad on tap.
                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(0).getImage())
                        .apply(new RequestOptions().override(screenWidth, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType3ViewHolder) holder).pic1IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(1).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType3ViewHolder) holder).pic2IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(2).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 2, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType3ViewHolder) holder).pic3IV);

            } catch (Exception e) {

            }
            try {
                ((ADType3ViewHolder) holder).pic1IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(0).getUrl());
                    }
                });
                ((ADType3ViewHolder) holder).pic2IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(1).getUrl());
                    }
                });
                ((ADType3ViewHolder) holder).pic3IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(2).getUrl());
                    }
                });


            } catch (Exception e) {

            }

        } else if (holder instanceof ADType4ViewHolder) {

            try {
                // hhsytIV is hidden only when groups 3 and 4 of the whole list both have no ads;
                // with fewer than five groups get() throws and every image load in this block is
                // skipped.
                if (mData.get(3).getAdsense().size() == 0 && mData.get(4).getAdsense().size() == 0) {
                    ((ADType4ViewHolder) holder).hhsytIV.setVisibility(View.GONE);
                } else {
                    ((ADType4ViewHolder) holder).hhsytIV.setVisibility(View.VISIBLE);
                }

                // Index 0 fills pic1IV at full width and indexes 1 to 3 fill pic2IV to pic4IV at a
                // third, e.g. 1080 gives 1080 then 360 each.
                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(0).getImage())
                        .apply(new RequestOptions().override(screenWidth, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType4ViewHolder) holder).pic1IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(1).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType4ViewHolder) holder).pic2IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(2).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType4ViewHolder) holder).pic3IV);

                Glide.with(mContext)
                        .load(mData.get(position).getAdsense().get(3).getImage())
                        .apply(new RequestOptions().override((screenWidth) / 3, Target.SIZE_ORIGINAL).
                                centerCrop().priority(Priority.HIGH))
                        .into(((ADType4ViewHolder) holder).pic4IV);


            } catch (Exception e) {

            }

            // Only the full-width first image gets a tap handler in this layout.
            try {
                ((ADType4ViewHolder) holder).pic1IV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ad(mData.get(position).getAdsense().get(0).getUrl());
                    }
                });
            } catch (Exception e) {

            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per ad group, so an empty list shows no rows.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares ad_type against four fixed strings, calling equals on the constant so a null
        // type gives false; an unmatched or null type falls back to APP_AD_1 and gets the type-1
        // layout and four-image binding.
        return "app_new_ad_1".equals(mData.get(position).getAd_type()) ? APP_AD_1 : "app_new_ad_2".equals(mData.get(position).getAd_type()) ? APP_AD_2 : "app_new_ad_3".equals(mData.get(position).getAd_type()) ? APP_AD_3 : "app_new_ad_4".equals(mData.get(position).getAd_type()) ? APP_AD_4 : APP_AD_1;
    }


    /**
     * Looks up the four ad slots and the hhsytIV header once per inflated view so binding avoids
     * repeated findViewById calls.
     */
    class ADType4ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic1IV;
        private ImageView pic2IV;
        private ImageView pic3IV;
        private ImageView pic4IV;
        private ImageView hhsytIV;

        public ADType4ViewHolder(View view) {
            super(view);
            pic1IV = view.findViewById(R.id.iv_ad_1);
            pic2IV = view.findViewById(R.id.iv_ad_2);
            pic3IV = view.findViewById(R.id.iv_ad_3);
            pic4IV = view.findViewById(R.id.iv_ad_4);
            hhsytIV = view.findViewById(R.id.iv_hhsyt);
        }
    }

    class ADType3ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic1IV;
        private ImageView pic2IV;
        private ImageView pic3IV;

        public ADType3ViewHolder(View view) {
            super(view);
            pic1IV = view.findViewById(R.id.iv_ad_1);
            pic2IV = view.findViewById(R.id.iv_ad_2);
            pic3IV = view.findViewById(R.id.iv_ad_3);

        }
    }

    /**
     * Looks up seven slots by iv_ad_1 to iv_ad_7; the same holder also serves the horizontal shop
     * layout.
     */
    class ADType2ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic1IV;
        private ImageView pic2IV;
        private ImageView pic3IV;
        private ImageView pic4IV;
        private ImageView pic5IV;
        private ImageView pic6IV;
        private ImageView pic7IV;

        public ADType2ViewHolder(View view) {
            super(view);
            pic1IV = view.findViewById(R.id.iv_ad_1);
            pic2IV = view.findViewById(R.id.iv_ad_2);
            pic3IV = view.findViewById(R.id.iv_ad_3);
            pic4IV = view.findViewById(R.id.iv_ad_4);
            pic5IV = view.findViewById(R.id.iv_ad_5);
            pic6IV = view.findViewById(R.id.iv_ad_6);
            pic7IV = view.findViewById(R.id.iv_ad_7);
        }
    }


    /**
     * Looks up the mryhgIV header and four ad slots once per inflated view.
     */
    class ADType1ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic1IV;
        private ImageView pic2IV;
        private ImageView pic3IV;
        private ImageView pic4IV;
        private ImageView mryhgIV;

        public ADType1ViewHolder(View view) {
            super(view);
            mryhgIV = view.findViewById(R.id.iv_mryhg);
            pic1IV = view.findViewById(R.id.iv_ad_1);
            pic2IV = view.findViewById(R.id.iv_ad_2);
            pic3IV = view.findViewById(R.id.iv_ad_3);
            pic4IV = view.findViewById(R.id.iv_ad_4);
        }
    }

    /**
     * Callback with separate detail and add events for a row position; setOnItemClickLitener
     * stores it in mOnItemClickLitener.
     */
    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);

        void onItemAddClick(View view, int position);
    }

    private OnDetailClickLitener mOnItemClickLitener;

    /**
     * Routes an ad url string to a screen: "app:" strings are split on '&' and dispatched by the
     * first of type=detail, category, search or gift found anywhere in the text; "url:" strings
     * open the remainder in WebViewActivity; any other prefix does nothing, and a null string
     * throws at startsWith.
     */
    private void ad(String adstr) {

        if (adstr.startsWith("app:")) {
            adstr = adstr.replace("app:", "");
            // For example app:type=detail&key=88 becomes type=detail&key=88, splits into
            // [type=detail, key=88], and the key segment yields goods_id 88; every segment
            // containing key= starts its own activity, so two key segments open two screens.
            String[] str = adstr.split("&");
            if (adstr.contains("type=detail")) {
                for (int i = 0; i < str.length; i++) {
                    if (str[i].contains("key=")) {
                        Intent intent = new Intent();
                        intent.putExtra("goods_id", "" + str[i].replace("key=", ""));
                        intent.putExtra("is_from_shop", false);
                        intent.setClass(mContext, NewGoodsDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            } else if (adstr.contains("type=category")) {
                // Category opens SearchActivity with the key under the extra name categroy.
                for (int i = 0; i < str.length; i++) {
                    if (str[i].contains("key=")) {
                        Intent intent = new Intent();
                        intent.putExtra("categroy", "" + str[i].replace("key=", ""));
                        intent.setClass(mContext, SearchActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            } else if (adstr.contains("type=search")) {
                // Search is handled exactly like category, with the same activity and extra name,
                // so the receiving screen cannot tell the two apart.
                for (int i = 0; i < str.length; i++) {
                    if (str[i].contains("key=")) {
                        Intent intent = new Intent();
                        intent.putExtra("categroy", "" + str[i].replace("key=", ""));
                        intent.setClass(mContext, SearchActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            } else if (adstr.contains("type=gift")) {
                // Gift needs the stored login flag; SpUtils.get with default false means a missing
                // flag sends the user to LoginActivity instead of GiftActivity.
                if ((boolean) SpUtils.get(mContext, "isLogin", false)) {
                    Intent giftIntent = new Intent();
                    giftIntent.setClass(mContext, GiftActivity.class);
                    mContext.startActivity(giftIntent);
                } else {
                    Intent LoginIntent = new Intent();
                    LoginIntent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(LoginIntent);
                }
            }

        } else if (adstr.startsWith("url:")) {
            // Everything after the prefix becomes the URL extra, sent with an empty Title.
            adstr = adstr.replace("url:", "");
            Intent kuandaiIntent = new Intent();
            kuandaiIntent.setClass(mContext, WebViewActivity.class);
            kuandaiIntent.putExtra("Title", "");
            kuandaiIntent.putExtra("URL", adstr);
            mContext.startActivity(kuandaiIntent);

        }
    }

    /**
     * Opens the first ad of the first group as if it were tapped; needs at least one group holding
     * at least one ad, otherwise get() throws.
     */
    public void typeClickAdsense1() {
        ad(mData.get(0).getAdsense().get(0).getUrl());
    }
}
