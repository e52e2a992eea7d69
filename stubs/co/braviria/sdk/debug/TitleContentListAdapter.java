/*
 * Stand-in for the offers SDK's TitleContentListAdapter (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.debug;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of the diagnostics lists: titles, title/content items, messages and separators. */
public class TitleContentListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String[]> mRows = new ArrayList<>();

    public TitleContentListAdapter(Context context) {
        mContext = context;
    }

    public void addItem(String title, String content) {
        mRows.add(new String[] {title, content});
        notifyDataSetChanged();
    }

    public void addItem(int titleRes, String content) {
        addItem(mContext.getString(titleRes), content);
    }

    public void addItem(int titleRes, int contentRes) {
        addItem(mContext.getString(titleRes), mContext.getString(contentRes));
    }

    public void addTitle(String title) {
        mRows.add(new String[] {title, null, "title"});
        notifyDataSetChanged();
    }

    public void addTitle(int titleRes) {
        addTitle(mContext.getString(titleRes));
    }

    public void addMessage(String message) {
        mRows.add(new String[] {message, null});
        notifyDataSetChanged();
    }

    public void addSeparator() {
        mRows.add(new String[] {"", null});
        notifyDataSetChanged();
    }

    public void clear() {
        mRows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        String[] row = mRows.get(position);
        view.setText(row[1] == null ? row[0] : row[0] + ": " + row[1]);
        view.setTypeface(null, row.length > 2 ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
