/*
 * Drives a settings list of switches. Row 0 controls the BAR_PLAY_SOUND preference, row 1 controls
 * BAR_EQUAL_CHECK, rows 2 and 15 are group headers, and the remaining rows enable single barcode
 * types. Item and header states live in checkedStates, keyed by list position, which feeds both
 * the header display and buildStatusJson. Each change is saved under BAR_TYPE_ENABLE_STATUS and
 * then the whole list is refreshed. The positions are fixed in code, so the supplied list must
 * hold the first group's items at 3 to 14 and the second group's at 16 to 21.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.model.BarType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.PrefsStore;
import app.res2.LayoutIds;
import app.res2.ViewIds;

public class BarTypeSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<BarType> barTypes;
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; the three
     * non-item types all inflate the same item_bar_label_type layout.
     */
    public int VIEW_TYPE_GROUP = 0;
    public int VIEW_TYPE_ITEM = 1;
    public int VIEW_TYPE_SOUND = 2;// 聲音
    public int VIEW_TYPE_CHECK = 3;

    /**
     * Switch state per list position; a position never stored reads as true because every lookup
     * passes true as the default.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    public BarTypeSettingsAdapter(Context context,List<BarType> barTypes){
        this.context = context;
        this.barTypes = barTypes;
        checkedStates = new SparseBooleanArray();
        // Seeds each position from BarType.isChecked.
        if (barTypes != null && barTypes.size() > 0) {
            for (int i = 0; i < barTypes.size(); i++) {
                checkedStates.put(i, barTypes.get(i).isChecked());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (barTypes != null && barTypes.size() > 0){
            return barTypes.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The position alone decides the row kind, not the BarType data: 0 sound, 1 check, 2 and
        // 15 (2+13) group headers, all others items.
        if (position == 0){
            return VIEW_TYPE_SOUND;
        }
        if (position == 1){
            return VIEW_TYPE_CHECK;
        }
        if (position == 2 || position == 2+13){
            return VIEW_TYPE_GROUP;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_TYPE_GROUP){
            View view = inflater.inflate(LayoutIds.item_bar_label_type,parent,false);
            return new GroupViewHolder(view);
        }
        if (viewType == VIEW_TYPE_SOUND){
            View view = inflater.inflate(LayoutIds.item_bar_label_type,parent,false);
            return new SoundViewHolder(view);
        }
        if (viewType == VIEW_TYPE_CHECK){
            View view = inflater.inflate(LayoutIds.item_bar_label_type,parent,false);
            return new CheckViewHolder(view);
        }else {
            View v = inflater.inflate(LayoutIds.item_bar_type,parent,false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BarType bar = barTypes.get(position);
        if (holder instanceof GroupViewHolder){
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.lineView.setVisibility(View.GONE);
            groupHolder.labelView.setText(bar.getBarName());
            // Key 0x2400 (9216) is the header for items 3 to 14; any other header key is treated
            // as the 16 to 21 group. The header shows on when at least one of its items is on, and
            // that value is stored for the header position so that a click toggles from it.
            if (0x2400 == bar.getBarKey()){
                groupHolder.switchView.setChecked(isGroup9216Checked());
                checkedStates.put(position, isGroup9216Checked());
            }else {
                groupHolder.switchView.setChecked(isGroup4864Checked());
                checkedStates.put(position, isGroup4864Checked());
            }
            groupHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a user touch leaves the switch pressed, and then performClick runs the
                    // click handler below. setChecked calls made while binding, including on a
                    // recycled holder whose old listener is still attached, are not pressed and
                    // only log.
                    if (buttonView.isPressed()){
                        Log.e("Setting", "Pressed");
                        groupHolder.switchView.performClick();
                    } else {
                        Log.e("Setting", "unPressed");
                    }
                }
            });
            groupHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the header's stored state, shows it, then stores what the switch
                    // actually reports so the map and the view agree.
                    checkedStates.put(position, !checkedStates.get(position,true));
                    groupHolder.switchView.setChecked(checkedStates.get(position,true));
                    checkedStates.put(position,groupHolder.switchView.isChecked());
                    // a group switch sets every item of its group to the group's state
                    if (0x2400 == bar.getBarKey()){
                        // Positions 3 to 14 match the range isGroup9216Checked reads; all are
                        // forced to the header state, so turning the header off turns every item
                        // off.
                        for (int i = 3; i <= 14; i++) {
                            checkedStates.put(i,checkedStates.get(position,true));
                        }
                        PrefsStore.putString(context,"BAR_TYPE_ENABLE_STATUS",buildStatusJson());

                        // The refresh is posted to a Handler on the current UI thread rather than
                        // called inline, so it runs after this click has finished dispatching and
                        // redraws headers and items from checkedStates.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }else if (0x1300 == bar.getBarKey()){
                        for (int i = 16; i <= 21; i++) {
                            checkedStates.put(i,checkedStates.get(position,true));
                        }
                        PrefsStore.putString(context,"BAR_TYPE_ENABLE_STATUS",buildStatusJson());
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }else if (holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.labelView.setText(bar.getBarName());
            itemViewHolder.switchView.setChecked(checkedStates.get(position,true));
            itemViewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch has already toggled itself on click; flipping the stored state
                    // keeps the two in step, and the refresh lets the group header recompute
                    // whether any of its items is on.
                    checkedStates.put(position, !checkedStates.get(position,true));
                    PrefsStore.putString(context,"BAR_TYPE_ENABLE_STATUS",buildStatusJson());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }else if (holder instanceof SoundViewHolder){
            SoundViewHolder soundViewHolder = (SoundViewHolder) holder;
            soundViewHolder.lineView.setVisibility(View.VISIBLE);
            soundViewHolder.labelView.setText(bar.getBarName());
            // The sound and check rows read and write their own preferences directly and never
            // touch checkedStates.
            soundViewHolder.switchView.setChecked(PrefsStore.isBarPlaySound(context));
            soundViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsStore.putBoolean(context,"BAR_PLAY_SOUND",isChecked);
                }
            });
        }else if (holder instanceof CheckViewHolder){
            CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
            checkViewHolder.lineView.setVisibility(View.VISIBLE);
            checkViewHolder.labelView.setText(bar.getBarName());
            checkViewHolder.switchView.setChecked(PrefsStore.isBarEqualCheck(context));
            checkViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsStore.putBoolean(context,"BAR_EQUAL_CHECK",isChecked);
                }
            });
        }

    }

    /**
     * Maps the BarType key of each row from position 2 on to its switch state, defaulting to true,
     * so headers are included and the sound and check rows are left out. Gson writes the Integer
     * keys as JSON object names, for example {"9216":true,"4864":false,...}. If two rows share a
     * key, the later position wins.
     */
    public String buildStatusJson(){
        Map<Integer, Boolean> statusMap = new HashMap<>();
        for (int i = 2; i < barTypes.size(); i++) {
            BarType type = barTypes.get(i);
            statusMap.put(type.getBarKey(),checkedStates.get(i, true));
        }
        return new Gson().toJson(statusMap);
    }

    /**
     * Holds a header row's switch, label and divider line; the Sound and Check holders look up the
     * same ids from the same layout.
     */
    public static class GroupViewHolder  extends RecyclerView.ViewHolder {

        public Switch switchView;

        public TextView labelView;

        public View lineView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ViewIds.tv_label);
            switchView = itemView.findViewById(ViewIds.switch_bar_type);
            lineView = itemView.findViewById(ViewIds.v_line);
        }
    }

    public static class SoundViewHolder  extends RecyclerView.ViewHolder {

        public Switch switchView;

        public TextView labelView;

        public View lineView;

        public SoundViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ViewIds.tv_label);
            switchView = itemView.findViewById(ViewIds.switch_bar_type);
            lineView = itemView.findViewById(ViewIds.v_line);
        }
    }

    public static class CheckViewHolder  extends RecyclerView.ViewHolder {

        public Switch switchView;

        public TextView labelView;

        public View lineView;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ViewIds.tv_label);
            switchView = itemView.findViewById(ViewIds.switch_bar_type);
            lineView = itemView.findViewById(ViewIds.v_line);
        }
    }

    /**
     * Uses item_bar_type, whose label id is tv_bar_type rather than tv_label, and has no divider.
     */
    public static class ItemViewHolder  extends RecyclerView.ViewHolder {

        public Switch switchView;

        public TextView labelView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ViewIds.tv_bar_type);
            switchView = itemView.findViewById(ViewIds.switch_bar_type);

        }
    }

    /**
     * True when at least one of positions 3 to 14 is on, with missing entries counting as on;
     * false only when all twelve are stored off.
     */
    public boolean isGroup9216Checked(){
        boolean anyChecked = false;
        for (int i = 3; i <= 14; i++) {
            if (checkedStates.get(i,true)){
                anyChecked = true;
                break;
            }
        }
        return anyChecked;
    }
    /**
     * Same rule for positions 16 to 21, the six items of the second group.
     */
    public boolean isGroup4864Checked(){
        boolean anyChecked = false;
        for (int i = 16; i <= 21; i++) {
            if (checkedStates.get(i,true)){
                anyChecked = true;
                break;
            }
        }
        return anyChecked;
    }
}
