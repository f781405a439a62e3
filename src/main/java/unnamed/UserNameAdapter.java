/*
 * Shows the name of each account in a single-text row list, recycling rows through a holder kept
 * in each view's tag. getItem returns null and every id is 0, so a caller that needs the account
 * must look it up by position in its own list. The list reference given at construction is read
 * directly, so changes to it appear once the list is redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class UserNameAdapter extends BaseAdapter {

    private Context context;
    private List<AccountInfo> accounts;
    private LayoutInflater inflater;

    public UserNameAdapter(Context context, List<AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The row count is exactly the size of the given list; a null list makes this throw.
     */
    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * A null entry leaves the recycled row's earlier name showing, because only non-null accounts
     * set the text.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserNameViewHolder holder;
        if (null == convertView) {
            holder = new UserNameViewHolder();
            convertView = inflater.inflate(ResourceUtils.getResId(context, "R.layout.gome_user_name_list_item"), null);
            holder.nameText = (TextView) convertView.findViewById(ResourceUtils.getResId(context, "R.id.gome_tv_userName"));
            convertView.setTag(holder);
        } else {
            holder = (UserNameViewHolder) convertView.getTag();
        }
        AccountInfo info = accounts.get(position);
        if (info != null) {
            holder.nameText.setText(info.name);
        }
        return convertView;
    }

    public static final class UserNameViewHolder {
        public TextView nameText;
    }
}
