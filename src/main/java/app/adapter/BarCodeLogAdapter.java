/*
 * Lists stored scan results as RecyclerView rows showing a barcode type label and the formatted
 * scan time, and reports a tapped row's BarCodeLogResult to an optional listener. The type label
 * starts from the format's enum name and is refined from the GS1 flag, the stacked flag, the
 * format and the raw data.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import java.util.List;

import app.res2.LayoutIds;
import app.res2.ViewIds;
import util.DateUtil;

public class BarCodeLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Held by reference; a null list counts as no rows.
     */
    public List<BarCodeLogResult> items;

    public BarCodeLogAdapter(Context context, List<BarCodeLogResult> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0){
            return items.size();
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(LayoutIds.item_bar_code_db,parent,false);
        return new BarCodeLogViewHolder(v);
    }

    public interface OnItemClickListener{
        void onItemClick(BarCodeLogResult barCodeLogResult);
    }

    /**
     * Can be set at any time: each click checks it when it happens, so rows bound before
     * setClickListener still report once a listener is set.
     */
    public OnItemClickListener clickListener = null;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BarCodeLogResult log = items.get(position);
        if (holder instanceof BarCodeLogViewHolder){

            // The enum name stays as the label for any format that none of the branches below
            // match, for example a non-GS1 DataBar that is not stacked.
            String barType = log.getFormat().name();
            String strData = log.getRawValue();
            // GS1-flagged checks come first so that, for example, a GS1 DataBarLimited gets the
            // composite label instead of the plain limited label further down.
            if (log.isGs1Flag() && log.getFormat().equals(BarcodeFormat.CODE_128)){
                barType = "GS1-128シンボル";
            }else if (log.isGs1Flag() && log.getFormat().equals(BarcodeFormat.DataBar)){
                barType = "GS1データバー(二層型)合成シンボル";
            }else if (log.isGs1Flag() && log.getFormat().equals(BarcodeFormat.DataBarLimited)){
                barType = "GS1データバー(限定型)合成シンボル";
            }else if (log.isGs1Flag() && log.getFormat().equals(BarcodeFormat.DATA_MATRIX)){
                // 需要判斷datamatrix資料特徵
                if (!TextUtils.isEmpty(strData) && (strData.startsWith('\u001d' + "01") || strData.startsWith('\u001d' + "(01)"))){
                    barType = "GS1データマトリックス";
                }else {
                    barType = "DataMatrix";
                }
            }else if (log.getFormat().equals(BarcodeFormat.DATA_MATRIX)){
                barType = "DataMatrix";
            }else if (log.isStacked() && log.getFormat().equals(BarcodeFormat.DataBar)){
                barType = "GS1データバー(二層型)";
            }else if (log.getFormat().equals(BarcodeFormat.DataBarLimited)){
                barType = "GS1データバー(限定型)";
            }else if (log.getFormat().equals(BarcodeFormat.EAN_13)){
                // getText() is called inside try, so a failure there, such as a null text, leaves
                // the label unchanged instead of breaking the bind.
                try {
                    if (log.getText().startsWith("49") || log.getText().startsWith("45")) {
                        barType = "JAN";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This chain runs after, and independently of, the one above, so for EAN-8, EAN-13,
            // UPC-A and UPC-E its label is the one shown.
            if (log.getFormat().equals(BarcodeFormat.EAN_8)){
                barType = "JAN/EAN-8";
            }else if (log.getFormat().equals(BarcodeFormat.EAN_13)){
                barType = "JAN/EAN-13";
            }else if (log.getFormat().equals(BarcodeFormat.UPC_A)){
                barType = "UPC-A";
            }else if (log.getFormat().equals(BarcodeFormat.UPC_E)){
                barType = "UPC-E";
            }

            BarCodeLogViewHolder barCodeLogViewHolder = (BarCodeLogViewHolder) holder;
            barCodeLogViewHolder.typeView.setText(barType);
            String formatTime = DateUtil.format(DateUtil.toDate(log.getTimeStamp()));
            barCodeLogViewHolder.timeView.setText(formatTime);
            // A new listener is set on every bind so that a recycled row reports the log at its
            // current position, captured in the final local log.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onItemClick(log);
                    }
                }
            });
        }
    }

    public void setClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public static class BarCodeLogViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;

        public TextView typeView;

        public BarCodeLogViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.tv_time);
            typeView = itemView.findViewById(ViewIds.tv_type);
        }
    }
}
