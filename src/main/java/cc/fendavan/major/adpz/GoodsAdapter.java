/*
 * Shows a list of Goods as RecyclerView rows, each with a name, a currency code and a discount
 * price. The price is split into an integer part that ends with the point and a decimal part, so
 * the two can sit in separate views. onBindViewHolder fills the holder's views through splitPrice.
 * It also attaches a click handler that passes the bound item to the OnBuyListener set through
 * setOnBuyListener and reports the click to the Sensors Data tracker. The list is held by
 * reference and can be replaced with setGoodsList.
 */
package cc.fendavan.major.adpz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.fendavan.major.R;
import cc.fendavan.major.model.Goods;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * The constructor and setGoodsList assign the caller's list directly, so changes made to that
     * same list outside show up on the next bind.
     */
    List<Goods> goodsList = new ArrayList<>();
    private Context context;

    public GoodsAdapter(List<Goods> goodsList, Context context) {
        this.goodsList = goodsList; this.context = context;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView can measure and
        // attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ball_vip_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        // Final so the anonymous click listener below can capture the item of this particular
        // bind.
        final Goods goods = goodsList.get(position);
        holder.goodsNameTv.setText(goods.getName());
        holder.currencyUnit.setText(goods.getPriceCurrencyCode());
        String priceStr = goods.getDiscountPrice();

        // New builders are made on every bind. If the price is null, splitPrice leaves both empty,
        // so a recycled row's old price is replaced with empty text.
        StringBuilder sb_integer = new StringBuilder();
        StringBuilder sb_decimal = new StringBuilder();
        splitPrice(priceStr, sb_integer, sb_decimal);
        holder.priceIntegerTV.setText(sb_integer.toString());
        holder.priceDecimalTv.setText(sb_decimal.toString());
        holder.item.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The listener field is read when the click happens, so a listener set
                        // after binding still receives it. With none set, the click is only
                        // tracked.
                        if (listener != null) {
                            listener.onBuyGoods(goods);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Only swaps the reference and makes no notify call, so rows already shown keep their data
     * until the adapter is told of the change.
     */
    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat the findViewById calls.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView goodsNameTv; TextView currencyUnit;
        TextView priceIntegerTV; TextView priceDecimalTv;

        View item;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.goods_item);
            goodsNameTv = itemView.findViewById(R.id.goods_name);
            currencyUnit = itemView.findViewById(R.id.currency_unit);
            priceIntegerTV = itemView.findViewById(R.id.price_integer);
            priceDecimalTv = itemView.findViewById(R.id.price_decimal);
        }
    }


    /**
     * 按小数点拆分价格，整数部分包含小数点
     * @param priceStr
     * @param sb_integer
     * @param sb_decimal
     */
    private void splitPrice(String priceStr, StringBuilder sb_integer, StringBuilder sb_decimal) {
        if (priceStr == null) {
            return;
        }

        // Only the first point splits. For example, "12.50" gives pointIndex 2, integer "12." and
        // decimal "50". "12" has no point, so it goes wholly into the integer part and the decimal
        // stays empty.
        if (priceStr.contains(".")) {
            int pointIndex = priceStr.indexOf(".");
            sb_integer.append(priceStr.substring(0, pointIndex + 1));
            sb_decimal.append(priceStr.substring(pointIndex + 1));
        } else {
            sb_integer.append(priceStr);
        }
    }

    public void setOnBuyListener(OnBuyListener listener){
        this.listener = listener;
    }

    private OnBuyListener listener;
    /**
     * Receives the Goods that the tapped row was bound to.
     */
    public interface OnBuyListener{
        void onBuyGoods(Goods goods);
    }

}
