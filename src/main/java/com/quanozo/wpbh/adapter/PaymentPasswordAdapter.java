/*
 * Shows a keypad grid from a two-row string table: row 0 gives each key's main text and row 1
 * gives the secondary text at the same index. The count comes from row 0 alone, so row 1 must be
 * at least as long, or getView throws ArrayIndexOutOfBoundsException.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.wpbh.R;

public class PaymentPasswordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * numberList[0] holds the main texts and numberList[1] the matching secondary texts.
     */
    private String[][] numberList;

    public PaymentPasswordAdapter(Context context, String[][] numberList) {
        this.context = context;
        this.numberList = numberList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return numberList[0].length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the key's main text from row 0, not the secondary text.
        return numberList[0][position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_password_dialog_item, null);
            holder.tv_item_number = (TextView) convertView.findViewById(R.id.tv_item_number);
            holder.tv_item_letter = (TextView) convertView.findViewById(R.id.tv_item_letter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_number.setText(numberList[0][position]);
        // Takes the secondary text from row 1 at the same index as the main text.
        holder.tv_item_letter.setText(numberList[1][position]);
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_item_number;
        private TextView tv_item_letter;
    }
}
