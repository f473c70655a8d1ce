/*
 * Builds a fixed 25-row home page for a RecyclerView from two JSON strings given to the
 * constructor. The first holds the page sections under an errmsg object; the second holds an
 * errmsg array of guess items. getItemViewType maps each position to one of ten row kinds,
 * onCreateViewHolder inflates the matching layout and holder, and the payload form of
 * onBindViewHolder dispatches on the holder class to a bind method for that kind. Each bind method
 * re-reads its part of the parsed JSON, turns it into Gson models and hands them to a child
 * adapter, pager, ticker or view. When the list uses a GridLayoutManager, a span lookup set on
 * attach decides each row kind's width.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.discoverAdapter.GridViewAdapter;
import com.dorrobex.A6995196504966.adapter.product.MainProductVPagerAdapter;
import com.dorrobex.A6995196504966.adapter.product.PinPaiVPagerAdapter;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooterGuess;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row positions are fixed, and the layout order is spread over getItemViewType, getItemCount, the
 * span lookup and the offsets the bind methods subtract. Changing the number of rows in one
 * section means changing all of these together.
 */
public class ShouyeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids only need to differ from one another, since getItemViewType,
     * onCreateViewHolder and the span lookup compare them by equality alone.
     */
    public static final int TYPE_SLIDER = 0xff01;
    public static final int TYPE_HEAD1 = 0xff02;
    public static final int TYPE_FOUR_IMAGE = 0xff03;
    public static final int TYPE_GUESS_HEAD = 0xff04;
    public static final int TYPE_MIAOSHA = 0xff05;
    public static final int TYPE_XINPIN = 0xff06;
    public static final int TYPE_REMEN = 0xff07;
    public static final int TYPE_FOUR = 0xff08;
    public static final int TYPE_GUESS = 0xff09;
    public static final int TYPE_SLIDER_ADV = 0xff10;
    JSONObject jo = new JSONObject();
    JSONObject jo_guess = new JSONObject();
    /**
     * Raw payload strings; only the constructor parses them, and every bind method reads the
     * parsed jo or jo_guess instead.
     */
    String data = null;
    String data_guess = null;
    /**
     * Scratch fields, each overwritten by one bind method with the last text or array it read for
     * its section. No method reads a value written by another method.
     */
    String strxinpin = null;
    String strremen = null;
    String stradv = null;
    String strpinpai = null;
    String strmiaosha = null;
    String strpinpai_four = null;
    JSONArray ja_xinpin = null;
    JSONArray ja_pinpai_four = null;
    JSONArray ja_remen = null;
    JSONArray ja_adv = null;
    JSONArray ja_pinpai = null;
    JSONArray ja_miaosha = null;
    JSONArray ja_discover = null;
    String errmsg = null;
    Context context;
    MainProductVPagerAdapter VPagerAdapter;
    PinPaiVPagerAdapter PPVPagerAdapter;
    XinpinRecyclerAdapter xinpinRecyclerAdapter;
    /**
     * Lists handed to the child adapters and widgets. Most are cleared at the start of their bind
     * method, but list_pinpai_four_img, list_mainpager_remen, list_four and list_four_icon are
     * only appended to.
     */
    List<MainFragmentRequestInfo.Img.AdvImg> list_vp_adv_img = new ArrayList<>();
    List<MainFragmentRequestInfo.PinPai.AdvImg> list_pinpai_adv_img = new ArrayList<>();
    List<MainFragmentRequestInfo.Img.MiaoShaImg> list_miaosha_text = new ArrayList<>();
    List<String> miaosha_text = new ArrayList<>();
    List<MainFragmentRequestInfo.PinPai.FourImg> list_pinpai_four_img = new ArrayList<>();
    List<String> list_four = new ArrayList<>();
    List<Integer> list_four_icon = new ArrayList<>();
    List<MainFragmentRequestInfo.XinPin> list_mainpager_xinpin = new ArrayList<>();
    List<MainFragmentRequestInfo.ReMen> list_mainpager_remen = new ArrayList<>();
    List<DiscoverGoodsListModel> list_mainpager_guess = new ArrayList<>();
    /**
     * Holds the last guess item parsed by GUESSType; the first parsed element replaces this
     * initial instance.
     */
    DiscoverGoodsListModel discoverGoodsListModel = new DiscoverGoodsListModel();
    GridViewAdapter gridViewAdapter;

    public ShouyeRecyclerAdapter(Context context, String data, String data_guess) {
        this.context = context;
        this.data = data;
        this.data_guess = data_guess;
        // Both strings are parsed in one try block. If data fails to parse, jo_guess is never assigned.
        // A field left empty makes the later bind calls throw JSONException, which their handlers
        // print, leaving those rows empty.
        try {
            jo = new JSONObject(data);
            jo_guess = new JSONObject(data_guess);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Position bands: 0 TYPE_SLIDER, 1-4 TYPE_FOUR, 5 TYPE_HEAD1, 6 TYPE_SLIDER_ADV, 7-10
     * TYPE_FOUR_IMAGE, 11 TYPE_MIAOSHA, 12 TYPE_HEAD1, 13 TYPE_XINPIN, 14 TYPE_HEAD1, 15-22
     * TYPE_REMEN, 23 TYPE_GUESS_HEAD, and everything from 24 up TYPE_GUESS. With 25 rows, only
     * position 24 reaches TYPE_GUESS. For example, position 9 fails every earlier test, lands in
     * the 7-10 band and gets TYPE_FOUR_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ?
                TYPE_SLIDER :
                (position > 0 && position < 5) ?
                        TYPE_FOUR :
                        (position == 5) ?
                                TYPE_HEAD1 :
                                position == 6 ?
                                        TYPE_SLIDER_ADV :
                                        position > 6 && position < 11 ?
                                                TYPE_FOUR_IMAGE :
                                                position == 11 ?
                                                        TYPE_MIAOSHA :
                                                        position == 12 ?
                                                                TYPE_HEAD1 :
                                                                position == 13 ?
                                                                        TYPE_XINPIN :
                                                                        position == 14 ?
                                                                                TYPE_HEAD1 :
                                                                                position > 14 && position < 23 ?
                                                                                        TYPE_REMEN :
                                                                                        position == 23 ?
                                                                                                TYPE_GUESS_HEAD :
                                                                                                TYPE_GUESS;
    }

    /**
     * Every type getItemViewType can return has a case here; an unknown type would leave holder
     * null. TYPE_SLIDER and TYPE_SLIDER_ADV inflate the same layout but get different holder
     * classes, which is what lets onBindViewHolder send them to different JSON sections.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SLIDER:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_rollpagerview_layout, parent, false);
                holder = new SLIDERViewHolder(view);
                break;
            case TYPE_SLIDER_ADV:
                View view_adv = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_rollpagerview_layout, parent, false);
                holder = new SLIDERADVViewHolder(view_adv);
                break;
            case TYPE_FOUR_IMAGE:
                View view_four_img = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loop_viewpager_info, parent, false);
                holder = new FIViewHolder(view_four_img);
                break;
            case TYPE_HEAD1:
                View view_head1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_header_layout, parent, false);
                holder = new HEADViewHolder(view_head1);
                break;
            case TYPE_MIAOSHA:
                View view_miaosha = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mainpager_item_layout, parent, false);
                holder = new MIAOSHAViewHolder(view_miaosha);
                break;
            case TYPE_GUESS_HEAD:
                View view_guess_head = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_guessheader_layout, parent, false);
                holder = new GHViewHolder(view_guess_head);
                break;
            case TYPE_XINPIN:
                View view_xinpin = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_recycleview, parent, false);
                holder = new XINPINViewHolder(view_xinpin);
                break;
            case TYPE_REMEN:
                View view_remen = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_mainpager_remen, parent, false);
                holder = new REMENViewHolder(view_remen);
                break;
            case TYPE_GUESS:
                View view_guess = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_grid_guess, parent, false);
                holder = new GUESSViewHolder(view_guess);
                break;
            case TYPE_FOUR:
                View view_four = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shouye_four_layout, parent, false);
                holder = new FOURViewHolder(view_four);
                break;
        }


        return holder;

    }

    /**
     * The lookup is installed only if the RecyclerView already has a GridLayoutManager when the
     * adapter is attached; with any other manager, nothing is set here.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Widths are fixed per type and do not depend on the span count: full span for
                    // the slider, ticker, headers and guess rows, 2 for TYPE_FOUR_IMAGE, 4 for
                    // TYPE_XINPIN and 1 for TYPE_FOUR and TYPE_REMEN. TYPE_SLIDER_ADV has no case
                    // and gets the full span from the fallback return.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_SLIDER:
                        case TYPE_MIAOSHA:
                        case TYPE_HEAD1:
                        case TYPE_GUESS_HEAD:
                        case TYPE_GUESS:
                            return gridManager.getSpanCount();
                        case TYPE_FOUR_IMAGE:
                            return 2;
                        case TYPE_XINPIN:
                            return 4;
                        case TYPE_REMEN:
                        case TYPE_FOUR:
                            return 1;
                    }

                    return gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * RecyclerView calls this payload overload, so all binding happens here and payloads are
     * ignored; each call rebuilds the row from the parsed JSON. Because this overload is
     * overridden, the empty two-argument one below is never reached from it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof SLIDERViewHolder) {
            SLIDERType((SLIDERViewHolder) holder, position);
        } else if (holder instanceof SLIDERADVViewHolder) {
            SLIDERADVType((SLIDERADVViewHolder) holder, position);
        } else if (holder instanceof HEADViewHolder) {
            HEADType((HEADViewHolder) holder, position);
        } else if (holder instanceof FIViewHolder) {
            FIType((FIViewHolder) holder, position);
        } else if (holder instanceof GHViewHolder) {
            GHType((GHViewHolder) holder, position);
        } else if (holder instanceof MIAOSHAViewHolder) {
            MIAOSHAType((MIAOSHAViewHolder) holder, position);
        } else if (holder instanceof XINPINViewHolder) {
            XINPINType((XINPINViewHolder) holder, position);
        } else if (holder instanceof REMENViewHolder) {
            REMENType((REMENViewHolder) holder, position);
        } else if (holder instanceof FOURViewHolder) {
            FOURType((FOURViewHolder) holder, position);
        } else if (holder instanceof GUESSViewHolder) {
            GUESSType((GUESSViewHolder) holder, position);
        }

    }

    /**
     * Reads errmsg.img and parses it, then parses its adv_img field as an array of AdvImg models.
     * The list is cleared, a new pager adapter is created with it and set on the pager, the list
     * is filled, and notifyDataSetChanged follows. A missing key throws JSONException, which is
     * printed; whatever was set before that point stays.
     */
    private void SLIDERType(SLIDERViewHolder holder, int position) {
        try {
            list_vp_adv_img.clear();
            // getString on an object value returns its JSON text, which is parsed again here, so
            // the field may be either nested JSON or JSON held in a string.
            JSONObject jo_img = new JSONObject(jo.getJSONObject("errmsg").getString("img"));
            stradv = jo_img.getString("adv_img").toString();
            ja_adv = new JSONArray(stradv);
            VPagerAdapter = new MainProductVPagerAdapter(context, list_vp_adv_img);
            holder.rollviewpager_adv_img.setAdapter(VPagerAdapter);
            for (int i = 0; i < ja_adv.length(); i++) {
                MainFragmentRequestInfo.Img.AdvImg advImg = new Gson().fromJson(ja_adv.get(i).toString(), MainFragmentRequestInfo.Img.AdvImg.class);
                list_vp_adv_img.add(advImg);
            }
            VPagerAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as SLIDERType but on errmsg.pinpai.adv_img with PinPaiVPagerAdapter, for the
     * pager at position 6.
     */
    private void SLIDERADVType(SLIDERADVViewHolder holder, int position) {
        try {
            list_pinpai_adv_img.clear();
            JSONObject jo_pinpai = new JSONObject(jo.getJSONObject("errmsg").getString("pinpai"));
            strpinpai = jo_pinpai.getString("adv_img").toString();
            ja_pinpai = new JSONArray(strpinpai);
            PPVPagerAdapter = new PinPaiVPagerAdapter(context, list_pinpai_adv_img);
            holder.rollviewpager_adv_img.setAdapter(PPVPagerAdapter);
            for (int i = 0; i < ja_pinpai.length(); i++) {
                MainFragmentRequestInfo.PinPai.AdvImg advImg = new Gson().fromJson(ja_pinpai.get(i).toString(), MainFragmentRequestInfo.PinPai.AdvImg.class);
                list_pinpai_adv_img.add(advImg);
            }
            PPVPagerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positions 5, 12 and 14 map to TYPE_HEAD1, so these three branches cover every call that
     * reaches this method.
     */
    private void HEADType(HEADViewHolder holder, int position) {
        if (position == 5) {
            holder.tv_header_titler.setText("品牌专柜");
        } else if (position == 12) {
            holder.tv_header_titler.setText("每日新品");
        } else if (position == 14) {
            holder.tv_header_titler.setText("热门市场");
        }
    }

    /**
     * Re-parses errmsg.pinpai.four_img on every bind and appends each FourImg, then loads the
     * entry at index position - 7, so positions 7-10 use indexes 0-3; position 9, for example,
     * shows the third entry. Earlier entries stay at the front, so the index always points into
     * the first parsed copy. The array needs at least four items, or get throws
     * IndexOutOfBoundsException, which the catch does not cover.
     */
    private void FIType(FIViewHolder holder, int position) {
        try {
            JSONObject jo_pinpai_four = new JSONObject(jo.getJSONObject("errmsg").getString("pinpai"));
            strpinpai_four = jo_pinpai_four.getString("four_img").toString();
            ja_pinpai_four = new JSONArray(strpinpai_four);
            for (int i = 0; i < ja_pinpai_four.length(); i++) {
                MainFragmentRequestInfo.PinPai.FourImg fourImg = new Gson().fromJson(ja_pinpai_four.get(i).toString(), MainFragmentRequestInfo.PinPai.FourImg.class);
                list_pinpai_four_img.add(fourImg);
            }
            // Unlike in REMENType, the img value goes to Glide as it is, scaled with fitCenter,
            // and both source and resized images are cached on disk.
            Glide.with(context)
                    .load(list_pinpai_four_img.get(position - 7).getImg())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_loop_viewpager);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds nothing; the guess header shows its inflated layout unchanged.
     */
    private void GHType(GHViewHolder holder, int position) {
    }

    /**
     * Parses errmsg.img.miaosha_img into MiaoShaImg models, copies each model's text into
     * miaosha_text in the same order, and hands that list to the ticker. The ticker's timing and
     * auto-scroll were set once in its holder.
     */
    private void MIAOSHAType(MIAOSHAViewHolder holder, int position) {
        try {
            list_miaosha_text.clear();
            JSONObject jo_img = new JSONObject(jo.getJSONObject("errmsg").getString("img"));
            strmiaosha = jo_img.getString("miaosha_img").toString();
            ja_miaosha = new JSONArray(strmiaosha);
            for (int i = 0; i < ja_miaosha.length(); i++) {
                MainFragmentRequestInfo.Img.MiaoShaImg miaoShaImg = new Gson().fromJson(ja_miaosha.get(i).toString(), MainFragmentRequestInfo.Img.MiaoShaImg.class);
                list_miaosha_text.add(miaoShaImg);
            }
            // miaosha_text is cleared too, so a rebind hands the ticker one copy of the texts.
            miaosha_text.clear();
            for (int i = 0; i < list_miaosha_text.size(); i++) {
                miaosha_text.add(list_miaosha_text.get(i).getText());
            }
            holder.scroll_tv_miaosha.setTextList(miaosha_text);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a nested two-column grid from errmsg.xinpin: the list is cleared, and a new
     * XinpinRecyclerAdapter and layout manager are set on each bind, then the list is filled and
     * the adapter notified.
     */
    private void XINPINType(XINPINViewHolder holder, int position) {
        try {
            list_mainpager_xinpin.clear();
            strxinpin = jo.getJSONObject("errmsg").getString("xinpin").toString();
            ja_xinpin = new JSONArray(strxinpin);
            xinpinRecyclerAdapter = new XinpinRecyclerAdapter(context, list_mainpager_xinpin);
            // The inner manager refuses vertical scrolling, so vertical drags inside the grid
            // scroll the outer page list instead of the nested one.
            holder.shouye_recyclerview.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.shouye_recyclerview.setAdapter(xinpinRecyclerAdapter);
            for (int i = 0; i < ja_xinpin.length(); i++) {
                MainFragmentRequestInfo.XinPin xinPin = new Gson().fromJson(ja_xinpin.get(i).toString(), MainFragmentRequestInfo.XinPin.class);
                list_mainpager_xinpin.add(xinPin);
            }
            xinpinRecyclerAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each hot row shows the item at index position - 15 of the parsed list; position 18, for
     * example, reads index 3.
     */
    private void REMENType(REMENViewHolder holder, int position) {
        try {
            strremen = jo.getJSONObject("errmsg").getString("remen").toString();
            ja_remen = new JSONArray(strremen);
            // Entries are appended on every bind without clearing; positions 15-22 read indexes
            // 0-7 of the first parsed copy, so the array needs at least 8 items.
            for (int i = 0; i < ja_remen.length(); i++) {
                MainFragmentRequestInfo.ReMen reMen = new Gson().fromJson(ja_remen.get(i).toString(), MainFragmentRequestInfo.ReMen.class);
                list_mainpager_remen.add(reMen);
            }
            // The goods image path from the JSON is appended to a fixed host prefix before loading
            // and is center-cropped into the image view.
            Glide.with(context)
                    .load("https://shop.example/" + list_mainpager_remen.get(position - 15).getGoods_img())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_goods_img);
            holder.tv_goods_name.setText(list_mainpager_remen.get(position - 15).getGoods_name());
            // The raw sales count goes through SalesCountFormat.CountFormat before it is shown.
            holder.tv_sales_count.setText(SalesCountFormat.CountFormat(list_mainpager_remen.get(position - 15).getSales_count()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Positions 1-4 map to index position - 1 in two parallel lists, one of icons and one of
     * labels, so position 3 gets ico_07 and the third label. Both lists gain four entries on every
     * bind and are never cleared, so the first four entries, the only ones read, stay the same.
     */
    private void FOURType(FOURViewHolder holder, int position) {
        list_four_icon.add(R.mipmap.ico_12);
        list_four_icon.add(R.mipmap.ico_14);
        list_four_icon.add(R.mipmap.ico_07);
        list_four_icon.add(R.mipmap.ico_16);
        Drawable maindra = context.getResources().getDrawable(list_four_icon.get(position - 1));
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first; the icon is placed above the button text.
        maindra.setBounds(0, 0, maindra.getMinimumWidth(), maindra.getMinimumHeight());
        holder.btn_hot_sale.setCompoundDrawables(null, maindra, null, null);
        list_four.add("热销商品");
        list_four.add("购买礼包");
        list_four.add("帮助中心");
        list_four.add("我的推广");
        holder.btn_hot_sale.setText(list_four.get(position - 1));

    }

    /**
     * Reads errmsg from the guess payload as a JSON array, and each element becomes one
     * DiscoverGoodsListModel shown in the grid.
     */
    private void GUESSType(GUESSViewHolder holder, int position) {
        try {
            errmsg = jo_guess.getString("errmsg").toString();
            ja_discover = new JSONArray(errmsg);
            // The list is cleared first, so rebinding the grid replaces the guess items instead of
            // repeating them. The grid adapter is attached before the list is filled and is
            // notified afterwards.
            list_mainpager_guess.clear();
            gridViewAdapter = new GridViewAdapter(context, list_mainpager_guess);
            holder.guess_grid_view.setAdapter(gridViewAdapter);
            for (int i = 0; i < ja_discover.length(); i++) {
                discoverGoodsListModel = new Gson().fromJson(ja_discover.get(i).toString(), DiscoverGoodsListModel.class);
                list_mainpager_guess.add(discoverGoodsListModel);
            }
            gridViewAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty because RecyclerView calls the payload overload above, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Fixed at 25 to match the position bands in getItemViewType; it does not depend on how many
     * items the JSON holds.
     */
    @Override
    public int getItemCount() {
        return 25;
    }

    /**
     * Holds the auto-playing pager for the top slider. Play delay and animation time are set once
     * here, so a rebind only replaces its adapter.
     */
    static class SLIDERViewHolder extends RecyclerView.ViewHolder {
        public RollPagerView rollviewpager_adv_img;

        public SLIDERViewHolder(View v) {
            super(v);
            rollviewpager_adv_img = (RollPagerView) v.findViewById(R.id.rollviewpager_adv_img);
            rollviewpager_adv_img.setPlayDelay(3000);//自动播放的间隔
            rollviewpager_adv_img.setAnimationDurtion(500);//动画时长
        }

    }

    /**
     * Same pager setup as SLIDERViewHolder, in a separate class so that onBindViewHolder routes it
     * to the pinpai data instead of the img data.
     */
    static class SLIDERADVViewHolder extends RecyclerView.ViewHolder {
        public RollPagerView rollviewpager_adv_img;

        public SLIDERADVViewHolder(View v) {
            super(v);
            rollviewpager_adv_img = (RollPagerView) v.findViewById(R.id.rollviewpager_adv_img);
            rollviewpager_adv_img.setPlayDelay(3000);//自动播放的间隔
            rollviewpager_adv_img.setAnimationDurtion(500);//动画时长
        }

    }

    /**
     * Header row; HEADType chooses its title from the position.
     */
    static class HEADViewHolder extends RecyclerView.ViewHolder {
        TextView tv_header_titler;

        public HEADViewHolder(View v) {
            super(v);
            tv_header_titler = (TextView) v.findViewById(R.id.tv_header_titler);
        }
    }

    /**
     * Single image cell for positions 7-10, filled by FIType through Glide.
     */
    static class FIViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_loop_viewpager;

        public FIViewHolder(View v) {
            super(v);
            iv_loop_viewpager = (ImageView) v.findViewById(R.id.iv_loop_viewpager);
        }
    }

    static class GHViewHolder extends RecyclerView.ViewHolder {
        public GHViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Style, timing and auto-scroll are set once when the holder is built, before MIAOSHAType has
     * given the ticker any text list.
     */
    static class MIAOSHAViewHolder extends RecyclerView.ViewHolder {
        VerticalTextview scroll_tv_miaosha;

        public MIAOSHAViewHolder(View v) {
            super(v);
            scroll_tv_miaosha = (VerticalTextview) v.findViewById(R.id.scroll_tv_miaosha);
            scroll_tv_miaosha.setText(15, 8, Color.BLACK);
            scroll_tv_miaosha.setTextStillTime(3000);
            scroll_tv_miaosha.setAnimTime(500);
            scroll_tv_miaosha.startAutoScroll();
        }

    }

    /**
     * Holds the nested grid that XINPINType gives a new manager and adapter on every bind.
     */
    static class XINPINViewHolder extends RecyclerView.ViewHolder {
        RecyclerView shouye_recyclerview;

        public XINPINViewHolder(View v) {
            super(v);
            shouye_recyclerview = (RecyclerView) v.findViewById(R.id.shouye_recyclerview);
        }
    }

    /**
     * Views for one hot item: image, name and formatted sales count, filled by REMENType.
     */
    static class REMENViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_name;
        TextView tv_sales_count;
        RelativeLayout l_remen;

        public REMENViewHolder(View v) {
            super(v);
            iv_goods_img = (ImageView) v.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
            tv_sales_count = (TextView) v.findViewById(R.id.tv_sales_count);
            l_remen = (RelativeLayout) v.findViewById(R.id.l_remen);
        }

    }

    /**
     * One button per row; FOURType sets both its top icon and its label.
     */
    static class FOURViewHolder extends RecyclerView.ViewHolder {
        Button btn_hot_sale;


        public FOURViewHolder(View v) {
            super(v);
            btn_hot_sale = (Button) v.findViewById(R.id.btn_hot_sale);
        }
    }

    /**
     * Wraps the guess grid whose adapter GUESSType replaces on every bind.
     */
    static class GUESSViewHolder extends RecyclerView.ViewHolder {
        GridViewWithHeaderAndFooterGuess guess_grid_view;

        public GUESSViewHolder(View v) {
            super(v);
            guess_grid_view = (GridViewWithHeaderAndFooterGuess) v.findViewById(R.id.guess_grid_view);
        }
    }
}
