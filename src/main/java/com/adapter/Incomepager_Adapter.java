/*
 * Lists score history entries, each showing its source name, the time it was recorded and a score
 * signed by the entry type. Raw values come straight from the caller's list on every bind.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.IncomePagerBean;

import java.text.SimpleDateFormat;
import java.util.List;

import tv.vellalio.app.R;

public class Incomepager_Adapter extends RecyclerView.Adapter {
    public List<IncomePagerBean.ReturnDataBean.DetailBean> list;
    /**
     * A single formatter is shared by all rows. It uses the device's default time zone and locale.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Context context;

    public Incomepager_Adapter(Context context, List<IncomePagerBean.ReturnDataBean.DetailBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        IncomPagerHodler hodler = new IncomPagerHodler(View.inflate(context, R.layout.incomepager_adapter_item, null));

        return hodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // This adapter only creates this holder type, so the cast below is the expected path.
      if(holder instanceof IncomPagerHodler){
          IncomPagerHodler hodler = (IncomPagerHodler) holder;
          hodler.tvSource.setText(list.get(position).getName());

          // input time is in seconds
          hodler.tvTime.setText(format.format(Long.parseLong(list.get(position).getInputtime())* 1000L));
          // Type "1" shows the score as given, and type "2" shows it negated as text, so "5"
          // becomes "-5". Any other type sets no score text. Before that, a non-numeric time makes
          // parseLong throw; "1500000000" becomes 1500000000000 ms.
          if(list.get(position).getType().equals("1")){
              hodler.tvscor.setText(list.get(position).getScore());
          }else if(list.get(position).getType().equals("2")){
              hodler.tvscor.setText("-"+list.get(position).getScore());
          }

      }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three text views of one score row.
     */
    public class IncomPagerHodler extends RecyclerView.ViewHolder {
        private final TextView tvSource;
        private final TextView tvscor;
        private final TextView tvTime;


        public IncomPagerHodler(View itemView) {
            super(itemView);
            tvSource = (TextView) itemView.findViewById(R.id.incomepager_item_laiyuan);
            tvscor = (TextView) itemView.findViewById(R.id.incomepager_item_scor);
            tvTime = (TextView) itemView.findViewById(R.id.incomepager_item_time);
        }
    }
}
