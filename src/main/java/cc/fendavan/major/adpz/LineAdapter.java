/*
 * Renders a flat list of GroupLine entries using one row layout that contains both a group header
 * and a line entry, and isClientParentZ decides which half is visible. Line entries show the
 * English name, a check mark against the saved selection, a VIP badge and a signal icon from
 * updateSignalImage. Headers show a name, a description, an icon and an expand arrow, except the
 * group with id 54321, which gets fixed auto-select styling. Taps go to the OnGroupClickListener
 * set through setOnGroupClickListener and are reported to the Sensors Data tracker. The selection
 * state is read from stored settings through Utils on every bind.
 */
package cc.fendavan.major.adpz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.model.VpnLineName;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;

import java.util.List;

public class LineAdapter extends RecyclerView.Adapter<LineAdapter.LineHolder> {

    private static final String TAG = "LineAdapter";

    /**
     * Headers and lines are mixed in this one list. Its size also scales the signal thresholds in
     * updateSignalImage.
     */
    private List<GroupLine>      groups;
    private Context              context;
    private OnGroupClickListener listener;

    public LineAdapter(Context context, List<GroupLine> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_line, parent, false);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, final int position) {
        // The item is looked up by the holder's adapter position, while the click callbacks below
        // report the position argument captured at bind time.
        final int pos = holder.getAdapterPosition();
        final GroupLine group = groups.get(pos);
        if (!group.isClientParentZ()) {
            holder.lineTitleLayout.setVisibility(View.GONE);
            holder.lineContentLayout.setVisibility(View.VISIBLE);

            // Cleared first because holders are reused. The first name entry whose language equals
            // "en" (case ignored) wins, and if there is none the text stays empty.
            holder.lineNameText.setText("");
            for(VpnLineName lineName : group.getClientLineZ().getLineName()){
                if("en".equalsIgnoreCase(lineName.getLanguage())){
                    holder.lineNameText.setText(lineName.getName());
                    break;
                }
            }
            holder.lineContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, position, group.getClientLineZ());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // If a stored auto group name is present, every line row is drawn unchecked. Only when
            // it is empty is the line compared with the saved selected line through equals.
            String selectLine = Utils.getString(context, "KEY_AUTO_GROUP_NAME", "");
            if(selectLine.length() <= 0) {
                VpnLine vpnLine = Utils.getSelectedLine(context);
                if (group.getClientLineZ().equals(vpnLine)) {
                    holder.checkedImage.setBackgroundResource(R.drawable.line_checked);
                } else {
                    holder.checkedImage.setBackgroundResource(R.drawable.line_unchecked);
                }
            } else {
                holder.checkedImage.setBackgroundResource(R.drawable.line_unchecked);
            }
            //更新ping值
            updateSignalImage(group.getClientLineZ(), holder);
            //是否为vip
            if (group.getClientLineZ().getMode() == 0) {
                holder.vipImage.setVisibility(View.GONE);
            } else if (group.getClientLineZ().getMode() == 1) {
                holder.vipImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lineTitleLayout.setVisibility(View.VISIBLE);
            holder.lineContentLayout.setVisibility(View.GONE);

            holder.groupNameText.setText(group.getGroupName());
            // The group with id 54321 gets fixed styling and is taken out of recycling with
            // setIsRecyclable(false), so its holder is not rebound to another position.
            if (group.getGroupId() == 54321) {
                holder.setIsRecyclable(false);
                holder.groupNameText.setTextColor(context.getResources().getColor(R.color.cl222B2F));
                holder.groupDescText.setVisibility(View.GONE);
                holder.expandArrowImage.setVisibility(View.GONE);
                holder.groupImage.setImageResource(R.drawable.line_auto); //自动选择静态图标
                holder.globalAutoLayout.setVisibility(View.VISIBLE);

                // Its check mark is shown only when the stored auto group name equals the literal
                // compared here.
                String cl = Utils.getString(context, "KEY_AUTO_GROUP_NAME", "");
                if (cl.equals("The Fastest Server")) {
                    holder.globalAutoImage.setImageResource(R.drawable.line_checked);
                } else {
                    holder.globalAutoImage.setImageResource(R.drawable.line_unchecked);
                }
            } else {
                // 节点说明
                holder.globalAutoLayout.setVisibility(View.GONE);
                holder.groupNameText.setTextColor(context.getResources().getColor(R.color.black));
                // A description that is null or only whitespace hides the view, so headers without
                // one take no space.
                if (group.getGroupDesc() != null && !TextUtils.isEmpty(group.getGroupDesc().trim())) {
                    holder.groupDescText.setVisibility(View.VISIBLE);
                    holder.groupDescText.setText(group.getGroupDesc());
                } else {
                    holder.groupDescText.setVisibility(View.GONE);
                }
                // An exception thrown while starting the icon load is only logged and does not
                // stop the rest of the bind.
                try {
                    Glide.with(context).load(group.getIconUrl()).into(holder.groupImage);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "load Error");
                }
                holder.expandArrowImage.setVisibility(View.VISIBLE);
                // The arrow points down for an expanded group and right for a collapsed one.
                if (group.isClientExpandZ()) {
                    holder.expandArrowImage.setBackgroundResource(R.drawable.line_group_arrow_down);
                } else {
                    holder.expandArrowImage.setBackgroundResource(R.drawable.line_group_arrow_right);
                }
            }
            holder.lineTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupFastClick(group, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The switch area has its own handler. For id 54321 it sends onGroupFastClick, and for
            // any other group it sends onGroupItemClick.
            holder.groupSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        if (group.getGroupId() == 54321) { // 自动选择直接切节点
                            listener.onGroupFastClick(group, position);
                        } else {
                            listener.onGroupItemClick(group, position); // 切换组
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Calls the listener without a null check, so setOnGroupClickListener must have been
            // called before the auto entry can be tapped.
            holder.globalAutoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onGroupFastClick(group, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return groups != null ? groups.size() : 0;
    }

    /**
     * Returns null for a null or empty list and for a position at or beyond the size. Only the
     * upper bound is checked.
     */
    public GroupLine getGroup(int position) {
        if (groups != null && groups.size() > 0) {
            if (position < groups.size()) {
                return groups.get(position);
            } else {
                return null;
            }
        }
        return null;
    }

    private void updateSignalImage(VpnLine line, final LineHolder holder) {
        // Does nothing if there are no groups or no line, so the holder's signal views stay as
        // they were.
        if (groups != null && groups.size() > 0 && line != null) {
            int signal = line.getClientSignal();
            String testSpeed = line.getClientTestSpeed();
            // A speed string containing "P" means a result is ready: its last character is dropped
            // and the rest is compared with the literal below. Any other value, including null,
            // shows the progress view instead of the icon.
            if (testSpeed != null && testSpeed.contains("P")) {
                holder.pingProgress.setVisibility(View.GONE);
                holder.lineSignalImage.setVisibility(View.VISIBLE);
                String netMillis = testSpeed.substring(0,testSpeed.length()-1);
                if (netMillis.equalsIgnoreCase("超时")) {
                    holder.lineSignalImage.setImageResource(R.drawable.delay_signal_no);
                } else {
                    // The thresholds scale with the list size. With 9 entries, total is 10, so
                    // signal 0 to 2 gives level a, 3 to 6 gives level b, and 7 or more gives level
                    // c.
                    int total = groups.size() + 1;
                    if (signal <= 0.2 * total) {
                        holder.lineSignalImage.setImageResource(R.drawable.delay_signal_a);
                    } else if (signal > 0.2 * total && signal < 0.7 * total) {
                        holder.lineSignalImage.setImageResource(R.drawable.delay_signal_b);
                    } else {
                        holder.lineSignalImage.setImageResource(R.drawable.delay_signal_c);
                    }
                }
            } else {
                holder.pingProgress.setVisibility(View.VISIBLE);
                holder.lineSignalImage.setVisibility(View.GONE);
            }
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * One holder type covers both halves of the row, and onBindViewHolder shows one half and hides
     * the other.
     */
    class LineHolder extends RecyclerView.ViewHolder {

        //group name, title layout
        private View      lineTitleLayout;
        private View      lineContentLayout;
        private ImageView groupImage;
        private TextView  groupNameText;
        private TextView  groupDescText;
        private View      groupSwitchLayout;
        private ImageView expandArrowImage;
        //自动选择节点
        private View      globalAutoLayout;
        private ImageView globalAutoImage;
        //line content
        private TextView  lineNameText;
        private ImageView checkedImage;
        private ImageView vipImage;
        private ImageView lineSignalImage;

        private View pingProgress;

        LineHolder(View itemView) {
            super(itemView);

            lineTitleLayout = itemView.findViewById(R.id.id_item_rl_line_title);
            lineContentLayout = itemView.findViewById(R.id.id_item_rl_line_content);
            groupNameText = itemView.findViewById(R.id.id_tv_group_name);
            groupDescText = itemView.findViewById(R.id.id_tv_group_desc);
            groupImage = itemView.findViewById(R.id.id_group_img);
            groupSwitchLayout = itemView.findViewById(R.id.id_rl_group_switch);
            expandArrowImage = itemView.findViewById(R.id.id_iv_expand_arrow);
            globalAutoLayout = itemView.findViewById(R.id.id_rl_global_auto);
            globalAutoImage = itemView.findViewById(R.id.id_iv_global_auto);

            lineNameText = itemView.findViewById(R.id.id_tv_line_name);
            lineSignalImage = itemView.findViewById(R.id.id_iv_line_signal);
            pingProgress = itemView.findViewById(R.id.id_progress_ping);
            checkedImage = itemView.findViewById(R.id.id_iv_line_checked);
            vipImage = itemView.findViewById(R.id.id_iv_is_vip);
        }
    }

    /**
     * Loads the drawable, sizes it to 34 by 14 dp converted to pixels, and places it in the
     * right-hand compound slot. setCompoundDrawables uses the drawable's own bounds, which is why
     * setBounds comes first.
     */
    private void setCompoundDrawableEnd(TextView textView, int res) {
        Drawable arrowDown = ContextCompat.getDrawable(context, res);
        arrowDown.setBounds(0, 0, DeviceUtils.dp2px(context, 34.0F), DeviceUtils.dp2px(context, 14.0F));
        textView.setCompoundDrawables(null, null, arrowDown, null);
    }

    /**
     * onItemClick fires for a line row and receives a null view. onGroupItemClick fires from a
     * non-auto header's switch area. onGroupFastClick fires from header taps and from the auto
     * entry.
     */
    public interface OnGroupClickListener {

        void onItemClick(View view, int position, VpnLine vpnLine);

        void onGroupItemClick(GroupLine vpnLineGroup, int position); //更换组（选组）

        void onGroupFastClick(GroupLine vpnLineGroup, int position); // 选择线路

    }

}
