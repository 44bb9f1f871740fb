package belmenia.com.zoetermeernu;

import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;

/**
 * Shows the news, agenda and P2000 items in item_row rows; each text view shows the item's field
 * that its tag names.
 */
public class ItemAdapter<T> extends ArrayAdapter<T> {

    /**
     * Private, so instances come only from show.
     */
    private ItemAdapter(Context context, T[] items) {
        super(context, R.layout.item_row, items);
    }

    /**
     * Lists the items of a JSON array body in the fragment; a body that is not an array of the
     * type leaves the list as it was.
     */
    public static <T> void show(ListFragment fragment, String data, Class<T[]> type) {
        try {
            // Gson gives null for an empty body, which is what a failed download hands on; an
            // object body throws JsonSyntaxException.
            T[] items = new Gson().fromJson(data, type);
            if (items != null) {
                fragment.setListAdapter(new ItemAdapter<>(fragment.getContext(), items));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps no old text in its tagged views, since each matching field is set
        // again below; a null field shows as empty text.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_row, parent, false);
        T item = getItem(position);
        // getFields lists only public fields, inherited ones included; a view must carry the
        // field's name as its tag, e.g. tag "title" for field title.
        for (Field field : item.getClass().getFields()) {
            TextView textView = (TextView) row.findViewWithTag(field.getName());
            if (textView != null) {
                try {
                    // A tagged field that is not a String throws ClassCastException here.
                    textView.setText((String) field.get(item));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return row;
    }
}
