/*
 * Binds a list of SuggestModel entries into RecyclerView rows, each showing a creation time, an
 * expandable info text and an optional feedback block. Row views come from onCreateViewHolder, and
 * onBindViewHolder fills them and keeps each row's expand or shrink state in a position-keyed map,
 * so a recycled row reopens in the state the user left it. The shared etvWidth is measured once,
 * after the first bound text view is laid out, and is then passed to every later bind.
 */
package com.dorrobex.A6995196504966.adapter.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.personal.SuggestModel;

import java.util.List;

public class SugeestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SuggestModel> data;
    private int etvWidth;
    /**
     * Expand state per adapter position, written by the expand listener and read on bind; a
     * position with no entry counts as state 0.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    public SugeestRecyclerAdapter(Context context, List<SuggestModel> data) {
        super();
        this.context = context;
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder=null;
        View view=null;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.layout_contact_item,parent,false);
            itemViewHolder=new ItemViewHolder(view);
            view.setTag(itemViewHolder);
        }else{
            itemViewHolder= (ItemViewHolder) view.getTag();
        }
        return itemViewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        /*
           因为是根据textview文本内容的行数来改变图标位置，所以必须要等页面组件测量加载完后才能获取宽度（getWidth()==0）
           利用post在控件布局完成后获取宽度
        */

        if(etvWidth==0) {
            ((ItemViewHolder) holder).etv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = ((ItemViewHolder) holder).etv.getWidth();
                }
            });
        }

        // 用Tag记录当前控件对应的位置
        ((ItemViewHolder) holder).etv.setTag(Integer.valueOf(position));

        // 通过展开/收起监听记录每个位置的展开状态
        ((ItemViewHolder) holder).etv.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                // The position is read from the tag rather than captured, so it matches the row
                // the view was last bound to.
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((Integer) obj, view.getExpandState());
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((Integer) obj, view.getExpandState());
                }
            }
        });
        // A missing entry becomes 0 below; otherwise the stored state is handed to
        // updateForRecyclerView together with the text and the measured width.
        Integer state = mPositionsAndStates.get(position);

        ((ItemViewHolder) holder).tv_create_time.setText(data.get(position).getCreate_time());
        ((ItemViewHolder) holder).etv.updateForRecyclerView(data.get(position).getInfo().toString(), etvWidth,
                state == null ? 0 : state);
        // The feedback block shows only for a non-null feedback; the text is set in both cases, so
        // a recycled row does not keep a reply from an earlier position.
        if(data.get(position).getFeedback()!=null){
            ((ItemViewHolder) holder).l_feedback.setVisibility(View.VISIBLE);
        }else{
            ((ItemViewHolder) holder).l_feedback.setVisibility(View.GONE);
        }
        ((ItemViewHolder) holder).tv_feedback.setText(data.get(position).getFeedback());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_create_time,tv_feedback;
        ExpandableTextView etv;
        LinearLayout l_feedback;
        public ItemViewHolder(View view) {
            super(view);
            tv_create_time= (TextView) view.findViewById(R.id.tv_create_time);
            etv= (ExpandableTextView) view.findViewById(R.id.etv);
            l_feedback= (LinearLayout) view.findViewById(R.id.l_feedback);
            tv_feedback= (TextView) view.findViewById(R.id.tv_feedback);
        }
    }
}
