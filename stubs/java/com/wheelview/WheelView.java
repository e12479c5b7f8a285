// Small stand-in for the wheel widget library (kankan wheel, repackaged as com.wheelview); no published
// artifact has this package, so only what the app's callers use is written here, from those callers.
package com.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * A list of the adapter's labels; tapping a row makes it the current item, shown highlighted.
 */
public class WheelView extends ListView {
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private final BaseAdapter inner = new BaseAdapter() {
        @Override
        public int getCount() {
            return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return viewAdapter.getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            tv.setText(viewAdapter.getItemText(position));
            boolean current = position == currentItem;
            tv.setTextColor(current ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            tv.setBackgroundColor(current ? Color.parseColor("#F2F2F2") : Color.TRANSPARENT);
            return tv;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(inner);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Resetting to 0 happens only in this stub; kankan's WheelView keeps the current item when
        // the adapter changes.
        currentItem = 0;
        inner.notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Stores any index as given, whereas kankan's WheelView ignores one outside the items unless
     * the wheel is cyclic.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        inner.notifyDataSetChanged();
        setSelection(index);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(row * visibleItems, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
