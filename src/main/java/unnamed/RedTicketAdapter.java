/*
 * Lists coupons with their amount, expiry date and a radio button, and tracks a single selected
 * index. The constructor sets the first selection by matching coupon ids, ignoring case, against
 * the given ticket. getView checks only the row at that index, and getSelectedTicket turns the
 * index back into a coupon. Callers change the selection with setSelectedIndex, which redraws the
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyroza.game.sdk.entity.RedTicketDetail;

import java.util.ArrayList;

public final class RedTicketAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RedTicketDetail> tickets;
    /**
     * -1 means no coupon is selected, and getSelectedTicket then returns null.
     */
    private int selectedIndex = -1;
    private RedTicketDetail selectedTicket;

    public RedTicketAdapter(Context context, ArrayList<RedTicketDetail> tickets, RedTicketDetail selectedTicket) {
        this.context = context;
        this.tickets = tickets;
        this.selectedTicket = selectedTicket;
        // The loop does not stop at a match, so if several ids match, the last one wins; matches
        // at positions 1 and 3 leave index 3.
        if (this.tickets != null && this.tickets.size() != 0 && selectedTicket != null) {
            for (int i = 0, len = this.tickets.size(); i < len; i++) {
                if (this.tickets.get(i).getRedTicketID().equalsIgnoreCase(selectedTicket.getRedTicketID())) {
                    setSelectedIndex(i);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        // A null list and an empty list both give 0 rows, so the list shows nothing instead of
        // throwing.
        return (tickets != null && tickets.size() > 0) ? tickets.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final ArrayList<RedTicketDetail> getTickets() {
        return tickets;
    }

    public final RedTicketDetail getSelectedTicket() {
        return (selectedIndex < 0) ? null : tickets.get(selectedIndex);
    }

    /**
     * Any value is stored. A value that matches no position leaves every radio button unchecked.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RedTicketViewHolder holder;
        if (convertView == null) {
            holder = new RedTicketViewHolder();
            convertView = View.inflate(context, ResourceUtils.getResId(context, "R.layout.gome_phone_recharge_coupon_select_item"), null);
            holder.radioButton = (RadioButton) convertView.findViewById(ResourceUtils.getResId(context, "R.id.gome_phone_coupon_redio"));
            holder.amountText = (TextView) convertView.findViewById(ResourceUtils.getResId(context, "R.id.gome_phone_conpon_amount"));
            holder.dateText = (TextView) convertView.findViewById(ResourceUtils.getResId(context, "R.id.gome_phone_conpon_date"));
            holder.radioButton.setSelected(false);
            holder.radioButton.setChecked(false);
            convertView.setTag(holder);
        } else {
            holder = (RedTicketViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps the check from the coupon it showed
        // before.
        holder.radioButton.setChecked(selectedIndex == position);
        // The amount is followed by 元; for example, 10 shows as "10元". The date is followed by "
        // 到期" ("expires").
        holder.amountText.setText(tickets.get(position).getRedTicketAmount() + "元");
        holder.dateText.setText(tickets.get(position).getRedTicketExpirationDate() + " 到期");
        return convertView;
    }

    final class RedTicketViewHolder {
        TextView amountText;
        TextView dateText;
        RadioButton radioButton;
    }
}
