/*
 * Shows each parsed AIItem as a RecyclerView row with a display name, its value and, when the item
 * carries an error code, a hint text plus a value rendered as HTML with the faulty characters in
 * red. onBindViewHolder picks the name from the item key. It then sends the value or message
 * through htmlEncode, markInvalidChars or formatMessageHtml, depending on the code, and passes the
 * resulting HTML to Html.fromHtml. The adapter reads the list it was given directly, so changes to
 * that list show only after the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedor.app.gs1jpreader.model.AIItem;

import java.util.List;
import java.util.regex.Pattern;

import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;

public class AiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve the error hint strings.
     */
    public Context context;

    /**
     * Stored by reference, not copied.
     */
    public List<AIItem> items;

    public AiItemAdapter(Context context, List<AIItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing; an empty list also yields 0.
        if (items != null && items.size() > 0){
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root layout params of item_ai take effect.
        View view = inflater.inflate(LayoutIds.item_ai, parent, false);
        return new AiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AIItem aiItem = items.get(position);
        if (holder instanceof AiViewHolder){
            // Starts from the item's own label; the switch below replaces it with a fixed name
            // only for the listed keys, so any other key keeps getLabel().
            String name= aiItem.getLabel();
            switch (aiItem.getKey()){
                case "01":
                    name = "商品コード（GTIN）";
                    break;
                case "7003":
                    name = "有効期限（年月日時分）";
                    break;
                case "10":
                    name = "バッチ/ロット番号";
                    break;
                case "17":
                    name = "有効期限日";
                    break;
                case "30":
                    name = "数量";
                    break;
                case "21":
                    name = "シリアル番号";
                    break;
                case "15":
                    name = "BEST BEFORE";
                    break;
                case "11":
                    name = "製造年月日";
                    break;
                case "20":
                    name = "VARIANT";
                    break;
                // Keys 91 through 99 all share one label.
                case "91":
                case "92":
                case "93":
                case "95":
                case "94":
                case "96":
                case "97":
                case "98":
                case "99":
                    name = "企業内部データ";
                    break;
                case "90":
                    name = "特定企業間合意データ";
                    break;
                case "240":
                    name = "ADDITIONAL ID";
                    break;
                case "8012":
                    name = "ソフトウェアVer.";
                    break;
            }
            AiViewHolder aiViewHolder = (AiViewHolder) holder;
            aiViewHolder.nameView.setText(name);
            String errorTips = "";
            String content = "";
            // A code of "0" or an empty or null code means the item is valid: the value is shown
            // as plain text, not HTML, and the hint row is hidden.
            if ("0".equals(aiItem.getCode()) || TextUtils.isEmpty(aiItem.getCode())){
                aiViewHolder.valueView.setText(aiItem.getValue());
                aiViewHolder.hintLayout.setVisibility(View.GONE);
            }else {
                // Codes 900, 800 and 700 show the whole value escaped, 4001 marks each disallowed
                // character of the value, and 4002 to 4006 highlight part of the message instead.
                // An unlisted code leaves both strings empty, so the hint is hidden and the value
                // shows as empty text.
                switch (aiItem.getCode()){
                    case "900":
                        errorTips = context.getString(StringIds.error_ai_left_other);
                        content = TextUtils.htmlEncode(aiItem.getValue());
                        break;
                    case "800":
                        errorTips = context.getString(StringIds.error_ai_left_bracket);
                        content = TextUtils.htmlEncode(aiItem.getValue());
                        break;
                    case "700":
                        errorTips = context.getString(StringIds.error_ai);
                        content = TextUtils.htmlEncode(aiItem.getValue());
                        break;
                    case "4001":
                        errorTips = context.getString(StringIds.error_space_specal);
                        content = markInvalidChars(aiItem.getValue());
                        break;
                    case "4002":
                        errorTips = context.getString(StringIds.error_month_day);
                        content = formatMessageHtml(aiItem.getMessage());
                        break;
                    case "4003":
                        errorTips = context.getString(StringIds.error_gtin_check_digit);
                        content = formatMessageHtml(aiItem.getMessage());
                        break;
                    case "4004":
                        errorTips = context.getString(StringIds.error_data_bar_start);
                        content = formatMessageHtml(aiItem.getMessage());
                        break;
                    case "4005":
                        errorTips = context.getString(StringIds.error_line_max);
                        content = formatMessageHtml(aiItem.getMessage());
                        break;
                    case "4006":
                        errorTips = context.getString(StringIds.error_space_specal);
                        content = formatMessageHtml(aiItem.getMessage());
                        break;
                }
                // The hint row is hidden again in the else branch because holders are recycled and
                // may still show a previous row's hint.
                if (!TextUtils.isEmpty(errorTips)) {
                    aiViewHolder.hintLayout.setVisibility(View.VISIBLE);
                    aiViewHolder.hintView.setText(errorTips);
                }else {
                    aiViewHolder.hintLayout.setVisibility(View.GONE);
                }
                // content is HTML built by the helpers or by htmlEncode, so fromHtml turns the
                // font tags into colours while the item's text stays literal.
                aiViewHolder.valueView.setText(Html.fromHtml(content));
            }
            // Only the last row shows the bottom divider; the else branch resets recycled holders
            // that showed it before.
            if (position == items.size() - 1){
                aiViewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else {
                aiViewHolder.bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById.
     */
    public static class AiViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TextView valueView;

        public LinearLayout hintLayout;

        public TextView hintView;

        public View bottomLine;

        public AiViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tv_name);
            valueView = itemView.findViewById(ViewIds.tv_value);
            bottomLine = itemView.findViewById(ViewIds.v_bottom);
            hintView = itemView.findViewById(ViewIds.tv_hint);
            hintLayout = itemView.findViewById(ViewIds.layout_hint);
        }
    }

    /**
     * Turns a message of the form prefix, 'f', bad part, 'f', rest into HTML: the prefix in black,
     * the bad part in red with spaces drawn as ■, the rest in black. Example: "12f3f45" splits
     * into ["12","3","45"] and gives black 12, red 3, black 45. With no 'f' the whole message is
     * returned escaped. "12f3f" yields only the prefix and the red part, because split drops
     * trailing empty pieces.
     */
    public final String formatMessageHtml(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)){
            return "";
        }
        String[] arrays = errorMessage.split("f");
        if (1<arrays.length) {
            //前半部分文字位置
            int firstE = errorMessage.indexOf(arrays[1]);
            //エラーシンボル
            String errorChar = arrays[1];
            if (errorChar.contains(" ")){
                errorChar = errorChar.replaceAll(" ","■");
            }
            //エラー部分にHTMLカラータグを追加
            String html = "<font color=\'#000000\'>"+TextUtils.htmlEncode(arrays[0])+"</font>" + "<font color=\'#FF0000\'>"+TextUtils.htmlEncode(errorChar)+"</font>";

            if (2<arrays.length){
                //後半部分文字位置
                int secondE = errorMessage.indexOf(arrays[2],arrays[0].length()+arrays[1].length()+1);
                if (secondE>0){
                    html += ("<font color=\'#000000\'>"+TextUtils.htmlEncode(errorMessage.substring(secondE))+"</font>");
                }else {
                    // Fallback when the search does not return a positive index: only the third
                    // piece is shown.
                    html += ("<font color=\'#000000\'>"+TextUtils.htmlEncode(arrays[2])+"</font>");
                }
            }
            return html;
        }
        return TextUtils.htmlEncode(errorMessage);
    }

    /**
     * Allows letters, digits and the listed symbols; the ",-." inside the class is a range
     * covering comma, hyphen and period. Every other character, including space, is wrapped in
     * red, with a space drawn as ■. Example: "A B#" gives A, red ■, B, red #.
     */
    public final String markInvalidChars(String input) {
        if (TextUtils.isEmpty(input)){
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray()) {
            // 定義一個正則表達式，匹配單一字符是否符合條件
            String regex = "[A-Za-z0-9!\"%&'()*+,-./:;<=>?_]";
            // 將單一字符轉換為字符串進行匹配
            if (!Pattern.matches(regex, String.valueOf(c))) {
                // 如果不符合條件，標記為紅色
                result.append("<font color='#FF0000'>");
                if (c == ' ') {
                    result.append("■");
                } else {
                    // Characters reaching here are outside the allowed set, and that set contains
                    // all of <, >, &, " and ', so appending them unescaped adds no markup.
                    result.append(c);
                }
                result.append("</font>");
            } else {
                result.append(TextUtils.htmlEncode(String.valueOf(c)));
            }
        }
        return result.toString();
    }
}
